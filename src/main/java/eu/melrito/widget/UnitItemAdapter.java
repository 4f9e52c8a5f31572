/*
 * Turns a list of units into an expandable list grouped by branch, with a text filter and controls
 * on each row. The constructor and the filter's publishResults both call setUnitsToGroup. It
 * places the units being shown into their branches and builds visibleBranchList. Every group and
 * child accessor reads that list, so a position always refers to a branch holding at least one
 * shown unit. getGroupView and getChildView bind rows from this data and send checkbox, row and
 * long clicks to the registered UnitAdapterListener, while quickRtId and vGroup hold state shared
 * across rows.
 */
package eu.melrito.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import cz.solledor.nil.widget.CheckBox;

import eu.melrito.fragments.HomeFragment;
import eu.melrito.model.Branch;
import eu.melrito.model.unit.LastMeter;
import eu.melrito.model.unit.Unit;
import eu.melrito.util.Configuration;
import eu.melrito.util.Formater;
import eu.shared.Util.ScreenUtil;
import eu.shared.Util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import madis.track.R;

/**
 * Unit adaptor
 *
 */
public class UnitItemAdapter extends BaseExpandableListAdapter implements Filterable {

    /**
     * Taken from the fragment's activity in the constructor and used for inflating views, reading
     * resources and reading preferences.
     */
    private Context context;
    private HomeFragment fragment;
    /**
     * The parent passed to the first getGroupView call, kept so expandAll can expand groups; it
     * stays null until a group has been drawn.
     */
    private ViewGroup vGroup;
    /**
     * May be null; every callback checks it before calling, so clicks do nothing until setListener
     * is called.
     */
    private UnitAdapterListener listener;
    private LayoutInflater inflater;
    /**
     * Created lazily by getFilter and reused for every filter request.
     */
    private ArrayFilter filter;
    /**
     * The units currently shown: the full unitList at construction and after an empty search, or a
     * filtered copy after a non-empty search.
     */
    private CopyOnWriteArrayList<Unit> showUnitList;
    /**
     * Full source list that every search scans; the filter never modifies it.
     */
    private final CopyOnWriteArrayList<Unit> unitList;
    /**
     * Branches shared with the caller; setUnitsToGroup fills their unit lists and publishResults
     * empties them before regrouping.
     */
    private CopyOnWriteArrayList<Branch> branchList;
    /**
     * Branches that received at least one shown unit, in the order their first unit appears; group
     * positions index into this list.
     */
    private ArrayList<Branch> visibleBranchList = new ArrayList<>();
    /**
     * Id of the unit whose row is highlighted after a long click; -1 means no row is highlighted.
     */
    private int quickRtId = -1;

    /**
     * Callbacks raised from getChildView: onUnitClick from the checkbox, onRowClick from a plain
     * tap on the row, and onQuickRealtimeClick from a long press after quickRtId has been toggled.
     */
    public interface UnitAdapterListener {

        /**
         * On unit click.
         *
         * @param view the view
         * @param unit the unit
         */
        void onUnitClick(View view, Unit unit);

        /**
         * On row click.
         *
         * @param view the view
         * @param unit the unit
         */
        void onRowClick(View view, Unit unit);

        /**
         * On quick realtime click.
         *
         * @param view the view
         * @param unit the unit
         */
        void onQuickRealtimeClick(View view, Unit unit);
    }

    /**
     * Both list fields start as the same list object, so the first grouping uses every unit, and
     * the branches are filled before any view is requested.
     */
    public UnitItemAdapter(HomeFragment fragment, CopyOnWriteArrayList<Branch> branchList, CopyOnWriteArrayList<Unit> unitList) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.branchList = branchList;

        this.unitList = unitList;
        this.showUnitList = unitList;

        // Must run before the list asks for counts, because getGroupCount reads visibleBranchList,
        // which stays empty until this call.
        setUnitsToGroup();

