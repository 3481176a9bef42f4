/*
 * Hosts the takeout checkout page on top of a shared place-order base activity: it reads the shop,
 * purchase and theme parameters from the launching intent, hands them to a presenter that builds
 * and adjusts the page, and then forwards user and bus events to that presenter. Incoming events
 * from writebacks, action codes, web notifications, invoices, coupons, SVIP renewal and local
 * broadcasts are checked here and turned into presenter calls or direct component updates. A
 * successful order is remembered across process recreation, so a rebuilt page opens the redirect
 * and closes instead of showing checkout again. The cart-transmit tracking property lives from
 * bizInit until onDestroy.
 */
package me.ele.newbooking.checkout.entrypoint;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.android.wm_framework.utils.SlsTrackUtils;
import me.ele.base.ActivityTracker;
import me.ele.base.GsonProvider;
import me.ele.base.LogUtil2;
import me.ele.base.log.Logger;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.booking.ui.checkout.dynamic.OrderCacheManager;
import me.ele.booking.ui.checkout.dynamic.entertao.SmartCache2;
import me.ele.booking.ui.checkout.dynamic.model.event.ActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.model.event.OnRenewSVIPEvent;
import me.ele.booking.ui.checkout.dynamic.model.event.WritebackActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.model.nativepage.CheckoutNativePage;
import me.ele.booking.ui.checkout.dynamic.util.CheckoutEventUtils;
import me.ele.booking.ui.checkout.dynamic.ut.ClientSmart;
import me.ele.booking.ui.checkout.invoice.InvoiceInformationActivity;
import me.ele.component.mist.action.model.MistParams;
import me.ele.design.skeleton.SkeletonModel;
import me.ele.echeckout.placeorder.api.AlscPlaceOrderActivity;
import me.ele.echeckout.placeorder.api.PlaceOrderViews;
import me.ele.echeckout.placeorder.biz.base.OrderType;
import me.ele.naivetoast.NaiveToast;
import me.ele.newbooking.checkout.bean.ExtraInfo;
import me.ele.newbooking.checkout.biz.IWMCheckoutBiz;
import me.ele.newbooking.checkout.biz.IWMCheckoutView;
import me.ele.newbooking.checkout.biz.WMBuildAlertHelp;
import me.ele.newbooking.checkout.biz.WMCheckoutPresenter;
import me.ele.newbooking.checkout.eventhandler.WMCloseRecommendEventHandler;
import me.ele.newbooking.checkout.ui.WMCheckoutOverViewContainer;
import me.ele.router.RouteRequest;
import me.ele.service.booking.model.Invoice;
import me.ele.service.booking.wrapper.ItemHolder;
import me.ele.service.booking.wrapper.ListTargetCloser;
import me.ele.service.bridge.StringTriple;
import me.ele.wm.utils.SlsUtils;
import me.ele.wm.utils.WmLogger;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * Takeout checkout activity; implements the view side of the presenter contract and acts as the
 * event subscriber for checkout-related bus events.
 */
public class WMCheckoutActivity extends AlscPlaceOrderActivity implements IWMCheckoutView {

    private static final String EVENT_ID = "WMCART";
    private static final String TAG = WMCheckoutActivity.class.getSimpleName();
    public static final String CREATE_KEY = "create";
    public static final String ADJUST_KEY = "adjust";
    public static final String KEY_EXTRA_INFO = "extraInfo";
    public static final String KEY_EXTRA_BUYPARAM = "buyParam";
    /**
     * Static, so the value is shared by every instance and outlives this page; it is overwritten
     * on each initSchemaParam from the extraInfo extra.
     */
    public static String mTanneiStoreId;
    /**
     * Static id taken from extraInfo and passed to the build alert in showBuildAlert; like the
     * store id, it is replaced by the latest launched page.
     */
    public static String mUniqueId;
    /**
     * Created in bizInit before initSchemaParam runs, because parsing the theme already calls into
     * it.
     */
    private IWMCheckoutBiz mWMCheckoutPresenter;

    private String restaurantId;
    private String buyParam;
    /**
     * Raw JSON text of the extraInfo extra; restaurantId is parsed out of it and it is passed
     * unchanged to the presenter.
     */
    private String extraInfo;
    /**
     * When non-empty it is set as a global tracking property for the page's lifetime and cleared
     * in onDestroy.
     */
    private String cartTransmit;
    private String supportPreRequest;

