/*
 * Shows a shop's promotion poster page of foods on top of the shared ShopMagexActivity flow.
 * parseIntent reads the launch extras into fields, setupTheme and setupView style the toolbar and
 * status bar, and load turns those fields plus location, login state and cart business type into a
 * request through the view model. Afterwards the page reloads itself. Event handlers either set
 * needReload or reload at once, and onResume runs load when that flag is set or when the cart
 * business type differs from the one sent last. Request failures appear as a short toast.
 */
package me.ele.shopdetailv2.promotion;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.AppRuntime;
import me.ele.base.utils.StatusBarUtils;
import me.ele.base.utils.ViewUtils;
import me.ele.cart.CartManager;
import me.ele.cart.util.BizExtUtils;
import me.ele.foundation.Application;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.account.AccountService;
import me.ele.shopdetailv2.events.ShopEvent;
import me.ele.shopdetailv2.magex.MagexError;
import me.ele.shopdetailv2.magex.ShopMagexActivity;
import me.ele.component.mist.core.event.MistEvent;
import me.ele.wm.utils.LocationUtils;

public class ShopPromotionFoodsActivityV2 extends ShopMagexActivity {
    private static transient IpChange $ipChange;
    /**
     * The request fields below stay null when the intent or its extras are missing, and load then
     * puts them into the request map as null values.
     */
    private String bannerId;
    private String bannerIndex;
    /**
     * Holds the cart business type sent with the last request, so that onResume can compare it
     * with the current one.
     */
    private int businessType;
    private String dataType;
    private String itemCouponId;
    private String pageId;
    private String resourceId;
    private String spmb;
    private String title;
    private String venueId;
    /**
     * Set by events that make the shown data stale, then consumed and cleared by onResume.
     */
    private boolean needReload = false;

    static {
        ReportUtil.addClassCallTime(932024643);
    }

