/*
 * View contract for a FrameLayout list footer, letting the presenter switch between loading,
 * no-more, load-failed and hidden states.
 */
package me.ele.newretail.shop.xsl.b.loading;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IView;

public interface FooterView extends IView<FrameLayout, FooterPresenter> {

    void showLoading();

    void showNoMore(String msg);

    void setContainerVisible(boolean visible);

    void reset();

    void showLoadFailed();
}
