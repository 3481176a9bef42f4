/*
 * Entry activity of the batch order checkout, built on the shared place-order activity. bizInit
 * creates the native view manager, customized helper, address handler and state holder, builds the
 * BuildRequest from the intent extras, installs a PlaceOrderConfig of responders, registers event
 * handlers and only then starts the first build. When the page renders, the render responder binds
 * the view manager, state holder and helper to the page view. bizDestroy undoes the registrations
 * made in bizInit. EventBus events from web pages and the address picker are turned into invoice
 * writebacks and local broadcasts.
 */
package me.ele.ebatchorder.entrypoint;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.google.android.play.core.splitinstall.SplitInstallHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.address.entity.event.AddressSelectEvent;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.magex2.context.PopupContext;
import me.ele.component.magex2.model.popup.PopupModel;
import me.ele.ebatchorder.bean.BatchOrderBuildRequest;
import me.ele.ebatchorder.biz.address.AddressHandler;
import me.ele.ebatchorder.biz.customized.CustomizedHelper;
import me.ele.ebatchorder.biz.state.StateHolder;
import me.ele.ebatchorder.config.BatchOrderConfig;
import me.ele.ebatchorder.invoice.InvoiceWriteback;
import me.ele.echeckout.common.CheckoutLifecycle;
import me.ele.echeckout.log.CheckoutLog;
import me.ele.echeckout.placeorder.api.AlscPlaceOrderActivity;
import me.ele.echeckout.placeorder.api.BuildRequest;
import me.ele.echeckout.placeorder.api.PlaceOrderPageHolder;
import me.ele.echeckout.placeorder.api.config.PlaceOrderConfig;
import me.ele.echeckout.placeorder.api.config.responder.BuildResponder;
import me.ele.echeckout.placeorder.api.config.responder.IvrResponder;
import me.ele.echeckout.placeorder.api.config.responder.PopupResponder;
import me.ele.echeckout.placeorder.api.config.responder.ReloadResponder;
import me.ele.echeckout.placeorder.api.config.responder.RenderResponder;
import me.ele.echeckout.placeorder.api.config.responder.ValidResponder;
import me.ele.echeckout.placeorder.api.result.PlaceOrderResult;
import me.ele.echeckout.placeorder.biz.common.EventHandler;
import me.ele.echeckout.placeorder.biz.common.PlaceOrderBusinessType;
import me.ele.echeckout.ultronage.base.OwnerPage;
import me.ele.echeckout.ultronage.base.PopupGenerator;
import me.ele.echeckout.ultronage.base.UltronPopup;
import me.ele.echeckout.ultronage.biz.adjust.AdjustTracker;
import me.ele.echeckout.ultronage.biz.component.ComponentStore;
import me.ele.echeckout.ultronage.biz.ultronpopup.UltronPopupGenerator;
import me.ele.service.booking.model.Invoice;
import me.ele.service.web.OnWebNotification;
import me.ele.wm.utils.WmLog;

/**
 * Entry page of the batch order checkout. Configures the place-order presenter with the
 * batch order responders, popups and event handlers.
 */
public class BatchOrderActivity extends AlscPlaceOrderActivity {

    private static final String TAG = "BatchOrderActivity";

    /**
     * Used both as the IVR scene and as the actionType sent with the security token, so both name
     * the same create-order step.
     */
    private static final String CREATE_ORDER_ACTION_TYPE = "eleme_create_order";

    /**
     * Assigned in bizInit; popup interception checks it for null before use.
     */
    private CustomizedHelper customizedHelper;

    private final StateHolder stateHolder = new StateHolder();

    private AddressHandler addressHandler;

    protected BatchOrderNativeViewManager nativeViewManager;

    /**
     * Built once in bizInit and handed back each time the build responder asks for it.
     */
    private BuildRequest buildRequest;

    /**
     * Address selection events carrying any other tag are ignored by onEvent(AddressSelectEvent).
     */
    private String selectAddressTag = "batchOrderSelectAddress";

