/*
 * ListView-style adapter over an ArrayList. getView reuses the recycled convertView when one is
 * given, and otherwise asks the subclass's createView for a new row. It then lets bindView fill
 * the row with the item at that position and tags the row with that item. Item ids are the
 * positions themselves, and the add, set and clear helpers end in notifyDataSetChanged.
 */
package me.ele.retail.ui.base;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    /**
     * Called for every row, whether new or reused, so it must reset any view state that differs
     * between items.
     */
    public abstract void bindView(int i, @NonNull View view, ViewGroup viewGroup, T t);

    /**
     * Called only when there is no recycled view; the row is filled afterwards by bindView.
     */
    public abstract View createView(ViewGroup viewGroup, @NonNull LayoutInflater layoutInflater);

    public Context context;
    public LayoutInflater inflater;
    public List<T> items;

    public BaseListAdapter(Context context2) {
        InstantFixClassMap.get(18498, 92439);
        this.context = context2;
        this.inflater = LayoutInflater.from(context2);
        this.items = new ArrayList<>();
    }

    @Override
    public int getCount() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18498, 92440);
        return incrementalChange != null ? ((Number) incrementalChange._access$dispatch(92440, this)).intValue() : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18498, 92441);
        // Unlike BaseRecyclerAdapter.getItem, an out-of-range position here throws
        // IndexOutOfBoundsException from ArrayList.get.
        return incrementalChange != null ? incrementalChange._access$dispatch(92441, this, Integer.valueOf(position)) : this.items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18498, 92443);
        if (incrementalChange != null) {
            return (View) incrementalChange._access$dispatch(92443, this, Integer.valueOf(position), convertView, parent);
        }
        if (convertView == null) {
            // The new row comes from the subclass and is inflated with this adapter's own
            // inflater.
            convertView = createView(parent, getInflater());
        }
        bindView(position, convertView, parent, this.items.get(position));
        // The row's tag holds the item itself, so a handler can read the item back from the view.
        convertView.setTag(this.items.get(position));
        return convertView;
    }

    @NonNull
    public LayoutInflater getInflater() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18498, 92445);
        if (incrementalChange != null) {
            return (LayoutInflater) incrementalChange._access$dispatch(92445, this);
        }
        return this.inflater;
    }

    public Context getContext() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18498, 92446);
        if (incrementalChange != null) {
            return (Context) incrementalChange._access$dispatch(92446, this);
        }
        return this.context;
    }

    @Override
    public long getItemId(int position) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18498, 92447);
        if (incrementalChange != null) {
            return ((Number) incrementalChange._access$dispatch(92447, this, Integer.valueOf(position))).longValue();
        }
        // Ids equal positions, so a row's id changes when items are inserted or removed before it.
        return (long) position;
    }

    public Resources getResources() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18498, 92448);
        if (incrementalChange != null) {
            return (Resources) incrementalChange._access$dispatch(92448, this);
        }
        return this.context.getResources();
    }

    public void addItem(T item) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18498, 92449);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(92449, this, item);
            return;
        }
        this.items.add(item);
        notifyDataSetChanged();
    }

    public void addItems(List<T> items2) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18498, 92450);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(92450, this, items2);
        } else if (items2 != null) {
            // A null list is ignored and no refresh is sent.
            this.items.addAll(items2);
            notifyDataSetChanged();
        }
    }

    public void setItems(List<T> items2) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18498, 92451);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(92451, this, items2);
        } else if (items2 != null) {
            this.items.clear();
            this.items.addAll(items2);
            notifyDataSetChanged();
        }
    }

    public void clearItems() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18498, 92452);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(92452, this);
            return;
        }
        this.items.clear();
        notifyDataSetChanged();
    }
}
