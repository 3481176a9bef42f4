/*
 * Hosts a complex-page screen for one shop's cart, with a basket component attached at the bottom
 * of the page. readIntentExtras fills restaurantId and cartTag from the intent. onCreate uses them
 * to publish the local records count, build the basket and create the FoodDetailSingleStrategy.
 * Each page request gets the shop's cached data and the cart's business type through
 * addLocationParams. onDataLoaded passes the first body page's ext JSON and its optional custom
 * template to the basket, and onResume reloads the page if the business type sent with the last
 * request has changed since.
 */
package me.ele.shopdetailv2.magex;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.TemplateModel;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;
import me.ele.cart.CartManager;
import me.ele.cart.LocalCartManagerV2;
import me.ele.cart.v2.model.CartMistDTO;
import me.ele.cartv2.cart.view.LocalCartView;
import me.ele.component.complexpage.ComplexPageActivity;
import me.ele.component.complexpage.model.ComplexPageData;
import me.ele.component.complexpage.model.PageItem;
import me.ele.component.complexpage.request.PageRequestItem;
import me.ele.component.magex.model.PageModel2;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.component.mist.model.MistValueViewModel;
import me.ele.log.LogUtil2;
import me.ele.router.Params;
import me.ele.router.RouterAlias;
import me.ele.router.Route;
import me.ele.shopdetail.store.ShopDataCache;
import me.ele.shopdetailv2.ShopDetailNavigator;
import me.ele.shopdetailv2.food.FoodDetailSingleStrategy;
import me.ele.shopdetailv2.utils.ShopViewUtils;
import me.ele.wm.utils.WmMonitorUtils;

/**
 * Of the routed extras, this class itself reads restaurant_id, cart_tag, customCart and
 * showMustBuyOnCurrent, plus a "single" extra that is not listed here.
 */
@Route
@Params(value = {":S{pageId}+", ":S{restaurant_id}", ":S{requestParams}", ":i{showMustBuyOnCurrent}", ":S{utParams}", ":i{selectedTab}", ":S{request}", ":S{fulScheme}", ":S{customCart}", ":S{cart_tag}"})
@RouterAlias(value = "eleme://wm_spd_complexLayer")
public class CartComplexPageActivity extends ComplexPageActivity {

    // When this is set and AndroidInstantRuntime.support accepts a method's key, that method
    // forwards its arguments to ipc$dispatch and skips its own body; the same guard opens every
    // method below.
    private static transient IpChange $ipChange;
    public static final String TAG = "CartComplexPageActivity";
    protected FoodDetailSingleStrategy foodPresenter;
    protected ShopBasketComponent basketComponent;
    protected LocalCartView cartView;
    protected String restaurantId;
    protected boolean singleMode;
    protected String cartTag;
    private String customCart;
    // Defaults to 1 and is read again from the intent on each addLocationParams call; loadConfig
    // exposes it, and the basket interceptor treats -1 as handled.
    private int showMustBuyOnCurrent = 1;
    // Business type sent in the last request's extInfo, kept so isHalfScreenStyle can detect a
    // change when the activity resumes.
    private int businessType = 0;

