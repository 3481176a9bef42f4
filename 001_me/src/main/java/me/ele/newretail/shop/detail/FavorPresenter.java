/*
 * Tracks whether the current shop is favored on the shop detail screen and turns taps on the
 * collect icon into either a login redirect or a message to the page's MUSInstance. bind seeds the
 * flag from the ShopSearchCondition, and each local state change goes through applyFavorState,
 * which stores the flag and mirrors it to the ShopDetailHost. toggleFavor branches on the stored
 * flag: cancelling updates the flag and the host at once, while collecting only sends a message
 * and leaves the flag unchanged. In every method, when AndroidInstantRuntime.support accepts the
 * key for the static $ipChange, the call goes through ipc$dispatch and the local body is skipped.
 */
package me.ele.newretail.shop.detail;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSInstance;

import me.ele.base.BaseApplication;
import me.ele.base.LifecycleUtils;
import me.ele.base.utils.ViewUtils5;
import me.ele.newretail.shop.RetailShopDetailActivity;
import me.ele.newretail.shop.detail.mode.ShopDetailHost;
import me.ele.newretail.shop.display.ShopIconRes;
import me.ele.newretail.shop.model.BizData;
import me.ele.newretail.shop.model2.ShopSearchCondition;
import me.ele.router.Request2;
import me.ele.service.account.AccountBridge;

public class FavorPresenter {
    private static transient IpChange $ipChange;

    private String favorSuccessText = "收藏成功";

    private String unfavorText = "取消收藏";

    private ShopDetailHost host;

    private Context context;

    /**
     * Fetched from BaseApplication once per instance, at construction; both the needLogin check
     * and the isLogin checks go through it.
     */
    AccountBridge accountService = BaseApplication.getInstance(AccountBridge.class);

    /**
     * Starts false, so a toggle that happens before bind takes the collect path.
     */
    private boolean favored;

    private ShopIconRes.IconTheme callback;

    private BizData shopInfo;

    /**
     * init runs inside the constructor, so host must already be able to return its context here.
     */
    public FavorPresenter(ShopDetailHost host) {
        this.host = host;
        init();
    }

    private Context getContext() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7790")) {
            return (Context) change.ipc$dispatch("7790", new Object[]{this});
        }
        return context;
    }

    private void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7821")) {
            change.ipc$dispatch("7821", new Object[]{this});
            return;
        }
        // This cached context, not the one passed to onCollectClick, is what the login routes in
        // collectShop and cancelFavor and the Activity lookup in sendFavorMessage use.
        this.context = host.getContext();
        LifecycleUtils.watch(this);
    }

    /**
     * shopData must be non-null, since its isFavor() seeds the flag through setFavorState.
     */
    public void bind(ShopSearchCondition
                             shopData, ShopIconRes.IconTheme icon) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7794")) {
            change.ipc$dispatch("7794", new Object[]{this, shopData, icon});
            return;
        }
        callback = icon;
        setFavorState(shopData.isFavor());
    }

    public void setShopInfo(BizData shopInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7831")) {
            change.ipc$dispatch("7831", new Object[]{this, shopInfo});
            return;
        }
        this.shopInfo = shopInfo;
    }

    public void onCollectClick(Context context, View collectView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7806")) {
            change.ipc$dispatch("7806", new Object[]{this, context, collectView});
            return;
        }
        // Login is checked twice: needLogin here, then isLogin inside collectShop or cancelFavor;
        // a failure at either point opens the login route via Request2 instead of changing
        // anything.
        if (accountService.needLogin()) {
            Request2.builder(context, "eleme://login").start();
        } else {
            toggleFavor();
        }
    }

    private void setFavorState(boolean favored) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7839")) {
            change.ipc$dispatch("7839", new Object[]{this, favored});
            return;
        }
        // The initial state from bind goes through the same path as a user cancel, only with
        // sendTips false.
        applyFavorState(favored, false);
    }

    private void applyFavorState(boolean favored, boolean sendTips) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7852")) {
            change.ipc$dispatch("7852", new Object[]{this, favored, sendTips});
            return;
        }
        this.favored = favored;
        host.setFavored(this.favored);
    }

    private void toggleFavor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7862")) {
            change.ipc$dispatch("7862", new Object[]{this});
            return;
        }
        // Example: with favored true, cancelFavor sets the flag and host to false and sends
        // favor=false; with favored false, collectShop sends favor=true only, so the flag stays
        // false until something calls bind or applyFavorState again.
        if (isFavored()) {
            cancelFavor();
        } else {
            collectShop();
        }
    }

    private void collectShop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7773")) {
            change.ipc$dispatch("7773", new Object[]{this});
            return;
        }
        if (accountService.isLogin()) {
            // the weex page updates the favor state after receiving this message
            sendFavorMessage(true);
        } else {
            Request2.builder(context, "eleme://login").start();
        }
    }

    private void sendFavorMessage(boolean favor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7827")) {
            change.ipc$dispatch("7827", new Object[]{this, favor});
            return;
        }
        // The message is delivered only when the context resolves to a RetailShopDetailActivity
        // whose MUSInstance exists and reports isUIReady; otherwise it is dropped with no retry.
        Activity activity = ViewUtils5.getActivity(context);
        if (activity instanceof RetailShopDetailActivity) {
            MUSInstance mInstance = ((RetailShopDetailActivity) activity).getMusInstance();
            if (mInstance != null && mInstance.isUIReady()) {
                JSONObject object = new JSONObject();
                // Payload is a single key, e.g. {"favor": false} for a cancel, sent with type
                // "MUISE" and event "nr_click_attention".
                object.put("favor", Boolean.valueOf(favor));
                mInstance.sendInstanceMessage("MUISE", "nr_click_attention", object);
            }
        }
    }

    private void cancelFavor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7877")) {
            change.ipc$dispatch("7877", new Object[]{this});
            return;
        }
        if (accountService.isLogin()) {
            // The local state and host are updated before sending, so the host shows the cancel
            // even if sendFavorMessage drops the message.
            applyFavorState(false, true);
            sendFavorMessage(false);
        } else {
            Request2.builder(context, "eleme://login").start();
        }
    }

    private boolean isFavored() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7800")) {
            return ((Boolean) change.ipc$dispatch("7800", new Object[]{this})).booleanValue();
        }
        return favored;
    }
}
