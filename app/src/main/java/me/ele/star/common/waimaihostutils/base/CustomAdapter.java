/*
 * Binds a list of BaseListItemModel items to row views whose class is found by reflection, as the
 * IV type argument of the concrete subclass, on every getView call. setData stores mData, and
 * getCount, getItem and getView read it directly; getCount reports 0 while mData is null. getView
 * reuses convertView only when its class is exactly IV; otherwise it builds a new view from IV's
 * first public constructor with mContext. It then writes the row position into the model before
 * handing the model to the view. Each method defers to an IncrementalChange when
 * InstantFixClassMap returns one.
 */
package me.ele.star.common.waimaihostutils.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;

import me.ele.star.common.waimaihostutils.model.BaseListItemModel;
import me.ele.star.common.waimaihostutils.widget.BaseListItemView;

/**
 * 子类通过泛型参数 IV 指定条目 View 类型，getView 时通过反射创建 View 并填充对应的数据
 */
public class CustomAdapter<IV extends BaseListItemView<IM>, IM extends BaseListItemModel> extends BaseAdapter {
    /**
     * Field mData
     */
    public ArrayList<IM> mData;
    /**
     * Field mContext
     */
    public Context mContext;

    /**
     * Constructor CustomAdapter
     *
     * @param context Context
     */
    public CustomAdapter(Context context) {
        InstantFixClassMap.get(13937, 68651);
        mContext = context;
    }

    /**
     * Method setData
     *
     * @param data ArrayList<IM>
     */
    public void setData(ArrayList<IM> data) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(13937, 68652);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(68652, this, data);
        } else {
            // Keeps the caller's list itself, so later changes to that list show through. No
            // redraw is triggered here.
            mData = data;
        }
    }

    /**
     * Method getData
     *
     * @return ArrayList<IM>
     */
    public ArrayList<IM> getData() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(13937, 68653);
        return incrementalChange != null ? (ArrayList) incrementalChange._access$dispatch(68653, this) : mData;
    }

    /**
     * Method getCount
     *
     * @return int
     */
    @Override
    public int getCount() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(13937, 68654);
        if (incrementalChange != null) {
            return ((Number) incrementalChange._access$dispatch(68654, this)).intValue();
        }
        if (mData != null) {
            return mData.size();
        }
        return 0;
    }

    /**
     * Method getItem
     *
     * @param position int
     * @return Object
     */
    @Override
    public Object getItem(int position) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(13937, 68655);
        // mData must be set before this is called. Unlike getCount, there is no null check.
        return incrementalChange != null ? incrementalChange._access$dispatch(68655, this, new Integer(position)) : mData.get(position);
    }

    /**
     * Method getItemId
     *
     * @param position int
     * @return long
     */
    @Override
    public long getItemId(int position) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(13937, 68656);
        // Every position reports id 0.
        return incrementalChange != null ? ((Number) incrementalChange._access$dispatch(68656, this, new Integer(position))).longValue() : 0;
    }

    /**
     * Method getView
     *
     * @param position int
     * @param convertView View
     * @param parent ViewGroup
     * @return View
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(13937, 68657);
        if (incrementalChange != null) {
            return (View) incrementalChange._access$dispatch(68657, this, new Integer(position), convertView, parent);
        }
        BaseListItemView view = null;
        try {
            // This resolves only when the runtime class directly extends CustomAdapter with
            // concrete type arguments. For example, class FooAdapter extends
            // CustomAdapter<FooView, FooModel> yields FooView. Any other shape makes the cast
            // fail, and the catch below then returns null.
            Class clazz = (Class) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            // Exact class equality is required, so a convertView of another class, including a
            // subclass of IV, is not reused.
            if (convertView != null && clazz.equals(convertView.getClass())) {
                view = (IV) convertView;
            } else {
                // The constructor is called with mContext as its only argument, so IV needs a
                // public constructor that takes one Context. getConstructors has no guaranteed
                // order, which makes a single public constructor the predictable case.
                Constructor constructor = clazz.getConstructors()[0];
                view = (IV) constructor.newInstance(mContext);
            }
            // The position is set on the model before the view receives it, so the view sees the
            // current row index.
            mData.get(position).setPosition(position);
            view.setItemModel(mData.get(position));
        } catch (Exception e) {
            // Any failure is only printed. The returned view may then be null, or a view that was
            // not given its model.
            e.printStackTrace();
        }
        return view;
    }
}
