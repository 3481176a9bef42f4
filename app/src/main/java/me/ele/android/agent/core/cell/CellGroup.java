/*
 * Maps one flat adapter position space onto an ordered list of sections, each of which supplies a
 * run of consecutive items. Each section is wrapped in an Entry2 that caches its start offset and
 * item count. getCount, getItemViewType, getItemId, create and bind each find the entry that owns
 * a position and pass the section-local index (position minus offset) to that section. Lookups use
 * the cached counts, so offsets must be rebuilt with refreshOffsetsFrom after a section's item
 * count changes. A single lastEntry cache speeds repeated lookups that land in the same section.
 */
package me.ele.android.agent.core.cell;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.agent.core.base.CellInterface;
import me.ele.android.agent.core.callback.CellExposureCallback;
import me.ele.android.agent.core.exposure.Unexposable;
import me.ele.android.agent.core.h.IdRegistry;
import me.ele.android.agent.core.layout.ItemContainer;
import me.ele.android.agent.core.recyclerview.CellListViewHolder;
import me.ele.base.log.LogUtil2;

/**
 * 一个完整的待显示数据列表分组
 * <p>
 * Section 整体等同于 RecyclerView.Adapter
 * <p>
 * 为方便理解，可把一个 Section 当做是 {@link android.widget.LinearLayout} 的一个 item，其中 Cell 就像是此 item 里的
 * child，不过这些 child 是惰性显示的。
 */
public class CellGroup {
    private static final String TAG = "CellGroup";

    /**
     * Wraps a section with its cached start offset and item count in the flat list. Equality and
     * hash follow only the wrapped section, so two wrappers of one section compare equal as keys.
     */
    public static class Entry2 implements Section {
        int offset;
        int count;
        Section section;

        protected Entry2() {
        }

        /**
         * Reads the section's live count, unlike getCount2, which returns the value cached at the
         * last setSections or refresh.
         */
        private int sectionCount() {
            return section.getCount2();
        }

        @Override
        public int getCount2() {
            return count;
        }

        @Override
        public String getItemType(int position) {
            return section.getItemType(position);
        }

        @Override
        public String getItemKey(int position) {
            return section.getItemKey(position);
        }

        @NonNull
        @Override
        public Section.Holder createViewHolder(String type, ViewGroup parent) {
            return section.createViewHolder(type, parent);
        }

        @Override
        public void bindViewHolder(Holder vh, int position) {
            section.bindViewHolder(vh, position);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Entry2 entry = (Entry2) o;

            return objectsEqual(section, entry.section);
        }

        public static boolean objectsEqual(Object a, Object b) {
            return a == b || (a != null && a.equals(b));
        }

        @Override
        public int hashCode() {
            return section != null ? section.hashCode() : 0;
        }
    }

    /**
     * Keys pair the entry with the item key. Entry2 equality follows the wrapped section and Pair
     * compares its elements, so the same section and key form an equal key even after the entries
     * are rebuilt.
     */
    private IdRegistry<Pair<Section, String>> itemIds = new IdRegistry<>();
    private IdRegistry<Pair<Section, String>> viewTypes = new IdRegistry<>();
    /**
     * Holds the view types of TypeKeyed sections, keyed by the type string's hash code, so
     * onCreateViewHolder can map the hash back to a section and type.
     */
    private Map<Integer, Pair<Section, String>> typeByHash = new HashMap<>();
    private ArrayList<Entry2> entries = new ArrayList<>();
    private int count = 0;

    /**
     * Last entry returned by a lookup. It is cleared whenever entries or offsets are rebuilt, so a
     * stale range is never matched.
     */
    private Entry2 lastEntry = null;

    /**
     * Rebuild ListItem offsets of all sections
     */
    protected void refreshOffsets() {
        refreshOffsetsFrom(0);
    }

    /**
     * Rebuild ListItem offsets for items after a given section
     */
    protected void refreshOffsetsOf(Section s) {
        refreshOffsetsFrom(indexOf(s));
    }

    /**
     * Rebuild ListItem offsets for items after a given section index
     */
    protected void refreshOffsetsFrom(int index) {
        lastEntry = null;
        // An out-of-range index, such as -1 from indexOf for an unknown section, returns here and
        // leaves offsets and count as they were; only the lookup cache is cleared.
        if (index < 0 || index >= entries.size()) {
            return;
        }
        count = 0;
        // Resumes from the end of the preceding entry. With counts 2, 3 and 4, refreshing from
        // index 1 starts at 0 + 2 = 2, which gives offsets 2 and 5 and a total of 9.
        if (index > 0) {
            Entry2 last = entries.get(index - 1);
            count = last.offset + last.count;
        }

        Entry2 mEntry2;
        for (int i = index; i < entries.size(); ++i) {
            mEntry2 = entries.get(i);
            mEntry2.offset = count;
            // Re-reads the live count, so a section whose item count changed is picked up here.
            mEntry2.count = mEntry2.sectionCount();
            count += mEntry2.count;
        }
    }

