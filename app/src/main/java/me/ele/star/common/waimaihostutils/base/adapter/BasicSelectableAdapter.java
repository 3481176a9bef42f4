/*
 * List adapter that binds item models to item views and tracks one selected row by index. On each
 * bind, getView writes the selected flag and the position into that row's model, tags the view
 * with its index, then hands the model to the view. setSelectPos redraws at once, while
 * setmSelectPos only stores the index.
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

public class BasicSelectableAdapter<IV extends BaseListItemView<IM>, IM extends BaseListItemModel> extends BaseAdapter {
    public List<IM> mData;
    public Context mContext;
    /**
     * -1 means no row is selected, since list positions start at 0.
     */
    public int mSelectPos = -1;// 选中的位置

    public BasicSelectableAdapter(Context context) {
        this.mContext = context;
    }

    public int getSelectPos() {
        return mSelectPos;

    }

    public void setSelectPos(int selectPos) {
        mSelectPos = selectPos;
        notifyDataSetChanged();
    }

    public List<IM> getData() {
        return mData;
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns null when no list is set or the index is past the end.
        return (mData != null) && (i < mData.size()) ? mData.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public int getmSelectPos() {
        return mSelectPos;
    }

    /**
     * Unlike setSelectPos, this skips notifyDataSetChanged, so rows already drawn keep their old
     * flag until they are bound again.
     */
    public void setmSelectPos(int pos) {
        mSelectPos = pos;
    }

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
                itemView = (IV) vModel.getConstructors()[0]
                        .newInstance(mContext);
            } catch (Exception e) {

            }
        }

        // Example: with mSelectPos 2, binding row 2 marks its model selected and binding rows 0
        // and 1 clears theirs. Because the flag is rewritten on every bind, a reused view shows
        // the current selection.
        if (i == mSelectPos) {
            mData.get(i).setSelected(true);
        } else {
            mData.get(i).setSelected(false);
        }
        mData.get(i).setPosition(i);
        itemView.setTag(i);
        itemView.setItemModel(mData.get(i));
        return itemView;
    }
}
