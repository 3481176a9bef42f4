/*
 * Holds the item models of one list group and builds their child views. getChildView reads the
 * concrete item view class from the subclass's first generic type argument. It reuses convertView
 * only when it has exactly that class and, on API 24 and up, is still attached; otherwise it
 * builds a new instance from the first public constructor with the context. It then writes the
 * position into the model and binds it. Subclasses supply the group view and may override the
 * empty expand and collapse hooks.
 */
package me.ele.star.common.waimaihostutils.widget;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.ParameterizedType;
import java.util.List;

import me.ele.star.common.waimaihostutils.model.BaseListItemModel;

public abstract class GroupItem<IV extends BaseListItemView<IM>, IM extends BaseListItemModel> {
    /** GroupItem的类型区分，用于同一个list中填充不同类型的item */
    public int mViewType = 0;
    public Context mContext;
    public List<IM> mData;

    public GroupItem(Context context) {
        this.mContext = context;
    }

    public int getViewType() {
        return mViewType;
    }

    public void setViewType(int viewType) {
        mViewType = viewType;
    }

    public Context getContext() {
        return mContext;
    }

    public void setData(List<IM> newData) {
        mData = newData;
    }
    public List<IM> getData(){
        return mData;
    }

    /**
     * Returns 0 while no data has been set.
     */
    public int getSize() {
        int size = 0;
        if (mData != null) {
            size = mData.size();
        }
        return size;
    }

    public abstract View getGroupView();

    public View getChildView(int position, View convertView, ViewGroup parent) {
        BaseListItemView<IM> itemView = null;
        // some exception may happens. we should avoid crashing from these exception.
        try {
            // take the inherit class
            Class<IV> viewClass = (Class<IV>) ((ParameterizedType) getClass().getGenericSuperclass())
                    .getActualTypeArguments()[0];
            // The class must match exactly, so a convertView of a subclass or of another group's
            // item type is never reused.
            if (convertView == null || !viewClass.equals(convertView.getClass())) {
                // The first public constructor is expected to take a single Context. The type
                // lookup above works only when the concrete subclass declares GroupItem as a
                // parameterized superclass; otherwise the cast throws and falls to the catch.
                itemView = (BaseListItemView<IM>) viewClass.getConstructors()[0].newInstance(mContext);
            } else if (Build.VERSION.SDK_INT >= 24 && !convertView.isAttachedToWindow()) {
                itemView = (BaseListItemView<IM>) viewClass.getConstructors()[0]
                        .newInstance(mContext);
            } else {
                itemView = (BaseListItemView<IM>) convertView;
            }
            // The position is stored in the model before binding, so the item view can read it
            // during setItemModel.
            mData.get(position).setPosition(position);
            itemView.setItemModel(mData.get(position));
            return (View) itemView;
        } catch (Exception e) {
            // itemView is still null if the failure came before it was assigned, and then null is
            // returned.
            e.printStackTrace();
            // the view created before the failure is still handed back
            return (View) itemView;
        }
    }

    /**
     * Empty hooks for subclasses that react when the group opens or closes.
     */
    public void onGroupExpand() {
    }

    public void onGroupCollapsed() {
    }

}
