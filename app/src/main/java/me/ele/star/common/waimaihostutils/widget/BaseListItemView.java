/*
 * An abstract RelativeLayout base for list rows bound to a BaseListItemModel subtype M. The
 * constructors pass straight through to RelativeLayout, and each subclass fills its views from M
 * in setItemModel.
 */
package me.ele.star.common.waimaihostutils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import me.ele.star.common.waimaihostutils.model.BaseListItemModel;

public abstract class BaseListItemView<M extends BaseListItemModel> extends RelativeLayout {

    public BaseListItemView(Context context) {
        super(context);
    }

    public BaseListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void setItemModel(M model);
}
