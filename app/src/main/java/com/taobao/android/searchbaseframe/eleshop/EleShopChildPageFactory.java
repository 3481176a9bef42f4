/*
 * Supplies the default creators for the eleshop child page. Two of them build a widget from a
 * BaseSrpParamPack: the normal child-page widget and the list widget. The third builds the
 * presenter from no input. The static creators are built once at class load, and each instance
 * copies them into public fields that callers may replace per factory to swap in other
 * implementations.
 */
package com.taobao.android.searchbaseframe.eleshop;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.eleshop.childpage.normal.BaseEleShopNormalChildPagePresenter;
import com.taobao.android.searchbaseframe.eleshop.childpage.normal.BaseEleShopNormalChildPageWidget;
import com.taobao.android.searchbaseframe.eleshop.childpage.normal.IBaseEleShopNormalChildPagePresenter;
import com.taobao.android.searchbaseframe.eleshop.childpage.normal.IBaseEleShopNormalChildPageWidget;
import com.taobao.android.searchbaseframe.eleshop.list.BaseEleShopListWidget;
import com.taobao.android.searchbaseframe.eleshop.list.IBaseEleShopListWidget;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class EleShopChildPageFactory {
    /**
     * Not final, unlike its siblings: assigning another creator here changes the default only for
     * factories constructed afterwards, since the instance fields copy it at construction time.
     */
    public static Creator<BaseSrpParamPack, ? extends IBaseEleShopNormalChildPageWidget> NORMAL_CHILD_PAGE_WIEGET_CREATOR;
    public static final Creator<Void, BaseEleShopNormalChildPagePresenter> NORMAL_CHILD_PAGE_PRESENTER_CREATOR_CREATOR;
    public static final Creator<BaseSrpParamPack, BaseEleShopListWidget> SRP_LIST_WIDGET_CREATOR;

    static {
        ReportUtil.addClassCallTime(-520465334);
        NORMAL_CHILD_PAGE_WIEGET_CREATOR = new Creator<BaseSrpParamPack, BaseEleShopNormalChildPageWidget>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1950978473);
                ReportUtil.addClassCallTime(-833023877);
            }

            @NonNull
            @Override
            public BaseEleShopNormalChildPageWidget create(BaseSrpParamPack input) {
                IpChange change = $ipChange;
                // If the patch runtime reports support for this method id, the installed IpChange
                // handles the call and its result is returned in place of the default construction
                // below.
                if (AndroidInstantRuntime.support(change, "31906")) {
                    return (BaseEleShopNormalChildPageWidget) change.ipc$dispatch("31906", new Object[]{this, input});
                }
                // Passes the pack's activity, parent, modelAdapter, container and setter through
                // unchanged, and a null pack throws NullPointerException here.
                return new BaseEleShopNormalChildPageWidget(input.activity, input.parent, input.modelAdapter, input.container, input.setter);
            }
        };

        NORMAL_CHILD_PAGE_PRESENTER_CREATOR_CREATOR = new Creator<Void, BaseEleShopNormalChildPagePresenter>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1950978472);
                ReportUtil.addClassCallTime(-833023877);
            }

            @NonNull
            @Override
            public BaseEleShopNormalChildPagePresenter create(Void input) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "30970")) {
                    return (BaseEleShopNormalChildPagePresenter) change.ipc$dispatch("30970", new Object[]{this, input});
                }
                // The Void input is never read, so callers can pass null.
                return new BaseEleShopNormalChildPagePresenter();
            }
        };

        SRP_LIST_WIDGET_CREATOR = new Creator<BaseSrpParamPack, BaseEleShopListWidget>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1950978471);
                ReportUtil.addClassCallTime(-833023877);
            }

            @NonNull
            @Override
            public BaseEleShopListWidget create(BaseSrpParamPack input) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "31035")) {
                    return (BaseEleShopListWidget) change.ipc$dispatch("31035", new Object[]{this, input});
                }
                // Reads the same five pack fields as the child-page widget creator, so one pack
                // can feed both creators.
                return new BaseEleShopListWidget(input.activity, input.parent, input.modelAdapter, input.container, input.setter);
            }
        };
    }

    /**
     * Each instance field starts as the matching static creator. Replacing it affects only this
     * factory, and the wildcard types let any subtype of the widget or presenter interface be
     * returned.
     */
    public Creator<BaseSrpParamPack, ? extends IBaseEleShopNormalChildPageWidget> normalChildPageWidget = NORMAL_CHILD_PAGE_WIEGET_CREATOR;
    public Creator<Void, ? extends IBaseEleShopNormalChildPagePresenter> normalChildPagePresenter = NORMAL_CHILD_PAGE_PRESENTER_CREATOR_CREATOR;
    public Creator<BaseSrpParamPack, ? extends IBaseEleShopListWidget> listWidget = SRP_LIST_WIDGET_CREATOR;
}
