/*
 * Backs a two-group expandable list of contracts, with assigned contracts in group 0 and
 * unassigned ones in group 1, and lets a search string narrow both groups at once. The adapter
 * keeps the full lists and a second pair of visible lists. All group and child lookups read only
 * the visible pair. ArrayFilter builds new visible lists by matching each contract's text against
 * the search, then swaps them in and refreshes the list. Group headers only show a label, and each
 * child row shows a contract's name, label, description, both firms and, for assigned contracts, a
 * history tag.
 */
package eu.melrito.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import eu.melrito.fragments.ContractsFragment;
import eu.melrito.model.Contract;
import eu.shared.Util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

import madis.track.R;

public class ContractsAdapter extends BaseExpandableListAdapter implements Filterable {

    private ContractsFragment fragment;
    private LayoutInflater inflater;

    /**
     * Full, unfiltered lists; the filter always searches these, never the visible ones.
     */
    private ArrayList<Contract> assigmendContracts;
    private ArrayList<Contract> unAssigmendContracts;
    /**
     * Lists actually displayed; every count and child lookup goes through these, so they decide
     * what the list shows.
     */
    private ArrayList<Contract> assigmendContractsVisible;
    private ArrayList<Contract> unAssigmendContractsVisible;
    private ArrayFilter filter;

    /**
     * The visible lists start as the very same list objects as the full lists, so everything shows
     * until a filter result replaces them.
     */
    public ContractsAdapter(ContractsFragment fragment, ArrayList<Contract> assigmendContracts, ArrayList<Contract> unAssigmendContracts) {
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(fragment.getActivity());
        this.assigmendContracts = assigmendContracts;
        this.unAssigmendContracts = unAssigmendContracts;
        this.assigmendContractsVisible = assigmendContracts;
        this.unAssigmendContractsVisible = unAssigmendContracts;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
        // A new header view is inflated on each call, and its select-all button is hidden because
        // contract groups offer no bulk selection.
        View view = inflater.inflate(R.layout.component_list_group, viewGroup, false);

        String groupName = "";
        // Only position 0 is the assigned group; any other position gets the unassigned label,
        // matching getGroup.
        if (groupPosition == 0) {
            groupName = fragment.getString(R.string.contracts_assigned);
        } else {
            groupName = fragment.getString(R.string.contracts_unassigned);
        }

        TextView groupTv = ((TextView) view.findViewById(R.id.lblListHeader));
        groupTv.setText(groupName);
        view.findViewById(R.id.selectAllButton).setVisibility(View.GONE);

        return view;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {

        // Recycled rows carry their view holder as a tag, so findViewById runs only when a row is
        // first inflated.
        ContractViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.component_contract_child, viewGroup, false);
            holder = new ContractViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.textViewTitle);
            holder.description = (TextView) convertView.findViewById(R.id.textViewDescription);
            holder.firmFrom = (TextView) convertView.findViewById(R.id.textViewFirmFrom);
            holder.firmTo = (TextView) convertView.findViewById(R.id.textViewFirmTo);
            holder.historyTag = (TextView) convertView.findViewById(R.id.textViewTagHistory);
            convertView.setTag(holder);
        } else {
            holder = (ContractViewHolder) convertView.getTag();
        }

        Contract contract = (Contract) getChild(groupPosition, childPosition);
        // The title combines name and label, for example a name "North" with label "N1" shows as
        // "North (N1)".
        holder.title.setText(contract.getName() + " (" + contract.getLabel() + ")");

        // Null or empty text shows "-" so a recycled row never keeps the previous contract's
        // value.
        if (contract.getDescription() != null && !contract.getDescription().equals("")) {
            holder.description.setText(contract.getDescription());
        } else {
            holder.description.setText("-");
        }

        if (contract.getFirmFrom() != null && !contract.getFirmFrom().equals("")) {
            holder.firmFrom.setText(contract.getFirmFrom());
        } else {
            holder.firmFrom.setText("-");
        }

        if (contract.getFirmTo() != null && !contract.getFirmTo().equals("")) {
            holder.firmTo.setText(contract.getFirmTo());
        } else {
            holder.firmTo.setText("-");
        }

        // History tag
        if (contract.isAssigned()) {
            // Visibility is set on every bind because a recycled row may come from a contract of
            // the other kind.
            holder.historyTag.setVisibility(View.VISIBLE);
            if (contract.getHistoryTag() != null && !contract.getHistoryTag().equals("")) {
                holder.historyTag.setText(contract.getHistoryTag());
            } else {
                holder.historyTag.setText("-");
            }
        } else {
            // Unassigned contracts hide the tag entirely rather than showing "-".
            holder.historyTag.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public int getGroupCount() {
        // The group count is fixed at two, even when a filtered group has no children.
        return 2;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Children are counted from the visible list, so filtering changes the counts the list
        // view sees.
        return ((ArrayList) getGroup(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition == 0 ? assigmendContractsVisible : unAssigmendContractsVisible;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return ((ArrayList) getGroup(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are plain positions and change after filtering, which is why hasStableIds
        // returns false.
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



    @Override
    public Filter getFilter() {
        // One filter instance is created on first request and reused afterwards.
        if (filter == null)
            filter = new ArrayFilter();

        return filter;
    }

    private class ArrayFilter extends Filter {

        @SuppressWarnings("unchecked")
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {

            // Runs on the Filter's worker thread and only builds new lists; the adapter's fields
            // are replaced later in publishResults.
            FilterResults results = new FilterResults();
            HashMap<Integer, ArrayList> result = new HashMap<>();
            ArrayList<Contract> searchedContactAssigList = new ArrayList<>(); // list of searched contracts
            ArrayList<Contract> searchedContractUnAsigList = new ArrayList<>();

            if (prefix != null && prefix.toString().length() > 0) {

                // The search text is lower-cased and then normalized, and each contract's toString
                // text gets the same treatment, so both sides are compared in the same form.
                String search = StringUtil.normalize(prefix.toString().toLowerCase());

                // adding assigned contracts list
                for (Contract c : assigmendContracts) {
                    // A contract matches when its processed text contains the search anywhere, not
                    // only at the start. If one of three assigned contracts matches, group 0 shows
                    // one child.
                    if (StringUtil.normalize(c.toString().toLowerCase()).contains(search)) {
                        searchedContactAssigList.add(c);
                    }
                }

                // adding unassigned contracts list
                for (Contract c : unAssigmendContracts) {
                    if (StringUtil.normalize(c.toString().toLowerCase()).contains(search)) {
                        searchedContractUnAsigList.add(c);
                    }
                }

                result.put(0, searchedContactAssigList);
                result.put(1, searchedContractUnAsigList);
                results.values = result;
                // The count here is the number of groups in the map, which is two, not the number
                // of matching contracts.
                results.count = result.size();

            } else { // contains all contracts
                // An empty or null search restores the full lists themselves instead of copies.
                result.put(0, assigmendContracts);
                result.put(1, unAssigmendContracts);
                results.values = result;
                results.count = result.size();
            }

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread; the map keys 0 and 1 match the group positions used by
            // getGroup.
            assigmendContractsVisible = (ArrayList<Contract>) ((HashMap) results.values).get(0);
            unAssigmendContractsVisible = (ArrayList<Contract>) ((HashMap) results.values).get(1);
            notifyDataSetChanged();
        }
    }

    static class ContractViewHolder {
        TextView title;
        TextView description;
        TextView firmFrom;
        TextView firmTo;
        TextView historyTag;
    }

}
