/*
 * Drives the shop page's options menu: it decides whether the menu exists, turns the "more" action
 * into a popup of extra entries, and routes popup, collect and red envelope taps. setTitle stores
 * the restaurant id, which gates menu creation and tags every tracking event. bindData stores the
 * header data used for popup entries and the red envelope link. bindView creates the favor
 * presenter from whatever id and data are current, and later bindData calls push new data into it.
 * The popup and its anchor are set up lazily, so nothing shows until onPrepareMenu has run.
 */
package me.ele.shopdetailv2.header.widget.navigator;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.collection.ArrayMap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.android.network.Call2;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.base.ServiceLocator;
import me.ele.base.network.CallbackAdapter;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewHelper;
import me.ele.router.Router;
import me.ele.router.UriRequest;
import me.ele.router.scheme.SchemeRequest;
import me.ele.shopdetailv2.header.model.HeaderData;
import me.ele.shopdetailv2.utils.BaseUtils;
import me.ele.shopdetailv2.utils.MenuReflectUtils;
import me.ele.shopdetailv2.utils.ShopRequests;

/**
 * 选项菜单 delegate 将页面 Menu 相关的事件都链接到这里
 */
public class ShopOptionsMenuDelegate implements NavigatorMenuHandler {
    /**
     * When set and supporting a method's key, every method here and in the anonymous classes
     * forwards to it and skips its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1550839827);
        ReportUtil.addClassCallTime(-43250785);
    }
    /**
     * Used to create the popup, start the login request, and open share and red envelope links.
     */
    protected Activity activity;
    private final String logTag = "SpdOptionsMenuDelegateV90";
    /**
     * Created on the first showMorePopWindow and reused afterwards.
     */
    private MenuMorePopWindow morePopWindow;
    /**
     * The custom "more" action view from onPrepareMenu. It anchors the popup and stays null until
     * then; while null, the popup is never shown.
     */
    private View moreActionView;

    /**
     * Null until bindData. Without it the popup falls back to the share entry and red envelope
     * taps are ignored.
     */
    private HeaderData shopHeaderData;
    /**
     * Stored by setTitle. While empty, onCreateMenu and onPrepareMenu return false. It is also
     * sent with each tracking event and with the share request.
     */
    private String restaurantId;
    /**
     * Null until bindView, so bindData and collect taps skip it before then.
     */
    private ShopFavorPresenter favorPresenter;

