/*
 * Flattens sections into one list in which each section is a header row followed by its items, and
 * maps any flat position back to a section and an index within it. Subclasses supply counts, items
 * and views per section, and positions are resolved by walking the section sizes from the start.
 * Section sizes, the total count and position lookups are memoised in caches that both notify
 * methods clear. A subclass must therefore call one of them whenever its data changes, or stale
 * positions are served.
 */
package me.ele.shopping.widget;

import android.annotation.SuppressLint;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

@SuppressLint("UseSparseArrays")
public abstract class SectionedBaseAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter {

    private static final int SECTION_TYPE_OFFSET = 0;
    private static final int ITEM_TYPE_OFFSET = 0;

    /**
     * Keyed by flat position, these hold the section the position belongs to and its index within
     * that section.
     */
    private SparseArray<Integer> sectionIndexCache = new SparseArray<Integer>();
    private SparseArray<Integer> itemPositionCache = new SparseArray<Integer>();
    private SparseArray<Integer> sectionSizeCache = new SparseArray<Integer>();
    /**
     * Minus one means not yet computed.
     */
    private int cachedCount = -1;
    private int cachedSectionCount = -1;

    @Override
    public void notifyDataSetChanged() {
        sectionIndexCache.clear();
        itemPositionCache.clear();
        sectionSizeCache.clear();
        cachedCount = -1;
        cachedSectionCount = -1;
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        sectionIndexCache.clear();
        itemPositionCache.clear();
        sectionSizeCache.clear();
        cachedCount = -1;
        cachedSectionCount = -1;
        super.notifyDataSetInvalidated();
    }

    @Override
    public final int getCount() {
        // With section sizes 2 and 3 the count is 2 + 1 + 3 + 1 = 7, since each section adds one
        // header row.
        if (cachedCount >= 0) {
            return cachedCount;
        } else {
            int c = 0;
            for (int i = 0; i < getSectionCount(); i++) {
                c += getSectionSize(i);
                // 标题
                c++;
            }
            cachedCount = c;
            return c;
        }
    }

    @Override
    public final Object getItem(int position) {
        return getSectionItem(getHeaderPosition(position), getPositionInSection(position));
    }

    @Override
    public final long getItemId(int position) {
        return getSectionItemId(getHeaderPosition(position), getPositionInSection(position));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Header rows receive only the section index, while item rows get both the section and the
        // index within it.
        return isSectionHeader(position) ? getHeaderView(getHeaderPosition(position), convertView, parent)
            : getItemView(getHeaderPosition(position), getPositionInSection(position), convertView, parent);
    }

    @Override
    public final int getItemViewType(int position) {
        // Header types follow the item types: with the defaults, items use type 0 and headers 1 +
        // 0 = 1, matching a getViewTypeCount of 2.
        return isSectionHeader(position) ? getItemTypeCount() + getItemSectionIndex(getHeaderPosition(position))
            : getSectionItemViewType(getHeaderPosition(position), getPositionInSection(position));

    }

    @Override
    public final int getViewTypeCount() {
        return getItemTypeCount() + getSectionTypeCount();
    }

    @Override
    public final int getHeaderPosition(int position) {
        Integer i = sectionIndexCache.get(position);
        if (i != null) {
            return i;
        }
        int total = 0;
        for (int j = 0; j < getSectionCount(); j++) {
            // c is the first position past section j; with sizes 2 and 3, section 0 covers 0 to 2
            // and section 1 covers 3 to 6.
            int c = total + getSectionSize(j) + 1;
            if (position >= total && position < c) {
                sectionIndexCache.put(position, j);
                return j;
            }
            total = c;
        }
        // A position past the end maps to section 0 and is not cached.
        return 0;
    }

    /**
     * Same walk as getHeaderPosition, but without the cache.
     */
    public final int getSectionForPosition(int position) {
        int total = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int c = total + getSectionSize(i) + 1;
            if (position >= total && position < c) {
                return i;
            }
            total = c;
        }
        return 0;
    }

    public final int getPositionForSection(int section) {
        // This starts at section to count one header for each earlier section, then adds their
        // sizes: for section 1 with sizes 2 and 3 it gives 1 + 2 = 3.
        int idx = section;
        for (int i = 0; i < section; i++) {
            idx += getSectionSize(i);
        }
        return idx;
    }

    public int getPositionInSection(int position) {
        Integer i = itemPositionCache.get(position);
        if (i != null) {
            return i;
        }
        int total = 0;
        for (int j = 0; j < getSectionCount(); j++) {
            int c = total + getSectionSize(j) + 1;
            if (position >= total && position < c) {
                // The header row yields -1 and items count from 0; with sizes 2 and 3, position 4
                // gives 4 - 3 - 1 = 0.
                i = position - total - 1;
                itemPositionCache.put(position, i);
                return i;
            }
            total = c;
        }
        return 0;
    }

    @Override
    public final boolean isSectionHeader(int position) {
        boolean result = false;
        int total = 0;
        for (int j = 0; j < getSectionCount(); j++) {
            // The walk stops once it passes position, because no later header can match; an
            // out-of-range position gives false.
            if (position == total) {
                result = true;
                break;
            } else if (position < total) {
                break;
            }
            total += getSectionSize(j) + 1;
        }
        return result;
    }

    /**
     * @param section
     * @param position
     * @see BaseAdapter#getViewTypeCount()
     */
    public int getSectionItemViewType(int section, int position) {
        return ITEM_TYPE_OFFSET;
    }

    /**
     * @see BaseAdapter#getViewTypeCount()
     */
    public int getItemTypeCount() {
        return 1;
    }

    /**
     * @see BaseAdapter#getViewTypeCount()
     */
    @Override
    public int getItemSectionIndex(int section) {
        return SECTION_TYPE_OFFSET;
    }

    /**
     * @see BaseAdapter#getViewTypeCount()
     */
    public int getSectionTypeCount() {
        return 1;
    }

    /**
     * @see BaseAdapter#getItem(int)
     */
    public abstract Object getSectionItem(int section, int position);

    /**
     * @see BaseAdapter#getItemId(int)
     */
    public abstract long getSectionItemId(int section, int position);

    /**
     * @see BaseAdapter#getView(int, View, ViewGroup)
     */
    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    /**
     * @see PinnedHeaderListView.PinnedHeaderAdapter#getHeaderView(int, View, ViewGroup)
     */
    @Override
    public abstract View getHeaderView(int section, View convertView, ViewGroup parent);

    /**
     * This adapter calls it only through getSectionSize, which caches the result until the next
     * notify.
     */
    public abstract int computeSectionSize(int section);

    public abstract int computeSectionCount();

    private int getSectionSize(int section) {
        Integer size = sectionSizeCache.get(section);
        if (size != null) {
            return size;
        }
        size = computeSectionSize(section);
        sectionSizeCache.put(section, size);
        return size;
    }

    private int getSectionCount() {
        if (cachedSectionCount >= 0) {
            return cachedSectionCount;
        } else {
            cachedSectionCount = computeSectionCount();
            return cachedSectionCount;
        }
    }

}
