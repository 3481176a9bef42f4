package me.ele.newretail.shop.xsl.footer;

import com.taobao.android.searchbaseframe.widget.IPresenter;

/**
 * The footer presenter's contract: loadMore runs when the footer asks for the next page, which is
 * also the retry after a failure.
 */
public interface LoadingContract extends IPresenter<IFooterView, FooterWidget> {

    void loadMore();
}
