/*
 * Provides a ViewGroup whose layout-params handling, measuring and layout are all forwarded to a
 * pluggable LayoutManager, so the behaviour can change without subclassing the view. Each
 * overridden ViewGroup hook passes this layout and its arguments to the current manager, which
 * acts on the view through public ViewGroup methods and the static setMeasuredDimension helper.
 * The base LayoutManager also serves as the shared default whenever none is set. It hands out one
 * shared wrap-content params object, accepts any non-null params, sizes the view to the spec sizes
 * and never positions children.
 */
package com.taobao.taopai.android.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

@Keep
public final class DelegateLayout extends ViewGroup {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(2126784212);
    }

    /**
     * One instance is shared by every child that receives params from the base manager, so
     * changing its width or height changes them for all of those children.
     */
    public static final ViewGroup.LayoutParams NULL_LAYOUT_PARAMS = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    /**
     * The base manager holds no state, so one instance serves every DelegateLayout and stands in
     * for null, which means the hooks never need a null check.
     */
    private static final LayoutManager NULL_LAYOUT_MANAGER = new LayoutManager();

    /**
     * Never null: it starts as the default and setLayoutManager(null) resets it to the default.
     */
    @NonNull
    private LayoutManager layoutManager = NULL_LAYOUT_MANAGER;

    public DelegateLayout(Context context) {
        this(context, null);
    }

    public DelegateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DelegateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Needed only to reach the four-argument ViewGroup constructor, which exists from API 21.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public DelegateLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * This does not call requestLayout, so the new manager first acts on the next measure or
     * layout pass, and existing children keep the params made by the previous manager.
     */
    public void setLayoutManager(@Nullable LayoutManager manager) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176084")) {
            change.ipc$dispatch("176084", new Object[]{this, manager});
            return;
        }
        layoutManager = (null != manager) ? manager : NULL_LAYOUT_MANAGER;
    }

    /**
     * ViewGroup consults this when a child is added with params; if the manager rejects them,
     * generateLayoutParams(LayoutParams) converts them.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175971")) {
            return (Boolean) change.ipc$dispatch("175971", new Object[]{this, p});
        }
        return layoutManager.checkLayoutParams(p);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175988")) {
            return (LayoutParams) change.ipc$dispatch("175988", new Object[]{this});
        }
        return layoutManager.generateDefaultLayoutParams();
    }

    /**
     * Called when children are inflated from XML; the view's own context is passed so the manager
     * can read attributes.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175994")) {
            return (LayoutParams) change.ipc$dispatch("175994", new Object[]{this, attrs});
        }
        Context context = getContext();
        return layoutManager.generateLayoutParams(context, attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176005")) {
            return (LayoutParams) change.ipc$dispatch("176005", new Object[]{this, p});
        }
        return layoutManager.generateLayoutParams(p);
    }

    /**
     * The manager must set a measured size through LayoutManager.setMeasuredDimension, or
     * View.measure throws IllegalStateException after this returns.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176064")) {
            change.ipc$dispatch("176064", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        layoutManager.onMeasure(this, widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176020")) {
            change.ipc$dispatch("176020", new Object[]{this, changed, l, t, r, b});
            return;
        }
        layoutManager.onLayout(this, changed, l, t, r, b);
    }

    /**
     * Base strategy whose hooks subclasses override. Each measure and layout hook receives the
     * layout as an argument, because a manager holds no reference to a view, so one instance can
     * serve several layouts.
     */
    public static class LayoutManager {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-2048600269);
        }

        /**
         * Used for children added without params; each one gets the same shared object.
         */
        protected LayoutParams generateDefaultLayoutParams() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "176124")) {
                return (LayoutParams) change.ipc$dispatch("176124", new Object[]{this});
            }
            return NULL_LAYOUT_PARAMS;
        }

        protected LayoutParams generateLayoutParams(Context context, AttributeSet attrs) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "176139")) {
                return (LayoutParams) change.ipc$dispatch("176139", new Object[]{this, context, attrs});
            }
            return NULL_LAYOUT_PARAMS;
        }

        /**
         * The given params are ignored, so their width, height and any margins are replaced by the
         * shared wrap-content object.
         */
        protected LayoutParams generateLayoutParams(LayoutParams p) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "176161")) {
                return (LayoutParams) change.ipc$dispatch("176161", new Object[]{this, p});
            }
            return NULL_LAYOUT_PARAMS;
        }

        /**
         * Any non-null params pass, so params added from outside stay as they are under the base
         * manager.
         */
        protected boolean checkLayoutParams(LayoutParams p) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "176117")) {
                return (Boolean) change.ipc$dispatch("176117", new Object[]{this, p});
            }
            return p != null;
        }

        /**
         * The sizes are taken straight from the specs, whatever their mode, and children are never
         * measured: an AT_MOST width spec of 500 gives a measured width of 500.
         */
        protected void onMeasure(DelegateLayout thiz, int widthMeasureSpec, int heightMeasureSpec) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "176189")) {
                change.ipc$dispatch("176189", new Object[]{this, thiz, widthMeasureSpec, heightMeasureSpec});
                return;
            }
            setMeasuredDimension(thiz, View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));
        }

        /**
         * View.setMeasuredDimension is protected in another package, so managers declared outside
         * DelegateLayout, such as PaddingLayoutManager, reach it through this helper declared
         * inside the subclass.
         */
        protected static void setMeasuredDimension(DelegateLayout thiz, int measuredWidth, int measuredHeight) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "176205")) {
                change.ipc$dispatch("176205", new Object[]{thiz, measuredWidth, measuredHeight});
                return;
            }
            thiz.setMeasuredDimension(measuredWidth, measuredHeight);
        }

        /**
         * The base manager leaves every child at whatever bounds it already has.
         */
        protected void onLayout(DelegateLayout thiz, boolean changed, int l, int t, int r, int b) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "176167")) {
                change.ipc$dispatch("176167", new Object[]{this, thiz, changed, l, t, r, b});
            }
        }
    }
}