    /**
     * Return child entries of this group
     */
    public List<Entry2> getEntries() {
        return entries;
    }

    /**
     * Set new sections list
     */
    public void setSections(Collection<Section> sections) {
        entries.clear();
        lastEntry = null;
        int c = 0;
        count = 0;
        if (sections != null && !sections.isEmpty()) {
            for (Section section : sections) {
                // Null sections are skipped and take no positions.
                if (section == null) {
                    continue;
                }

                Entry2 entry = new Entry2();
                // Offsets are running sums: counts 2, 0 and 3 give offsets 0, 2 and 2 and a total
                // of 5. The zero-count entry never matches a position.
                entry.offset = c;
                entry.section = section;
                entry.count = section.getCount2();
                entries.add(entry);

                c += entry.count;
            }
            count = c;
        }
    }

    /**
     * Return total item count for underlying adapter
     */
    public int getCount() {
        return count;
    }

    /**
     * Return item type for underlying adapter
     */
    public int getItemViewType(int position) {
        // The position must lie in [0, getCount()), because the entry found here is used without a
        // null check.
        Entry2 e = findEntryAt(position);
        String itemType = e.getItemType(position - e.offset);
        if (itemType == null) {
            LogUtil2.verbose("MistAgent", "Error type of " + itemType + " for position " + position);
        }
        // A TypeKeyed section with a non-empty type uses the string's hash as its view type, so
        // equal type strings share one view type across such sections. The map keeps the last
        // section that reported the hash, and that section creates the holder. Other sections, and
        // null or empty types, get an id from viewTypes for the entry-and-type pair.
        if (e.section instanceof TypeKeyed && !TextUtils.isEmpty(itemType)) {
            int itemTypeHash = itemType.hashCode();
            typeByHash.put(itemTypeHash, new Pair<Section, String>(e, itemType));
            return itemTypeHash;
        }
        return viewTypes.assignId(new Pair<>(e, itemType));
    }

    /**
     * Return item id for underlying adapter
     */
    public long getItemId(int position) {
        Entry2 e = findEntryAt(position);
        String itemKey = e.getItemKey(position - e.offset);
        // The id comes from the entry-and-key pair, so it stays tied to the section and key rather
        // than to the position.
        return itemIds.assignId(new Pair<>(e, itemKey));
    }

