/*
 * Static entry points that adapt inflated layouts and single sizes through the shared
 * FlexibleLayoutScaler.INSTANCE singleton. The size helpers get a BigDecimal scale ratio for the
 * context and apply it to one value, and the text helper also multiplies by the scaler's
 * fontScale. The layout helpers inflate a view and hand it to a FlexibleContentWrapper, which
 * either scales the view tree and returns it or sets it as the activity's content. setDesignWidth
 * writes designWidth on the same singleton that the other methods use.
 */
package com.alibaba.security.tools.flexible;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.security.tools.flexible.build.FlexibleContentWrapper;
import com.alibaba.security.tools.flexible.build.FlexibleLayoutScaler;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.math.BigDecimal;

/**
 * 移动适配框架使用入口
 */
public class Flexible {
    /**
     * Checked at the start of every method: when AndroidInstantRuntime.support accepts that
     * method's key, the call and its arguments go to ipc$dispatch and the body below is skipped.
     */
    private static transient IpChange $ipChange;
    public static final String TAG = "Flexible";

    static {
        // Runs once, when the class is loaded.
        ReportUtil.addClassCallTime(1832329677);
    }

    /**
     * 加载布局并进行适配
     *
     * @param context 上下文
     * @param parent  父容器
     * @param id      布局id R.layout.xxx
     * @return 适配后的view
     */
    public static View adaptive(Context context, ViewGroup parent, int id) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159808")) {
            return (View) change.ipc$dispatch("159808", new Object[]{context, parent, id});
        }
        // Passing parent with attachToRoot false lets the root's layout attributes resolve against
        // parent without adding the view to it. The caller must still add the returned view.
        final View view = LayoutInflater.from(context).inflate(id, parent, false);
        // The returned view is the one the wrapper gives back after scaling the inflated tree.
        return new FlexibleContentWrapper<>(context, context, false).scaleViewTree(context, view);
    }

    /**
     * 适配设计稿之后文字真实大小
     *
     * @param context 上下文
     * @param textSp  设计稿文字大小
     * @return 适配后的文字真实大小
     */
    public static float calculateAdaptiveTextSize(Context context, float textSp) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159868")) {
            return (Float) change.ipc$dispatch("159868", new Object[]{context, textSp});
        }
        BigDecimal ratio = FlexibleLayoutScaler.INSTANCE.getScaleRatio(context);
        // The design size is scaled first and then multiplied by fontScale. For example, a ratio
        // of 2, a textSp of 12 and a fontScale of 1.5 give 36, if scaleFloat multiplies by the
        // ratio.
        float size = FlexibleLayoutScaler.INSTANCE.scaleFloat(ratio, textSp);
        return size * FlexibleLayoutScaler.INSTANCE.fontScale;
    }

    /**
     * 适配设计稿之后真实大小
     *
     * @param context 上下文
     * @param size    设计稿尺寸大小
     * @return 适配后的真实大小
     */
    public static float calculateAdaptive(Context context, float size) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159840")) {
            return (Float) change.ipc$dispatch("159840", new Object[]{context, size});
        }
        BigDecimal ratio = FlexibleLayoutScaler.INSTANCE.getScaleRatio(context);
        // This returns the scaled float as it is, and unlike calculateAdaptiveTextSize it applies
        // no fontScale.
        return FlexibleLayoutScaler.INSTANCE.scaleFloat(ratio, size);
    }

    /**
     * 适配设计稿之后真实大小
     *
     * @param context 上下文
     * @param size    设计稿尺寸大小
     * @return 适配后的真实大小
     */
    public static int calculateAdaptive(Context context, int size) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159832")) {
            return (Integer) change.ipc$dispatch("159832", new Object[]{context, size});
        }
        BigDecimal ratio = FlexibleLayoutScaler.INSTANCE.getScaleRatio(context);
        // The int overload uses scaleInt, so its result stays an integer rather than going through
        // the float path.
        return FlexibleLayoutScaler.INSTANCE.scaleInt(ratio, size);
    }

    /**
     * Activity替换setContentView方法使用 layoutResId
     *
     * @param activity Activity
     * @param layoutResID  布局id
     */
    public static void setContentView(Activity activity, int layoutResID) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159886")) {
            change.ipc$dispatch("159886", new Object[]{activity, layoutResID});
            return;
        }
        // Because the root is null, the layout_* attributes on the XML root are not applied to the
        // inflated view.
        final View view = LayoutInflater.from(activity).inflate(layoutResID, null);
        FlexibleContentWrapper<Activity> helper = new FlexibleContentWrapper<>(activity, activity);
        // When autoApply is false, this method does nothing, and the activity's content view is
        // not set here.
        if (helper.autoApply) {
            helper.setContentViewScaled(helper.context, view);
        }
    }

    /**
     * Activity替换setContentView方法使用 已加载view
     *
     * @param activity Activity
     * @param view     view
     */
    public static void setContentView(Activity activity, View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159907")) {
            change.ipc$dispatch("159907", new Object[]{activity, view});
            return;
        }
        FlexibleContentWrapper<Activity> helper = new FlexibleContentWrapper<>(activity, activity);
        if (helper.autoApply) {
            helper.setContentViewScaled(helper.context, view);
        }
    }

    /**
     * @param designWidth 设计稿宽度
     */
    public static void setDesignWidth(int designWidth) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "159917")) {
            change.ipc$dispatch("159917", new Object[]{designWidth});
            return;
        }
        // The value is stored on the process-wide singleton, so every later call that reads
        // designWidth sees it.
        FlexibleLayoutScaler.INSTANCE.designWidth = designWidth;
    }
}
