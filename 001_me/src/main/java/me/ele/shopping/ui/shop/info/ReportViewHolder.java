/*
 * Shows a report-or-suggest row in a shop info list: bind keeps the bound item, and a tap opens a
 * complaint-or-advice web page for a logged-in user or the login route otherwise. The click
 * handler reads the kept item's text, so bind must run before any click.
 */
package me.ele.shopping.ui.shop.info;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.UserSession;
import me.ele.base.ViewInjector;
import me.ele.base.http.WebPage;
import me.ele.router.UrlRouter;

public class ReportViewHolder extends ShopInfoViewHolder {
    public static transient volatile IpChange $ipChange;
    private ShopInfoListAdapter.TitleItem reportItem;

    static {
        ReportUtil.addClassCallTime(2009558889);
    }

    public ReportViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflating with attachToRoot false gives the row the parent's layout params without
        // adding it to the parent.
        super(inflater.inflate(2131494550, parent, false));
        // Injection runs after super so itemView exists when the click handler is wired.
        ViewInjector.inject(this);
    }

    @Override
    public void bind(ShopInfoListAdapter.InfoItem item) {
        IpChange change = $ipChange;
        // When a replacement handler is installed, the call is forwarded to it and the local body
        // is skipped.
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("a.(Lme/ele/shopping/ui/shop/info/ShopInfoListAdapter$e;)V", new Object[]{this, item});
            return;
        }
        // The cast expects a TitleItem; any other InfoItem subtype throws ClassCastException here.
        this.reportItem = (ShopInfoListAdapter.TitleItem) item;
    }

    @OnClick({2131496512})
    public void onReportOrSuggestClick() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onReportOrSuggestClick.()V", new Object[]{this});
            return;
        }
        // The page needs the user id and the item's text, so it only opens once a session is
        // logged in.
        if (UserSession.getInstance().isLogin()) {
            WebPage.COMPLAINT_OR_ADVICE.schemeBuilder(this.itemView.getContext(), UserSession.getInstance().getUserId(), this.reportItem.getText()).open();
        } else {
            UrlRouter.from(this.itemView.getContext(), "eleme://login").open();
        }
    }
}
