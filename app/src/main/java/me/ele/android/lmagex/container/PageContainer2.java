/*
 * Declares what a page container provides to the rest of the page code: its root view and
 * lifecycle owner, scrolling to a list position or a named card, pull-to-refresh control, error
 * and loading states, UI config updates, tracing and closing the page. Most scroll methods come in
 * overloads, with and without offset and duration.
 */
package me.ele.android.lmagex.container;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import java.util.Map;

import me.ele.android.lmagex.error.GenericException;
import me.ele.android.lmagex.loader.TrackerFactory;
import me.ele.android.lmagex.model.Insets2;
import me.ele.android.lmagex.model.PageConfig;
import me.ele.android.lmagex.model.PopupShowConfig;

public interface PageContainer2 {
    View getContainerView();
    void setLayoutBackgroundColor(int color);

    LifecycleOwner getLifecyleOwner();

    void stopPullToRefresh();

    // Scroll
    void scrollToPosition(int position, int offset);
    
    void smoothScrollToPosition(int position, int offset, int duration);

    /**
     * The target is given by its card name string rather than by its position in the list.
     */
    void scrollToCard(String scrollTo, int offset);

    /**
     * Unlike the position-based methods and the instant card scroll, every smooth card-scroll
     * overload declares GenericException, so callers must handle it.
     */
    void smoothScrollToCard(String cardName, int offset, int duration) throws GenericException;

    void triggerPullToRefresh();
    
    void setScrollVerticallyEnable(boolean enable);

    void updatePullToRefresh(PageConfig.PullToRefreshConfig pullToRefresh);

    void updateBySceneConfigUI(PageConfig.UiConfig uiConfig);

    TrackerFactory.TrackerProvider getFullTraceTracer();

    boolean isRefreshEnable();

    void showError(Throwable errMsg);

    /**
     * This overload also takes Insets2 to place the error view, and showLoading takes Insets2 the
     * same way.
     */
    void showError(Throwable errMsg, Insets2 insets2);

    void hideError();

    void showLoading(Map<String, Object> extras, Insets2 insets2);

    void hideLoading();
    
    void showLoading();
    
    void updateRefresh(PopupShowConfig showConfig);
    
    void closePage(boolean animated);
    
    /**
     * The short overloads drop the offset and duration arguments of the fuller methods declared
     * above.
     */
    void scrollToPosition(int position);
    
    void scrollToCard(String scrollTo);

    void smoothScrollToCard(String cardName) throws GenericException;
    
    void smoothScrollToPosition(int position);

    void smoothScrollToCard(String scrollTo, int offset) throws GenericException;
    
    void smoothScrollToPosition(int position, int offset);
}
