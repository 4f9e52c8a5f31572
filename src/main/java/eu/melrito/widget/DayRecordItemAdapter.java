/*
 * Shows day records as an expandable list in which each group is one DayRecordList. The list's
 * first record draws the group header, and the remaining records are its children. Each record
 * builds its own row view through DayRecord.getView. The group header may carry a select-all
 * button that marks every child record of that day as selected or unselected and then redraws the
 * list. Until setData is called, the adapter reports no groups.
 */
package eu.melrito.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import eu.melrito.fragments.TripFragment;
import eu.melrito.model.record.DayList;
import eu.melrito.model.record.DayRecord;
import eu.melrito.model.record.DayRecordList;
import eu.melrito.model.unit.Unit;

import madis.track.R;

public class DayRecordItemAdapter extends BaseExpandableListAdapter  {

    private Context context;
    private DayList dayList;
    private Unit unit;

    public DayRecordItemAdapter(TripFragment tripFragment, Unit unit) {
        this.context = tripFragment.getActivity();
        this.unit = unit;
    }

    /**
     * Only stores the reference; this method does not call notifyDataSetChanged.
     */
    public void setData(DayList dayList) {
        this.dayList = dayList;
    }

    public DayList getData(){
        return dayList;
    }

    @Override
    public int getGroupCount() {
        return dayList != null ? dayList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Element 0 of each day is its header, so a day holding 4 records has 3 children.
        return dayList != null ? dayList.get(groupPosition).size()-1 : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dayList != null ? dayList.get(groupPosition) : null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Child positions are shifted by one past the header, so child 0 is element 1 of the day
        // list.
        return dayList != null ? dayList.get(groupPosition).get(childPosition+1) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        DayRecordList dayRecordList = (DayRecordList)getGroup(groupPosition);
        DayRecord dayRecord = dayRecordList.get(0);
        // The header record builds the group view itself, with child position 0.
        View view = dayRecord.getView(context, unit, convertView, groupPosition, 0, parent);
        ImageView selectAllImg = (ImageView)view.findViewById(R.id.selectAllButton);

        // Only layouts that contain the button get select-all handling; other header views are
        // returned unchanged.
        if(selectAllImg != null) {
            boolean selectedAll = dayRecordList.isSelectedAll();
            // The icon shows minus when the whole day is selected and plus otherwise.
            if (selectedAll) {
                selectAllImg.setImageDrawable(context.getResources().getDrawable(R.drawable.minus_white));
            } else {
                selectAllImg.setImageDrawable(context.getResources().getDrawable(R.drawable.plus_white));
            }
            selectAllImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The group is read from the button's tag at click time, not captured, because
                    // the tag is rewritten on every bind of a recycled view.
                    int groupId = (int) view.getTag();
                    DayRecordList dayRecordList = ((DayRecordList)getGroup(groupId));
                    boolean selectedAll = dayRecordList.isSelectedAll();
                    int childrenCount = getChildrenCount(groupId);
                    // Clicking flips the day's flag and sets every child to the new state; the
                    // header record at element 0 is not changed.
                    if(selectedAll){
                        dayRecordList.setSelectedAll(false);
                        for(int i=0;i<childrenCount;i++){
                            ((DayRecord)getChild(groupId, i)).setSelected(false);
                        }
                    }else{
                        dayRecordList.setSelectedAll(true);
                        for(int i=0;i<childrenCount;i++){
                            ((DayRecord)getChild(groupId, i)).setSelected(true);
                        }
                    }
                    // Redraws the rows so the icon and the child selection states match the new
                    // flag.
                    notifyDataSetChanged();
                }
            });
            selectAllImg.setTag(groupPosition);
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        DayRecord item = (DayRecord) getChild(groupPosition, childPosition);
        return item.getView(context,unit, convertView,groupPosition,childPosition, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }



}