        inflater = LayoutInflater.from(context);
    }

    /**
     * Vraci zobrazovany layout podle toho, zda jde o tracker nebo jednotku
     *
     * @param unit the unit
     * @return the row view
     */
    private View getRowView(Unit unit) {
        // The layout is picked only when a new row view is created, from the unit being bound at
        // that moment.
        if (unit.isTracker()) {
            return inflater.inflate(R.layout.component_unit_tracker_item, null);
        } else {
            return inflater.inflate(R.layout.component_unit_car_item, null);
        }
    }

    /**
     * Nastaveni holderu
     *
     * @param convertView the convert view
     * @return the holder
     */
    private UnitViewHolder getHolder(View convertView) {
        // Looks up every row widget once so that recycled views reuse the holder stored in their
        // tag instead of calling findViewById again.
        UnitViewHolder holder = new UnitViewHolder();
        holder.title = (TextView) convertView.findViewById(R.id.unittitle);
        holder.time = (TextView) convertView.findViewById(R.id.unittime);
        holder.position = (TextView) convertView.findViewById(R.id.unitposition);
        holder.icon = (ImageView) convertView.findViewById(R.id.movestatus);
        holder.unitId = (CheckBox) convertView.findViewById(R.id.rt);
        holder.speed = (TextView) convertView.findViewById(R.id.speed);
        holder.event = (ImageView) convertView.findViewById(R.id.event);
        holder.extra = (TextView) convertView.findViewById(R.id.extra);
        return holder;
    }

    @Override
    public View getGroupView(final int groupId, boolean isExpanded, View convertView, ViewGroup viewGroup) {
        // The header is inflated fresh on every call, and convertView is not reused.
        Branch branch = (Branch) getGroup(groupId);
        LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inf.inflate(R.layout.component_list_group, null);

        // Only the first parent is kept; later calls leave vGroup unchanged.
        if (vGroup == null) {
            vGroup = viewGroup;
        }

        // titulek branky
        TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
        lblListHeader.setText(branch.getName());

        // pridani nebo odebrani vsech uzinatelu z branky
        ImageView selectAllImg = (ImageView) convertView.findViewById(R.id.selectAllButton);
        // Reads the same branch as the header above; its select-all flag picks the minus icon (all
        // selected) or the plus icon.
        Branch group = (Branch) getGroup(groupId);
        boolean selectAll = group.isSelectAll();
        if (selectAll) {
            selectAllImg.setImageResource(R.drawable.minus_white);
        } else {
            selectAllImg.setImageResource(R.drawable.plus_white);
        }

        // Toggles selection for the whole branch: the flag flips and every unit currently listed
        // under the group is set to match. When a filter is active, only the matching units
        // change. notifyDataSetChanged then redraws the icons and checkboxes.
        selectAllImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The group position comes from the tag set below rather than from the captured
                // parameter, so the handler reads whatever position the view was last tagged with.
                int groupId = (Integer) v.getTag();
                Branch group = (Branch) getGroup(groupId);
                boolean selectAll = group.isSelectAll();
                int unitInBranch = getChildrenCount(groupId);
                if (selectAll) {
                    group.setSelectAll(false);
                    for (int unitPosition = 0; unitPosition < unitInBranch; unitPosition++) {
                        Unit unit = (Unit) getChild(groupId, unitPosition);
                        unit.setSelected(false);
                    }
                } else {
                    group.setSelectAll(true);
                    for (int unitPosition = 0; unitPosition < unitInBranch; unitPosition++) {
                        Unit unit = (Unit) getChild(groupId, unitPosition);
                        unit.setSelected(true);
                    }
                }
                notifyDataSetChanged();
            }
        });
        // Holds the group position for the click handler above.
        selectAllImg.setTag(groupId);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {

        // The holder is created only for a new view; a recycled convertView already carries one in
        // its tag.
        final Unit unit = (Unit) getChild(groupPosition, childPosition);

        /*
         * Nastav pohled
		 */
        if (convertView == null) {
            convertView = getRowView(unit);

            UnitViewHolder holder = getHolder(convertView);
            convertView.setTag(holder);
        }

        final UnitViewHolder holder = (UnitViewHolder) convertView.getTag();

        // Preved konvenci pro holder i.a. kvuli manualnimu zachytu kliku na rt
        holder.unitId.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUnitClick(v, unit);
                }
            }
        });

        TextView extraSpz = (TextView) convertView.findViewById(R.id.extraSpz);
        // The license plate is shown only for non-tracker rows whose preference is "license plate"
        // and whose license check passes; otherwise the view is hidden with GONE.
        if (extraSpz != null && !unit.isTracker()) {
            if (Configuration.getString(context, "pref_home_extra", "nothing").equals("license plate") && unit.isLicenseOk()) {
                extraSpz.setText(unit.getSpz());
            } else {
                extraSpz.setVisibility(View.GONE);
            }
        }

        holder.title.setText(unit.getTitle());


		/*
         * Nastaveni zobrazovanych dat
		 */
        holder.unitId.setValue(unit.getId().toString());
        // The checkbox mirrors the unit's own selected flag, which the header's select-all toggle
        // also sets.
        boolean isSelected = unit.isSelected();
        // The tag is built from the group position, so group 2 gives "checkbox2".
        holder.unitId.setTag("checkbox" + Integer.valueOf(groupPosition).toString());
        holder.unitId.setChecked(isSelected);

        /*
         * Zvetseni hitboxu checkboxu
		 */
        final View checkBox = holder.unitId;
        final View parent = (View) holder.unitId.getParent();

        // Posted so that it runs after layout; before layout the hit rectangle would still be
        // empty. The touch area is widened 35 dp to the left, and because the parent holds one
        // TouchDelegate, each bind replaces the previous one.
        parent.post(new Runnable() {
            public void run() {
                final Rect r = new Rect();
                checkBox.getHitRect(r);
                r.left -= ScreenUtil.dpToPx(context, 35.0);
                parent.setTouchDelegate(new TouchDelegate(r, checkBox));
            }
        });

        // A long press is wired only when the license check passes and permission 1 is granted;
        // otherwise any listener left from a recycled row is removed.
        if (unit.isLicenseOk() && unit.hasPermission(1)) {
            // Long-pressing the highlighted unit clears the highlight (-1), and long-pressing any
            // other unit moves it there. Returning true consumes the press so no ordinary click
            // follows, and notifyDataSetChanged repaints every row's background.
            convertView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View arg0) {
                    // uloz promennou a vysvitli
                    if (unit.getId() == quickRtId) {
                        quickRtId = -1;
                    } else {
                        quickRtId = unit.getId();
                    }
                    if (listener != null) {
                        listener.onQuickRealtimeClick(arg0, unit);
                    }
                    notifyDataSetChanged();

                    return true;
                }
            });
        } else {
            convertView.setOnLongClickListener(null);
        }

        // je vysvicen ?
        if (quickRtId == unit.getId()) {
            // Highlighted row gets a light gray background; every other row is reset to white,
            // which also clears a highlight left on a recycled view.
            convertView.setBackgroundColor(Color.rgb(227, 227, 227));
        } else {
            convertView.setBackgroundColor(Color.WHITE);
        }

        // License codes 0, 1 and 4 each show a red message from a string resource, clear the time,
        // icons and event image, and hide the checkbox. Every other code falls to the default
        // branch, which renders normal data.
        switch (unit.getLicense()) {
            case 0:
                holder.time.setText("");
                holder.position.setText(Html.fromHtml("<small><font color='red'>" + context.getString(R.string.licence_not_operation) + "</font></small>"));
                holder.position.setCompoundDrawables(null, null, null, null);
                holder.unitId.setVisibility(View.INVISIBLE);
                holder.event.setImageDrawable(null);
                break;
            case 1:
                holder.time.setText("");
                holder.position.setText(Html.fromHtml("<small><font color='red'>" + context.getString(R.string.licence_already_expired) + "</font></small>"));
                holder.position.setCompoundDrawables(null, null, null, null);
                holder.unitId.setVisibility(View.INVISIBLE);
                holder.event.setImageDrawable(null);
                break;
            case 4:
                holder.time.setText("");
                holder.position.setText(Html.fromHtml("<small><font color='red'>" + context.getString(R.string.licence_frozen) + "</font></small>"));
                holder.position.setCompoundDrawables(null, null, null, null);
                holder.unitId.setVisibility(View.INVISIBLE);
                holder.event.setImageDrawable(null);
                break;
            default: // OK
                // udalost SOS nebo zdelana baterie u tracker zarizeni
                if (unit.isTracker()) {
                    // For trackers the event image depends on the sos value: 1 gives the red
                    // image, 2 or 3 the gray image, and any other value none.
                    switch (unit.getInfo().sos) {
                        case 1:
                            holder.event.setImageDrawable(context.getResources().getDrawable(R.drawable.event_tracker_sos_red));
                            break;
                        case 2:
                        case 3:
                            holder.event.setImageDrawable(context.getResources().getDrawable(R.drawable.event_tracker_sos_gray));
                            break;
                        default:
                            holder.event.setImageDrawable(null);
                            break;
                    }

                    // The battery drawable is placed to the right of the position text only when
                    // the level is within 0 to 100; any other value clears the compound drawables.
                    if (unit.getInfo().batteryLevel >= 0 && unit.getInfo().batteryLevel <= 100) {
                        Drawable batteryImg = unit.getBatteryImg();
                        holder.position.setCompoundDrawablesWithIntrinsicBounds(null, null, batteryImg, null);
                    } else {
                        holder.position.setCompoundDrawables(null, null, null, null);
                    }
                } else if (unit.hasService()) {
                    // Service state 1 shows the green oil can, 2 the orange one, and any other
                    // value, including 0 or negative values, the red one.
                    switch (unit.getServiceState()) {
                        case 1:
                            holder.event.setImageDrawable(context.getResources().getDrawable(R.drawable.service_oilcan_green1));
                            break;
                        case 2:
                            holder.event.setImageDrawable(context.getResources().getDrawable(R.drawable.service_oilcan_orange));
                            break;
                        default:
                            holder.event.setImageDrawable(context.getResources().getDrawable(R.drawable.service_oilcan_red2));
                            break;
                    }
                } else {
                    holder.position.setCompoundDrawables(null, null, null, null);
                    holder.event.setImageDrawable(null);
                }

                // The defined-point color is used only when the unit is at a defined point and has
                // non-empty position text.
                if (unit.getDefPoint() && unit.getPosition().length() > 0) {
                    holder.position.setTextColor(unit.getSetting().pointDefColor);
                } else {
                    // Barva jako u bodu ktery neni definovany - Default.
                    holder.position.setTextColor(unit.getSetting().pointNotDefColor);
                }

                // A time of 0 means no location has been received yet. Otherwise the time is
                // formatted with the date-time pattern in the unit's own timezone, and an empty
                // position string is replaced by the suppressed-information text.
                if (unit.getTime() == 0) {
                    holder.time.setText("");
                    holder.position.setText(R.string.last_location_has_not_been_found_yet);
                } else {
                    holder.time.setText(Formater.time(unit.getTime(), Formater.getFormat(context, Formater.DATE_TIME), unit.getSetting().timezone));
                    if (unit.getPosition().length() > 0) {
                        holder.position.setText(unit.getPosition());
                    } else {
                        holder.position.setText(context.getString(R.string.suppressed_information));
                    }
                }

                // Pokud autentizator neumoznuje zobrazit realtime, pak nezobrazuj kolecko
                if (unit.hasPermission(1)) {
                    holder.unitId.setVisibility(View.VISIBLE);
                } else {
                    holder.unitId.setVisibility(View.INVISIBLE);
                }
                break;
        }

        // Both helpers run for every license state, so the extra text and state icon are updated
        // even on rows showing a license message.
        setExtraInfo(unit, holder);
        setIcon(unit, holder);

        // click listener
        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRowClick(v, unit);
                }
            }
        });

        return convertView;
    }

    /**
     * Fills the extra field from the pref_home_extra preference. Trackers show one sensor reading
     * with its icon, and non-trackers show a distance chosen by pref_home_extra_distance.
     */
    private void setExtraInfo(Unit unit, UnitViewHolder holder) {
        LastMeter lastMeter = unit.getLastMeter();
        String prefExtra = Configuration.getString(context, "pref_home_extra", "nothing");


        holder.extra.setCompoundDrawablePadding(2);

        // For trackers, only the branch whose preference key matches is taken, and only when that
        // reading is non-empty; otherwise the field is cleared. For example, "humidity" with an
        // empty humidity value clears the text and icon.
        if (unit.isTracker()) {
            if (prefExtra.equals("altitude") && lastMeter.altitude.length() > 0) {
                //(get altitude)
                holder.extra.setText(lastMeter.altitude);
                holder.extra.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_altitude), null, null, null);

            } else if (prefExtra.equals("temperature") && lastMeter.temperature.length() > 0) {
                //temperature (get temperature)
                holder.extra.setText(lastMeter.temperature);
                holder.extra.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_temperature), null, null, null);

            } else if (prefExtra.equals("temperaturePt100") && lastMeter.temperaturePt100.length() > 0) {
                //temperaturePt100 (get temperaturePt100)
                holder.extra.setText(lastMeter.temperaturePt100);
                holder.extra.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_pt100), null, null, null);

            } else if (prefExtra.equals("pressure") && lastMeter.pressure.length() > 0) {
                //pressure (get pressure)
                holder.extra.setText(lastMeter.pressure);
                holder.extra.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_realtime_pressure), null, null, null);

            } else if (prefExtra.equals("light") && lastMeter.light.length() > 0) {
                //light (get light)
                holder.extra.setText(lastMeter.light);
                holder.extra.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_light), null, null, null);

            } else if (prefExtra.equals("humidity") && lastMeter.humidity.length() > 0) {
                //humidity (get humidity)
                holder.extra.setText(lastMeter.humidity);
                holder.extra.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_humidity), null, null, null);

            } else if (prefExtra.equals("calories")) {
                //calories
                holder.extra.setText("2.690 CAL");
                holder.extra.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            } else {
                //nothing
                holder.extra.setText("");
                holder.extra.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        } else {
            // A distance is shown only when it is non-null and greater than zero. The text is the
            // number, a space, then either the hour label when motoHours is set or the unit's
            // distance label. A zero or missing value clears the field.
            String distanceTime = Configuration.getString(context, "pref_home_extra_distance", "total");
            if (distanceTime.equals("total") && lastMeter.totalDistance != null && lastMeter.totalDistance > 0) {
                if( unit.getSetting().motoHours) {
                    holder.extra.setText(unit.getLastMeter().totalDistance.toString() + " " + context.getString(R.string.distace_hour));
                } else {
                    holder.extra.setText(unit.getLastMeter().totalDistance.toString() + " " + unit.getMeasuringUnit().distance);
                }
            } else if (distanceTime.equals("month") && lastMeter.monthDistance != null && lastMeter.monthDistance > 0) {
                if( unit.getSetting().motoHours) {
                    holder.extra.setText(unit.getLastMeter().monthDistance.toString() + " " + context.getString(R.string.distace_hour));
                } else {
                    holder.extra.setText(unit.getLastMeter().monthDistance.toString() + " " + unit.getMeasuringUnit().distance);
                }
            } else {
                holder.extra.setText("");
            }

            holder.extra.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * Picks the state icon and whether speed is visible. Codes 1, 2 and 101 to 104 show the icon
     * and speed, codes 105, 110 and 111 show the icon but hide speed, and any other code hides
     * both.
     */
    private void setIcon(Unit unit, UnitViewHolder holder) {
        // Stav
        switch (unit.getState()) {
            case 1: // Stoji
                holder.icon.setImageDrawable(inflater.getContext().getResources().getDrawable(R.drawable.unit_car_stopped));
                holder.icon.setVisibility(View.VISIBLE);
                holder.speed.setVisibility(View.VISIBLE);
                break;
            case 2: // Jede
                holder.icon.setImageDrawable(inflater.getContext().getResources().getDrawable(R.drawable.unit_car_moves));
                holder.icon.setVisibility(View.VISIBLE);
                holder.speed.setVisibility(View.VISIBLE);
                break;
            case 101:
            case 102:
                holder.icon.setImageDrawable(inflater.getContext().getResources().getDrawable(R.drawable.unit_tracker_moves));
                holder.icon.setVisibility(View.VISIBLE);
                holder.speed.setVisibility(View.VISIBLE);
                break;
            case 103:
            case 104: // Stop
                holder.icon.setImageDrawable(inflater.getContext().getResources().getDrawable(R.drawable.unit_tracker_stopped));
                holder.icon.setVisibility(View.VISIBLE);
                holder.speed.setVisibility(View.VISIBLE);
                break;
            case 105:
                holder.icon.setImageDrawable(inflater.getContext().getResources().getDrawable(R.drawable.tracker_status_power_off));
                holder.icon.setVisibility(View.VISIBLE);
                holder.speed.setVisibility(View.INVISIBLE);
                break;
            case 110:
                holder.icon.setImageDrawable(inflater.getContext().getResources().getDrawable(R.drawable.tracker_status_flying_off));
                holder.icon.setVisibility(View.VISIBLE);
                holder.speed.setVisibility(View.INVISIBLE);
                break;
            case 111:
                holder.icon.setImageDrawable(inflater.getContext().getResources().getDrawable(R.drawable.tracker_status_flying_on));
                holder.icon.setVisibility(View.VISIBLE);
                holder.speed.setVisibility(View.INVISIBLE);
                break;
            default: // Neznamy
                holder.icon.setVisibility(View.INVISIBLE);
                holder.speed.setVisibility(View.INVISIBLE);
                break;
        }

        // Rychlost
        if (unit.getSpeed() > -1) {
            holder.speed.setText(unit.getSpeed().toString() + unit.getMeasuringUnit().speed);
        }
    }

    /**
     * Holder
     */
    static class UnitViewHolder {
        /**
         * Filled once per row view by getHolder and kept in the view's tag.
         */
        TextView title;
        TextView time;
        TextView position;
        ImageView icon;
        CheckBox unitId;
        TextView speed;
        ImageView event;
        TextView extra;
    }

    @Override
    public Filter getFilter() {
        // Lazily creates one filter instance and returns it on later calls.
        if (filter == null) {
            filter = new ArrayFilter();
        }
        return filter;
    }

    private class ArrayFilter extends Filter {

        /**
         * Runs on the Filter's worker thread. A non-empty prefix is lowercased and normalized,
         * then compared as a substring against each unit's lowercased, normalized toString. The
         * result is a new list, and an empty result gives count 0. A null or empty prefix returns
         * the full unitList object itself rather than a copy.
         */
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            CopyOnWriteArrayList<Unit> searchedUnitList = new CopyOnWriteArrayList<>();

            if (prefix != null && prefix.toString().length() > 0) {
                String search = StringUtil.normalize(prefix.toString().toLowerCase());

                for (Unit unit : unitList) {
                    if (StringUtil.normalize(unit.toString().toLowerCase()).contains(search)) {
                        searchedUnitList.add(unit);
                    }
                }

                results.values = searchedUnitList;
                results.count = searchedUnitList.size();
            } else {
                synchronized (unitList) {
                    results.values = unitList;
                    results.count = unitList.size();
                }
            }
            return results;
        }

        /**
         * Runs on the UI thread. It swaps in the filtered list, empties every branch's unit list
         * so units are not added twice, regroups, redraws and re-expands the groups.
         */
        protected void publishResults(CharSequence constraint, FilterResults results) {
            showUnitList = (CopyOnWriteArrayList<Unit>) results.values;
            for (Branch branch : branchList) {
                branch.clearUnitList();
            }
            setUnitsToGroup();
            notifyDataSetChanged();
            expandAll();
        }
    }

    @Override
    public int getGroupCount() {
        // Counts only branches holding at least one shown unit, so a search that matches nothing
        // shows no groups.
        return visibleBranchList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Group and child positions both index into visibleBranchList, so they match what
        // setUnitsToGroup built most recently.
        return visibleBranchList.get(groupPosition).getUnitList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return visibleBranchList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return visibleBranchList.get(groupPosition).getUnitList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which matches hasStableIds returning false; a group's id changes
        // whenever filtering reorders the visible branches.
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
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Expands every visible group only when the fragment asks for it and a list view has been
     * captured; before the first group bind nothing happens.
     */
    public void expandAll() {
        if (fragment.isExpandAllItem()) {
            ExpandableListView expandableList = (ExpandableListView) vGroup;
            if (vGroup != null) {
                int count = getGroupCount();
                for (int i = 0; i < count; i++) {
                    expandableList.expandGroup(i);
                }
            }
        }
    }

    /**
     * Najdi v brance obsazene jednotky
     */
    private void setUnitsToGroup() {
        // Only the visible list is cleared here, so callers must empty each branch's unit list
        // first, as publishResults does. For each shown unit, the first branch with a matching id
        // receives the unit, and that branch joins the visible list once. A unit whose branch id
        // matches no branch is left out. For example, units in branches 7, 3, 7 give visible
        // branches [7, 3], with two units under branch 7.
        visibleBranchList.clear(); // vymaz vyfiltrovane branky
        for (Unit unit : showUnitList) {
            int branchId = unit.getBranchId();
            for (Iterator<Branch> branchIterator = branchList.iterator(); branchIterator.hasNext(); ) {
                Branch branch = branchIterator.next();

                if (branchId == branch.getId()) {
                    branch.addUnit(unit);

                    // Checks whether the branch is already visible by comparing ids, so a branch
                    // with several matching units is listed once.
                    boolean exists = false;
                    for (Iterator<Branch> it = visibleBranchList.iterator(); it.hasNext(); ) {
                        Branch vB = it.next();
                        if (!exists && vB.getId().equals(branch.getId())) {
                            exists = true;
                        }
                    }
                    if (!exists) {
                        visibleBranchList.add(branch);
                    }

                    // Stops at the first matching branch, so each unit is placed in at most one
                    // branch.
                    break;
                }
            }
        }
    }

    /**
     * Replaces any previous listener; passing null turns the click callbacks off.
     */
    public void setListener(UnitAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Sets which unit's row is highlighted without calling notifyDataSetChanged, so the change
     * shows on the next redraw; -1 clears the highlight.
     */
    public void setQuickRtId(int unitId) { this.quickRtId = unitId; }

}
