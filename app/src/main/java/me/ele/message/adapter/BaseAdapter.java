/*
 * A RecyclerView adapter base that lays out a fixed number of header rows, then the rows of the
 * data list, then footer rows, all in one position space. getItemViewType and onBindViewHolder map
 * each adapter position back to a header index, a data index or a footer index. Subclasses supply
 * the layout id, the holder and the binding through the three abstract hooks. The mutation methods
 * change data and then send the matching insert, remove or change notifications, shifted by
 * headerCount.
 */
package me.ele.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.log.LogUtil2;

/**
 * 基础Adapter
 * 支持header、footer
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header types are the header index with bit 0x800 set, and footer types are the footer index
     * with bit 0x400 set. For example, header 1 gets 0x801 and footer 0 gets 0x400.
     */
    protected static final int HEADER_TYPE_FLAG = 0x800;
    protected static final int FOOTER_TYPE_FLAG = 0x400;

    protected Context context;
    protected List<T> data;
    /**
     * These counts only size the header and footer blocks; the adapter stores no header or footer
     * content.
     */
    private int headerCount;
    private int footerCount;

    protected OnItemEventListener listener;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public BaseAdapter(Context context) {
        this(context, 0, 0);
    }

    /**
     * 构造函数
     *
     * @param context     上下文
     * @param headerCount 头部数量
     * @param footerCount 尾部数量
     */
    public BaseAdapter(Context context, int headerCount, int footerCount) {
        // Negative counts would make getItemCount and the position mapping inconsistent, so
        // construction fails.
        if (headerCount < 0 || footerCount < 0) {
            throw new RuntimeException("\u521d\u59cb\u5316Count < 0");
        }
        this.context = context;
        this.headerCount = headerCount;
        this.footerCount = footerCount;

        data = new ArrayList<>();
    }

    /**
     * Only the count is stored; no change notification is sent here.
     */
    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    public void setFooterCount(int footerCount) {
        this.footerCount = footerCount;
    }

    public void setListener(OnItemEventListener listener) {
        this.listener = listener;
    }


    /**
     * Example with 2 headers, 3 data items and 1 footer: position 1 gives 0x801, position 5 gives
     * footerIdx 0 and type 0x400, and position 3 asks getDefaultItemViewType(1).
     */
    @Override
    public final int getItemViewType(int position) {
        // footer 在倒数的footerCount个
        int footerIdx = position - headerCount - data.size();
        return position >= 0 && position < headerCount
                ? position | HEADER_TYPE_FLAG // header的viewType带HEADER_TYPE_FLAG
                : (footerIdx >= 0 && footerIdx < footerCount
                ? footerIdx | FOOTER_TYPE_FLAG // footer的viewType带FOOTER_TYPE_FLAG
                : getDefaultItemViewType(position - headerCount));  // item的viewType由getDefaultItemViewType决定
    }

    /**
     * getLayoutId and createViewHolder receive the raw viewType, flag bits included.
     */
    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(parent, LayoutInflater.from(this.context).inflate(getLayoutId(viewType), parent, false), viewType);
    }

    /**
     * Binding goes through the payload overload below, which RecyclerView calls, so this form is
     * final and throws if it is ever reached.
     */
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        throw new RuntimeException("\u4e0d\u5904\u7406");
    }

    /**
     * The index passed on is ambiguous on its own; bindViewHolder must use the holder's type to
     * know which block it belongs to. With 2 headers, 3 items and 1 footer, position 1 stays 1,
     * position 3 becomes item 1, and position 5 becomes footer 0.
     */
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        int footerIdx = position - headerCount - data.size();
        // header保持原索引，footer取footer内的索引，item去掉header数量
        if (!(position >= 0 && position < headerCount)) {
            if (footerIdx >= 0 && footerIdx < footerCount) {
                position = footerIdx;
            } else {
                position -= headerCount;
            }
        }
        bindViewHolder(holder, position, payloads);
    }

    /**
     * This total includes the header and footer rows, so callers must not use it as a data index
     * bound; getDataCount gives the data size.
     */
    @Override
    public final int getItemCount() {
        return data.size() + headerCount + footerCount;
    }

    public final int getDataCount() {
        return data.size();
    }

    /**
     * An index at or past the end returns null. A negative index reaches ArrayList.get and throws.
     */
    public T getItem(int position) {
        if (position < data.size()) {
            return data.get(position);
        }
        return null;
    }

    /**
     * By default this is RecyclerView.Adapter's type, 0, so every data row shares one type unless
     * overridden.
     */
    protected int getDefaultItemViewType(int position) {
        return super.getItemViewType(position);
    }


    /**
     * Called with the full view type, so header and footer layouts are chosen here as well.
     */
    protected abstract int getLayoutId(int viewType);

    protected abstract RecyclerView.ViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType);

    protected abstract void bindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads);


    public void notifyHeadersChanged() {
        notifyHeaderChanged(-1, null);
    }

    public void notifyHeadersChanged(Object payload) {
        notifyHeaderChanged(-1, payload);
    }

    public void notifyHeaderChanged(int position) {
        notifyHeaderChanged(position, null);
    }

    /**
     * A position of -1 means every header. Otherwise the header index is used directly as the
     * adapter position, because headers start at position 0.
     */
    public void notifyHeaderChanged(int position, Object payload) {
        if (headerCount == 0) {
            return;
        }
        if (position != -1 && (position < 0 || position > headerCount)) {
            LogUtil2.log("Message", "updateItem", 6, "HeaderView index: " + position + "; headerCount: " + headerCount);
            return;
        }

        if (position == -1) {
            notifyItemRangeChanged(0, headerCount, payload);
        } else {
            notifyItemRangeChanged(position, 1, payload);
        }
    }

    public void notifyFootersChanged() {
        notifyFooterChanged(-1, null);
    }

    public void notifyFootersChanged(Object payload) {
        notifyFooterChanged(-1, payload);
    }

    public void notifyFooterChanged(int position) {
        notifyFooterChanged(position, null);
    }

    /**
     * Footer rows begin at getItemCount() - footerCount. For example, with 1 header, 3 items and 2
     * footers, footer 1 is adapter position 5.
     */
    public void notifyFooterChanged(int position, Object payload) {
        if (footerCount == 0) {
            return;
        }
        if (position != -1 && (position < 0 || position > footerCount)) {
            LogUtil2.log("Message", "updateItem", 6, "FooterView index: " + position + "; footerCount: " + footerCount);
            return;
        }

        if (position == -1) {
            notifyItemRangeChanged(getItemCount() - footerCount, footerCount, payload);
        } else {
            notifyItemRangeChanged(getItemCount() - footerCount + position, 1, payload);
        }
    }

    public void changeItem(int position) {
        changeItems(null, 1, position, null);
    }

    public void changeItem(int position, Object payload) {
        changeItems(null, 1, position, payload);
    }

    public void updateItem(@NonNull T item, int position) {
        List<T> items = new ArrayList<>();
        items.add(item);
        changeItems(items, 1, position, null);
    }

    public void updateItem(@NonNull T item, int position, Object payload) {
        List<T> items = new ArrayList<>();
        items.add(item);
        changeItems(items, 1, position, payload);
    }

    public void changeItemRange(int count, int position) {
        changeItems(null, count, position, null);
    }

    public void changeItems(List<T> items, int count, int position) {
        changeItems(items, count, position, null);
    }

    /**
     * When items is null, only a change notification is sent; otherwise the entries are
     * overwritten in place first. The range must lie inside the data list.
     */
    public void changeItems(List<T> items, int count, int position, Object payload) {
        if (position < 0 || (position + count) > data.size() || count < 0) {
            LogUtil2.log("Message", "updateItem", 6, "Changed index: " + position + "; size: " + data.size());
            return;
        }
        // A non-null list must hold exactly count entries, or nothing changes.
        if (items != null && items.size() != count) {
            LogUtil2.log("Message", "updateItem", 6, "Changed\u6570\u636e\u4e0d\u5339\u914d itemsCount: " + items.size() + "; count: " + count);
            return;
        }
        if (items != null && items.size() > 0) {
            for (int i = 0; i < count; i++) {
                data.set(position + i, items.get(i));
            }
        }
        // Data index 2 with 1 header is adapter position 3.
        notifyItemRangeChanged(position + headerCount, count, payload);
    }

    /**
     * A null item becomes an empty list, so nothing is inserted, but the trailing rows are still
     * notified as changed.
     */
    public void appendItem(T item) {
        List<T> items = new ArrayList<>();
        if (item != null) {
            items.add(item);
        }
        insertItems(items, data.size(), null);
    }


    public void insertItem(T item, int position) {
        List<T> items = new ArrayList<>();
        if (item != null) {
            items.add(item);
        }
        insertItems(items, position, null);
    }

    public void insertItem(T item, int position, Object payload) {
        List<T> items = new ArrayList<>();
        if (item != null) {
            items.add(item);
        }
        insertItems(items, position, payload);
    }

    public void appendItems(List<T> items) {
        insertItems(items, data.size(), null);
    }

    public void insertItems(List<T> items, int position) {
        insertItems(items, position, null);
    }

    /**
     * A null list is ignored. The position may equal data.size(), which appends before the
     * footers.
     */
    public void insertItems(List<T> items, int position, Object payload) {
        if (items == null) {
            return;
        }

        if (position < 0 || position > data.size()) {
            LogUtil2.log("Message", "updateItem", 6, "Inserted index: " + position + "; size: " + data.size());
            return;
        }

        // The range count is taken before addAll, so it covers every row from the insertion point
        // to the end, footers included.
        int startPosition = headerCount + position;
        int startRangeCount = getItemCount() - startPosition;

        data.addAll(position, items);
        notifyItemRangeInserted(startPosition, items.size());
        // The shifted rows are rebound so holders that cache their position get the new one.
        // Example: 1 header, 3 items and 1 footer, inserting 2 at 1 gives inserted rows 2–3 and
        // changed rows 4–6.
        notifyItemRangeChanged(startPosition + items.size(), startRangeCount, payload);
    }

    public void notifyItemsMoved(int fromPositon, int toPosition) {

    }

    /**
     * On an empty list the position is -1, which the range check logs and ignores.
     */
    public void removeLastItem() {
        removeItems(1, data.size() - 1, null);
    }

    public void removeLastItem(Object payload) {
        removeItems(1, data.size() - 1, payload);
    }

    public void removeItem(int position) {
        removeItems(1, position, null);
    }

    public void removeItem(int position, Object payload) {
        removeItems(1, position, payload);
    }

    public void removeItems(int count, int position) {
        removeItems(count, position, null);
    }

    public void removeItems(int count, int position, Object payload) {
        if (position < 0 || (position + count) > data.size() || count < 0) {
            LogUtil2.log("Message", "updateItem", 6, "Removed index: " + position + "; size: " + data.size());
            return;
        }

        // Computed before removal: the rows after the removed block, which then move up to
        // startPosition. Example: 1 header, 4 items, 1 footer, removing 2 at 1 gives start 2 and
        // count 2.
        int startPosition = headerCount + position;
        int startRangeCount = getItemCount() - startPosition - count;

        // Each removal shifts the next element into the same index, so the loop always removes at
        // position.
        for (int i = 0; i < count; i++) {
            data.remove(position);
        }
        notifyItemRangeRemoved(startPosition, count);
        notifyItemRangeChanged(startPosition, startRangeCount, payload);
    }

    /**
     * A string-keyed bag of extra values passed along with item events.
     */
    public static class ItemExtras {

        private final HashMap<String, Object> values = new HashMap<>();

        public final void putValue(@NonNull String key, Object value) {
            values.put(key, value);
        }

        /**
         * The cast is unchecked, so a wrong type surfaces as a ClassCastException where the result
         * is assigned. A missing key gives null.
         */
        public final <T> T getValue(@NonNull String key) {
            return (T) values.get(key);
        }

    }

    /**
     * Receives the adapter position and an event type string from whoever holds the listener
     * field.
     */
    public interface OnItemEventListener {
        void onItemEvent(View view, BaseAdapter adapter, String eventType, int position, ItemExtras itemExtras);
    }
}