    /**
     * Registered in registerReloadListener during bizInit and unregistered in onDestroy; it must
     * not be replaced in between or the first receiver could no longer be unregistered.
     */
    private BroadcastReceiver mReloadReceiver;
    /**
     * Last map received with OnRenewSVIPEvent; kept so a later renewSVip web notification can
     * reuse it, and null until such an event arrives.
     */
    private JSONObject mTyingMap;

    private PlaceOrderViews mAlscPlaceOrderViewHolder;

    /**
     * Set before the superclass onCreate runs so the presenter built in bizInit receives the time
     * the page was entered.
     */
    private long mEnterTime = 0;
    /**
     * Set by onMakeOrderSucceed and saved with the redirect URL in onSaveInstanceState, so a
     * recreated activity knows the order already went through.
     */
    private boolean hadMakeOrderSucceed = false;
    private String redirectUrlAfterMakeOrder = "";

    private WMCheckoutOverViewContainer mOverViewContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mEnterTime = System.currentTimeMillis();
        WmLogger.log(TAG, "onCreate mEnterTime=" + mEnterTime);
        if (savedInstanceState != null) {
            // Restoring only happens when the system recreates the activity; a fresh launch has a
            // null bundle and keeps the defaults.
            hadMakeOrderSucceed = savedInstanceState.getBoolean("hadMakeOrderSucceed");
            redirectUrlAfterMakeOrder = savedInstanceState.getString("redirectUrlAfterMakeOrder");
            Logger.error("me.ele.hd", "--hadMakeOrderSucceed-->" + hadMakeOrderSucceed + "--redirectUrlAfterMakeOrder->" + redirectUrlAfterMakeOrder);
            // After a completed order the checkout must not be rebuilt: the saved redirect, if
            // any, is opened, the rebuild is logged as an error, and the page finishes.
            if (hadMakeOrderSucceed) {
                if (!TextUtils.isEmpty(redirectUrlAfterMakeOrder)) {
                    RouteRequest.newBuilder(WMCheckoutActivity.this, redirectUrlAfterMakeOrder).open();
                }
                APFAnswers.getInstance().trackClickWithBuilder("LUCTradeSLS", null, new HashMap<String, String>() {
                    {
                        put("action", "checkoutRebuildAfterCreate");
                    }
                }, "AlscTradeModule", LogLevel2.Error);
                finish();
            }
        }
        // Still called after finish(), because Android requires every onCreate override to call
        // through to the superclass.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void bizInit(Intent intent, @NonNull PlaceOrderViews placeOrderViewHolder) {
        WmLogger.log(TAG, "onCreate begin");
        this.mAlscPlaceOrderViewHolder = placeOrderViewHolder;
        // The presenter is constructed first since initSchemaParam (through parseSchemeBrandTheme)
        // and getAlscSkeletonModel both use it.
        mWMCheckoutPresenter = new WMCheckoutPresenter(this, getAlscPlaceOrderPresenter(), mEnterTime);
        initSchemaParam(intent);
        // Passes the values parsed just above; calling this before initSchemaParam would send only
        // nulls.
        mWMCheckoutPresenter.setRequestData(buyParam, extraInfo, restaurantId,
                cartTransmit, supportPreRequest, mTanneiStoreId);
        // The native overlay container is set up before build so it exists when the presenter
        // calls renderOverViewContainer.
        initNativeView(placeOrderViewHolder);
        mWMCheckoutPresenter.build();
        OrderCacheManager.getInstance().initCache(restaurantId);
        // The closed flag is static, so it is reset here to stop a recommendation closed on an
        // earlier checkout from staying hidden on this one.
        WMCloseRecommendEventHandler.setClosed(false);

