/*
 * Keeps a shop's favored flag in step with a FavorView and turns favor taps into either a login
 * request or a message to the page's MUS instance. The constructor takes the host's context. bind
 * seeds the flag from ShopStatus and pushes it to the host, and onFavorClick checks the injected
 * AccountFacade before toggling. Unfavoring updates the flag and the host at once, while favoring
 * only sends the message. Methods defer to $ipChange.ipc$dispatch whenever AndroidInstantRuntime
 * reports support for their key.
 */
package me.ele.newretail.shop.favor;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.codetrack.sdk.util.ReportUtil;

import javax.inject.Inject;

import me.ele.base.ObjectWatcherUtils;
import me.ele.base.utils.ViewHelper;
import me.ele.newretail.shop.RetailShopDetailActivity;
import me.ele.newretail.shop.injection.callback.FavorView;
import me.ele.newretail.shop.layout.ThemeIcons.ThemeMode;
import me.ele.newretail.shop.model.FavorState;
import me.ele.newretail.shop.model.ShopStatus;
import me.ele.router.UriRequest;
import me.ele.service.account.AccountFacade;

public class FavorPresenter {
    private static transient IpChange $ipChange;
    /**
     * Filled by FavorPresenter_MembersInjector. It must be set before onFavorClick runs, because
     * every click path dereferences it.
     */
    @Inject
    AccountFacade accountService;
    private Context context;
    private String favorMessage = "收藏成功";
    private boolean favored;
    private FavorView host;
    private ThemeMode shopData;
    private FavorState shopListener;
    private String unfavorMessage = "取消收藏";

    static {
        ReportUtil.addClassCallTime(-91695707);
    }

    public FavorPresenter(FavorView host) {
        this.host = host;
        init();
    }

    private Context getContext() {
        if (AndroidInstantRuntime.support($ipChange, "18151")) {
            return (Context) $ipChange.ipc$dispatch("18151", new Object[]{this});
        }
        return this.context;
    }

    private void init() {
        if (AndroidInstantRuntime.support($ipChange, "18160")) {
            $ipChange.ipc$dispatch("18160", new Object[]{this});
            return;
        }
        this.context = this.host.getContext();
        ObjectWatcherUtils.watchObject(this);
    }

    public void bind(ShopStatus shopStatus, ThemeMode shopData) {
        if (AndroidInstantRuntime.support($ipChange, "18154")) {
            $ipChange.ipc$dispatch("18154", new Object[]{this, shopStatus, shopData});
            return;
        }
        // shopStatus must be non-null. Its isFavor value replaces whatever state the presenter
        // held; for example, true makes the next tap take the unfavor branch.
        this.shopData = shopData;
        updateFavorState(shopStatus.isFavor());
    }

    public void setShopListener(FavorState shopListener) {
        if (AndroidInstantRuntime.support($ipChange, "18166")) {
            $ipChange.ipc$dispatch("18166", new Object[]{this, shopListener});
        } else {
            this.shopListener = shopListener;
        }
    }

    public void onFavorClick(Context context, View view) {
        if (AndroidInstantRuntime.support($ipChange, "18158")) {
            $ipChange.ipc$dispatch("18158", new Object[]{this, context, view});
        } else if (this.accountService.needsLogin()) {
            UriRequest.builder(context, "eleme://login").start();
        } else {
            toggleFavor();
        }
    }

    private void updateFavorState(boolean favored) {
        if (AndroidInstantRuntime.support($ipChange, "18168")) {
            $ipChange.ipc$dispatch("18168", new Object[]{this, Boolean.valueOf(favored)});
        } else {
            applyFavor(favored, false);
        }
    }

    private void applyFavor(boolean favored, boolean isLoadNotifyFragmentMessage) {
        if (AndroidInstantRuntime.support($ipChange, "18171")) {
            $ipChange.ipc$dispatch("18171", new Object[]{this, Boolean.valueOf(favored), Boolean.valueOf(isLoadNotifyFragmentMessage)});
            return;
        }
        // The field is written before host.setFavored so that the host and a later isFavored()
        // call agree.
        this.favored = favored;
        this.host.setFavored(this.favored);
    }

    private void toggleFavor() {
        if (AndroidInstantRuntime.support($ipChange, "18175")) {
            $ipChange.ipc$dispatch("18175", new Object[]{this});
        } else if (isFavored()) {
            unfavor();
        } else {
            favorWhenLoggedIn();
        }
    }

    private void favorWhenLoggedIn() {
        if (AndroidInstantRuntime.support($ipChange, "18145")) {
            $ipChange.ipc$dispatch("18145", new Object[]{this});
        } else if (this.accountService.isLogin()) {
            sendFavorMessage(true);
        } else {
            UriRequest.builder(this.context, "eleme://login").start();
        }
    }

    // Forwards the favor change to the page's MUS instance.
    private void sendFavorMessage(boolean isFavor) {
        if (AndroidInstantRuntime.support($ipChange, "18163")) {
            $ipChange.ipc$dispatch("18163", new Object[]{this, Boolean.valueOf(isFavor)});
            return;
        }
        Activity activity = ViewHelper.getActivity(this.context);
        // If the context does not resolve to a RetailShopDetailActivity, or its MUS instance is
        // null or not UI-ready, the message is dropped with no retry or error.
        if (activity instanceof RetailShopDetailActivity) {
            MUSInstance musInstance = ((RetailShopDetailActivity) activity).getMusInstance();
            if (musInstance != null && musInstance.isUIReady()) {
                JSONObject object = new JSONObject();
                // The payload is a one-key JSON object, for example {"favor": false} when
                // unfavoring.
                object.put("favor", (Object) Boolean.valueOf(isFavor));
                musInstance.sendInstanceMessage("MUISE", "nr_click_attention", object);
            }
        }
    }

    private void unfavor() {
        if (AndroidInstantRuntime.support($ipChange, "18177")) {
            $ipChange.ipc$dispatch("18177", new Object[]{this});
        } else if (this.accountService.isLogin()) {
            // The state is cleared and the host redrawn before the page is notified, so the view
            // changes even if the message is later dropped.
            applyFavor(false, true);
            sendFavorMessage(false);
        } else {
            UriRequest.builder(this.context, "eleme://login").start();
        }
    }

    private boolean isFavored() {
        if (AndroidInstantRuntime.support($ipChange, "18156")) {
            return ((Boolean) $ipChange.ipc$dispatch("18156", new Object[]{this})).booleanValue();
        }
        return this.favored;
    }
}
