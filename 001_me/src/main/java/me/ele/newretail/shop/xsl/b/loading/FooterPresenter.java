/*
 * Presenter contract for a list footer that can request more items.
 */
package me.ele.newretail.shop.xsl.b.loading;

import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface FooterPresenter extends IPresenter<FooterView, FooterWidget> {
    void loadMore();
}
