/*
 * A RecyclerView that refuses to start nested scrolling through either startNestedScroll overload.
 * It also keeps a reference to an outer container view for other code to read.
 */
package me.ele.warlock.o2okb.foryou;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import me.ele.warlock.o2okb.o2ocommon.recyclerview.NestedScrollSubRecyclerView;

/**
 * 猜你喜欢页面内的子RecyclerView，屏蔽了嵌套滚动。
 */
public class ForYouSubRecyclerView extends NestedScrollSubRecyclerView {

    public ForYouSubRecyclerView(Context context) {
        super(context);
    }

    public ForYouSubRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ForYouSubRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private View forYouContainerView = null;
    /**
     * The field is set only when the parent is a View; any other parent leaves the earlier value
     * in place.
     */
    public void setForYouContainerView(ViewParent containerView) {
        if (containerView instanceof View) {
            forYouContainerView = (View)containerView;
        }
    }

    public View getForYouContainerView() {
        return forYouContainerView;
    }

    // 屏蔽嵌套滚动
    @Override
    public boolean startNestedScroll(int axes) {
        return false;
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        // The overload that takes a scroll type is blocked too, so no input type starts a nested
        // scroll.
        return false;
    }

}