    public ShopOptionsMenuDelegate(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setTitle(String s) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2970")) {
            ipChange.ipc$dispatch("2970", new Object[]{this, s});
            return;
        }
        // The argument is kept as the restaurant id used throughout this delegate.
        this.restaurantId = s;
    }

    @Override
    public void bindData(HeaderData headerData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3040")) {
            ipChange.ipc$dispatch("3040", new Object[]{this, headerData});
            return;
        }
        this.shopHeaderData = headerData;
        // Before bindView there is no presenter yet. bindView passes shopHeaderData when it
        // creates one, so data bound earlier is not lost.
        if (favorPresenter != null) {
            favorPresenter.setShopData(headerData);
        }
    }

    @Override
    public boolean onCreateMenu(Menu menu, MenuInflater menuInflater) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2984")) {
            return ((Boolean) ipChange.ipc$dispatch("2984", new Object[]{this, menu, menuInflater})).booleanValue();
        }
        // No id means no menu: returns false without inflating anything.
        if (TextUtils.isEmpty(restaurantId)) {
            return false;
        }
        menuInflater.inflate(R.menu.spd2_menu_classic_shop_v90, menu);
        return true;
    }

    @Override
    public boolean onPrepareMenu(Menu menu, NavigatorIconResources.Theme2 theme) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3025")) {
            return ((Boolean) ipChange.ipc$dispatch("3025", new Object[]{this, menu, theme})).booleanValue();
        }
        if (TextUtils.isEmpty(restaurantId)) {
            return false;
        }
        MenuItem item = menu.findItem(R.id.action_more);
        // Returns false when the inflated menu lacks the more item, leaving the rest of the
        // preparation undone.
        if (item == null) {
            return false;
        }
        // Once a custom action view is set, taps reach that view rather than the item click path,
        // which is why a listener is attached below.
        item.setActionView(R.layout.spd2_menu_layout_action_more_v90);
        moreActionView = item.getActionView();
        // The icon follows the theme; for example, LIGHT gives iconMoreLightV. Alpha 255 makes it
        // fully opaque.
        item.setIcon(NavigatorIconResources.getIconRes(theme, NavigatorIconResources.IconType.MORE_V));
        item.getIcon().setAlpha(255);
        if (moreActionView != null) {
            moreActionView.setOnClickListener(new View.OnClickListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-3420870);
                    ReportUtil.addClassCallTime(-1201612728);
                }

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "2900")) {
                        ipChange.ipc$dispatch("2900", new Object[]{this, v});
                        return;
                    }
                    showMorePopWindow();
                }
            });
        }
        // Exposure is logged on every prepare pass, so it can fire more than once per page.
        BaseUtils.trackExpo("exposure_specilactionentr", "specilactionentr", "1", restaurantId);
        return true;
    }

    @Override
    public void bindView(FavorView favorView, NavigatorIconResources.Theme2 theme) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3000")) {
            ipChange.ipc$dispatch("3000", new Object[]{this, favorView, theme});
            return;
        }
        // Each call replaces the presenter and binds the new one to the current id, header data
        // and theme.
        favorPresenter = new ShopFavorPresenter(favorView);
        favorPresenter.bind(restaurantId, shopHeaderData, theme);
    }

    @Override
    public boolean onPreparePanel(int featureId, Menu menu) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2992")) {
            return ((Boolean) ipChange.ipc$dispatch("2992", new Object[]{this, Integer.valueOf(featureId), menu})).booleanValue();
        }
        BaseUtils.LogD(logTag, "onMenuOpened featureId=" + featureId);
        // AppCompat's FEATURE_SUPPORT_ACTION_BAR
        if (featureId == 108) {
            MenuReflectUtils.setMenuOptionalIconsVisible(menu, true);
            MenuReflectUtils.setMenuItemLayout(R.layout.spd2_custom_popup_menu_item_layout);
        }
        return true;
    }

    private List<NavigatorItem> buildMoreItems() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2956")) {
            return (List) ipChange.ipc$dispatch("2956", new Object[]{this});
        }
        List<NavigatorItem> items = new ArrayList<>();
        // Entries map one to one from expandAbility, keeping their order. If the header, its more
        // ability or that list is missing or empty, the result is a single share entry. For
        // example, two abilities give two entries and no share entry.
        if (shopHeaderData != null && shopHeaderData.getMoreAbility() != null && !CollectionUtils2.isEmpty(shopHeaderData.getMoreAbility().getExpandAbility())) {
            List<HeaderData.EntranceItem> choices = shopHeaderData.getMoreAbility().getExpandAbility();
            for (HeaderData.EntranceItem choice : choices) {
                NavigatorItem item = new NavigatorItem();
                item.setName(choice.getText());
                // The type decides the click path. 0 goes to onUcartClicked with the jump link as
                // its action, 1 goes to share, and any other type is ignored.
                item.setType(choice.getType());
                item.setAction(choice.getJumpLink());
                item.setImageUrl(choice.getIconUrl());
                items.add(item);
            }
        } else {
            items.add(buildShareItem());
        }

        return items;
    }

    private NavigatorItem buildShareItem() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2933")) {
            return (NavigatorItem) ipChange.ipc$dispatch("2933", new Object[]{this});
        }
        NavigatorItem shareItem = new NavigatorItem();
        shareItem.setName("分享商家");
        // Type 1 routes this entry to onShareClicked. It carries no action link.
        shareItem.setType(1);
        shareItem.setImageUrl("https://gw.alicdn.com/imgextra/i1/O1CN01Ba1aZK1XhtRm8tRG4_!!6000000002956-2-tps-57-57.png");
        return shareItem;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3007")) {
            return ((Boolean) ipChange.ipc$dispatch("3007", new Object[]{this, item})).booleanValue();
        }
        // Only the more item opens the popup, and the method returns false even then.
        if (item.getItemId() == R.id.action_more) {
            showMorePopWindow();
        }
        return false;
    }

    private void showMorePopWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3033")) {
            ipChange.ipc$dispatch("3033", new Object[]{this});
            return;
        }
        BaseUtils.LogD(logTag, "showMorePopWindow");
        if (morePopWindow == null) {
            morePopWindow = new MenuMorePopWindow(activity);
        }
        // The popup is shown only when it is not already visible and the anchor exists. Items are
        // rebuilt on each show, so they reflect the latest header data.
        if (!morePopWindow.isShowing() && moreActionView != null) {
            morePopWindow.show(moreActionView, buildMoreItems());
        }
        // Set on every call, even when nothing was shown, replacing the previous listener.
        morePopWindow.setOnItemClickListener(new MenuMorePopWindow.OnItemClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-3420869);
                ReportUtil.addClassCallTime(-97499826);
            }

            @Override
            public void onItemClick(View view, NavigatorItem item) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "2761")) {
                    ipChange.ipc$dispatch("2761", new Object[]{this, view, item});
                    return;
                }
                if (item == null) {
                    return;
                }
                if (item.getType() == 0) {
                    onUcartClicked(view, item.getAction());
                    BaseUtils.trackClick("click_ucart", "ucart", "1", restaurantId);
                } else if (item.getType() == 1) {
                    onShareClicked(view);
                    BaseUtils.trackClick("click_share", "share", "1", restaurantId);
                }
            }
        });
        // Capacity 1 because only the restaurant id goes in.
        Map<String, String> utArgs = new ArrayMap<>(1);
        utArgs.put("restaurant_id", restaurantId);
        UTTrackerUtil.trackClick(moreActionView, "click_specilactionentr", utArgs, new UTTrackerUtil.SpmProvider() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-3420868);
                ReportUtil.addClassCallTime(974942724);
            }

            @Override
            public String getSpmc() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "2874")) {
                    return (String) ipChange.ipc$dispatch("2874", new Object[]{this});
                }
                return "specilactionentr";
            }

            @Override
            public String getSpmd() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "2886")) {
                    return (String) ipChange.ipc$dispatch("2886", new Object[]{this});
                }
                return "1";
            }
        });
        // Both exposures are logged on every call, whatever entries the popup holds and whether or
        // not it was shown.
        BaseUtils.trackExpo("exposure_share", "share", "1", restaurantId);
        BaseUtils.trackExpo("exposure_ucart", "ucart", "1", restaurantId);
    }

    private void onUcartClicked(View view, String action) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2974")) {
            ipChange.ipc$dispatch("2974", new Object[]{this, view, action});
            return;
        }
        Map<String, String> utArgs = new HashMap<>();
        utArgs.put("restaurant_id", restaurantId);
        UTTrackerUtil.trackClick(view, "click_ucart", utArgs, new UTTrackerUtil.SpmProvider() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-3420867);
                ReportUtil.addClassCallTime(974942724);
            }

            @Override
            public String getSpmc() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "2770")) {
                    return (String) ipChange.ipc$dispatch("2770", new Object[]{this});
                }
                return "ucart";
            }

            @Override
            public String getSpmd() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "2779")) {
                    return (String) ipChange.ipc$dispatch("2779", new Object[]{this});
                }
                return "1";
            }
        });
        // A logged-out user is sent to login, and this code does not open the action link
        // afterwards.
        if(ServiceLocator.getAccountService().isLoggedOut()){
            UriRequest.builder(activity,"eleme://login").start();
        }else {
            // SINGLE_TOP with CLEAR_TOP reuses an existing instance of the target activity and
            // removes the activities above it, instead of stacking a new copy.
            SchemeRequest.newBuilder(ViewHelper.getActivity(view), action).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        }

    }

    private void onShareClicked(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2943")) {
            ipChange.ipc$dispatch("2943", new Object[]{this, view});
            return;
        }
        // Requests share data for the current restaurant. On success the result string goes to
        // Router.open; on failure the adapter's default handling runs.
        ShopRequests.fetchShopShare(restaurantId, new CallbackAdapter() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-3420866);
            }

            @Override
            public void onSuccess(Call2 call2, int i, Object o) {
                // The success payload must be a String; any other type makes this cast throw
                // ClassCastException.
                handleResult(call2, i, (String) o);
            }

            public void handleResult(Call2 call2, int code, String result) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "2641")) {
                    ipChange.ipc$dispatch("2641", new Object[]{this, call2, Integer.valueOf(code), result});
                    return;
                }
                Router.open(activity, result);
            }

            @Override
            public void onFailure(BusinessException e) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "2634")) {
                    ipChange.ipc$dispatch("2634", new Object[]{this, e});
                } else {
                    super.onFailure(e);
                }
            }
        });
    }

    @Override
    public void setCustomView(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3014")) {
            ipChange.ipc$dispatch("3014", new Object[]{this, v});
            return;
        }
        if (v == null) {
            return;
        }
        // Both collect icon variants go to the presenter, if one is bound. The red envelope icon
        // opens its jump link only when the header data, the red envelope and the link are all
        // present. Other ids do nothing.
        int viewId = v.getId();
        if (viewId == R.id.collect_dark_icon_view || viewId == R.id.collect_icon_view) {
            if (favorPresenter != null) {
                favorPresenter.onCollectClick(activity, v);
            }
        } else if (viewId == R.id.hongbao_icon_view) {
            if (shopHeaderData == null || shopHeaderData.getRedEnvelope() == null || shopHeaderData.getRedEnvelope().getJumpLink() == null) {
                return;
            }
            UriRequest.builder(activity, shopHeaderData.getRedEnvelope().getJumpLink()).start();
        }
    }

}
