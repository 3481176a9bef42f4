/*
 * Scales a view tree and installs it as an Activity's content view. setContentViewScaled unwraps
 * ContextWrapper layers until it reaches an Activity, then hands the view to scaleViewTree.
 * scaleViewTree takes the ratio and action list from FlexibleLayoutScaler.INSTANCE and applies
 * every action to each view, parent before children.
 */
package com.alibaba.security.tools.flexible.build;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import java.math.BigDecimal;
import java.util.List;

/**
 * 缩放视图树后设置为Activity的内容视图
 */
public class FlexibleContentWrapper<T> {
    public Context context;

    public boolean autoApply = false;

    /**
     * Calls itself on getBaseContext until an Activity is found; a context that is neither an
     * Activity nor a ContextWrapper ends in IllegalStateException.
     */
    public final void setContentViewScaled(Context context, View view) {
        if (context instanceof Activity) {
            ((Activity) context).setContentView(scaleViewTree(context, view));
        } else if(context instanceof ContextWrapper){
            Context baseContext=((ContextWrapper) context).getBaseContext();
            setContentViewScaled(baseContext,view);
        }else{
            throw new IllegalStateException("Context is not an Activity, can't set content view");
        }
    }

    public FlexibleContentWrapper(T t, Context context, boolean autoApply) {
        initWrapper(t,context,autoApply);
    }

    /**
     * Same as the three-argument form with autoApply set to true.
     */
    public FlexibleContentWrapper(T t, Context context) {
        initWrapper(t,context,true);
    }

    private void initWrapper(T t, Context context, boolean autoApply) {
        this.context=context;
        this.autoApply=autoApply;

    }

    /**
     * Changes v in place and returns that same view; the ratio is fetched again on each recursive
     * call but comes from cached display metrics.
     */
    public final View scaleViewTree(Context mContext, View v) {
        BigDecimal scaleRatio = FlexibleLayoutScaler.INSTANCE.getScaleRatio(mContext);
        List<ScaleAction> scaleActions = FlexibleLayoutScaler.INSTANCE.getScaleActions();
        for (ScaleAction action : scaleActions) {
            action.scaleView(v, scaleRatio);
        }
        if (v instanceof ViewGroup) {
            ViewGroup vg = ((ViewGroup) v);
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                scaleViewTree(mContext,child);
            }
        }
        return v;
    }
}