    @Override
    protected void bizInit(Intent intent, @NonNull PlaceOrderPageHolder bundle) {
        WmLog.log(TAG, "bizInit");

        // Paired with the detach at the end of bizDestroy.
        CheckoutLifecycle.attach(this);

        nativeViewManager = new BatchOrderNativeViewManager(this, bundle, getAlscPlaceOrderPresenter());
        nativeViewManager.setupViews();
        customizedHelper = new CustomizedHelper(this, getAlscPlaceOrderPresenter());
        customizedHelper.init();

        addressHandler = new AddressHandler(getAlscPlaceOrderPresenter().getActionProcesser());
        addressHandler.register(getContext());

        stateHolder.register(getContext());

        // With no intent or no extras, createBuildRequest receives null and returns a request with
        // no buy parameters.
        Bundle extras = intent != null ? intent.getExtras() : null;
        buildRequest = createBuildRequest(extras);
        WmLog.log(TAG, "uniqueId=" + (extras != null ? extras.getString("uniqueId") : null));

        PlaceOrderConfig builder = PlaceOrderConfig.builder()
            .setReloadResponder(new ReloadResponder() {
                @Override
                public void reloadPage(JSONObject data) {
                    // A reload request is served by adjusting a hidden reload component, not by
                    // rebuilding the whole page.
                    getAlscPlaceOrderPresenter().getWritebacker().adjust("boReloadHiddenModule_reload");
                }
            })
            .setRenderResponder(new RenderResponder() {
                @Override
                public void onOwnerRendererPage(
                    @NonNull OwnerPage container) {
                    WmLog.log(TAG, "onOwnerRendererPage");
                    renderOwnerPage(container);
                }
            })
            .setIvrResponder(new IvrResponder() {
                @Override
                public void onIvrSuccess(@NonNull String token) {
                    // The token from a successful IVR check is written to the hidden security
                    // validation component so the next submit carries it.
                    writebackSecurityToken(token);
                }

                @Override
                public String getIvrScene() {
                    return getIvrScene2();
                }
            })
                .setPopupResponder(new PopupResponder() {
                    @Override
                    public boolean onInterceptOpenPopup(final PopupModel popup, final View clickView,
                        final String uniqueTag, final PopupContext popupContext, final JSONObject clickData) {
                        // When the helper exists, its answer decides whether the popup is
                        // intercepted, and the default handling is skipped.
                        if (customizedHelper != null) {
                            return customizedHelper.interceptOpenPopup(popup, clickView,
                                    uniqueTag, popupContext, clickData);
                        }
                        return super.onInterceptOpenPopup(popup, clickView, uniqueTag, popupContext, clickData);
                    }

                    @NonNull
                    @Override
                    public PopupGenerator getPopupGenerator() {
                        // A new generator holding the four batch order popup types is created on
                        // each call.
                        return new UltronPopupGenerator(new ArrayList<UltronPopup>() {
                            {
                                add(new me.ele.ebatchorder.biz.page.PagePopup(getAlscPlaceOrderPresenter()));
                                add(new me.ele.ebatchorder.biz.dialog.DialogPopup(getAlscPlaceOrderPresenter()));
                                add(new me.ele.ebatchorder.biz.shop.ShopListPopup(getAlscPlaceOrderPresenter()));
                                add(new me.ele.ebatchorder.biz.shop.ShopPopup(getAlscPlaceOrderPresenter()));
                            }
                        });
                    }
                })
                .setBuildResponder(new BuildResponder() {
                    @Override
                    public boolean usePreloadBuildRequest() {
                        // Preloaded build requests are used unless BatchOrderConfig disables
                        // preload.
                        return shouldUsePreloadBuildRequest();
                    }

                    @Override
                    public BuildRequest getBuildRequest() {
                        return buildRequest;
                    }

                    @Override
                    public void handleBuildSuccess(@NonNull PlaceOrderResult result) {
                        super.handleBuildSuccess(result);
                        WmLog.log(TAG, "handleBuildSuccess");
                    }

                    @Override
                    public void handleAdjustSuccess(@NonNull PlaceOrderResult result) {
                        super.handleAdjustSuccess(result);
                        WmLog.log(TAG, "handleAdjustSuccess");
                        // Counts each successful adjust in the shared AdjustTracker after the
                        // default handling has run.
                        AdjustTracker.getInstance().onAdjustSuccess();
                    }
                })
                .setValidResponder(new ValidResponder() {
                    @Override
                    public boolean needAutoValid() {
                        // Returning true turns on automatic validation for every page of this
                        // flow.
                        return true;
                    }
                })
                .build();
        getAlscPlaceOrderPresenter().setConfig(builder);
        // The customized helper's handlers come first in the list, followed by the batch order,
        // shop and page handlers.
        getAlscPlaceOrderPresenter().registerEventHandlers(new ArrayList<EventHandler>(createEventHandlers()));

        // The first build is started only after the config and event handlers are set on the
        // presenter, so its results reach these responders.
        getAlscPlaceOrderPresenter().getBuilder().build();
    }

    @Override
    protected void bizDestroy() {
        // Reverses the address handler and state holder registrations made in bizInit; the helper
        // is destroyed only if it was created.
        addressHandler.unregister(getContext());

        stateHolder.release();

        if (customizedHelper != null) {
            customizedHelper.destroy();
        }

        CheckoutLifecycle.detach(this);
    }

