/*
 * Chooses a page-visibility calculator for a page name, first from per-page lists and then from
 * the configured default algorithm. Each algorithm is considered only when its DynamicConstants
 * switch is on, and the result is null when nothing matches.
 */
package com.taobao.monitor.impl.data.calculator;

import android.text.TextUtils;
import android.view.View;

import com.taobao.monitor.impl.common.DynamicConstants;
import com.taobao.monitor.impl.common.PageVisibleAlgorithm;
import com.taobao.monitor.impl.processor.launcher.PageList;

import me.ele.apm.TmpFiles;

public class CalculatorFactory implements ICalculatorFactory {

    /**
     * Evaluated once at class load. When the marker file exists, any non-empty page name that is
     * not a specific-view-area page gets a shadow calculator with minus-invalid forced on.
     */
    public static final boolean isSwitchShadow = TmpFiles.fileExists(".switch_new_apm");

    @Override
    public ICalculator createCalculator(String object, View changedView, View watchedPageRootView) {

        ICalculator calculator = null;
        // 某些页面使用指定view计算法
        if (!TextUtils.isEmpty(object)) {
            // Order sets priority: a page in several lists gets specific-view-area first, then
            // shadow, then canvas.
            if (DynamicConstants.needSpecificViewAreaAlgorithm && PageList.inSpecificViewAreaPage(object)) {
                calculator = new SpecificViewAreaCalculator(changedView, watchedPageRootView);
            } else if ((DynamicConstants.needShadowAlgorithm && PageList.inShadowPage(object)) || isSwitchShadow) {
                calculator = new ShadowCalculator(changedView, watchedPageRootView, isSwitchShadow ? true : PageList.isShadowPageMinusInvalid(object));
            } else if (DynamicConstants.needCanvasAlgorithm && PageList.inCanvasPage(object)) {
                calculator = new CanvasCalculator(changedView, watchedPageRootView);
            }
        }

        // 不属于任何一种计算法  使用默认算法
        if (calculator == null) {
            if (DynamicConstants.needSpecificViewAreaAlgorithm && DynamicConstants.defaultAlgorithm == PageVisibleAlgorithm.SPECIFIC_VIEW_AREA) {
                calculator = new SpecificViewAreaCalculator(changedView, watchedPageRootView);
            }else if (DynamicConstants.needShadowAlgorithm && DynamicConstants.defaultAlgorithm == PageVisibleAlgorithm.SHADOW) {
                // True for pages outside the shadow list and for shadow pages marked
                // minus-invalid.
                boolean needMinusInvalid = !PageList.inShadowPage(object) || PageList.isShadowPageMinusInvalid(object);
                calculator = new ShadowCalculator(changedView, watchedPageRootView, needMinusInvalid);
            } else if (DynamicConstants.needCanvasAlgorithm && DynamicConstants.defaultAlgorithm == PageVisibleAlgorithm.CANVAS) {
                calculator = new CanvasCalculator(changedView, watchedPageRootView);
            }

        }
        // Null when the default algorithm's switch is off or no default branch matches; callers
        // must handle that.
        return calculator;
    }

}
