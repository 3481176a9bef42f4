/*
 * Holds the replaceable creators that build a search results child page's widget, presenter, list
 * widget, filter widget and web page widget. Each field is a public, mutable Creator. Most default
 * to a shared static creator, so a caller customises a page by assigning its own creator to a
 * field. filterWidget and webChildPageWidget have no default and stay null until a caller sets
 * them.
 */
package com.taobao.android.searchbaseframe.business.srp;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.business.srp.childpage.normal.BaseSrpNormalChildPagePresenter;
import com.taobao.android.searchbaseframe.business.srp.childpage.normal.BaseSrpNormalChildPageWidget;
import com.taobao.android.searchbaseframe.business.srp.childpage.normal.IBaseSrpNormalChildPagePresenter;
import com.taobao.android.searchbaseframe.business.srp.childpage.normal.IBaseSrpNormalChildPageWidget;
import com.taobao.android.searchbaseframe.business.srp.childpage.web.IBaseSrpWebChildPageWidget;
import com.taobao.android.searchbaseframe.business.srp.list.BaseSrpListWidget;
import com.taobao.android.searchbaseframe.business.srp.list.IBaseSrpListWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

public class ChildPageFactory {

    /**
     * This default is not final, unlike the others, so it can be replaced. Each factory copies
     * this reference into normalChildPageWidget when it is constructed, so a replacement only
     * reaches factories created afterwards.
     */
    public static Creator<BaseSrpParamPack, ? extends IBaseSrpNormalChildPageWidget> NORMAL_CHILD_PAGE_WIEGET_CREATOR = new Creator<BaseSrpParamPack, BaseSrpNormalChildPageWidget>() {
        @NonNull
        @Override
        public BaseSrpNormalChildPageWidget create(BaseSrpParamPack bean) {
            // Returns a new widget on every call, passing the pack's activity, parent,
            // modelAdapter, container and setter in that order; a null pack throws a
            // NullPointerException here.
            return new BaseSrpNormalChildPageWidget(bean.activity,
                    bean.parent,
                    bean.modelAdapter,
                    bean.container,
                    bean.setter);
        }
    };

    /**
     * Has no default, so it is null until a caller assigns a creator.
     */
    public Creator<BaseSrpParamPack, ? extends IViewWidget> filterWidget;

    public Creator<BaseSrpParamPack, ? extends IBaseSrpNormalChildPageWidget> normalChildPageWidget = NORMAL_CHILD_PAGE_WIEGET_CREATOR;

    public Creator<BaseSrpParamPack, ? extends IBaseSrpWebChildPageWidget> webChildPageWidget;

    /**
     * The argument is Void, so the only value callers can pass is null; each call returns a fresh
     * presenter that needs no input.
     */
    public static final Creator<Void, BaseSrpNormalChildPagePresenter> NORMAL_CHILD_PAGE_PRESENTER_CREATOR_CREATOR = new Creator<Void, BaseSrpNormalChildPagePresenter>() {
        @NonNull
        @Override
        public BaseSrpNormalChildPagePresenter create(Void o) {
            return new BaseSrpNormalChildPagePresenter();
        }
    };
    public Creator<Void, ? extends IBaseSrpNormalChildPagePresenter> normalChildPagePresenter = NORMAL_CHILD_PAGE_PRESENTER_CREATOR_CREATOR;

    public static final Creator<BaseSrpParamPack, BaseSrpListWidget> SRP_LIST_WIDGET_CREATOR = new Creator<BaseSrpParamPack, BaseSrpListWidget>() {
        @NonNull
        @Override
        public BaseSrpListWidget create(BaseSrpParamPack bean) {
            return new BaseSrpListWidget(bean.activity,
                    bean.parent,
                    bean.modelAdapter,
                    bean.container,
                    bean.setter);
        }
    };
    /**
     * The wildcard bound lets a caller plug in a creator for any IBaseSrpListWidget subtype in
     * place of SRP_LIST_WIDGET_CREATOR.
     */
    public Creator<BaseSrpParamPack, ? extends IBaseSrpListWidget> listWidget = SRP_LIST_WIDGET_CREATOR;

}
