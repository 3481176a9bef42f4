/*
 * Extends RecyclerView so that on each touch-down, while the list can still scroll toward its top,
 * an enclosing WMSwipeRefreshLayout found through ShopRefreshManager is told its child can scroll
 * up, before normal interception runs. The pull-down feature flag is read once, on the first
 * intercept call, and cached in two fields.
 */
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.components.refresh.ShopRefreshManager;
import me.ele.components.refresh.WMSwipeRefreshLayout;
import me.ele.components.refresh.PullDownHelper;

import rx.functions.Func1;

public class WMRecyclerView extends RecyclerView {
    private static transient IpChange $ipChange;
    /**
     * Cached result of PullDownHelper.isPullDownEffectEnabled(); only meaningful once sTouched is
     * true.
     */
    private boolean isSupportPullDownRefresh;
    /**
     * Set on the first intercept so the flag lookup happens once per instance; later changes to
     * the flag are not seen.
     */
    private boolean sTouched = false;

    static {
        ReportUtil.addClassCallTime(630087534);
    }

    public WMRecyclerView(Context context) {
        super(context);
    }

    public WMRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WMRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        IpChange ipChange = $ipChange;
        // When the runtime supports a replacement for key "540", the whole method is delegated and
        // its result returned as is.
        if (AndroidInstantRuntime.support(ipChange, "540")) {
            return ((Boolean) ipChange.ipc$dispatch("540", new Object[]{this, e})).booleanValue();
        }
        if (!this.sTouched) {
            this.isSupportPullDownRefresh = PullDownHelper.isPullDownEffectEnabled();
            this.sTouched = true;
        }
        try {
            // Action 0 is ACTION_DOWN, so the parent is updated once per gesture, at its start.
            if (this.isSupportPullDownRefresh && e != null && e.getAction() == 0) {
                // Direction -1 asks whether the list can scroll toward its top; at the top nothing
                // is changed.
                if (ViewCompat.canScrollVertically(this, -1)) {
                    View view = ShopRefreshManager.findParentView(this, new Func1<View, Boolean>() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(-76267397);
                            ReportUtil.addClassCallTime(-301518704);
                        }

                        @Override // rx.functions.Func1
                        public Boolean call(View view) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "724")) {
                                return (Boolean) ipChange.ipc$dispatch("724", new Object[]{this, view});
                            }
                            // Predicate passed to findParentView; it accepts only
                            // WMSwipeRefreshLayout views.
                            return Boolean.valueOf(view instanceof WMSwipeRefreshLayout);
                        }
                    });
                    // The instanceof check also covers a null result when no view matched.
                    if (view instanceof WMSwipeRefreshLayout) {
                        ((WMSwipeRefreshLayout) view).setCanChildScrollUp(true);
                    }
                }
            }
        } catch (Throwable throwable) {
            // Any failure in the lookup is printed and swallowed so the normal interception below
            // still runs.
            throwable.printStackTrace();
        }
        return super.onInterceptTouchEvent(e);
    }
}
