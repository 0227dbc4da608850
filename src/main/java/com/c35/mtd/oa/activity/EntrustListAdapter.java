/*
 * Drives an expandable list of entrusts: each group is a FormData whose text and colors depend on
 * its state type, and its children are EntrustItem rows drawn from the parallel children list. The
 * activity or LoadEntrustStateTask swaps in new groups and children lists, and this adapter reads
 * them on every bind. Each group row offers enable, delete and disable areas according to the
 * action names in the group's FormData children. Their listeners call back into
 * AffairEntrustListActivity with the row's entrust id, and state strings entrustState0 to
 * entrustState7 are read from that activity when choosing colors.
 */
package com.c35.mtd.oa.activity;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.text.Spanned;

import com.c35.mtd.oa.R;
import com.c35.mtd.oa.entity.EntrustItem;
import com.c35.mtd.oa.entity.FormData;

import java.util.ArrayList;
import java.util.List;

/**
 * 委托流转列表视图适配器
 */
final class EntrustListAdapter extends BaseExpandableListAdapter {

    /**
     * Taken from the activity passed to the constructor, so rows inflate with that activity's
     * theme.
     */
    LayoutInflater inflater;

    /**
     * One FormData per group; the index must line up with children.
     */
    public List groups = null;
    /**
     * A list of lists: children.get(g) holds the EntrustItem rows of group g, so its size must
     * match groups.
     */
    public List children = null;
    /**
     * Reassigned in getGroupView to the FormData being bound, so it only reflects the most
     * recently drawn group.
     */
    public List actions = null;

    /**
     * Updated by getGroupCount and read in getGroupView to decide whether the foot image may be
     * hidden.
     */
    int groupCount = 0;

    final AffairEntrustListActivity activity;


    /**
     * The context is cast to Activity to get its inflater, so it must be an Activity.
     */
    public EntrustListAdapter(AffairEntrustListActivity paramActivity, Context paramContext) {
        this.activity = paramActivity;

        this.groups = new ArrayList();
        this.children = new ArrayList();
        this.actions = new ArrayList();
        this.inflater = ((Activity) paramContext).getLayoutInflater();
    }

    /**
     * Reporting false tells the list that some rows may be disabled, which lets it ask about each
     * row.
     */
    public final boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Looks up the child list of the group first, then the child within it.
     */
    public final Object getChild(int groupPosition, int childPosition) {
        return (EntrustItem) ((List) this.children.get(groupPosition)).get(childPosition);
    }


    /**
     * The child id is just its index inside its group, so ids repeat across groups.
     */
    public final long getChildId(int paramInt1, int paramInt2) {
        return paramInt2;
    }