    @Override
    public void addLocationParams(PageRequestItem pageRequestItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24053")) {
            ipChange.ipc$dispatch("24053", new Object[]{this, pageRequestItem});
        } else {
            // The base class adds its parameters first, so the keys written below overwrite any it
            // set.
            super.addLocationParams(pageRequestItem);
            Intent intent = getIntent();
            if (intent != null) {
                this.showMustBuyOnCurrent = intent.getIntExtra("showMustBuyOnCurrent", 1);
            }
            // bizExt is only touched when the request already declares that key, and the value
            // offered is the shop's cached data as JSON, or null when nothing suitable is cached.
            if (!(pageRequestItem == null || pageRequestItem.params == null || !pageRequestItem.params.containsKey("bizExt"))) {
                putIfWildcard(pageRequestItem.params, "bizExt", fetchCartsToFloat(this.restaurantId));
            }
            if (!(pageRequestItem == null || pageRequestItem.params == null)) {
                HashMap hashMap = new HashMap();
                this.businessType = CartManager.getBusinessType2(this.restaurantId);
                hashMap.put("businessType", Integer.valueOf(this.businessType));
                // extInfo becomes a JSON string such as {"businessType":2}, replacing any earlier
                // extInfo; the same number is stored in businessType for the resume check.
                pageRequestItem.params.put("extInfo", JSON.toJSONString(hashMap));
            }
        }
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24098")) {
            ipChange.ipc$dispatch("24098", new Object[]{this});
            return;
        }
        super.onResume();
        isHalfScreenStyle();
    }

    // Reloads the page when the cart's business type has changed since the last request.
    protected void isHalfScreenStyle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24038")) {
            ipChange.ipc$dispatch("24038", new Object[]{this});
            return;
        }
        int businessType2 = CartManager.getBusinessType2(this.restaurantId);
        // The new type is stored before refreshing, so a later resume with the same type does not
        // reload again.
        if (this.businessType != businessType2) {
            this.businessType = businessType2;
            refreshPage();
        }
    }

    // Serializes the ShopDataCache entry for the shop to JSON only when that entry is a Map; a
    // missing entry or one of any other type yields null.
    private static String fetchCartsToFloat(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23999")) {
            return (String) ipChange.ipc$dispatch("23999", new Object[]{str});
        }
        Object obj = ShopDataCache.getInstance().get(str);
        if (obj instanceof Map) {
            return JSONObject.toJSONString(obj);
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24088")) {
            ipChange.ipc$dispatch("24088", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        // The records count reads cartTag, which readIntentExtras has to set first. customCart
        // must be read before initBasketComponent because the builder passes it as the template
        // id, and cartView is only available once the basket exists.
        updateRecordsCount(this.restaurantId);
        this.customCart = getIntent().getStringExtra("customCart");
        initBasketComponent(this, bundle);
        if (this.basketComponent != null) {
            this.cartView = this.basketComponent.getCartView();
        }
        // Single mode is on only when the "single" extra is exactly the string "1"; a missing
        // extra leaves it off.
        this.singleMode = "1".equals(getIntent().getStringExtra("single"));
        this.foodPresenter = new FoodDetailSingleStrategy(this.restaurantId, this);
    }

    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24094")) {
            ipChange.ipc$dispatch("24094", new Object[]{this});
            return;
        }
        super.onDestroy();
    }

    @Override
    protected void readIntentExtras() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24103")) {
            ipChange.ipc$dispatch("24103", new Object[]{this});
            return;
        }
        super.readIntentExtras();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Missing extras leave restaurantId and cartTag null, and later calls pass them on
                // unchanged; updateRecordsCount skips a null or empty id.
                this.restaurantId = extras.getString("restaurant_id");
                this.cartTag = extras.getString("cart_tag");
            }
        }
    }

    private void updateRecordsCount(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24111")) {
            ipChange.ipc$dispatch("24111", new Object[]{this, str});
            return;
        }
        try {
            if (!TextUtils.isEmpty(str)) {
                // Publishes the number of locally stored cart records for the shop into the
                // activity-scoped MistValueViewModel under "recordsCount".
                MistValueViewModel mistValueViewModel = ViewModelProviders.of(this).get(MistValueViewModel.class);
                CartMistDTO queryCartMistDTO = LocalCartManagerV2.getInstance().queryCartMistDTO(str, this.cartTag);
                // If any level of the DTO is missing, the value stays unset; a null records list
                // sets 0. Exceptions are logged and not rethrown.
                if (queryCartMistDTO != null && queryCartMistDTO.data != null && queryCartMistDTO.data.pageExt != null && queryCartMistDTO.data.pageExt.bizData != null) {
                    mistValueViewModel.setValue("recordsCount", Integer.valueOf(queryCartMistDTO.data.pageExt.bizData.records != null ? queryCartMistDTO.data.pageExt.bizData.records.size() : 0));
                }
            }
        } catch (Exception e) {
            LogUtil2.logError2("cartv2", TAG, "recordsCount error", e);
        }
    }

    public boolean isSingleMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24065")) {
            return ((Boolean) ipChange.ipc$dispatch("24065", new Object[]{this})).booleanValue();
        }
        return this.singleMode;
    }

    protected void initBasketComponent(FragmentActivity fragmentActivity, Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24121")) {
            ipChange.ipc$dispatch("24121", new Object[]{this, fragmentActivity, bundle});
            return;
        }
        // The basket is built only once. Its refresh callback reloads this page, and its height
        // changes feed applyBottomPadding.
        if (this.basketComponent == null) {
            this.basketComponent = new ShopBasketComponent.Builder().setActivity(this).setShopId(this.restaurantId).setTemplateId(this.customCart).setCartSource(this.cartTag).setRefreshCallback(this::refreshPage).setHeightListener(integer -> applyBottomPadding(integer)).build();
        }
        // findViewById returns null here if no layout with root_view has been set, and attachTo
        // then receives null.
        View rootView = findViewById(R.id.root_view);
        if (this.basketComponent != null) {
            this.basketComponent.attachTo(fragmentActivity, (ViewGroup) rootView, bundle);
            this.basketComponent.init(bundle);
            // The interceptor's answer comes from applyRequestParams, which ignores the map it is
            // given.
            this.basketComponent.setInterceptor(map -> applyRequestParams((Map) map));
        }
    }

    private void applyBottomPadding(Integer num) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24076")) {
            ipChange.ipc$dispatch("24076", new Object[]{this, num});
            return;
        }
        View findViewById = findViewById(R.id.complex_page_fragment);
        // Null, zero or negative heights leave the padding as it was. Otherwise the padding is the
        // smaller of the reported height and the cap; for example, a reported 300 px against a 60
        // dp cap at density 3 (180 px) gives 180 px.
        if (findViewById != null && num != null && num.intValue() > 0) {
            findViewById.setPadding(0, 0, 0, Math.min(num.intValue(), parseUtParams(this.restaurantId)));
        }
    }

    // Answers true when ShopDetailNavigator navigated to the shop detail page; otherwise it
    // answers true only when showMustBuyOnCurrent is -1.
    private Boolean applyRequestParams(Map map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24083")) {
            return (Boolean) ipChange.ipc$dispatch("24083", new Object[]{this, map});
        } else if (ShopDetailNavigator.navigateToShopDetail(this.restaurantId, this)) {
            return true;
        } else {
            return Boolean.valueOf(loadConfig() == -1);
        }
    }

    // Returns computeBasketHeight for the shop with no extra offset; applyBottomPadding uses this
    // as its padding cap.
    public int parseUtParams(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23977")) {
            return ((Integer) ipChange.ipc$dispatch("23977", new Object[]{this, str})).intValue();
        }
        return computeBasketHeight(str, 0);
    }

    public int computeBasketHeight(String str, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23984")) {
            return ((Integer) ipChange.ipc$dispatch("23984", new Object[]{this, str, Integer.valueOf(i)})).intValue();
        } else if (!ShopViewUtils.isCartEmpty(str)) {
            return ScreenUtil2.dpToPxRounded(60.0f);
        } else {
            int i2 = 93;
            try {
                String config = OrangeConfig.getInstance().getConfig("wm_cart_bar_config", "defaultMaxHeight", "93");
                if (config != null) {
                    // A missing or non-numeric config keeps the fallback of 93, so with i = 0 at
                    // density 2 the result is 186 px.
                    i2 = Integer.parseInt(config);
                }
            } catch (Exception unused) {
            }
            return ScreenUtil2.dpToPxRounded((float) (i2 + i));
        }
    }

    @Override
    public void onDataLoaded(ComplexPageData complexPageData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24045")) {
            ipChange.ipc$dispatch("24045", new Object[]{this, complexPageData});
        } else if (this.basketComponent != null) {
            updateCustomEngine(complexPageData);
            this.basketComponent.bindMistConfig(this, parsePageExt(complexPageData));
            this.basketComponent.refresh();
            this.basketComponent.setFooterHeight(0);
        }
    }

    private void updateCustomEngine(ComplexPageData complexPageData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24155")) {
            ipChange.ipc$dispatch("24155", new Object[]{this, complexPageData});
        } else if (this.basketComponent != null && this.basketComponent.hasMistTemplate() && complexPageData != null && complexPageData.mBodyPageList != null && complexPageData.mBodyPageList.size() != 0) {
            PageItem pageItem = complexPageData.mBodyPageList.get(0);
            if (pageItem != null && pageItem.page != null && pageItem.page.structure != null) {
                try {
                    HashMap hashMap = new HashMap();
                    // The wm_shop_food_detail_custom_cart_v2 block's fields serve both as template
                    // data and as the second argument. A missing block, data map or template
                    // throws inside the try and is reported as a logic error instead of crashing
                    // the page.
                    me.ele.component.magex.context.BlockInfo blockInfo = pageItem.page.data.get("wm_shop_food_detail_custom_cart_v2");
                    MistTemplate findMistTemplate = findMistTemplate(pageItem.page, "wm_shop_food_detail_custom_cart_v2");
                    hashMap.put("mist_template", findMistTemplate);
                    hashMap.put("mist_template_data", blockInfo.fields);
                    this.basketComponent.updateMistView(new TemplateModel(findMistTemplate.getName(), null, hashMap), blockInfo.fields);
                } catch (Exception e) {
                    WmMonitorUtils.reportLogicError("updateCustomEngineIfNeed", e);
                }
            }
        }
    }

    private static MistTemplate findMistTemplate(PageModel2 pageModel2, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24030")) {
            return (MistTemplate) ipChange.ipc$dispatch("24030", new Object[]{pageModel2, str});
        } else if (pageModel2 == null) {
            return null;
        } else {
            Map<String, MistTemplatePO> template = pageModel2.getTemplate();
            if (template == null) {
                return null;
            }
            // Linear scan by name that converts the first match; it returns null when the page,
            // the template map or a match is missing.
            for (MistTemplatePO next : template.values()) {
                if (TextUtils.equals(str, next.name)) {
                    return next.toMistTemplate();
                }
            }
            return null;
        }
    }

    private JSONObject parsePageExt(ComplexPageData complexPageData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24008")) {
            return (JSONObject) ipChange.ipc$dispatch("24008", new Object[]{this, complexPageData});
        }
        JSONObject jSONObject = null;
        if (!(complexPageData == null || complexPageData.mBodyPageList == null || complexPageData.mBodyPageList.size() <= 0)) {
            PageItem pageItem = complexPageData.mBodyPageList.get(0);
            // The result is never null: a missing first page, an empty ext or ext that parses to
            // null yields an empty JSONObject. Malformed JSON throws from JSON.parseObject.
            if (!(pageItem.page == null || TextUtils.isEmpty(pageItem.page.ext))) {
                jSONObject = JSON.parseObject(pageItem.page.ext);
            }
        }
        return jSONObject == null ? new JSONObject() : jSONObject;
    }

    public int loadConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24019")) {
            return ((Integer) ipChange.ipc$dispatch("24019", new Object[]{this})).intValue();
        }
        // Returns the showMustBuyOnCurrent last read from the intent, which is 1 before any
        // request.
        return this.showMustBuyOnCurrent;
    }

    protected void applyExtInfo(JSONObject jSONObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24143")) {
            ipChange.ipc$dispatch("24143", new Object[]{this, jSONObject});
            return;
        }
        // Points the cart view at the current shop, then lets the strategy update the basket from
        // the ext JSON; each step is skipped if its object is null.
        if (this.cartView != null) {
            this.cartView.setShopId(this.restaurantId);
        }
        if (this.foodPresenter != null) {
            this.foodPresenter.updateCartEngine(this.basketComponent, jSONObject);
        }
    }

    protected void loadRemoteData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24151")) {
            ipChange.ipc$dispatch("24151", new Object[]{this});
        } else if (this.basketComponent != null) {
            this.basketComponent.refresh();
        }
    }

    protected void onCartListChanged(@Nullable List<me.ele.component.magex.context.BlockState> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24135")) {
            ipChange.ipc$dispatch("24135", new Object[]{this, list});
        } else if (this.basketComponent != null) {
            // Forwards the block states, possibly null, to the basket footer.
            this.basketComponent.updateFooter(list);
        }
    }

    protected void showSkeleton() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23966")) {
            ipChange.ipc$dispatch("23966", new Object[]{this});
        } else if (this.basketComponent != null) {
            // Only reloads the basket's cart; no other view is touched here.
            this.basketComponent.reloadCart();
        }
    }

    @Override
    public void finish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23972")) {
            ipChange.ipc$dispatch("23972", new Object[]{this});
            return;
        }
        super.finish();
        // The exit transition is replaced only when isDefaultController returns false.
        if (!isDefaultController()) {
            overridePendingTransition(0, 17432577);
        }
    }
}
