/*
 * Shop-info list card whose whole root view reports or suggests something about the shop. bindItem
 * stores the bound item, and the click handler reads that item's shop id. A logged-in user opens
 * the complaint-or-advice page for that shop and user. Otherwise the user is routed to the login
 * page.
 */
package me.ele.shopping.ui.shop.info;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.OnClick;

import javax.inject.Inject;

import me.ele.BookingScheme;
import me.ele.UrlRouter;
import me.ele.UserService;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;

public class ReportViewHolder extends ShopInfoViewHolder {
    @Inject
    UserService userManager;

    private ShopInfoItems.ReportItem reportItem;

    public ReportViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.sp_shop_info_item_report_card, parent, false));
        // Injection runs in the constructor, so userManager is set before any click can reach
        // onReportOrSuggestClick.
        ViewInjector.inject(this);
    }

    @Override
    protected void bindItem(ShopInfoItems.ShopInfoItem item) {
        // The cast expects this holder to be bound only to ReportItem entries; any other item type
        // throws ClassCastException here.
        reportItem = (ShopInfoItems.ReportItem) item;
    }

    @OnClick(R.id.root)
    protected void onReportOrSuggestClick() {
        if (userManager.isLogin()) {
            BookingScheme.COMPLAINT_OR_ADVICE.schemeBuilder(itemView.getContext(), userManager.getUserId(),
                    reportItem.getShopId()).open();
        } else {
            UrlRouter.with(itemView.getContext(), "shopapp://login").open();
        }
    }
}
