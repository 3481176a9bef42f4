/*
 * Tracks whether the shop is favorited and turns a tap on the favorite icon into either a login
 * route or a message to the page's script instance. bindShopInfo seeds the flag from ShopStatus
 * and mirrors it onto the ShopDataView. A click then checks login, picks a branch from the stored
 * flag, and sends "nr_click_attention" with the new favor value. Unfavoring also clears the flag
 * and view at once, while favoring only sends the message.
 */
package me.ele.newretail.shop.menu;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSInstance;

import me.ele.base.BaseApplication;
import me.ele.base.LeakWatcher;
import me.ele.base.utils.ViewUtils5;
import me.ele.newretail.shop.RetailShopDetailActivity;
import me.ele.newretail.shop.model.FavorInfo;
import me.ele.newretail.shop.model.ShopStatus;
import me.ele.newretail.shop.menu.mode.ShopDataView;
import me.ele.newretail.shop.util.IconRes;
import me.ele.router.RouteRequest;
import me.ele.service.account.AccountFacade;

public class FavorHandler {
    /**
     * Looked up once per handler. It is consulted both at click entry and again inside each branch
     * before any message is sent.
     */
    AccountFacade accountService = BaseApplication.getInstance(AccountFacade.class);
    private Context context;
    private ShopDataView shopPage;
    private FavorInfo favorListener;
    /**
     * The flag toggleFavor branches on. It is written only through applyFavorState, which keeps it
     * in step with shopPage.
     */
    private boolean favored;
    private IconRes.ThemeStyle2 favorCallback;
    private String favorText = "收藏成功";
    private String unfavorText = "取消收藏";

    /**
     * shopPage must be non-null, because initialize reads its context right away.
     */
    public FavorHandler(ShopDataView shopPage) {
        this.shopPage = shopPage;
        initialize();
    }

    private Context getContext() {
        return context;
    }

    private void initialize() {
        this.context = shopPage.getContext();
        LeakWatcher.watchObject(this);
    }

    public void setFavorListener(FavorInfo listener) {
        this.favorListener = listener;
    }

    /**
     * A login route opens with the caller's context, while the toggle path later resolves the
     * activity from the shop page's context instead.
     */
    public void handleFavorClick(Context context, View actionView) {
        if (accountService.needLogin()) {
            RouteRequest.newBuilder(context, "eleme://login").open();
        } else {
            toggleFavor();
        }
    }

    private void updateFavorState(boolean favored) {
        applyFavorState(favored, false);
    }

    /**
     * Writes the field and pushes it to shopPage together, so the view always shows the stored
     * flag.
     */
    private void applyFavorState(boolean favored, boolean listenLock) {
        this.favored = favored;
        shopPage.setFavored(this.favored);
    }

    /**
     * Example: with favored true, the unfavor path sets false and sends favor=false. With favored
     * false, the favor path sends favor=true.
     */
    private void toggleFavor() {
        if (isFavored()) {
            unfavorAfterLogin();
        } else {
            favorAfterLogin();
        }
    }

    private void favorAfterLogin() {
        if (accountService.isLogin()) {
            sendFavorMessage(true);
        } else {
            RouteRequest.newBuilder(context, "eleme://login").open();
        }
    }

    /**
     * Nothing is sent if the context's activity is not a RetailShopDetailActivity, or its instance
     * is null or not UI-ready. The message is dropped without retry.
     */
    private void sendFavorMessage(boolean favor) {
        Activity activity = ViewUtils5.getActivity(context);
        if (activity instanceof RetailShopDetailActivity) {
            MUSInstance instance = ((RetailShopDetailActivity) activity).getMusInstance();
            if (instance != null && instance.isUIReady()) {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("favor", favor);
                instance.sendInstanceMessage("MUISE", "nr_click_attention", jsonObj);
            }
        }
    }


    private void unfavorAfterLogin() {
        if (accountService.isLogin()) {
            // Local state is cleared before sending, so the view updates even when
            // sendFavorMessage drops the message.
            applyFavorState(false, true);
            sendFavorMessage(false);
        } else {
            RouteRequest.newBuilder(context, "eleme://login").open();
        }
    }

    private boolean isFavored() {
        return favored;
    }

    /**
     * shopStatus must be non-null. Its isFavor value becomes the starting flag.
     */
    public void bindShopInfo(ShopStatus shopStatus, IconRes.ThemeStyle2 theme) {
        favorCallback = theme;
        updateFavorState(shopStatus.isFavor());
    }

}