    /**
     * Child rows use the same recycling scheme as group rows, with a ChildViewHolder kept in the
     * view's tag.
     */
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childHolder = null;

        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.affair_entrust_list_item_child, null);
            childHolder = new ChildViewHolder(this);
            convertView.setTag(childHolder);

            childHolder.nameView = ((TextView) convertView.findViewById(R.id.name));

            childHolder.footView = (ImageView) convertView.findViewById(R.id.child_foot);
        } else {
            childHolder = (ChildViewHolder) convertView.getTag();
        }

        // The foot image appears only under the last child, closing off the expanded group
        // visually.
        if (isLastChild) {
            childHolder.footView.setVisibility(View.VISIBLE);
        } else {
            childHolder.footView.setVisibility(View.GONE);
        }

        // The child background follows its group's state type; entrustState5 uses the selected
        // color, the other listed states the normal child color, and an unmatched type leaves
        // whatever background the recycled row had.
        String stateColor = ((FormData) this.groups.get(groupPosition)).getType();

        if (this.activity.entrustState0.equals(stateColor)) {
            childHolder.nameView.setBackgroundResource(R.color.flow_child_item_bg);
        } else if (this.activity.entrustState1.equals(stateColor)) {
            childHolder.nameView.setBackgroundResource(R.color.flow_child_item_bg);
        } else if (this.activity.entrustState2.equals(stateColor)) {
            childHolder.nameView.setBackgroundResource(R.color.flow_child_item_bg);
        } else if (this.activity.entrustState3.equals(stateColor)) {
            childHolder.nameView.setBackgroundResource(R.color.flow_child_item_bg);
        } else if (this.activity.entrustState4.equals(stateColor)) {
            childHolder.nameView.setBackgroundResource(R.color.flow_child_item_bg);
        } else if (this.activity.entrustState5.equals(stateColor)) {
            childHolder.nameView.setBackgroundResource(R.color.item_select_color);
        } else if (this.activity.entrustState6.equals(stateColor)) {
            childHolder.nameView.setBackgroundResource(R.color.flow_child_item_bg);
        } else if (this.activity.entrustState7.equals(stateColor)) {
            childHolder.nameView.setBackgroundResource(R.color.flow_child_item_bg);
        }

        String name = ((EntrustItem) ((List) this.children.get(groupPosition)).get(childPosition)).name();

        childHolder.nameView.setText(name);

        return convertView;
    }

    /**
     * Reads the group's child list size, so children must have an entry for every group index.
     */
    public final int getChildrenCount(int groupPosition) {
        return ((List) this.children.get(groupPosition)).size();
    }

    public final Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    /**
     * Besides answering the list, this stores the size in groupCount for getGroupView.
     */
    public final int getGroupCount() {
        this.groupCount = this.groups.size();
        return this.groups.size();
    }

    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Builds one line of description text for the group and colors parts of it by position, then
     * shows only the action areas the group allows.
     */
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupHolder = null;

        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.affair_entrust_list_item_group, null);
            groupHolder = new GroupViewHolder(this);
            convertView.setTag(groupHolder);

            groupHolder.nameView = ((TextView) convertView.findViewById(R.id.name));
            groupHolder.indicatorView = (ImageView) convertView.findViewById(R.id.group_indicator);

            groupHolder.groupFootView = (ImageView) convertView.findViewById(R.id.group_foot);
            groupHolder.lineView = (ImageView) convertView.findViewById(R.id.line_vertical);
            groupHolder.openView = (ImageView) convertView.findViewById(R.id.flow_open);
            groupHolder.closeView = (ImageView) convertView.findViewById(R.id.flow_close);
            groupHolder.deleteView = (ImageView) convertView.findViewById(R.id.flow_delete);

            groupHolder.openLayout = ((LinearLayout) convertView.findViewById(R.id.layout_open));
            groupHolder.closeLayout = ((LinearLayout) convertView.findViewById(R.id.layout_close));
            groupHolder.deleteLayout = ((LinearLayout) convertView.findViewById(R.id.layout_delete));
        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }
        FormData formData = (FormData) this.groups.get(groupPosition);
        // The group's FormData children carry the names of allowed actions such as ENABLE, DELETE
        // and DISABLE.
        this.actions = formData.getChildren();

        String descText = this.activity.getString(R.string.entrust_to) + formData.getCode() + this.activity.getString(R.string.flow, new Object[]{formData.getStatus()}) + AffairEntrustListActivity.getEntrustStateText(this.activity, formData.getType());

        // The first space marks where the agent part ends and the user-colored span begins.
        int agentEndIndex = descText.indexOf(" ");
        // Replacing "-" with " " keeps the length unchanged, so indexes computed on descText still
        // fit the spannable text.
        SpannableString string = new SpannableString(descText.replace("-", " "));
        // The state text starts just after the first ")"; with no ")" indexOf gives -1 and the
        // start becomes 0, coloring the whole line.
        int stateStartIndex = descText.indexOf(")") + 1;

        // Finds the second-to-last space: for "ab cd ef", lastIndexOf(" ") is 5, "ab
        // cd".lastIndexOf(" ") is 2, giving 3, so the user span covers [2, 3).
        int userEndIndex = descText.substring(0, descText.lastIndexOf(" ")).lastIndexOf(" ") + 1;
        int length = descText.length();
        string.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.entrust_list_username)), agentEndIndex, userEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String stateColor = formData.getType();

        // Each state gets its own color for the state text; entrustState5 also grays the text
        // before the state and gives the row the selected background. If no state matches, no text
        // is set, so a recycled row keeps its old text.
        if (this.activity.entrustState0.equals(stateColor)) {
            string.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.gray)), stateStartIndex, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            groupHolder.nameView.setText(string);
            convertView.setBackgroundResource(R.color.flow_parent_item_bg);
        } else if (this.activity.entrustState1.equals(stateColor)) {
            string.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.green)), stateStartIndex, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            groupHolder.nameView.setText(string);
            convertView.setBackgroundResource(R.color.flow_parent_item_bg);
        } else if (this.activity.entrustState2.equals(stateColor)) {
            string.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.gray)), stateStartIndex, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            groupHolder.nameView.setText(string);
            convertView.setBackgroundResource(R.color.flow_parent_item_bg);
        } else if (this.activity.entrustState3.equals(stateColor)) {
            string.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.red)), stateStartIndex, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            groupHolder.nameView.setText(string);
            convertView.setBackgroundResource(R.color.flow_parent_item_bg);
        } else if (this.activity.entrustState4.equals(stateColor)) {
            string.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.gray)), stateStartIndex, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            groupHolder.nameView.setText(string);
            convertView.setBackgroundResource(R.color.flow_parent_item_bg);
        } else if (this.activity.entrustState5.equals(stateColor)) {
            string.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.gray)), 0, stateStartIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            string.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.red)), stateStartIndex, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            groupHolder.nameView.setText(string);
            convertView.setBackgroundResource(R.color.item_select_color);
        } else if (this.activity.entrustState6.equals(stateColor)) {
            string.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.gray)), stateStartIndex, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            groupHolder.nameView.setText(string);
            convertView.setBackgroundResource(R.color.flow_parent_item_bg);
        } else if (this.activity.entrustState7.equals(stateColor)) {
            string.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.gray)), stateStartIndex, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            groupHolder.nameView.setText(string);
            convertView.setBackgroundResource(R.color.flow_parent_item_bg);
        }

        // The FormData name serves as the entrust id handed to the action listeners.
        final String entrustId = formData.getName();

        // The vertical separator shows when at least one action area is visible.
        if ((this.actions != null) && ((this.actions.contains("ENABLE")) || (this.actions.contains("DELETE")) || (this.actions.contains("DISABLE")))) {
            groupHolder.lineView.setVisibility(View.VISIBLE);
        } else {
            groupHolder.lineView.setVisibility(View.GONE);
        }

        // Each action area is shown or hidden independently, and its listener is recreated on
        // every bind so a recycled row never acts on a previous row's entrust id.
        if ((this.actions != null) && (this.actions.contains("ENABLE"))) {
            groupHolder.openView.setVisibility(View.VISIBLE);

            groupHolder.openLayout.setVisibility(View.VISIBLE);

            groupHolder.openLayout.setOnClickListener(new EnableClickListener(this, entrustId));
        } else {
            groupHolder.openView.setVisibility(View.GONE);

            groupHolder.openLayout.setVisibility(View.GONE);
        }

        if ((this.actions != null) && (this.actions.contains("DELETE"))) {
            groupHolder.deleteView.setVisibility(View.VISIBLE);

            groupHolder.deleteLayout.setVisibility(View.VISIBLE);

            groupHolder.deleteLayout.setOnClickListener(new DeleteClickListener(this, entrustId));
        } else {
            groupHolder.deleteView.setVisibility(View.GONE);

            groupHolder.deleteLayout.setVisibility(View.GONE);
        }

        if ((this.actions != null) && (this.actions.contains("DISABLE"))) {
            groupHolder.closeView.setVisibility(View.VISIBLE);

            groupHolder.closeLayout.setVisibility(View.VISIBLE);

            groupHolder.closeLayout.setOnClickListener(new DisableClickListener(this, entrustId));
        } else {
            groupHolder.closeView.setVisibility(View.GONE);

            groupHolder.closeLayout.setVisibility(View.GONE);
        }

        // An expanded group always shows its foot; a collapsed one hides it unless it is the last
        // group, which keeps the foot to close the list.
        if (isExpanded) {
            groupHolder.indicatorView.setImageResource(R.drawable.group_image_expand);
            groupHolder.groupFootView.setVisibility(View.VISIBLE);
        } else {
            groupHolder.indicatorView.setImageResource(R.drawable.group_image_default);
            if (this.groupCount > 0) {
                groupHolder.groupFootView.setVisibility(View.GONE);
            }
            if (groupPosition == this.groups.size() - 1) {
                groupHolder.groupFootView.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * False tells the list that ids may change between data sets, since they are plain positions.
     */
    public final boolean hasStableIds() {
        return false;
    }

    public final boolean isChildSelectable(int paramInt1, int paramInt2) {
        return true;
    }

    /**
     * Always false, so the list never treats this adapter as empty even with no groups.
     */
    public final boolean isEmpty() {
        return false;
    }

    public final void onGroupCollapsed(int paramInt) {
    }

    public final void onGroupExpanded(int paramInt) {
    }
}
