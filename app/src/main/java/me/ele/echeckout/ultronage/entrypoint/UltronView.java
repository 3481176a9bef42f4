/*
 * Contract between a presenter and whatever screen shows an ultron page, covering error, alert,
 * loading, scrolling and back actions. The defaults make the errorType variant of showErrorView
 * and both scroll methods do nothing, and report zero scroll offsets. Implementers override these
 * only when needed.
 */
package me.ele.echeckout.ultronage.entrypoint;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.taobao.android.ultron.common.model.IDMComponent;

import me.ele.echeckout.presenter.PresenterView;

/**
 * Basic UI interface of ultron pages.
 */
public interface UltronView extends PresenterView {
    /**
     * Implementers override this to identify their host; the bottom-sheet dialog returns
     * "ultronPopupWindow".
     */
    default String getPageType() {
        return "ultronPage";
    }

    void showErrorView();

    /**
     * 展示某个 errorType 样式的 ErrorView
     */
    default void showErrorView(int errorType) {

    }

    void hideErrorView();

    void finish();

    /**
     * 弹出错误提示
     *
     * @param errorMsg 错误信息
     * @param finish 是否 finish
     */
    void alertError(String errorMsg, boolean finish, Drawable tipViewStart, Drawable tipViewEnd);

    void onOwnerRendererPage();

    default void scrollToComponent(@NonNull IDMComponent component) {
    }

    /**
     * 页面滚动，定位到指定的component
     */
    default void scrollToComponent(@NonNull String dmComponentKey) {
    }

    /**
     * 视图滚动时顶部组件的偏移值（单位：item）
     */
    default int getScrollToComponentOffsetItem() {
        // Zero by default, so no item offset is added when scrolling.
        return 0;
    }

    /**
     * 视图滚动时顶部组件的偏移值（单位：像素）
     */
    default int getScrollToComponentOffsetPixel() {
        // Zero by default, so no pixel offset is added on top of the item offset.
        return 0;
    }

    void showLoadingDialog();

    void hideLoadingDialog();

    void showLoading();

    void hideLoading();

    void onBackPressed();
}
