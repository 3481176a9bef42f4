/*
 * Adapts a list of items of type T to a RecyclerView: the adapter keeps its own list, reports its
 * size as the item count, and on each bind hands the item at that position to a BaseViewHolder2
 * and wires the row's click and long-click to optional listeners. Each mutator changes the list in
 * place and then calls notifyDataSetChanged, so every row is rebound rather than single changes
 * being animated. Every method first asks InstantFixClassMap for a replacement under a pair of
 * numeric keys; when one is returned, the call and its arguments are dispatched to it and the body
 * below is skipped. Subclasses supply onCreateViewHolder and must create BaseViewHolder2 holders.
 */
package me.ele.retail.ui.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {
    public Context context;
    public OnItemClickListener<T> itemClickListener;
    public OnItemLongClickListener<T> itemLongClickListener;
    public LayoutInflater inflater;
    /**
     * Created empty in the constructor and changed only in place by the methods below, so getItems
     * hands out the same list the adapter counts and binds from.
     */
    public List<T> items;

    /**
     * Static read of the click listener, used by the handler set in onBindItem so the listener is
     * fetched at click time rather than at bind time.
     */
    public static OnItemClickListener clickListenerOf(BaseRecyclerAdapter adapter) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18501, 92475);
        return incrementalChange != null ? (OnItemClickListener) incrementalChange._access$dispatch(92475, adapter) : adapter.itemClickListener;
    }

    /**
     * Long-click counterpart of clickListenerOf, read by the handler in onBindItem when the long
     * click happens.
     */
    public static OnItemLongClickListener longClickListenerOf(BaseRecyclerAdapter adapter) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18501, 92476);
        return incrementalChange != null ? (OnItemLongClickListener) incrementalChange._access$dispatch(92476, adapter) : adapter.itemLongClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18501, 92474);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(92474, this, holder, Integer.valueOf(position));
        } else {
            // The cast requires every holder made by onCreateViewHolder to be a BaseViewHolder2;
            // any other type throws ClassCastException here.
            onBindItem((BaseViewHolder2) holder, position);
        }
    }

    public BaseRecyclerAdapter(Context context2) {
        InstantFixClassMap.get(18501, 92457);
        this.context = context2;
        // Built once from the given context and kept in a public field beside it.
        this.inflater = LayoutInflater.from(context2);
        this.items = new ArrayList<>();
    }

    public OnItemClickListener<T> getItemClickListener() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18501, 92458);
        return incrementalChange != null ? (OnItemClickListener) incrementalChange._access$dispatch(92458, this) : this.itemClickListener;
    }

    public void setItemClickListener(OnItemClickListener<T> itemClickListener2) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18501, 92459);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(92459, this, itemClickListener2);
        } else {
            this.itemClickListener = itemClickListener2;
        }
    }

    public OnItemLongClickListener getItemLongClickListener() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18501, 92460);
        return incrementalChange != null ? (OnItemLongClickListener) incrementalChange._access$dispatch(92460, this) : this.itemLongClickListener;
    }

    public void setItemLongClickListener(OnItemLongClickListener<T> itemLongClickListener2) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18501, 92461);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(92461, this, itemLongClickListener2);
        } else {
            this.itemLongClickListener = itemLongClickListener2;
        }
    }

    @Override
    public int getItemCount() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18501, 92462);
        // The count is the list size, so it matches the positions getItem accepts.
        return incrementalChange != null ? ((Number) incrementalChange._access$dispatch(92462, this)).intValue() : this.items.size();
    }

    public T getItem(int position) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18501, 92463);
        if (incrementalChange != null) {
            return (T) incrementalChange._access$dispatch(92463, this, Integer.valueOf(position));
        }
        // Out-of-range positions give null instead of throwing: with three items, positions 0 to 2
        // return elements while -1 or 3 return null.
        if (position < 0 || position >= this.items.size()) {
            return null;
        }
        return this.items.get(position);
    }

    public Context getContext2() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18501, 92464);
        return incrementalChange != null ? (Context) incrementalChange._access$dispatch(92464, this) : this.context;
    }

    /**
     * Same value as getItemCount, read from the list directly.
     */
    public int getDataSize() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18501, 92465);
        return incrementalChange != null ? ((Number) incrementalChange._access$dispatch(92465, this)).intValue() : this.items.size();
    }

    public void addItem(T item) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18501, 92466);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(92466, this, item);
            return;
        }
        // There is no null check, so a null item is stored and counted like any other.
        this.items.add(item);
        notifyDataSetChanged();
    }

    public void addItems(List<T> items2) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18501, 92467);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(92467, this, items2);
        } else if (items2 != null) {
            this.items.addAll(items2);
            notifyDataSetChanged();
        }
    }

    public void setItems(List<T> items2) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18501, 92468);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(92468, this, items2);
        } else if (items2 != null) {
            // The adapter keeps its own list and copies the argument's element references into it,
            // so later edits to the caller's list are not seen; a null argument leaves the current
            // items untouched.
            this.items.clear();
            this.items.addAll(items2);
            notifyDataSetChanged();
        }
    }

    public List<T> getItems() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18501, 92469);
        // This is the live list: changes made through it reach getItemCount and binding but no
        // notify call is made for them.
        return incrementalChange != null ? (List) incrementalChange._access$dispatch(92469, this) : this.items;
    }

    public boolean isEmpty() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18501, 92470);
        return incrementalChange != null ? ((Boolean) incrementalChange._access$dispatch(92470, this)).booleanValue() : this.items.isEmpty();
    }

    public boolean removeItem(T item) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18501, 92471);
        if (incrementalChange != null) {
            return ((Boolean) incrementalChange._access$dispatch(92471, this, item)).booleanValue();
        }
        // A null item short-circuits to false without searching; otherwise List.remove drops the
        // first equal element and reports whether one was found.
        boolean rm = item != null && this.items.remove(item);
        notifyDataSetChanged();
        return rm;
    }

    public void clearItems() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18501, 92472);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(92472, this);
            return;
        }
        this.items.clear();
        notifyDataSetChanged();
    }

    public void onBindItem(BaseViewHolder2<T> holder, final int position) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18501, 92473);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(92473, this, holder, Integer.valueOf(position));
            return;
        }
        // A position outside the list gives a null item, which bind and both listeners receive as
        // is.
        final T item = getItem(position);
        holder.bind(item, position);
        // New listeners are set on every bind, replacing those from any earlier bind of the same
        // row view; item and position are captured as they were at this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            {
                InstantFixClassMap.get(18499, 92453);
            }

            @Override
            public void onClick(View v) {
                IncrementalChange incrementalChange = InstantFixClassMap.get(18499, 92454);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(92454, this, v);
                } else if (BaseRecyclerAdapter.clickListenerOf(BaseRecyclerAdapter.this) != null) {
                    BaseRecyclerAdapter.clickListenerOf(BaseRecyclerAdapter.this).onItemClick(holder.itemView, position, item);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

            {
                InstantFixClassMap.get(18500, 92455);
            }

            @Override
            public boolean onLongClick(View v) {
                IncrementalChange incrementalChange = InstantFixClassMap.get(18500, 92456);
                if (incrementalChange != null) {
                    return ((Boolean) incrementalChange._access$dispatch(92456, this, v)).booleanValue();
                }
                if (BaseRecyclerAdapter.longClickListenerOf(BaseRecyclerAdapter.this) != null) {
                    // The id comes from getItemId, which stays RecyclerView.NO_ID unless a
                    // subclass overrides it.
                    BaseRecyclerAdapter.longClickListenerOf(BaseRecyclerAdapter.this).onItemLongClick(holder.itemView, position, BaseRecyclerAdapter.this.getItemId(position), item);
                }
                return false;
            }
        });
    }

    /**
     * Called with the row view, the position it was bound at and the item bound there.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T item);
    }

    /**
     * Like OnItemClickListener but also given the adapter's item id for the position.
     */
    public interface OnItemLongClickListener<T> {
        boolean onItemLongClick(View view, int position, long id, T item);
    }
}
