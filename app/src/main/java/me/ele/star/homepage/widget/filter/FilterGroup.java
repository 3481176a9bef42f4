/*
 * Holds the data side of one filter section: the item models, the context and a
 * BasicSelectableAdapter that subclasses assign. getItem and getItemCount read the stored list
 * with bounds and null guards. getItemView binds a model to a row view, either reusing the one
 * passed in or building a new one by reflection from the subclass's first type argument.
 */
package me.ele.star.homepage.widget.filter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.lang.reflect.ParameterizedType;
import java.util.List;

import me.ele.star.common.waimaihostutils.base.adapter.BasicSelectableAdapter;
import me.ele.star.common.waimaihostutils.model.BaseListItemModel;
import me.ele.star.common.waimaihostutils.widget.BaseListItemView;

public abstract class FilterGroup<IV extends BaseListItemView<IM>, IM extends BaseListItemModel> {

    public Context context;
    public List<IM> items;
    /**
     * Left null here; subclasses assign it, and getAdapter returns whatever is set.
     */
    public BasicSelectableAdapter<IV, IM> adapter;

    public BasicSelectableAdapter<IV, IM> getAdapter() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14777, 75008);
        return incrementalChange != null ? (BasicSelectableAdapter) incrementalChange._access$dispatch(75008, this) : this.adapter;
    }

    public Context getContext() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14777, 75009);
        return incrementalChange != null ? (Context) incrementalChange._access$dispatch(75009, this) : this.context;
    }

    public FilterGroup(Context context) {
        InstantFixClassMap.get(14777, 75010);
        this.context = context;
    }

    public void setItems(List<IM> items) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14777, 75011);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(75011, this, items);
        } else {
            this.items = items;
        }
    }

    public List<IM> getItems() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14777, 75012);
        return incrementalChange != null ? (List) incrementalChange._access$dispatch(75012, this) : this.items;
    }

    public IM getItem(int position) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14777, 75013);
        // Returns null for a null list or for a position at or past the end; e.g. with 3 items,
        // position 3 gives null.
        return incrementalChange != null ? (IM) incrementalChange._access$dispatch(75013, this, new Integer(position)) : this.items != null && position < this.items.size() ? this.items.get(position) : null;
    }

    public int getItemCount() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(14777, 75014);
        // A null list counts as empty, giving 0.
        return incrementalChange != null ? ((Number) incrementalChange._access$dispatch(75014, this)).intValue() : this.items != null ? this.items.size() : 0;
    }

    public View getItemView(int position, View convertView, ViewGroup parent) {
        BaseListItemView tempView;
        IncrementalChange incrementalChange = InstantFixClassMap.get(14777, 75015);
        if (incrementalChange != null) {
            return (View) incrementalChange._access$dispatch(75015, this, new Integer(position), convertView, parent);
        } else {
            // A recycled convertView is treated as the row view and rebound rather than rebuilt.
            if (convertView != null) {
                tempView = (IV) convertView;
            } else {
                tempView = null;
                // Reflection needs a subclass that extends FilterGroup directly with a concrete
                // item view type, whose first public constructor from getConstructors takes just a
                // Context; any failure is printed and tempView stays null.
                try {
                    // Instantiate the item view class given as the subclass's first type argument
                    tempView = (IV) ((Class) ((ParameterizedType) getClass()
                            .getGenericSuperclass()).getActualTypeArguments()[0])
                            .getConstructors()[0].newInstance(this.context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // The model is taken from items by position, so items must be set and must hold that
            // position before this runs.
            tempView.setItemModel(items.get(position));
        }
        return tempView;
    }
}