    /**
     * Called from the render responder once the page view exists; all three helpers bind to that
     * same view.
     */
    public void renderOwnerPage(@NonNull OwnerPage container) {
        nativeViewManager.bind(container.view);
        stateHolder.bind(container.view);
        customizedHelper.bind(container.view);
    }

    public List<EventHandler> createEventHandlers() {
        // Double-brace initialisation creates an anonymous ArrayList subclass whose initialiser
        // fills the list at construction.
        return new ArrayList<EventHandler>() {
            {
                addAll(customizedHelper.getEventHandlers());

                add(new me.ele.ebatchorder.biz.handler.BatchOrderEventHandler(getAlscPlaceOrderPresenter()));
                add(new me.ele.ebatchorder.biz.handler.ShopEventHandler(getAlscPlaceOrderPresenter()));
                add(new me.ele.ebatchorder.biz.handler.PageEventHandler(getAlscPlaceOrderPresenter()));
            }
        };
    }
    /**
     * Sends the token with actionType "eleme_create_order", the same value getIvrScene2 returns,
     * to the hidden validation component.
     */
    public void writebackSecurityToken(@NonNull final String token) {
        getAlscPlaceOrderPresenter().getWritebacker()
            .writebackComponent("boSecurityValidationHiddenModule_securityValidation", new HashMap<String, Object>() {
                {
                    put("validationToken", token);
                    put("actionType", CREATE_ORDER_ACTION_TYPE);
                }
            });
    }

    @NonNull
    @Override
    public PlaceOrderBusinessType getPlaceOrderBusinessType() {
        return PlaceOrderBusinessType.BATCH;
    }

    @Override
    public String getPageName() {
        return "Page_Mergecheck";
    }

    @Override
    public String getSpmb() {
        return "20462325";
    }

    public String getIvrScene2() {
        return CREATE_ORDER_ACTION_TYPE;
    }

    @SuppressWarnings("unused")
    public void onEvent(OnWebNotification event) {
        if (event == null) {
            return;
        }
        logInfo("onEvent OnWebNotification " + event.getName());
        if ("selectInvoice".equals(event.getName())) {
            Invoice invoiceData = null;
            if (!TextUtils.isEmpty(event.getData())) {
                try {
                    logInfo("onEvent OnWebNotification invoiceData=" + event.getData());
                    invoiceData = (Invoice) me.ele.base.GsonProvider.get().fromJson(event.getData(), Invoice.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            InvoiceWriteback.writeback(getAlscPlaceOrderPresenter().getWritebacker(),
                ComponentStore.getInstance(),
                invoiceData);
        }
    }

    @NonNull
    public static BuildRequest createBuildRequest(Bundle bizParameters) {
        BatchOrderBuildRequest buildRequest = new BatchOrderBuildRequest();

        if (bizParameters != null) {
            buildRequest.setBuyParam(bizParameters.getString("buyParam"));
            buildRequest.setExParamsJson(bizParameters.getString("checkoutShopInfos"));
        }

        return buildRequest;
    }

    public static boolean shouldUsePreloadBuildRequest() {
        return !BatchOrderConfig.getInstance().isPreloadDisabled();
    }

    private static void logDebug(@NonNull String message) {
        CheckoutLog.debug(TAG, message);
    }

    private static void logInfo(@NonNull String message) {
        CheckoutLog.info(TAG, message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sends a custom tracking event tagged with the state and version "1"; onResume does the
        // same with "resume".
        trackState("create");

        WmLog.log(TAG, "onCreate");
        // The check prevents a second registration of the same instance, which the event bus would
        // otherwise reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        trackState("resume");
        WmLog.log(TAG, "onResume version 1");
    }

    private void trackState(String state) {
        Map<String, String> props = new HashMap<>();
        props.put("state", state);
        props.put("version", "1");
        UTTrackerUtil.customAdvance("19997", "BatchOrderActivity", props);
    }

    @SuppressWarnings("unused")
    public void onEvent(AddressSelectEvent event) {
        WmLog.log(TAG, "onEvent tag=" + event.getTag());
        if (!selectAddressTag.equals(event.getTag()) || (event.isCanceled())) {
            return;
        }

        boolean hasAddress = event.getAddress() != null;
        if (hasAddress) {
            WmLog.log(TAG, "addressId=" + event.getAddress().getAddressId() + " name=" + event.getAddress().getAddressName());
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("actionType", event.getActionType());
        params.put("uicAddressId", hasAddress ? event.getAddress().getAddressIdString() : 0);
        params.put("eleAddressId", hasAddress ? event.getAddress().getIdString() : 0);

        Intent intent = new Intent("AddressSelectEvent");
        intent.putExtra("params", params);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public Resources getResources() {
        SplitInstallHelper.loadResources(this, super.getResources());
        return super.getResources();
    }

}