    @Override
    protected void parseIntent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2392")) {
            ipChange.ipc$dispatch("2392", new Object[]{this});
            return;
        }
        // Bundle.getString falls back to the default only when a key is missing or null, so an
        // explicitly empty value passes through. getPageName and getSpmb cover that case for
        // pageId and spmb.
        super.parseIntent();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                this.title = extras.getString("title", "");
                this.bannerId = extras.getString("banner_id", "");
                this.resourceId = extras.getString("resourceId", "");
                this.bannerIndex = extras.getString("banner_index", "");
                this.spmb = extras.getString("spmb", "15004698");
                this.pageId = extras.getString("pageId", "Page_ShopDetailPoster");
                this.itemCouponId = extras.getString("itemCouponId", "");
                this.dataType = extras.getString("dataType", "");
                this.venueId = extras.getString("venueId", "");
            }
        }
    }

    @Override
    protected void setupTheme() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2404")) {
            ipChange.ipc$dispatch("2404", new Object[]{this});
            return;
        }
        super.setupTheme();
        // An empty or missing title leaves whatever title the base class set.
        if (!TextUtils.isEmpty(this.title)) {
            setTitle(this.title);
        }
    }

    @Override
    protected void setupView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2411")) {
            ipChange.ipc$dispatch("2411", new Object[]{this});
            return;
        }
        super.setupView();
        // Gives the toolbar an opaque background and uses SRC_IN to tint the navigation icon with
        // the same solid color as the title text.
        ViewUtils.setBackground(getToolbar(), new ColorDrawable(-1));
        Drawable navigationIcon = getToolbar().getNavigationIcon();
        if (navigationIcon != null) {
            // mutate keeps the tint from spreading to other users of the same drawable, since
            // drawables loaded from one resource can share state.
            navigationIcon.mutate();
            navigationIcon.setColorFilter(-16777216, PorterDuff.Mode.SRC_IN);
        }
        getToolbar().setTitleTextColor(-16777216);
        // Centering the title needs the toolbar children's positions, so this step is deferred
        // until after layout.
        alignTitleAfterLayout(getToolbar());
        StatusBarUtils.setLightStatusBarIcons(getWindow(), true);
        // Below API 23 the status bar gets a translucent dark color instead of white
        if (Build.VERSION.SDK_INT < 23) {
            StatusBarUtils.setStatusBarColor(getWindow(), 1140850688);
        } else {
            StatusBarUtils.setStatusBarColor(getWindow(), -1);
        }
    }

    @Override
    protected void load() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2338")) {
            ipChange.ipc$dispatch("2338", new Object[]{this});
            return;
        }
        // Index 0 is the latitude and index 1 the longitude, and each is sent as its decimal
        // string.
        double[] latLngArray = LocationUtils.toLatLngArray(AppRuntime.getLocation());
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("latitude", String.valueOf(latLngArray[0]));
        hashMap.put("longitude", String.valueOf(latLngArray[1]));
        hashMap.put("eleStoreId", this.mShopId);
        hashMap.put("bannerId", this.bannerId);
        hashMap.put("bannerIndex", this.bannerIndex);
        hashMap.put("itemCouponId", this.itemCouponId);
        hashMap.put("dataType", this.dataType);
        hashMap.put("venueId", this.venueId);
        // Only resourceId is left out when empty; the other ids are sent even when they are empty
        // strings.
        if (!TextUtils.isEmpty(this.resourceId)) {
            hashMap.put("resourceId", this.resourceId);
        }
        hashMap.put("bizExt", JSON.toJSONString(BizExtUtils.getBizExt()));
        AccountService accountService = AppRuntime.getAccountService();
        // The user id is added only for a logged-in user, and a missing account service counts as
        // logged out.
        if (accountService != null && accountService.isLogin()) {
            hashMap.put("clientEleUserId", accountService.getEleUserId());
        }
        Map hashMap2 = new HashMap<>();
        // Stored so that onResume can detect a change. extInfo becomes a nested JSON string, for
        // example {"businessType":1} when the cart reports 1.
        this.businessType = CartManager.getBusinessType2(this.mShopId);
        hashMap2.put("businessType", Integer.valueOf(this.businessType));
        hashMap.put("extInfo", JSON.toJSONString(hashMap2));
        getViewModel().request("mtop.alsc.wamai.store.detail.poster.query", hashMap);
    }

    private static void alignTitleAfterLayout(Toolbar toolbar) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2231")) {
            ipChange.ipc$dispatch("2231", new Object[]{toolbar});
            return;
        }
        // A null toolbar is ignored. post queues the alignment to run later, once layout has given
        // the children real bounds; read earlier, getRight could still be 0.
        if (toolbar != null) {
            toolbar.post(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1972481776);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "2440")) {
                        ipChange.ipc$dispatch("2440", new Object[]{this});
                        return;
                    }
                    ShopPromotionFoodsActivityV2.alignTitleToEnd(toolbar);
                }
            });
        }
    }

    // Stretches the title view and centers its text, offset by the navigation button's width
    private static void alignTitleToEnd(Toolbar toolbar) {
        IpChange ipChange = $ipChange;
        int i = 0;
        if (AndroidInstantRuntime.support(ipChange, "2280")) {
            ipChange.ipc$dispatch("2280", new Object[]{toolbar});
            return;
        }
        // First pass: the right edge of the first image button, the navigation button, becomes the
        // offset. With no such button the offset stays 0.
        int childCount = toolbar.getChildCount();
        int i2 = 0;
        for (int i3 = 0; i3 < childCount; i3++) {
            View childAt = toolbar.getChildAt(i3);
            if (childAt instanceof AppCompatImageButton) {
                i2 = childAt.getRight();
                break;
            }
        }
        // Second pass: the first AppCompatTextView with Toolbar layout params is treated as the
        // title, and only that view is changed.
        while (true) {
            if (i < childCount) {
                View childAt2 = toolbar.getChildAt(i);
                if ((childAt2 instanceof AppCompatTextView) && (childAt2.getLayoutParams() instanceof Toolbar.LayoutParams)) {
                    // Width -1 is MATCH_PARENT, so the view spans from its start position to the
                    // end. A right margin equal to the left offset makes that span symmetric, and
                    // gravity 1 (center horizontal) then centers the text on the whole toolbar.
                    // For example, a button right edge of 144 and a title start margin of 48 give
                    // rightMargin 192.
                    childAt2.getLayoutParams().width = -1;
                    Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) childAt2.getLayoutParams();
                    layoutParams.rightMargin = i2 + toolbar.getTitleMarginStart();
                    AppCompatTextView appCompatTextView = (AppCompatTextView) childAt2;
                    appCompatTextView.setGravity(1);
                    appCompatTextView.setLayoutParams(layoutParams);
                    break;
                }
                i++;
            } else {
                break;
            }
        }
    }

    public void onEvent(ShopEvent shopEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2357")) {
            ipChange.ipc$dispatch("2357", new Object[]{this, shopEvent});
            return;
        }
        // Any shop event only marks the data as stale; the reload waits for onResume.
        this.needReload = true;
    }

    public void onEvent(MistEvent mistEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2367")) {
            ipChange.ipc$dispatch("2367", new Object[]{this, mistEvent});
            return;
        }
        String name = mistEvent.getName();
        // A shop-close event reloads at once, but only when its restaurant_id matches this page's
        // shop. Member events wait for onResume, as ShopEvent does.
        if ("EventShopClose".equals(name)) {
            if (TextUtils.equals(this.mShopId, mistEvent.getParam("restaurant_id"))) {
                load();
            }
        } else if ("EventShopMember".equals(name)) {
            this.needReload = true;
        }
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2384")) {
            ipChange.ipc$dispatch("2384", new Object[]{this});
            return;
        }
        super.onResume();
        // A changed business type takes priority: it is saved, the pending flag is cleared and
        // load runs once, so both causes together still produce a single request.
        int businessType2 = CartManager.getBusinessType2(this.mShopId);
        if (this.businessType != businessType2) {
            this.businessType = businessType2;
            this.needReload = false;
            load();
        } else if (this.needReload) {
            this.needReload = false;
            load();
        }
    }

    @Override
    protected void showError(MagexError magexError) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2420")) {
            ipChange.ipc$dispatch("2420", new Object[]{this, magexError});
            return;
        }
        // An empty error message is replaced with a fixed network-error text before the toast is
        // shown.
        String c = magexError.getMessage();
        if (TextUtils.isEmpty(c)) {
            c = "网络错误";
        }
        NaiveToast.makeText(Application.getApplicationContext(), c, 1500).show();
    }

    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2296")) {
            return (String) ipChange.ipc$dispatch("2296", new Object[]{this});
        } else if (TextUtils.isEmpty(this.pageId)) {
            return "Page_ShopDetailPoster";
        } else {
            return this.pageId;
        }
    }

    @Override
    public String getSpmb() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2308")) {
            return (String) ipChange.ipc$dispatch("2308", new Object[]{this});
        } else if (TextUtils.isEmpty(this.spmb)) {
            return "15004698";
        } else {
            return this.spmb;
        }
    }
}
