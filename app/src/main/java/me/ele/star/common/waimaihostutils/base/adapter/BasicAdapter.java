/*
 * Generic list adapter that binds a list of item models to item views. It reuses recycled views
 * and otherwise builds each view by reflection from the subclass's first type argument. setData
 * swaps the list and triggers a redraw, and getCount follows whichever list is current, giving 0
 * when none is set.
 */
package me.ele.star.common.waimaihostutils.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.reflect.ParameterizedType;
import java.util.List;

import me.ele.star.common.waimaihostutils.model.BaseListItemModel;
import me.ele.star.common.waimaihostutils.widget.BaseListItemView;

public class BasicAdapter<IV extends BaseListItemView<IM>, IM extends BaseListItemModel> extends BaseAdapter {
    public List<IM> mData;
    public Context mContext;

    public BasicAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    public List<IM> getData() {
        return mData;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Stores the caller's list itself, not a copy, so later edits to that list show once the
     * adapter is notified again.
     */
    public void setData(List<IM> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View childView, ViewGroup viewGroup) {
        BaseListItemView<IM> itemView = null;
        if (childView != null) {
            itemView = (BaseListItemView<IM>) childView;
        } else {
            try {
                // The item view class is the first type argument of the concrete subclass
                Class<IV> vModel = (Class<IV>) ((ParameterizedType) getClass()
                        .getGenericSuperclass()).getActualTypeArguments()[0];
                // getConstructors returns the public constructors in no set order, so IV should
                // declare exactly one public constructor, taking a Context. The subclass must also
                // extend this adapter with concrete type arguments for the generic-superclass cast
                // to hold.
                itemView = (IV) vModel.getConstructors()[0]
                        .newInstance(mContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        itemView.setItemModel(mData.get(i));
        return itemView;
    }
}
