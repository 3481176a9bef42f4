package me.ele.newretail.shop.xsl.footer;

import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.widget.IView;

/**
 * The footer's view states under the shop list: loading more, no more (with a hint), load failed,
 * and the whole footer shown or gone.
 */
public interface IFooterView extends IView<ViewGroup, LoadingPresenter> {

    void showLoadMore();

    void showNoMore(String hint);

    void showLoadFailed();

    void setContainerVisible(boolean show);

    void onAttach();
}