    /**
     * Create {@link CellListViewHolder} for underlying adapter
     */
    @NonNull
    public CellListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Registry types are checked before hash-keyed types.
        Pair<Section, String> pair = lookupViewType(viewType);
        if (pair == null || pair.first == null) {
            throw new IllegalStateException("Can not find type of " + viewType);
        }
        LogUtil2.verbose("CellList", "Create view, type = " + viewType + ", " + pair.toString());
        String type = pair.second;
        // The section's holder is created inside an ItemContainer, which becomes the RecyclerView
        // item view. A null holder is only logged and is still wrapped.
        ItemContainer container = new ItemContainer(parent.getContext());
        Section.Holder vh = pair.first.createViewHolder(type, container);
        if (vh == null) {
            LogUtil2.error("CellList", "调用 me.ele.android.agent.core.cell.ISection.onCreateViewHolder 的返回值为 null. type = "
                    + viewType + ", " + pair.toString());
        }
        return new CellListViewHolder(container, vh);
    }

    private Pair<Section, String> lookupViewType(int viewType) {
        // A registry id is tried first; a miss falls back to the hash map of TypeKeyed types.
        Pair<Section, String> result = viewTypes.getObject(viewType);
        if (result == null) {
            result = typeByHash.get(viewType);
        }
        return result;
    }

    /**
     * Bind holder with underlying adapter
     */
    public void onBindViewHolder(@NonNull CellListViewHolder viewHolder, int position) {
        LogUtil2.verbose("CellList", "update view, pos = " + position);
        Entry2 entry = findEntryAt(position);
        Section.Holder vh = viewHolder.getCellItem();
        // A wrapper built around a null section holder carries no cell item and is skipped.
        if (vh != null) {
            entry.bindViewHolder(vh, position - entry.offset);
        }
    }

    /**
     * Return position of item in the adapter, returns -1 in case such item wasn't found for this section
     */
    public int getPositionOf(@NonNull Section section, int index) {
        Entry2 e = findEntry(section);
        // Uses the cached count. With offset 5 and count 4, index 2 gives 7, while index 4 or -1
        // gives -1.
        if (e != null && index >= 0 && index < e.getCount2()) {
            return e.offset + index;
        }
        return -1;
    }

    /**
     * Return true if item is sticky
     */
    public Boolean isSticky(int position) {
        // Returns null, not false, when the section is not a StickyChecker.
        Entry2 e = findEntryAt(position);
        if (e.section instanceof StickyChecker) {
            // The section sees its local index, which is the position minus the entry's offset.
            return ((StickyChecker) e.section).isSticky(position - e.offset);
        }
        return null;
    }

    /**
     * Find section for given ViewHolder
     */
    public Section getSectionOf(RecyclerView.ViewHolder holder) {
        if (holder == null) {
            return null;
        }
        // A holder with no adapter position (-1) matches no entry, so null is returned.
        Entry2 e = findEntryAt(holder.getAdapterPosition());
        if (e != null) {
            return e.section;
        }
        return null;
    }

    /**
     * Callback on view exposure
     */
    public void notifyExposed(int position) {
        // Sections that are not CellExposureCallback are only logged.
        Entry2 e = findEntryAt(position);
        // Also logs when no entry covers the position.
        if (e != null && e.section instanceof CellExposureCallback) {
            int index = position - e.offset;
            ((CellExposureCallback) e.section).onCellExposure(index);
        } else {
            LogUtil2.verbose("CellGroup", "exposure error, index:" + position);
        }
    }

    /**
     * Callback on view unexposure
     */
    public void notifyUnexposed(int position) {
        Entry2 e = findEntryAt(position);
        // Mirrors notifyExposed for sections that implement Unexposable.
        if (e != null && e.section instanceof Unexposable) {
            int index = position - e.offset;
            ((Unexposable) e.section).onUnexposed(index);
        } else {
            LogUtil2.verbose("CellGroup", "exposure error, index:" + position);
        }
    }

    /**
     * Callback on view visible
     */
    public void notifyViewVisible(int position) {
        Entry2 e = findEntryAt(position);
        // The gate is CellExposureCallback. A section that passes it but is not a CellInterface
        // gets neither the callback nor a log.
        if (e != null && e.section instanceof CellExposureCallback) {
            int index = position - e.offset;
            // The callback reaches only sections that are CellInterface.
            if (e.section instanceof CellInterface) {
                ((CellInterface) e.section).onCellAppear(index);
            }
        } else {
            LogUtil2.verbose("CellGroup", "exposure error, index:" + position);
        }
    }

    /**
     * Find index in {@link #entries} for given section
     */
    protected int indexOf(@NonNull Section section) {
        for (int i = 0; i < entries.size(); ++i) {
            Entry2 e = entries.get(i);
            // Matches by identity, not equals, and caches the hit for the next lookup.
            if (e.section == section) {
                lastEntry = e;
                return i;
            }
        }
        return -1;
    }

    /**
     * Find entry in {@link #entries} for given section
     */
    protected Entry2 findEntry(@NonNull Section section) {
        // Checks the cached entry before doing a linear scan.
        if (lastEntry != null && lastEntry.section == section) {
            return lastEntry;
        }
        for (int i = 0; i < entries.size(); ++i) {
            Entry2 e = entries.get(i);
            if (e.section == section) {
                lastEntry = e;
                return e;
            }
        }
        return null;
    }

    /**
     * Find entry in {@link #entries} for specific position in adapter
     *
     * @return entry
     */
    protected Entry2 findEntryAt(int position) {
        // Repeated lookups within one section, as during consecutive binds, hit the cache without
        // scanning.
        if (matchesPosition(lastEntry, position)) {
            return lastEntry;
        }
        for (int i = 0; i < entries.size(); ++i) {
            Entry2 e = entries.get(i);
            if (matchesPosition(e, position)) {
                lastEntry = e;
                return e;
            }
        }
        return null;
    }

    private boolean matchesPosition(Entry2 e, int position) {
        // True only for offset <= position < offset + count. An entry with offset 5 and count 3
        // matches 5, 6 and 7; a null or zero-count entry matches nothing.
        return e == null || e.offset > position || e.offset + e.count <= position ? false : true;
    }
}
