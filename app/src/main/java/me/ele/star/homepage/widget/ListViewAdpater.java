/*
 * Generic list adapter that binds the items of a data set model to item views, one view per row.
 * Subclasses fix the item view type, data set type and item model type as generic arguments.
 * getView reuses a recycled row or creates a new one, then hands it the model at that position.
 * setDataSet swaps the data and refreshes the list.
 */
package me.ele.star.homepage.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;

import me.ele.star.common.waimaihostutils.model.BaseListItemModel;
import me.ele.star.common.waimaihostutils.model.DataSetJSONModel;
import me.ele.star.common.waimaihostutils.widget.BaseListItemView;

public abstract class ListViewAdpater<IV extends BaseListItemView<IM>, S extends DataSetJSONModel<IM>, IM extends BaseListItemModel>
        extends BaseAdapter {
    public Context context;
    public S dataSet;

    public ListViewAdpater(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null data set or a null inner list both give zero rows, so the list can be shown
        // before data arrives.
        return dataSet == null || dataSet.getDataSet() == null ? 0 : dataSet.getDataSet().size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setDataSet(S dataSet) {
        this.dataSet = dataSet;
        notifyDataSetChanged();
    }

    public abstract IV createItemView(Context context);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IV itemView;
        if (convertView != null) {
            itemView = (IV) convertView;
        } else {
            try {
                // 通过子类声明的第一个泛型参数反射创建条目视图
                ParameterizedType type = (ParameterizedType) this.getClass().getGenericSuperclass();
                Class clazz = (Class) type.getActualTypeArguments()[0];
                Constructor[] cs = clazz.getConstructors();

                itemView = null;
                try {
                    itemView = (IV) cs[0].newInstance(context);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                itemView = createItemView(context);
            }
        }

        // Recycled rows are cast straight to the item view type, so the list must only hold views
        // made by this adapter.
        itemView.setItemModel(dataSet.getDataSet().get(position));
        return itemView;
    }

}
