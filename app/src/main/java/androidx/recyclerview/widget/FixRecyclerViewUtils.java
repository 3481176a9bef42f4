/*
 * Guards RecyclerView scrolling by using reflection to swap the OverScroller inside the view's
 * ViewFlinger for a CatchCrashOverScroller. It shares RecyclerView's package, so it can refer to
 * RecyclerView.ViewFlinger and sQuinticInterpolator directly.
 */
package androidx.recyclerview.widget;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Field;

import me.ele.android.lmagex.render.impl.CatchCrashOverScroller;

public class FixRecyclerViewUtils {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-965156290);
    }

    // 通过反射把 RecyclerView 内部 ViewFlinger 的 OverScroller 替换为捕获异常的实现
    public static void fixVIVOScrollerCrash(RecyclerView recyclerView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "72116")) {
            change.ipc$dispatch("72116", new Object[]{recyclerView});
            return;
        }
        try {
            // The flinger belongs to this one view, so the swap affects only the RecyclerView
            // passed in. Each view that needs it must be passed separately.
            Field viewFlingerField = RecyclerView.class.getDeclaredField("mViewFlinger");
            viewFlingerField.setAccessible(true);
            RecyclerView.ViewFlinger viewFlinger = (RecyclerView.ViewFlinger) viewFlingerField.get(recyclerView);
            Field scrollerField = RecyclerView.ViewFlinger.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);

            // Reuses RecyclerView's own sQuinticInterpolator and the view's context, so the
            // replacement scroller follows the same curve.
            CatchCrashOverScroller overScroller = new CatchCrashOverScroller(recyclerView.getContext(), RecyclerView.sQuinticInterpolator);
            scrollerField.set(viewFlinger, overScroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
