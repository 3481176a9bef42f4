/*
 * Adapts a list of GroupItem objects to an expandable list. Each GroupItem supplies its own group
 * view, child views, child count, view type and expand/collapse callbacks. Positions are resolved
 * against mInnerList, a working list rebuilt by getGroupCount (only groups whose getSize() is
 * above zero) or by getAllGroupCountContainEmpty (all groups). Every position-based method
 * therefore depends on whichever of these ran last. setGroup only stores the list and does not
 * redraw. Each method hands the call to the IncrementalChange when InstantFixClassMap returns one.
 */
package me.ele.star.common.waimaihostutils.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.ArrayList;
import java.util.List;

import me.ele.star.common.waimaihostutils.widget.GroupItem;

public class GroupAdapter extends BaseExpandableListAdapter {
    /**
     * The caller's list, held by reference. It may be null, in which case both count methods
     * report 0.
     */
    public List<GroupItem> mGroupList;
    /**
     * Working list that group positions index into. It is refilled by each call to either count
     * method, including the call made through getChildTypeCount.
     */
    public List<GroupItem> mInnerList = new ArrayList<GroupItem>();

    public GroupAdapter() {
        InstantFixClassMap.get(13953, 68731);
    }

    public void setGroup(List<GroupItem> items) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(13953, 68732);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(68732, this, items);
        } else {
            mGroupList = items;
        }
    }

    public int getGroupCount() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(13953, 68733);
        if (incrementalChange != null) {
            return ((Number) incrementalChange._access$dispatch(68733, this)).intValue();
        }
        // Clearing first makes each call start fresh. Example: groups with sizes [2,0,3] leave the
        // first and third in mInnerList, so this returns 2 and group position 1 then means the
        // third GroupItem.
        mInnerList.clear();
        int length = 0;
        if (mGroupList != null) {
            for (GroupItem item : mGroupList) {
                if (item.getSize() > 0) {
                    mInnerList.add(item);
                    length++;
                }
            }
        }
        return length;
    }

    public int getAllGroupCountContainEmpty() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(13953, 68734);
        if (incrementalChange != null) {
            return ((Number) incrementalChange._access$dispatch(68734, this)).intValue();
        }
        // Keeps empty groups too, so positions map straight onto mGroupList; sizes [2,0,3] return
        // 3. Any later getGroupCount call filters mInnerList again.
        mInnerList.clear();
        int length = 0;
        if (mGroupList != null) {
            for (GroupItem item : mGroupList) {
                mInnerList.add(item);
                length++;
            }
        }
        return length;
    }

    public int getChildrenCount(int groupPosition) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(13953, 68735);
        return incrementalChange != null ? ((Number) incrementalChange._access$dispatch(68735, this, new Integer(groupPosition))).intValue() : mInnerList.get(groupPosition).getSize();
    }

    public Object getGroup(int groupPosition) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(13953, 68736);
        return incrementalChange != null ? incrementalChange._access$dispatch(68736, this, new Integer(groupPosition)) : mInnerList.get(groupPosition);
    }

    public Object getChild(int groupPosition, int childPosition) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(13953, 68737);
        // No child object is exposed; children exist only as views built by getChildView.
        return incrementalChange != null ? incrementalChange._access$dispatch(68737, this, new Integer(groupPosition), new Integer(childPosition)) : null;
    }

    public long getGroupId(int groupPosition) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(13953, 68738);
        return incrementalChange != null ? ((Number) incrementalChange._access$dispatch(68738, this, new Integer(groupPosition))).longValue() : (long) groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(13953, 68739);
        // Packs both positions into one number. Group 2, child 5 gives 2000005, and ids stay
        // distinct while childPosition is below 1000000.
        return incrementalChange != null ? ((Number) incrementalChange._access$dispatch(68739, this, new Integer(groupPosition), new Integer(childPosition))).longValue() : (((long) groupPosition) * 1000000) + ((long) childPosition);
    }

    public boolean hasStableIds() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(13953, 68740);
        return incrementalChange != null ? ((Boolean) incrementalChange._access$dispatch(68740, this)).booleanValue() : true;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(13953, 68741);
        // convertView is not passed on; the group view comes entirely from GroupItem.getGroupView.
        return incrementalChange != null ? (View) incrementalChange._access$dispatch(68741, this, new Integer(groupPosition), new Boolean(isExpanded), convertView, parent) : mInnerList.get(groupPosition).getGroupView();
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(13953, 68742);
        // convertView and parent are handed to the GroupItem, which decides on reuse.
        return incrementalChange != null ? (View) incrementalChange._access$dispatch(68742, this, new Integer(groupPosition), new Integer(childPosition), new Boolean(isLastChild), convertView, parent) : mInnerList.get(groupPosition).getChildView(childPosition, convertView, parent);
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(13953, 68743);
        return incrementalChange != null ? ((Boolean) incrementalChange._access$dispatch(68743, this, new Integer(groupPosition), new Integer(childPosition))).booleanValue() : true;
    }

    public int getChildType(int groupPosition, int childPosition) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(13953, 68744);
        // The type is taken per group, so every child of a group reports the same type.
        return incrementalChange != null ? ((Number) incrementalChange._access$dispatch(68744, this, new Integer(groupPosition), new Integer(childPosition))).intValue() : mInnerList.get(groupPosition).getViewType();
    }

    public void onGroupExpanded(int groupPosition) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(13953, 68745);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(68745, this, new Integer(groupPosition));
            return;
        }
        super.onGroupExpanded(groupPosition);
        // The matching GroupItem is notified after the base class handling, using the filtered
        // mInnerList position.
        mInnerList.get(groupPosition).onGroupExpand();
    }

    public void onGroupCollapsed(int groupPosition) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(13953, 68746);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(68746, this, new Integer(groupPosition));
            return;
        }
        super.onGroupCollapsed(groupPosition);
        mInnerList.get(groupPosition).onGroupCollapsed();
    }

    public int getChildTypeCount() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(13953, 68747);
        // The type count equals the number of non-empty groups. Calling it also rebuilds
        // mInnerList with that filter.
        return incrementalChange != null ? ((Number) incrementalChange._access$dispatch(68747, this)).intValue() : getGroupCount();
    }
}
