/*
 * A base RecyclerView adapter that shows a list of MistItemHolder items. It maps each type key
 * supplied by a subclass to a view type id and renders each item into a MistContainerView.
 * Positions without a key get the blank type, and holders without an item get a zero-height blank
 * layout. Subclasses opt into clicks by overriding hasClickHandler and onItemClick, which requires
 * attachRecyclerView to have been called. The list-editing methods change only the backing list
 * and leave change notification to the caller.
 */
package me.ele.shopdetailv2.menu;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrezo.android.mist.flex.node.container.MistContainerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TemplateAdapter<T extends MistItemHolder> extends RecyclerView.Adapter implements View.OnClickListener{

    private RecyclerView recyclerView;

    static final int VIEW_TYPE_BLANK = 0;
    /**
     * Maps each type key to a view type id; ids are handed out in first-seen order as the map's
     * current size, with 0 reserved for blanks.
     */
    private Map<String, Integer> typeIds = new HashMap<>();
    {
        typeIds.put("_blank_", VIEW_TYPE_BLANK);
    }
    private List<T> items;

    /**
     * Keeps the given list itself, and the insert and remove methods modify that list in place.
     */
    TemplateAdapter(List<T> items) {
        this.items = items;
    }

    public void attachRecyclerView(RecyclerView recyclerView){
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder;
        if (viewType == VIEW_TYPE_BLANK) {
            final TextView view = new TextView(parent.getContext());
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            // Blank type: a plain TextView with a minimum height, whose holder is built without a
            // separate container view.
            view.setMinimumHeight(200);
            holder = new MistViewHolder(view);
        } else {
            final MistContainerView view = new MistContainerView(parent.getContext());
            // Mist content is wrapped in a FrameLayout that becomes the item view, while the inner
            // MistContainerView serves as the holder's container view.
            final FrameLayout holderContainer = new FrameLayout(parent.getContext());
            holderContainer.addView(view);
            holder = new MistViewHolder(holderContainer, view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)  {
        final T item = getItem(position);
        if (holder instanceof MistViewHolder) {
            final View cv = ((MistViewHolder) holder).getContainerView();
            renderItem((MistViewHolder) holder, cv, item, position);
            // The adapter itself is the listener for every item, and onClick recovers the position
            // from the clicked view.
            if (hasClickHandler()){
                holder.itemView.setOnClickListener(this);
            }
        } else {
            final View cv = holder.itemView;
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public T getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        if (position < 0 || position >= getItemCount()) {
            return null;
        }
        return items.get(position);
    }

    public void insertItem(T item, int position) {
        items.add(position, item);
    }

    public int insertItems(List<T> subset, int position) {
        int inserted = 0;
        for (T item : subset) {
            // position advances with each item so the subset keeps its order: inserting [a, b] at
            // 2 puts a at 2 and b at 3.
            items.add(position++, item);
            inserted++;
        }
        return inserted;
    }

    public int removeItems(List<T> subset) {
        int removed = 0;
        for (T item : subset) {
            // Counts only items actually found; each List.remove call drops just the first equal
            // element.
            if (items.remove(item)) {
                removed++;
            }
        }
        return removed;
    }

    public void removeItem(T item){
        items.remove(item);
    }

    public void setData(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        String key = getTypeKey(position);
        if (TextUtils.isEmpty(key)) {
            return VIEW_TYPE_BLANK;
        }
        final Integer id = typeIds.get(key);
        if (id != null) {
            return id;
        }
        // Example: with only _blank_ (0) present, the first new key gets 1 and the next gets 2,
        // while a key seen again returns its stored id.
        final int size = typeIds.size();
        typeIds.put(key, size);
        return size;
    }

    public abstract String getTypeKey(int position);

    public void renderItem(@NonNull RecyclerView.ViewHolder holder, View convertView, T item, int position) {
        // A holder with no item gets a blank layout; otherwise the item renders into the convert
        // view with a null parent.
        if (item.item == null) {
            setupBlankView(convertView);
        } else {
            item.item.renderConvertView(convertView.getContext(), null, convertView);
        }
    }

    protected void setupBlankView(View convertView) {
        ViewGroup.LayoutParams p = convertView.getLayoutParams();
        // Existing params are kept; otherwise the view gets full width (-1 is MATCH_PARENT) and
        // zero height.
        convertView.setLayoutParams(p == null ? new ViewGroup.LayoutParams(-1, 0) : p);
    }

    @Override
    public void onClick(View v) {
        // Requires that attachRecyclerView was called with the list that holds v.
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
        onItemClick(holder, v, holder.getAdapterPosition());
    }

    protected void onItemClick(RecyclerView.ViewHolder holder, View itemView, int position) {

    }

    protected boolean hasClickHandler(){
        return false;
    }
}