        registerReloadListener();
        setCartTransmitToUT();
        // The routerFrom extra is added to the page's tracking properties only when present; an
        // absent or empty value leaves them untouched.
        String routerFrom = intent.getStringExtra("routerFrom");
        if (!TextUtils.isEmpty(routerFrom)) {
            Map<String, String> routerFromMap = new HashMap<>();
            routerFromMap.put("routerFrom", routerFrom);
            UTTrackerUtil.updatePageProperties(this, routerFromMap);
        }
        WmLogger.log(TAG, "onCreate end");
    }

    @Override
    public void onResume() {
        WmLogger.log(TAG, "onResume begin");
        super.onResume();
        // Paired with ClientSmart.onPause below, both keyed by the same restaurant id.
        ClientSmart.onResume(this, restaurantId);
        WmLogger.log(TAG, "onResume end");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written before super so the flags go into the same bundle that onCreate reads back on
        // recreation.
        outState.putBoolean("hadMakeOrderSucceed", hadMakeOrderSucceed);
        outState.putString("redirectUrlAfterMakeOrder", redirectUrlAfterMakeOrder);
        super.onSaveInstanceState(outState);
        Logger.error("me.ele.hd", "--------onSaveInstanceState-------->");
    }

    @Override
    protected void onPause() {
        super.onPause();
        ClientSmart.onPause(this, restaurantId);
        // Closes the SLS tracking road each time the page leaves the foreground.
        SlsUtils.finishRoad();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.error("me.ele.hd", "-----onStop----->");
    }

    @Override
    public void onDestroy() {
        WmLogger.log(TAG, "onDestroy");
        // Cleared before the superclass teardown so later tracking events from other pages stop
        // carrying this cart's value.
        removeCartTransmitFromUT();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReloadReceiver);
        if (mOverViewContainer != null) {
            mOverViewContainer.onDestroy();
        }
        super.onDestroy();
        Logger.error("me.ele.hd", "-----onDestroy----->");
    }

    /**
     * Besides the global property, a tracking result is sent once per page creation when cart data
     * was transmitted.
     */
    private void setCartTransmitToUT() {
        if (!TextUtils.isEmpty(cartTransmit)) {
            SlsTrackUtils.trackResult(EVENT_ID, true, "-1", "xaas_cart", "booking", "");
            UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("cartTransmit", cartTransmit);
        }
    }

    private void removeCartTransmitFromUT() {
        if (!TextUtils.isEmpty(cartTransmit)) {
            // The property is reset to an empty string rather than removed; nothing is reset when
            // cartTransmit was empty, matching setCartTransmitToUT, which then set nothing.
            UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("cartTransmit", "");
        }
    }

    @Override
    public OrderType getPlaceOrderBusinessType() {
        // Tells the base place-order activity that this page handles takeout orders.
        return OrderType.TAKEOUT;
    }

    @Override
    protected void bizDestroy() {
    }

    /**
     * Reads themeColor as underscore-separated colors; for example "ff6600_00aaff_ffffff" gives a
     * top background of "ff6600" and a button color of "00aaff", and the third part is required
     * but unused.
     */
    private void parseSchemeBrandTheme(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        String skeletonBrandColor = bundle.getString("themeColor");
        // The raw string goes to the presenter for the skeleton even when it is null or has too
        // few parts.
        mWMCheckoutPresenter.setSkeletonBrandColor(skeletonBrandColor);
        // A missing themeColor makes split throw; the catch absorbs it, so no brand background or
        // button color is applied.
        try {
            String colors[] = skeletonBrandColor.split("_");
            // Strings with fewer than three parts, such as "ff6600_00aaff", apply no theme at all.
            if (colors.length < 3) {
                return;
            }
            String topBgColorString = colors[0];
            String btnBgColorString = colors[1];
            updateBrandBackground(topBgColorString);
            setBrandThemeColor(btnBgColorString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the request fields from intent extras, then requires a restaurant id; without one the
     * page is reported and closed.
     */
    private void initSchemaParam(Intent intent) {
        WmLogger.log(TAG, "initSchemaParam begin");
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                parseSchemeBrandTheme(bundle);
                buyParam = bundle.getString(KEY_EXTRA_BUYPARAM);
                extraInfo = bundle.getString(KEY_EXTRA_INFO);
                cartTransmit = bundle.getString("cartTransmit");
                supportPreRequest = bundle.getString("supportPreRequest");

                // Both static ids are derived from the same extraInfo text, even when it is null
                // or empty.
                mTanneiStoreId = SmartCache2.getStoreIdFromExtraInfo(extraInfo);
                mUniqueId = SmartCache2.getIdFromExtraInfo(extraInfo);
                if (StringUtils2.isNotEmpty(extraInfo)) {
                    try {
                        // restaurantId is the encrypted shop id inside extraInfo; a parse failure
                        // is only printed and leaves restaurantId unset, which the check below
                        // then catches.
                        restaurantId = JSON.parseObject(extraInfo, ExtraInfo.class).getEncryptedShopId();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Covers a null intent, missing extras, missing extraInfo, unparseable JSON and an empty
        // shop id alike.
        if (StringUtils2.isEmpty(restaurantId)) {
            CheckoutEventUtils.report("checkout", "restaurant_id is null");
            finish();
            return;
        }

        OrderCacheManager.getInstance().initCache(restaurantId);

        WmLogger.log(TAG, "initSchemaParam end");
    }

    private void initNativeView(PlaceOrderViews alscPlaceOrderViewHolder) {
        // isFloatStyle comes from the base activity and decides how the overlay container lays
        // itself out.
        mOverViewContainer = new WMCheckoutOverViewContainer(this, alscPlaceOrderViewHolder, isFloatStyle);
        mOverViewContainer.init();
    }

    @NonNull
    @Override
    protected SkeletonModel getAlscSkeletonModel() {
        WmLogger.log(TAG, "getAlscSkeletonModel");
        // Relies on mWMCheckoutPresenter, so the base class must ask for the skeleton only after
        // bizInit has created it.
        return mWMCheckoutPresenter.getSkeletonConfig();
    }

    /**
     * Handles writebacks from sub-pages: it first writes the data into the components, patches the
     * notes or invoice entry of the lazy-notes component when one of them is returned, and
     * otherwise finishes by request type.
     */
    public void onEvent(WritebackActionCodeEvent event) {
        WmLogger.log(TAG, "WritebackActionCodeEvent 1");
        if (event == null) {
            return;
        }

        if (mWMCheckoutPresenter.getDMContext() == null) {
            return;
        }

        // Events flagged as top-only are ignored when another activity is in front, so a checkout
        // lower in the back stack does not react to them.
        if (event.isJustOnlyTopActivityEffective() && !this.equals(ActivityTracker.getInstance2().getCurrentActivity())) {
            return;
        }

        event.writeDataBackToComponent(getAlscPlaceOrderPresenter());

        // A returned note changes only the lazy-notes component and only for request type 0; if
        // that component is missing or empty, handling falls through to the generic request-type
        // branch.
        if (event.getWritebackMaps().containsKey("note") && event.getRequest() == WritebackActionCodeEvent.REQUEST_TYPE_0) {
            WmLogger.log(TAG, "get in note");
            SmartCache2.clearShop(mTanneiStoreId, event.getComponentKey());
            // The same component key is used for both the note and the invoice branches; its
            // orderNotes object is edited in place.
            JSONObject notes = getAlscPlaceOrderPresenter().getWritebacker().queryComponentFields("elemeCheckoutLazyNotes_elemeCheckoutLazyNotes");
            if (notes != null && !notes.isEmpty()) {
                String note = (String) event.getWritebackMaps().get("note");
                Integer defaultRemarkType = (Integer) event.getWritebackMaps().get("defaultRemarkType");
                JSONObject orderNotes = notes.getJSONObject("orderNotes");
                orderNotes.put("subTitleText", TextUtils.isEmpty(note) ? "" : note);
                // defaultRemarkType is stored as an empty string when the sub-page did not return
                // one.
                orderNotes.put("defaultRemarkType", defaultRemarkType == null ? "" : defaultRemarkType);
                orderNotes.put("beFilledNote", !TextUtils.isEmpty(note));

                // Rebuilds notesScheme with its query order kept, replacing only noteContent and
                // defaultNoteType; for example "…?noteContent=old&shopId=7" with note "less salt"
                // becomes "…?noteContent=less%20salt&shopId=7".
                Uri notesUri = Uri.parse(orderNotes.getString("notesScheme"));
                Set<String> keys = notesUri.getQueryParameterNames();
                // The query is cleared and rebuilt because Uri.Builder can only append; repeated
                // keys come back once with their first value, as getQueryParameterNames yields
                // unique names.
                Uri.Builder newUri = notesUri.buildUpon().clearQuery();
                for (String key : keys) {
                    if (key.equals("noteContent")) {
                        newUri.appendQueryParameter(key, note);
                    } else if (key.equals("defaultNoteType")) {
                        newUri.appendQueryParameter(key, defaultRemarkType == null ? "" : String.valueOf(defaultRemarkType));
                    } else {
                        newUri.appendQueryParameter(key, notesUri.getQueryParameter(key));
                    }
                }
                WmLogger.log(TAG, "newUri=" + newUri.toString());
                orderNotes.put("notesScheme", newUri.toString());

                notes.put("orderNotes", orderNotes);
                // After pushing the patched component the method returns, so the generic
                // request-type handling below is skipped for notes.
                getAlscPlaceOrderPresenter().getWritebacker().generalUpdate("elemeCheckoutLazyNotes_elemeCheckoutLazyNotes", notes);

                SlsUtils.road("saveRemarks", event.getWritebackMaps());
                return;
            }
        } else if (event.getWritebackMaps().containsKey("invoiceHeader")) {
            SmartCache2.clearShop(mTanneiStoreId, event.getComponentKey());
            JSONObject note = getAlscPlaceOrderPresenter().getWritebacker().queryComponentFields("elemeCheckoutLazyNotes_elemeCheckoutLazyNotes");
            if (note != null && !note.isEmpty()) {
                String invoiceHeader = (String) event.getWritebackMaps().get("invoiceHeader");
                Long invoiceId = (Long) event.getWritebackMaps().get("invoiceId");
                JSONObject invoiceNoteObj = note.getJSONObject("invoice");
                invoiceNoteObj.put("invoiceHeader", TextUtils.isEmpty(invoiceHeader) ? "" : invoiceHeader);

                // The invoice scheme carries a nested URL in its url parameter; only invoice_id
                // inside that nested URL is replaced, for example url=…/invoice?invoice_id=1
                // becomes url=…/invoice?invoice_id=42 for invoiceId 42.
                Uri notesUri = Uri.parse(invoiceNoteObj.getString("scheme"));
                Set<String> keys = notesUri.getQueryParameterNames();
                Uri.Builder newUri = notesUri.buildUpon().clearQuery();
                for (String key : keys) {
                    if (key.equals("url")) {
                        Uri innerUrl = Uri.parse(notesUri.getQueryParameter(key));
                        Set<String> innerKeys = innerUrl.getQueryParameterNames();
                        Uri.Builder innerUri = innerUrl.buildUpon().clearQuery();
                        for (String innerKey : innerKeys) {
                            if (innerKey.equals("invoice_id")) {
                                innerUri.appendQueryParameter(innerKey, String.valueOf(invoiceId));
                            } else {
                                innerUri.appendQueryParameter(innerKey, innerUrl.getQueryParameter(innerKey));
                            }
                        }

                        // The rebuilt inner URL is appended as a plain value, and the builder
                        // encodes it again as one query parameter.
                        newUri.appendQueryParameter(key, innerUri.toString());
                    } else {
                        newUri.appendQueryParameter(key, notesUri.getQueryParameter(key));
                    }
                }
                WmLogger.log(TAG, "newUri=" + newUri.toString());
                invoiceNoteObj.put("scheme", newUri.toString());

                note.put("invoice", invoiceNoteObj);
                getAlscPlaceOrderPresenter().getWritebacker().generalUpdate("elemeCheckoutLazyNotes_elemeCheckoutLazyNotes", note);
                event.writeDataBackToComponent(getAlscPlaceOrderPresenter());

                // Logs the selection to the SLS road and returns, skipping the generic handling
                // below.
                SlsUtils.road("selectInvoice", event.getWritebackMaps());
                return;
            }
        }

        // Type 0 updates the page locally and reports success, type 2 only reports success, and
        // any other type goes to the presenter's adjust.
        if (WritebackActionCodeEvent.REQUEST_TYPE_0 == event.getRequest()) {
            getAlscPlaceOrderPresenter().getWritebacker().update();
            if (event.getCallback() != null) {
                // Callbacks get an empty JSON object; a null callback is simply skipped.
                event.getCallback().onSuccess(new JSONObject());
            }
        } else if (WritebackActionCodeEvent.REQUEST_TYPE_2 == event.getRequest()) {
            if (event.getCallback() != null) {
                event.getCallback().onSuccess(new JSONObject());
            }
        } else {
            mWMCheckoutPresenter.adjust(event);
        }
    }

    @Override
    public void showBuildAlert(CheckoutNativePage page) {
        // Shows the page tip through the shared dialog helper, using the static unique id and the
        // brand button color.
        WMBuildAlertHelp.showPageTip(getActivity(), getAlscPlaceOrderPresenter().getCommonDialogHelper(),
                page, mUniqueId, null, getBrandThemeBtnColorDrawable());
    }

    @Override
    public void renderOverViewContainer(CheckoutNativePage page) {
        // Calls before initNativeView has run are ignored; the float tip comes from the
        // address-tips header component in the current page data.
        if (mOverViewContainer != null) {
            mOverViewContainer.updateData(page);
            mOverViewContainer.updateFloatTip(
                    getAlscPlaceOrderPresenter().getWritebacker().queryComponentFields("elemeCheckoutAddressTipsHeader_elemeCheckoutAddressTipsHeader")
            );
        }
    }

    @Override
    public void openIntent(String url) {
        // Opens the URL with an implicit view intent, leaving the choice of handler to the system.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    @Override
    public void scrollTop() {
        WmLogger.log(TAG, "scrollTop");
        if (mAlscPlaceOrderViewHolder != null) {
            if (mAlscPlaceOrderViewHolder.itemList != null) {
                // Both holder and list are null-checked since the base class supplies them.
                mAlscPlaceOrderViewHolder.itemList.smoothScrollToPosition(0);
            }
        }
    }

    @Override
    public void scrollBottom() {
        if (mAlscPlaceOrderViewHolder != null) {
            if (mAlscPlaceOrderViewHolder.itemList != null) {
                RecyclerView rv = mAlscPlaceOrderViewHolder.itemList;
                RecyclerView.Adapter adapter = rv.getAdapter();
                if (adapter != null) {
                    // Scrolls to the adapter's last item; nothing happens when the adapter is not
                    // yet set.
                    rv.smoothScrollToPosition(adapter.getItemCount() - 1);
                }
            }
        }
    }

    /**
     * Dispatches action codes by exact string match; unknown codes fall through all branches and
     * do nothing.
     */
    public void onEvent(final ActionCodeEvent actionCodeEvent) {
        // Null events and events with an empty action code are dropped.
        if (actionCodeEvent == null || !StringUtils2.isNotEmpty(actionCodeEvent.getActionCode())) {
            return;
        }

        if (actionCodeEvent.isJustOnlyTopActivityEffective() && !this.equals(ActivityTracker.getInstance2().getCurrentActivity())) {
            return;
        }
        WmLogger.log(TAG, "ActionCodeEvent=" + actionCodeEvent.toString());

        if ("ACTION_CODE_CLOSE_PAGE".equals(actionCodeEvent.getActionCode())) {
            finish();
        } else if ("ACTION_CODE_CLICK_BACK".equals(actionCodeEvent.getActionCode())) {
            onBackPressed();
        } else if ("ACTION_CODE_REFRESH_PAGE".equals(actionCodeEvent.getActionCode())) {
            mWMCheckoutPresenter.adjust(actionCodeEvent);
        } else if ("addGoods".equals(actionCodeEvent.getActionCode())) {
            mWMCheckoutPresenter.addGoods();
        } else if ("continuePickup".equals(actionCodeEvent.getActionCode())) {
            mWMCheckoutPresenter.continuePickup();
        } else if ("ACTION_CODE_SCROLL_TOP".equals(actionCodeEvent.getActionCode())) {
            scrollTop();
        } else if ("ACTION_CODE_SCROLL_BOTTOM".equals(actionCodeEvent.getActionCode())) {
            scrollBottom();
        } else if ("ACTION_CODE_SCROLL_TOP_REFRESH".equals(actionCodeEvent.getActionCode())) {
            // The combined codes scroll first and then ask the presenter to adjust the page.
            scrollTop();
            mWMCheckoutPresenter.adjust(actionCodeEvent);
        } else if ("ACTION_CODE_SCROLL_BOTTOM_REFRESH".equals(actionCodeEvent.getActionCode())) {
            scrollBottom();
            mWMCheckoutPresenter.adjust(actionCodeEvent);
        } else if ("ACTION_CODE_CONTINUE_SUBMIT".equals(actionCodeEvent.getActionCode())) {
            mWMCheckoutPresenter.manualMakeOrder(this, actionCodeEvent);
        } else if ("ACTION_CODE_POST_NOTIFICATION".equals(actionCodeEvent.getActionCode())) {
            // Re-sends the notification as a local broadcast named by name; for example name
            // "generalReload" with params {componentKey:"x"} reaches this page's own reload
            // receiver, which calls reload("x", …).
            JSONObject data = actionCodeEvent.getData();
            if (data != null) {
                JSONObject notification = data.getJSONObject("notification");
                if (notification != null) {
                    String name = notification.getString("name");
                    JSONObject params = notification.getJSONObject("params");
                    if (!TextUtils.isEmpty(name)) {
                        Intent reloadIntent = new Intent(name);

                        // Params are copied into a HashMap because Intent extras need a
                        // Serializable value; a notification without params sends an empty map.
                        HashMap<String, Object> extra = new HashMap<>();
                        if (params != null) {
                            extra.putAll(params);
                        }
                        reloadIntent.putExtra("params", extra);

                        LocalBroadcastManager.getInstance(this).sendBroadcast(reloadIntent);
                    }
                }
            }
        }
    }

    public void onEvent(InvoiceInformationActivity.InvoiceRemovedEvent invoiceRemovedEvent) {
        // Passes the removed invoice straight to the presenter.
        mWMCheckoutPresenter.deleteInvoice(invoiceRemovedEvent.getInvoice());
    }

    public void onEvent(ItemHolder itemHodler) {
        // ItemHolder events are taken to carry the chosen Invoice and are forwarded as an invoice
        // update.
        Invoice invoice = itemHodler.getItem();
        mWMCheckoutPresenter.updateInvoice(invoice);
    }

    public void onEvent(OnRenewSVIPEvent event) {
        WmLogger.log(TAG, "onEvent OnRenewSVIPEvent");
        // Stored before validation, so even a map that fails below replaces the one a later
        // renewSVip web notification will use.
        mTyingMap = event.getMap();
        if (mTyingMap != null) {
            try {
                // Walks tying.commonDialog.positiveBtn.btnActionInfo; any missing level raises
                // inside the try and leads to the error log and toast instead of a request.
                JSONObject mTyingMapObject = mTyingMap.getJSONObject("tying")
                        .getJSONObject("commonDialog")
                        .getJSONObject("positiveBtn")
                        .getJSONObject("btnActionInfo");
                String url = mTyingMapObject.getString("url");
                String request = mTyingMapObject.getString("request");
                mWMCheckoutPresenter.renewSVip(url, request, restaurantId);
            } catch (Exception e) {
                LogUtil2.error("checkout2", "OnRenewSVIPEvent, Exception when making the request.", e);
                e.printStackTrace();
                NaiveToast.makeText(WMCheckoutActivity.this, "开通失败，请重试", 2500).cancel();
            }
        } else {
            NaiveToast.makeText(WMCheckoutActivity.this, "开通失败，请重试", 2500).cancel();
            LogUtil2.error("checkout2", "OnRenewSVIPEvent, mTyingMap is empty.");
        }
    }

    /**
     * The coupon list page is closed first, then its selection is sent to the presenter as Gson
     * JSON with an empty source name.
     */
    public void onEvent(final ListTargetCloser closer) {
        if (closer == null) {
            return;
        }

        closer.finish();
        if (closer.getItems() != null) {
            mWMCheckoutPresenter.selectHongpon("", GsonProvider.getGson().toJson(closer.getItems()));
        }
    }

    /**
     * Routes web notifications by their secondary string; only selectInvoice is matched
     * case-sensitively.
     */
    public void onEvent(StringTriple stringTriple) {
        if (stringTriple == null) {
            return;
        }

        Logger.info("OnWebNotification", "onEvent: " + stringTriple.getSecondary());

        if ("chihuokaPage".equalsIgnoreCase(stringTriple.getSecondary())) {
            mWMCheckoutPresenter.refreshChihuoka(stringTriple.getSecondary());
        } else if ("selectHongbaoList".equalsIgnoreCase(stringTriple.getSecondary())) {
            if (StringUtils2.isNotEmpty(stringTriple.getTertiary())) {
                // Coupon selections are forwarded only when the tertiary payload is non-empty.
                mWMCheckoutPresenter.selectHongpon(stringTriple.getSecondary(), stringTriple.getTertiary());
            }
        } else

        if ("selectInvoice".equals(stringTriple.getSecondary())) {
            // The invoice stays null for an empty payload, a parse failure, or a parsed invoice
            // without a pay-to value, and null is then still passed to updateInvoice.
            Invoice invoice = null;
            if (!TextUtils.isEmpty(stringTriple.getTertiary())) {
                try {
                    invoice = GsonProvider.getGson().fromJson(stringTriple.getTertiary(), Invoice.class);
                    if (!TextUtils.isEmpty(invoice.getInvoicePayTo())) {
                        //nothing to do
                    } else {
                        invoice = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mWMCheckoutPresenter.updateInvoice(invoice);
        } else if ("renewSVip".equalsIgnoreCase(stringTriple.getSecondary())) {
            // Uses the map saved by the last OnRenewSVIPEvent, which is null if no such event has
            // arrived on this page.
            mWMCheckoutPresenter.renewSVipFromWeb(mTyingMap, stringTriple.getTertiary());
        }
    }

    public void onEvent(MistParams params) {
        // Only the "reloadData" name triggers a shop refresh; other Mist params are ignored.
        if ("reloadData".equals(params.getName())) {
            mWMCheckoutPresenter.refreshShop();
        }
    }

    /**
     * Listens on the local broadcast action "generalReload" and expects a params extra map holding
     * componentKey and writebackParams.
     */
    public void registerReloadListener() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("generalReload");
        mReloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                String componentId = "";
                Map<String, Object> writebackParams = new HashMap<>();
                if (bundle != null) {
                    Map<String, Object> params;
                    // An exception during extraction keeps whatever was read before it, so a
                    // missing params extra ends with an empty component id and an empty map.
                    try {
                        params = (Map<String, Object>) bundle.get("params");
                        componentId = (String) params.get("componentKey");
                        writebackParams = (Map<String, Object>) params.get("writebackParams");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Reload is requested even when no bundle or params arrived, using those defaults.
                mWMCheckoutPresenter.reload(componentId, writebackParams);
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(mReloadReceiver, intentFilter);
    }

    public JSONObject getPageExtra() {
        // The extra holds only the restaurant id, which is null if initSchemaParam closed the
        // page.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("restaurantId", restaurantId);
        return jsonObject;
    }

    /**
     * 遍历组件，找到并返回它的位置
     */
    public int findComponentPosition(String componentTag) {
        // -1 is returned when the writebacker knows no component with this tag, and also by
        // indexOf when that component is not in the current list.
        List<IDMComponent> iDMComponents = getAlscUltronPresenter().getDMContext().getComponents();
        IDMComponent tagComp = getAlscPlaceOrderPresenter().getWritebacker().queryComponent(componentTag);
        if (tagComp == null) {
            return -1;
        }
        int position = iDMComponents.indexOf(tagComp);
        return position;
    }

    @Override
    public boolean isFloatStyle() {
        return isFloatStyle;
    }

    @Override
    public int getScrollToComponentOffsetItem() {
        // The float style is offset by two list items when scrolling to a component, the normal
        // style by one.
        if (isFloatStyle) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public int getScrollToComponentOffsetPixel() {
        // Pixel offset of 44dp, converted for the current screen density.
        return ScreenUtil2.dpToPx(44.0F);
    }

    @Override
    public void onMakeOrderSucceed(String redirectUrl) {
        hadMakeOrderSucceed = true;
        redirectUrlAfterMakeOrder = redirectUrl;
    }

    @Override
    public String getPageName() {
        // Fixed page name reported to the base activity.
        return "Page_Check";
    }

    @Override
    public String getSpmb() {
        // Fixed identifier string returned to the base class.
        return "11834809";
    }
}
