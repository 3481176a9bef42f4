/*
 * Keeps a selection of item positions on top of BaseGroupAdapter's mGroup list and redraws with
 * notifyDataSetChanged after each selection change. The selection is stored as Integer indices in
 * mSelecteds rather than as items, so isItemSelected, isAllSelected and getSelectedItems resolve
 * those positions against mGroup at the moment they are called. clear, removeItem, setGroup and
 * removeSelectedItems are overridden so that the selection is cleared or trimmed whenever mGroup
 * changes. Each non-constructor method first asks InstantFixClassMap for an IncrementalChange;
 * when one is returned, the call is handed to it and the local body is skipped.
 */
package me.ele.star.common.waimaihostutils.base;

import android.content.Context;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSelectableGroupAdapter<T> extends BaseGroupAdapter<T> {

    public static final String TAG = "BaseSelectableGroupAdapter";

    /**
     * Positions into mGroup, in the order they were selected. That order is the order
     * getSelectedItems returns. selectItem keeps each position at most once, and selectAll fills
     * the list with 0 to size-1.
     */
    public final List<Integer> mSelecteds = new ArrayList<>();

    /**
     * Only stored and reported here. setSelectable redraws so that item views can read the new
     * value through isSelectable.
     */
    public boolean mSelectable = true;

    public BaseSelectableGroupAdapter(Context context) {
        super(context);
        InstantFixClassMap.get(13936, 68632);
    }

    public BaseSelectableGroupAdapter(Context context, int capacity) {
        super(context, capacity);
        InstantFixClassMap.get(13936, 68633);
    }

    public void setSelectable(boolean selectable) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(13936, 68634);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(68634, this, new Boolean(selectable));
            return;
        }
        mSelectable = selectable;
        notifyDataSetChanged();
    }

    public boolean isSelectable() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(13936, 68635);
        return incrementalChange != null ? ((Boolean) incrementalChange._access$dispatch(68635, this)).booleanValue() : mSelectable;
    }

    public boolean isItemSelected(int position) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(13936, 68636);
        return incrementalChange != null ? ((Boolean) incrementalChange._access$dispatch(68636, this, new Integer(position))).booleanValue() : mSelecteds.contains(Integer.valueOf(position));
    }

    public boolean isAllSelected() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(13936, 68637);
        // Compares counts only. With 3 items and mSelecteds [0,1,2] this gives true, which holds
        // only while the list has no duplicates and no out-of-range positions.
        return incrementalChange != null ? ((Boolean) incrementalChange._access$dispatch(68637, this)).booleanValue() : mSelecteds.size() == mGroup.size();
    }

    public boolean isNoneSelected() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(13936, 68638);
        return incrementalChange != null ? ((Boolean) incrementalChange._access$dispatch(68638, this)).booleanValue() : mSelecteds.size() == 0;
    }

    public void selectItem(int position) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(13936, 68639);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(68639, this, new Integer(position));
        } else if (!mSelecteds.contains(position)) {
            mSelecteds.add(position);
            notifyDataSetChanged();
        }
    }

    public void deselectItem(int position) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(13936, 68640);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(68640, this, new Integer(position));
            return;
        }
        // indexOf takes the boxed value and finds its slot, and remove(int) then deletes that
        // slot. Calling remove(position) directly would pick the int overload and delete by slot
        // instead of by value. Example: with [4,1], deselectItem(1) finds slot 1 and leaves [4].
        int index = mSelecteds.indexOf(position);
        // indexOf returns -1 for an unselected position, so nothing is removed and no redraw
        // happens.
        if (index >= 0 && index < mSelecteds.size()) {
            mSelecteds.remove(index);
            notifyDataSetChanged();
        }
    }

    public void toggleSelectItem(int position) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(13936, 68641);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(68641, this, new Integer(position));
        } else if (isItemSelected(position)) {
            deselectItem(position);
        } else {
            selectItem(position);
        }
    }

    public void selectAll() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(13936, 68642);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(68642, this);
        } else {
            // Clearing first means repeated calls do not add duplicates. With 3 items the list
            // becomes [0,1,2].
            mSelecteds.clear();
            for (int i = 0; i < mGroup.size(); i++) {
                mSelecteds.add(i);
            }
            notifyDataSetChanged();
        }
    }

    public void deselectAll() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(13936, 68643);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(68643, this);
        } else {
            mSelecteds.clear();
            notifyDataSetChanged();
        }
    }

    public int getSelectedCount() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(13936, 68644);
        return incrementalChange != null ? ((Number) incrementalChange._access$dispatch(68644, this)).intValue() : mSelecteds.size();
    }

    public List<T> getSelectedItems() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(13936, 68645);
        if (incrementalChange != null) {
            return (List) incrementalChange._access$dispatch(68645, this);
        }
        List<T> ret = new ArrayList<>();
        // Output follows selection order, not list order. Every stored position must be below
        // mGroup.size(), or mGroup.get throws.
        for (int i = 0; i < mSelecteds.size(); i++) {
            ret.add(mGroup.get(mSelecteds.get(i).intValue()));
        }
        return ret;
    }

    public void removeSelectedItems() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(13936, 68646);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(68646, this);
        } else {
            List<T> newList = new ArrayList<>();
            T item;
            // Copies the unselected items in their original order. Example: items [a,b,c] with [1]
            // selected gives [a,c].
            for (int i = 0; i < mGroup.size(); i++) {
                if (!isItemSelected(i)) {
                    item = mGroup.get(i);
                    newList.add(item);
                }
            }
            // Passing true clears the selection, because the old positions no longer point to the
            // same items in the shortened list.
            setGroup(newList, true);
        }
    }

    @Override
    public void clear() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(13936, 68647);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(68647, this);
            return;
        }
        // The selection is dropped before the base class empties the list, so no stale positions
        // remain.
        mSelecteds.clear();
        super.clear();
    }

    @Override
    public void removeItem(int index) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(13936, 68648);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(68648, this, new Integer(index));
            return;
        }
        // Uses the same value-to-slot lookup as deselectItem. The selection entry is dropped even
        // when the index is outside mGroup.
        int position = mSelecteds.indexOf(index);
        if (position >= 0 && position < mSelecteds.size()) {
            mSelecteds.remove(position);
        }
        if (index >= 0 && index < mGroup.size()) {
            mGroup.remove(index);
        }
        // Redraws unconditionally, even if neither list changed.
        notifyDataSetChanged();
    }

    @Override
    public void setGroup(List<T> group) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(13936, 68649);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(68649, this, group);
        } else {
            // The one-argument form keeps the current selection positions across the new list.
            setGroup(group, false);
        }
    }

    public void setGroup(List<T> group, boolean removeSelected) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(13936, 68650);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(68650, this, group, new Boolean(removeSelected));
            return;
        }
        if (removeSelected) {
            mSelecteds.clear();
        }
        super.setGroup(group);
    }
}
