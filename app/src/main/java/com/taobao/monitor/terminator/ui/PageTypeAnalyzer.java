/*
 * Decides a page type (NATIVE, H5, WEEX or DEFAULT) as views are fed to analysis one at a time,
 * and reports it as both the summary and the detail of its result. A fixed type never changes.
 * Otherwise, a TextView whose text is in the inherited error list switches the type to DEFAULT for
 * the rest of the walk. A large WebView or WXFrameLayout near the top of the screen sets H5 or
 * WEEX.
 */
package com.taobao.monitor.terminator.ui;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.taobao.monitor.terminator.utils.ViewUtils;

public class PageTypeAnalyzer extends UiServerErrorAnalyzer {
    /*
     * 判断是WebView的条件：
     * 1、Class类型一致
     * 2、宽*高不小于总面积的1/4
     * 3、位于上部分1/4的屏幕
     */
    private static final int VALID_AREA;
    static {
        // A quarter of the screen area in pixels, e.g. 1080 x 2400 gives 648000. It is computed
        // once at class load, so it uses the screen size known at that moment.
        VALID_AREA = ViewUtils.screenWidth * ViewUtils.screenHeight / 4;
    }
    private String pageType;
    private final boolean fixed;

    public PageTypeAnalyzer(String pageType) {
        this(pageType, false);
    }

    public PageTypeAnalyzer(String pageType, boolean fixed) {
        // A null type becomes NATIVE, so result and getPageType never return null.
        if (pageType == null) {
            this.pageType = "NATIVE";
        } else {
            this.pageType = pageType;
        }
        this.fixed = fixed;
    }

    @Override
    public void analysis(View view) {
        // 页面类型固定时无需处理
        if (fixed) {
            return;
        }
        // 如果出现错误，其后页面类型无论是啥都改成DEFAULT
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            String str = text.toString();
            if (!TextUtils.isEmpty(str) && inBlackErrors(str)) {
                pageType = "DEFAULT";
            }
        }
        // DEFAULT is sticky: once it is set, later views cannot change the type.
        if (pageType.equals("DEFAULT")) {
            return;
        }
        // 识别页面类型
        if (isUpperAndValidView(view)) {
            // A later qualifying view overrides an earlier one, so the last match in walk order
            // decides between H5 and WEEX.
            if (view instanceof WebView) {
                pageType = "H5";
            } else if (view instanceof com.uc.webview.export.WebView) {
                pageType = "H5";
            }  else if (view.getClass().getSimpleName().equals("WXFrameLayout")) {
                pageType = "WEEX";
            }
        }
    }

    /**
     * View的面积必须足够大，并且处于屏幕的上部分1/4
     */
    private boolean isUpperAndValidView(View view) {
        if (view.getWidth() * view.getHeight() < VALID_AREA) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Compares the view's top edge on screen with a quarter of the screen height, e.g. it must
        // be under 600 px on a 2400 px tall screen.
        return location[1] < ViewUtils.screenHeight / 4;
    }

    @Override
    public UiAnalyzerResult result() {
        return new UiAnalyzerResult(pageType, pageType);
    }

    public String getPageType() {
        return pageType;
    }
}
