/*
 * Walks a view tree depth-first and sorts visible views whose content appears loaded into lists of
 * ViewInfo. collectValid and collectAssorted reset the per-run drawable set and editFocus, then
 * start getAssortedView at container, with rootView as the coordinate reference. A view is skipped
 * with its subtree unless it is VISIBLE and inside the visible area. A tagged page root or
 * qualifying master view is recorded and its subtree not visited, and views tagged valid_view or
 * invalid_view go straight into a list. Leaves are judged by isViewLoadFinish and WebViews by load
 * progress; drawableCache makes each Drawable instance count once per run.
 */
package com.taobao.monitor.impl.data.calculator;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.PictureDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.impl.common.DynamicConstants;
import com.taobao.monitor.impl.data.DefaultWebView;
import com.taobao.monitor.impl.data.ViewUtils;
import com.taobao.monitor.impl.data.WebViewProxy;
import com.taobao.monitor.impl.data.calculator.autonomous.AutonomousWeexProcessorProxy;
import com.taobao.monitor.impl.data.calculator.autonomous.IAutonomousWeexProcessor;
import com.taobao.monitor.procedure.ViewToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ViewInfoCollector {

    private static transient IpChange $ipChange;

    /**
     * Drawables already counted in the current traversal; isViewLoadFinish adds to it, and it is
     * cleared at the start of each collection and by releaseRes.
     */
    private final HashSet<Drawable> drawableCache = new HashSet<>();
    private final View container;
    /**
     * Reflects the most recent leaf examined; true only when that leaf was a focusable EditText.
     */
    private boolean editFocus = false;
    /**
     * Reference view for positions; replaced during traversal when a different view tagged
     * APM_PAGE_ROOT_VIEW is met.
     */
    private View rootView;
    /**
     * Last view accepted by isMasterView; null until one is found, and not reset between
     * collections.
     */
    private View masterView;

    public ViewInfoCollector(View container, View rootView) {
        this.container = container;
        this.rootView = rootView;
    }

    public boolean isEditFocus() {
        if (AndroidInstantRuntime.support($ipChange, "92284")) {
            return (Boolean) $ipChange.ipc$dispatch("92284", new Object[]{this});
        }
        return editFocus;
    }

    public View getMasterView() {
        if (AndroidInstantRuntime.support($ipChange, "92242")) {
            return (View) $ipChange.ipc$dispatch("92242", new Object[]{this});
        }
        return masterView;
    }

    public View getRootView() {
        if (AndroidInstantRuntime.support($ipChange, "92252")) {
            return (View) $ipChange.ipc$dispatch("92252", new Object[]{this});
        }
        return rootView;
    }

    /**
     * 收集中只保留有效的 view info，无效的丢弃。
     *
     * @return 收集到的有效 view info
     */
    public List<ViewInfo> collectValid() {
        if (AndroidInstantRuntime.support($ipChange, "92223")) {
            return (List<ViewInfo>) $ipChange.ipc$dispatch("92223", new Object[]{this});
        }
        // Clearing first lets a drawable seen in an earlier run count again in this one.
        drawableCache.clear();
        editFocus = false;
        ArrayList<ViewInfo> items = new ArrayList<>();
        // Passing null as the invalid list makes safeAdd drop every view tagged invalid_view.
        getAssortedView(container, rootView, items, null);
        return items;
    }

    /**
     * 同时收集有效与无效的 view info。
     *
     * @param validItems   收集到的有效 view info
     * @param invalidItems 收集到的无效 view info
     */
    public void collectAssorted(List<ViewInfo> validItems, List<ViewInfo> invalidItems) {
        if (AndroidInstantRuntime.support($ipChange, "92214")) {
            $ipChange.ipc$dispatch("92214", new Object[]{this, validItems, invalidItems});
            return;
        }
        drawableCache.clear();
        editFocus = false;
        getAssortedView(container, rootView, validItems, invalidItems);
    }

    public void releaseRes() {
        if (AndroidInstantRuntime.support($ipChange, "92392")) {
            $ipChange.ipc$dispatch("92392", new Object[]{this});
            return;
        }
        drawableCache.clear();
    }

    /**
     * 递归遍历控件树，把可见区域内的控件分别归入有效与无效列表。
     *
     * @param rootView     当前遍历到的控件
     * @param pVG          计算位置所相对的根控件
     * @param validItems   找到的有效控件
     * @param invalidItems 找到的视为无效的控件
     */
    private void getAssortedView(View rootView, View pVG, List<ViewInfo> validItems, List<ViewInfo> invalidItems) {
        if (AndroidInstantRuntime.support($ipChange, "92229")) {
            $ipChange.ipc$dispatch("92229", new Object[]{this, rootView, pVG, validItems, invalidItems});
            return;
        }
        // A view that fails the check is pruned together with its whole subtree.
        if (!checkBasicViewInfo(rootView, pVG)) {
            return;
        }

        // Any exception from the tag checks is swallowed, and the view falls through to the normal
        // leaf or group handling below.
        try {
            // 检查是否是可视化根布局改变
            if (isPageRootViewChange(rootView, pVG)) {
                // The tagged view becomes the new reference, but its children are not visited in
                // this run, and pVG stays unchanged for the rest of this traversal.
                this.rootView = rootView;
                return;
            }
            // 检查是否是 MasterView 布局改变
            if (isMasterView(rootView, pVG)) {
                masterView = rootView;
                return;
            }
            // 按 valid_view / invalid_view tag 直接归类
            Object tagObject = rootView.getTag(ViewToken.APM_VIEW_TOKEN);
            // Non-String tags and other strings fall through to normal handling.
            if (tagObject instanceof String) {
                String tag = (String) tagObject;
                if ("valid_view".equals(tag)) {
                    safeAdd(validItems, ViewInfo.obtainWithCheck(rootView, pVG));
                    return;
                } else if ("invalid_view".equals(tag)) {
                    safeAdd(invalidItems, ViewInfo.obtainWithCheck(rootView, pVG));
                    return;
                }
            }
        } catch (Exception e) {
            // 忽略异常，继续按普通控件处理
        }

        // Only views that are not ViewGroups are tested for loaded content; a leaf that is not
        // finished is put in neither list.
        if (!(rootView instanceof ViewGroup)) {
            boolean[] editFocusContainer = new boolean[1];
            if (isViewLoadFinish(rootView, false, drawableCache, editFocusContainer)) {
                safeAdd(validItems, ViewInfo.obtainWithCheck(rootView, pVG));
            }
            // Assigned for every leaf reached, so the value left after the walk comes from the
            // last leaf examined.
            editFocus = editFocusContainer[0];
            return;
        }

        // WebView 加载完成则整体视为有效
        if (isWebView((ViewGroup) rootView) && isWebViewLoadFinish((ViewGroup) rootView)) {
            safeAdd(validItems, ViewInfo.obtainWithCheck(rootView, pVG));
            return;
        }
        for (View temp : ViewUtils.getChildren((ViewGroup) rootView)) {
            // Iteration stops at the first null entry rather than skipping it.
            if (null == temp) {
                break;
            }
            getAssortedView(temp, pVG, validItems, invalidItems);
        }
    }

    public static boolean checkBasicViewInfo(View rootView, View pVG) {
        if (AndroidInstantRuntime.support($ipChange, "92199")) {
            return (Boolean) $ipChange.ipc$dispatch("92199", new Object[]{rootView, pVG});
        }
        if (!ViewUtils.isInVisibleArea(rootView, pVG)) {
            return false;
        }
        // Only VISIBLE passes; INVISIBLE and GONE both fail.
        return rootView.getVisibility() == View.VISIBLE;
    }

    public static boolean isPageRootViewChange(View rootView, View pVG) {
        if (AndroidInstantRuntime.support($ipChange, "92305")) {
            return (Boolean) $ipChange.ipc$dispatch("92305", new Object[]{rootView, pVG});
        }
        Object tagObject = rootView.getTag(ViewToken.APM_PAGE_ROOT_VIEW);
        if (Boolean.TRUE.equals(tagObject)) {
            // The reference view may carry the same tag, so it is not treated as a new root.
            if (pVG == rootView) {
                return false;
            }
            return true;
        }
        return false;
    }

    public static boolean isMasterView(View rootView, View pVG) {
        if (AndroidInstantRuntime.support($ipChange, "92291")) {
            return (Boolean) $ipChange.ipc$dispatch("92291", new Object[]{rootView, pVG});
        }
        // Both the global switch and the VIEW_MANUAL_CALCULATE tag are required before
        // ViewUtils.isMasterView is asked, with a 0.7f argument.
        if (DynamicConstants.supportMasterView) {
            Object tagObject = rootView.getTag(ViewToken.VIEW_MANUAL_CALCULATE);
            if (Boolean.TRUE.equals(tagObject)) {
                return ViewUtils.isMasterView(rootView, pVG, 0.7f);
            }
        }
        return false;
    }

    public static boolean isWebView(ViewGroup view) {
        if (AndroidInstantRuntime.support($ipChange, "92356")) {
            return (Boolean) $ipChange.ipc$dispatch("92356", new Object[]{view});
        }
        // Plain WebView subclasses match directly; other containers are accepted only if
        // WebViewProxy recognises them.
        return view instanceof WebView || WebViewProxy.INSTANCE.isWebView(view);
    }

    public static boolean isWebViewLoadFinish(ViewGroup view) {
        if (AndroidInstantRuntime.support($ipChange, "92381")) {
            return (Boolean) $ipChange.ipc$dispatch("92381", new Object[]{view});
        }
        if (view instanceof WebView) {
            // Only a progress of exactly 100 counts as loaded; any other value returns false.
            return DefaultWebView.INSTANCE.webViewProgress((WebView) view) == 100;
        }
        if (WebViewProxy.INSTANCE.isWebView(view)) {
            return WebViewProxy.INSTANCE.webViewProgress(view) == 100;
        }
        return false;
    }

    /**
     * 判断单个控件的内容是否已加载完成。
     *
     * @param mainWindow         要判断的控件
     * @param noDeep             为 true 时不展开背景的 DrawableWrapper，也不把按钮直接视为完成
     * @param drawableCache      已计入的 drawable 缓存
     * @param editFocusContainer out param，记录输入框是否可获取焦点
     * @return 是否已加载完成
     */
    public static boolean isViewLoadFinish(View mainWindow, boolean noDeep, HashSet<Drawable> drawableCache, boolean[] editFocusContainer) {
        if (AndroidInstantRuntime.support($ipChange, "92340")) {
            return (Boolean) $ipChange.ipc$dispatch("92340", new Object[]{mainWindow, noDeep, drawableCache, editFocusContainer});
        }
        // Callers may pass null when they do not need the focus result, and a throwaway array is
        // used instead.
        if (null == editFocusContainer) {
            editFocusContainer = new boolean[1];
        }
        if (mainWindow instanceof ImageView) {
            ImageView imageView = (ImageView) mainWindow;
            Drawable srcDrawable = imageView.getDrawable();
            // On API 23 and later a DrawableWrapper is unwrapped one level, so its inner drawable
            // is the one classified and cached.
            if (android.os.Build.VERSION.SDK_INT >= 23 && srcDrawable instanceof DrawableWrapper) {
                srcDrawable = ((DrawableWrapper) srcDrawable).getDrawable();
            }
            // The first ImageView showing a given drawable instance makes it count; a later one
            // with the same instance falls through to the background check.
            if (isValidDrawable(srcDrawable) && !drawableCache.contains(srcDrawable)) {
                drawableCache.add(srcDrawable);
                return true;
            }
            // Check bg drawable.
            srcDrawable = mainWindow.getBackground();
            // The background is unwrapped only when noDeep is false; with noDeep a wrapped
            // background fails isValidDrawable.
            if (android.os.Build.VERSION.SDK_INT >= 23 && !noDeep && srcDrawable instanceof DrawableWrapper) {
                srcDrawable = ((DrawableWrapper) srcDrawable).getDrawable();
            }
            if (isValidDrawable(srcDrawable) && !drawableCache.contains(srcDrawable)) {
                drawableCache.add(srcDrawable);
                return true;
            }
            return false;
        } else if (mainWindow instanceof TextView) {
            // An EditText counts as loaded even when empty, and records whether it can take focus.
            if (mainWindow instanceof EditText) {
                editFocusContainer[0] = mainWindow.isFocusable();
                return true;
            }
            if (!noDeep && mainWindow instanceof Button) {
                return true;
            }
            // Other TextViews count only when their text is non-empty.
            return !TextUtils.isEmpty(((TextView) mainWindow).getText().toString());
        }
        // Matched by exact class name, so subclasses of that class do not pass this test.
        if (!noDeep && "com.taobao.android.dinamicx.view.DXNativeFastText".equals(mainWindow.getClass().getName())) {
            return true;
        }
        // Any other view type passes when noDeep is true and fails otherwise.
        return noDeep;
    }

    public static boolean isValidDrawable(Drawable srcDrawable) {
        if (AndroidInstantRuntime.support($ipChange, "92321")) {
            return (Boolean) $ipChange.ipc$dispatch("92321", new Object[]{srcDrawable});
        }
        // Null fails every instanceof test, so it is not valid; drawable types outside these five
        // are rejected too.
        return (srcDrawable instanceof BitmapDrawable)
                || (srcDrawable instanceof NinePatchDrawable)
                || (srcDrawable instanceof AnimationDrawable)
                || (srcDrawable instanceof ShapeDrawable)
                || (srcDrawable instanceof PictureDrawable);
    }

    private void safeAdd(List<ViewInfo> items, ViewInfo item) {
        if (AndroidInstantRuntime.support($ipChange, "92405")) {
            $ipChange.ipc$dispatch("92405", new Object[]{this, items, item});
            return;
        }
        // A null list discards the item.
        if (null != items) {
            items.add(item);
        }
    }

    public static boolean isAutonomousWeexView(View pRootView) {
        if (AndroidInstantRuntime.support($ipChange, "92268")) {
            return (Boolean) $ipChange.ipc$dispatch("92268", new Object[]{pRootView});
        }
        return AutonomousWeexProcessorProxy.INSTANCE.isAutonomousWeexView(pRootView);
    }

    public static boolean isAutonomousWeexViewLoadFinish(View pRootView, HashSet<Drawable> drawableCache) {
        if (AndroidInstantRuntime.support($ipChange, "92279")) {
            return (Boolean) $ipChange.ipc$dispatch("92279", new Object[]{pRootView, drawableCache});
        }
        // Loaded only when the proxy reports a progress of exactly 100; drawableCache is handed to
        // the proxy along with the view.
        return AutonomousWeexProcessorProxy.INSTANCE.autonomousWeexViewProgress(pRootView, drawableCache) == 100;
    }

    public static void setAutonomousWeexProcessor(IAutonomousWeexProcessor processor) {
        if (AndroidInstantRuntime.support($ipChange, "92420")) {
            $ipChange.ipc$dispatch("92420", new Object[]{processor});
            return;
        }
        // Installs the processor behind the proxy used by the two autonomous-Weex checks above.
        AutonomousWeexProcessorProxy.INSTANCE.setReal(processor);
    }

}
