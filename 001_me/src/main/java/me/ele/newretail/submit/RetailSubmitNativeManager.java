/*
 * Runs the native extras around a retail checkout page built from data-model components. These
 * extras are a sticky address strip, a guide tip and a payment tip pinned above the footer, a
 * popup header, a float navigation for batch orders, and error dialogs. initViews adds the tip
 * views to the root layout and registers this manager as the list's scroll listener. bindData then
 * reads protocol components from the IDMContext, caches values in CacheManager, records the list
 * indexes of key components, and posts the tip updates to the UI thread. Scroll callbacks compare
 * the visible list positions with those stored indexes to show or hide the tips and to switch the
 * header title, while errors from component fields or from an OrderContext are mapped to
 * SubmitDialogInfo and handed to RetailErrorMsgUtil.
 */
package me.ele.newretail.submit;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.task.Coordinator;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;

import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.design.toast.AppToast;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.placeorder.api.PlaceOrderViews;
import me.ele.echeckout.placeorder.api.context.PlaceOrderDelegate;
import me.ele.echeckout.placeorder.api.result.OrderContext;
import me.ele.newretail.common.log2.NrLog;
import me.ele.newretail.submit.batch.RetailBatchSubmitActivity;
import me.ele.newretail.submit.cache.CacheManager;
import me.ele.newretail.submit.checkout.CheckoutFileUtils;
import me.ele.newretail.submit.checkout.SubmitTracker;
import me.ele.newretail.submit.error.ResultListener;
import me.ele.newretail.submit.error.RetailErrorMsgUtil;
import me.ele.newretail.submit.error.SubmitErrorMapper;
import me.ele.newretail.submit.error.model.SubmitDialogInfo;
import me.ele.newretail.submit.guide.ComponentData;
import me.ele.newretail.submit.widget.FloatNavController;
import me.ele.newretail.submit.widget.RetailBottomAddressTipView;
import me.ele.newretail.submit.widget.RetailBottomGuideTipView;
import me.ele.newretail.submit.widget.RetailBottomPaymentTipView;
import me.ele.newretail.utils.SwitchHelper;

public class RetailSubmitNativeManager extends RecyclerView.OnScrollListener {
    /**
     * Every method checks this hook first: when AndroidInstantRuntime.support reports the method's
     * id, the call is forwarded through ipc$dispatch with the same arguments and the body below is
     * skipped.
     */
    private static transient IpChange $ipChange;

    private static final String logTag = "RetailSubmitNativeManager";
    /**
     * Indexed by modeIndex in refreshTips to pick the header title shown once the address block
     * scrolls away, so only indexes 0 and 1 are valid.
     */
    private static final String[] deliveryLabels = new String[]{"外卖配送", "到店自取"};

    @NonNull
    private final PlaceOrderViews orderView;
    /**
     * Passed unchanged to RetailErrorMsgUtil.handleError each time showError builds a dialog.
     */
    private ResultListener errorPresenter;

    /**
     * Used only to build the cache file name that clearCache deletes.
     */
    private String cartKey;
    /**
     * List index of the address component, set by updatePosition. refreshTips hides the strip
     * while the first visible item is at or above it, so the value 99 keeps the strip hidden until
     * item 100 is the first visible.
     */
    private int addressPosition = 1;
    /**
     * List index the guide tip scrolls to. It stays -1 until updatePosition finds the guide
     * component; while it is -1, any scroll hides the guide tip, because the last visible position
     * is always at least -1.
     */
    private int guidePosition = -1;
    /**
     * List index of the tiled payment component; stays -1 until found, with the same always-hide
     * effect on scroll as guidePosition.
     */
    private int paymentPosition = -1;
    /**
     * Index of the tying coupon body. When found, it replaces guidePosition at the end of
     * updatePosition.
     */
    private int tyingPosition = -1;
    private boolean bgColorEnabled;
    /**
     * In popup mode the address strip stays hidden, the popup header text is cleared, and the list
     * gets extra padding after layout.
     */
    private boolean popupMode;

    /**
     * Parsed from extInfo.guideTips in handleCommonData. Its component key drives guidePosition in
     * updatePosition and the tip text and tracking in updateTipsData.
     */
    private ComponentData guideTips;
    /**
     * Set once the guide tip has been shown and its exposure tracked.
     */
    private boolean guideShown;
    /**
     * Set to true when the payment tip is shown; nothing in this class resets it. While it is
     * true, updateTipsData no longer shows the guide tip.
     */
    private boolean paymentTipShown;
    /**
     * Read from CacheManager at the start of each bindData and used as the index into
     * deliveryLabels.
     */
    private int modeIndex;
    /**
     * The yellow strip text, suffix, icon and font color are overwritten from extInfo on every
     * handleCommonData call, so a missing key clears the previous value to null.
     */
    private String stripText;
    private String stripSuffix;
    private String stripIcon;
    private String stripFontColor;
    private RetailBottomAddressTipView addressTipView;
    private RetailBottomGuideTipView guideTipView;
    private RetailBottomPaymentTipView paymentTipView;
    private Activity hostActivity;
    /**
     * Created lazily on the first showError call and reused afterwards.
     */
    private SubmitErrorMapper errorHandler;
    private PlaceOrderDelegate placeOrderContext;
    private OrderSubmitParams orderTracker;
    /**
     * True only when the page is the batch submit activity; floatNav exists only in that case.
     */
    private boolean isBatchMode;
    private FloatNavController floatNav;

    /**
     * hostActivity stays null when the context is not an Activity; it is then passed as-is to the
     * tip views, toasts and error handling.
     */
    public RetailSubmitNativeManager(@NonNull Context context, @NonNull PlaceOrderViews orderView, @NonNull PlaceOrderDelegate delegate, @NonNull OrderSubmitParams orderTracker, ResultListener errorPresenter) {
        this.orderView = orderView;
        this.errorPresenter = errorPresenter;
        this.placeOrderContext = delegate;
        this.orderTracker = orderTracker;

        if (context instanceof Activity) {
            hostActivity = (Activity) context;
        }

        // The float navigation is created only for the batch submit page. updateFloatNav checks
        // isBatchMode before touching it, and handleErrorComponentFields null-checks it.
        isBatchMode = context instanceof RetailBatchSubmitActivity;
        if (isBatchMode) {
            floatNav = new FloatNavController(hostActivity, orderView);
        }

    }

    public String getCartKey() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10434")) {
            return (String) change.ipc$dispatch("10434", new Object[]{this});
        }

        return cartKey;
    }

    public void setCartKey(String cartKey) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10827")) {
            change.ipc$dispatch("10827", new Object[]{this, cartKey});
        } else {

            this.cartKey = cartKey;
        }
    }

    public void setPopupMode(boolean popupMode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10841")) {
            change.ipc$dispatch("10841", new Object[]{this, popupMode});
        } else {

            this.popupMode = popupMode;
        }
    }

    /**
     * Dereferences addressTipView, so initViews must have run first.
     */
    public void setBgColorEnabled(boolean bgColorEnabled) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10835")) {
            change.ipc$dispatch("10835", new Object[]{this, bgColorEnabled});
        } else {

            this.bgColorEnabled = bgColorEnabled;
            addressTipView.setBgColor(this.bgColorEnabled);

        }
    }

    /**
     * Deletes the per-cart cache file. For example, cartKey "abc" deletes
     * NEWRETAIL_LIGHTCART_abc.txt, and an empty or null key skips the delete. Failures are logged
     * and tracked, not thrown.
     */
    public void clearCache() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10366")) {
            change.ipc$dispatch("10366", new Object[]{this});
        } else {

            try {
                if (!TextUtils.isEmpty(cartKey)) {
                    CheckoutFileUtils.deleteFile("NEWRETAIL_LIGHTCART_" + cartKey + ".txt");
                }

            } catch (Exception e) {
                NrLog.error(logTag, "clearCache:" + e.getMessage());
                SubmitTracker.trackSubmitError(logTag, "clearSmsCartCache");
            }

        }
    }

    /**
     * Must run before bindData and before any scroll, because refreshTips, updateTipsData and
     * setBgColorEnabled use addressTipView without a null check. Views are added only when both
     * rootLayout and footerView exist.
     */
    public void initViews() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10759")) {
            change.ipc$dispatch("10759", new Object[]{this});
        } else {

            if (null != orderView.itemList) {
                // Registers this manager so every list scroll runs onScrolled and then
                // refreshTips.
                orderView.itemList.addOnScrollListener(this);
            }

            if (null != orderView.rootLayout && null != orderView.footerView) {

                addressTipView = new RetailBottomAddressTipView(hostActivity);
                addressTipView.setId(R.id.newretail_bo_bottom_tip_view);
                // The strip is 34dp tall, or 57dp when SwitchHelper is enabled, with 18dp of
                // horizontal padding on each side.
                int height = ScreenUtil2.dpToPx(34F);
                int padding = ScreenUtil2.dpToPx(18F);
                if (SwitchHelper.isEnabled()) {
                    height = ScreenUtil2.dpToPx(57F);
                }

                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                try {
                    addressTipView.setBgColor(bgColorEnabled);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                addressTipView.setPadding(padding, 0, padding, 0);
                addressTipView.setVisibility(View.GONE);
                // Tapping the address strip smooth-scrolls the list back to the top, where the
                // address component sits.
                addressTipView.setOnClickListener(new View.OnClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(View v) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "9682")) {
                            change.ipc$dispatch("9682", new Object[]{this, v});
                        } else {

                            if (null != orderView) {
                                RecyclerView itemList = orderView.itemList;
                                if (null != itemList) {
                                    itemList.smoothScrollToPosition(0);
                                }
                            }
                        }
                    }
                });

                ConstraintLayout.LayoutParams lParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                // Anchors the strip directly below the placeholder view, so it appears under the
                // page header.
                lParams.topToBottom = orderView.placeholderView.getId();
                orderView.rootLayout.addView(addressTipView, lParams);

                guideTipView = new RetailBottomGuideTipView(hostActivity);
                guideTipView.setId(R.id.newretail_bo_bottom_rn_tip_view);
                // The guide tip wraps its content and is constrained 5.5dp above the footer, with
                // both left and right edges tied to the footer, which centers it horizontally.
                ConstraintLayout.LayoutParams tipLp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tipLp.bottomMargin = ScreenUtil2.dpToPx(5.5F);
                tipLp.bottomToTop = orderView.footerView.getId();
                tipLp.leftToLeft = orderView.footerView.getId();
                tipLp.rightToRight = orderView.footerView.getId();
                orderView.rootLayout.addView(guideTipView, tipLp);
                guideTipView.setVisibility(View.GONE);
                // A tap scrolls to guidePosition as it stands at tap time, then sends the click
                // event built from guideTips.
                guideTipView.setBottomTipViewListener(new RetailBottomGuideTipView.BottomTipViewListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onTipClick() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "9878")) {
                            change.ipc$dispatch("9878", new Object[]{this});
                        } else {

                            RetailSubmitNativeManager.this.scrollToPosition3(guidePosition);
                            RetailSubmitNativeManager.this.trackGuideClick();
                        }
                    }
                });

                // Building the payment tip is wrapped separately, so a failure here only tracks an
                // init error and leaves the address strip and guide tip in place.
                try {
                    paymentTipView = new RetailBottomPaymentTipView(hostActivity, orderTracker);
                    paymentTipView.setId(R.id.newretail_bo_bottom_rn_payment_tip_view);
                    ConstraintLayout.LayoutParams paymentLp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    paymentLp.bottomMargin = ScreenUtil2.dpToPx(5.5F);
                    paymentLp.bottomToTop = paymentTipView.getId();
                    paymentLp.leftToLeft = orderView.footerView.getId();
                    paymentLp.rightToRight = orderView.footerView.getId();
                    // the payment tip is added with the guide tip's layout params
                    orderView.rootLayout.addView(paymentTipView, tipLp);
                    paymentTipView.setVisibility(View.GONE);
                    paymentTipView.setBottomTipViewListener(new RetailBottomPaymentTipView.BottomTipViewListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onTipClicked() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "10305")) {
                                change.ipc$dispatch("10305", new Object[]{this});
                            } else {

                                // Scrolls to the tiled payment component, then logs a click with
                                // spm c "pay-method-guide-tip" and spm d "1" over the tracker's
                                // common params.
                                RetailSubmitNativeManager.this.scrollToPosition3(paymentPosition);
                                UTTrackerUtil.trackClick("/eleme-nr-tb-trade.checkout.pay-method-guide-tip--click", RetailSubmitNativeManager.this.orderTracker.getCommonParams(), new UTTrackerUtil.SpmSource() {
                                    private static transient IpChange $ipChange;

                                    @Override
                                    public String getSpmc() {
                                        IpChange change = $ipChange;
                                        if (AndroidInstantRuntime.support(change, "9883")) {
                                            return (String) change.ipc$dispatch("9883", new Object[]{this});
                                        } else {

                                            return "pay-method-guide-tip";
                                        }
                                    }

                                    @Override
                                    public String getSpmd() {
                                        IpChange change = $ipChange;
                                        if (AndroidInstantRuntime.support(change, "9888")) {
                                            return (String) change.ipc$dispatch("9888", new Object[]{this});
                                        } else {

                                            return "1";
                                        }
                                    }
                                });
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    SubmitTracker.trackSubmitError("RetailSubmitNativeManager", "init");
                }

            }

        }
    }

    /**
     * Smooth-scrolls the list to an adapter position; it does nothing when the views or the list
     * are missing.
     */
    public void scrollToPosition3(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10809")) {
            change.ipc$dispatch("10809", new Object[]{this, position});
        } else if (null != this.orderView) {
            RecyclerView itemList = this.orderView.itemList;
            if (null != itemList) {
                itemList.smoothScrollToPosition(position);
            }
        }
    }

    /**
     * Scrolls to the first supported component with the given key. An unknown key resolves to
     * position 0, so the list scrolls to the top; failures are only tracked.
     */
    public void scrollToComponent(IDMContext context, String componentKey) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10819")) {
            change.ipc$dispatch("10819", new Object[]{this, context, componentKey});
        } else {

            try {
                int position = this.findComponentPosition(context, componentKey);
                this.scrollToPosition3(position);
            } catch (Exception e) {
                e.printStackTrace();
                SubmitTracker.trackSubmitError("RetailSubmitNativeManager", "scrollToComponent");
            }


        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10791")) {
            change.ipc$dispatch("10791", new Object[]{this, recyclerView, dx, dy});
        } else {

            super.onScrolled(recyclerView, dx, dy);
            // The tip visibility and title are recomputed on every scroll delta, so refreshTips
            // needs to stay cheap.
            this.refreshTips();
        }
    }

    /**
     * Returns position 0 when the list or a LinearLayoutManager is missing. Otherwise it returns
     * the manager's answer, which RecyclerView reports as -1 when no item is laid out.
     */
    private int findVisiblePosition(RetailSubmitNativeManager.ScrollEdge scrollEdge) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10425")) {
            return (Integer) change.ipc$dispatch("10425", new Object[]{this, scrollEdge});
        } else {

            int position = 0;
            if (orderView.itemList != null) {
                RecyclerView.LayoutManager layoutManager = orderView.itemList.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    return scrollEdge == ScrollEdge.FIRST ? linearLayoutManager.findFirstVisibleItemPosition() : linearLayoutManager.findLastVisibleItemPosition();
                }
            }

            return position;
        }
    }

    /**
     * Nothing happens for a null context. The order of steps matters: handleCommonData sets
     * guideTips and the strip text that updatePosition and updateTipsData read later.
     */
    public void bindData(@NonNull final IDMContext context, final OrderSubmitParams orderTracker, final int commitStatus) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10899")) {
            change.ipc$dispatch("10899", new Object[]{this, context, orderTracker, commitStatus});
        } else if (context != null) {
            this.modeIndex = CacheManager.getInstance().getCacheIndex();
            this.handlePopUpHeaderData();
            // Error handling runs before common data, so an error dialog can appear even when the
            // later steps return early.
            this.handleErrorComponentFields(context, orderTracker, commitStatus);
            this.handleCommonData(context, orderTracker, commitStatus);
            // Positions must be computed before the posted tip updates, because updateTipsData
            // compares them with the visible range.
            this.updatePosition(context, commitStatus);
            // The tip updates are posted to the UI thread. Payment tips run first so that
            // paymentTipShown is already set when updateTipsData decides whether to show the guide
            // tip.
            MainHandler2.uiHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "10933")) {
                        change.ipc$dispatch("10933", new Object[]{this});
                    } else {

                        RetailSubmitNativeManager.this.updatePaymentTips(context);
                        RetailSubmitNativeManager.this.updateTipsData(context);
                        RetailSubmitNativeManager.this.updateFloatNav(context);
                    }
                }
            });
        }
    }

    /**
     * Acts only on the popup activity when its intent extras carry isPopup=true. It joins the
     * promise service names from the merchant promise component into the popup header.
     */
    public void handlePopUpHeaderData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10747")) {
            change.ipc$dispatch("10747", new Object[]{this});
        } else {

            try {
                if (this.hostActivity instanceof RetailSubmitPopActivity && this.hostActivity.getIntent() != null && this.hostActivity.getIntent().getExtras() != null && this.hostActivity.getIntent().getExtras().getBoolean("isPopup", false)) {
                    JSONObject jsonObject = this.placeOrderContext.getWritebacker().queryComponentFields("alscNrMerchantPromiseTop_alscNrMerchantPromiseTop");
                    StringBuilder sb = new StringBuilder();
                    if (jsonObject != null && jsonObject.containsKey("promiseList")) {
                        JSONArray promiseList = JsonUtils2.getJsonArray(jsonObject, "promiseList");
                        if (promiseList != null && promiseList.size() > 0) {
                            // Names are joined with a middle dot. For example, service names A, B
                            // and C give "A·B·C"; an item without serviceName adds no name.
                            for (int i = 0; i < promiseList.size(); ++i) {
                                JSONObject item = promiseList.getJSONObject(i);
                                if (item != null && item.containsKey("serviceName")) {
                                    sb.append(item.getString("serviceName"));
                                    if (i != promiseList.size() - 1) {
                                        sb.append("·");
                                    }
                                }
                            }
                        }
                    }

                    // When popupMode is off the joined names are shown; when it is on, the header
                    // is given an empty string.
                    if (!this.popupMode) {
                        ((RetailSubmitPopActivity) this.hostActivity).showPopHeader(sb.toString());
                    } else {
                        ((RetailSubmitPopActivity) this.hostActivity).showPopHeader("");
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                SubmitTracker.trackSubmitError("RetailSubmitNativeManager", "handlePopUpHeaderData");
            }
        }
    }

    /**
     * Batch mode only: the float navigation is shown when the submit component's
     * multiStoreTrackingInfo has more than one entry. For example, 2 stores show and bind it,
     * while 1 store or missing info hides it.
     */
    private void updateFloatNav(@NonNull IDMContext context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10858")) {
            change.ipc$dispatch("10858", new Object[]{this, context});
        } else {

            try {
                if (isBatchMode) {
                    boolean showNav = false;
                    IDMComponent submitComponent = context.getComponentByName("alscNrSubmit_alscNrSubmit");
                    if (submitComponent != null) {
                        JSONObject info = JsonUtils2.getJsonObject(submitComponent.getFields(), "multiStoreTrackingInfo");
                        if (info != null && info.size() > 1) {
                            showNav = true;
                        }

                    }

                    if (showNav) {
                        // The navigation is positioned relative to the guide tip view's id, so it
                        // relies on initViews having created guideTipView.
                        floatNav.show(guideTipView.getId());
                        floatNav.bind(context);
                    } else {
                        floatNav.hide();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                SubmitTracker.trackSubmitError("RetailSubmitNativeManager", "updateFloatNav");
            }

        }
    }

    /**
     * Recomputes the sticky header state from the current scroll position, using the indexes that
     * updatePosition recorded.
     */
    private void refreshTips() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10916")) {
            change.ipc$dispatch("10916", new Object[]{this});
        } else {

            int firstVisible = this.findVisiblePosition(ScrollEdge.FIRST);
            // While the address block is still on screen or above it, the strip is hidden and the
            // title returns to the default. For example, with addressPosition 1 and first visible
            // item 2, the strip is shown.
            if (firstVisible <= this.addressPosition) {
                this.addressTipView.animateHide();
                this.orderView.header.setTitleText("确认订单");
            } else {
                // After scrolling past the address block, the title switches to the delivery label
                // chosen by modeIndex.
                this.orderView.header.setTitleText(deliveryLabels[this.modeIndex]);
                if (StringUtils2.isNotEmpty(this.stripText)) {
                    this.addressTipView.setAddressTip(this.stripText, this.stripSuffix);
                    this.addressTipView.setAddressIcon(this.stripFontColor, this.stripIcon);
                    this.addressTipView.animateShow();
                } else {
                    // With no strip text the view becomes INVISIBLE rather than GONE, so it keeps
                    // its layout space.
                    this.addressTipView.setVisibility(View.INVISIBLE);
                }
            }

            // Once the target component is on screen the guide tip is no longer needed. For
            // example, with guidePosition 8 it hides when the last visible item reaches 8.
            if (this.guideTipView != null && this.findVisiblePosition(ScrollEdge.LAST) >= this.guidePosition) {
                this.guideTipView.hide();
            }

            if (this.paymentTipView != null && this.findVisiblePosition(ScrollEdge.LAST) >= this.paymentPosition) {
                this.paymentTipView.hide();
            }

        }
    }

    /**
     * Walks all components once and records the list indexes of the address, guide, tiled payment
     * and tying-coupon components. Indexes count every component in the list, including the ones
     * isSupportedComponent skips.
     */
    private void updatePosition(@NonNull IDMContext context, final int commitStatus) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10878")) {
            change.ipc$dispatch("10878", new Object[]{this, context, commitStatus});
        } else {

            List components = context.getComponents();
            // An empty key matches nothing below, so guidePosition keeps its previous value when
            // guideTips has no component key.
            String key = "";
            if (this.guideTips != null && StringUtils2.isNotEmpty(this.guideTips.getComponentKey())) {
                key = this.guideTips.getComponentKey();
            }

            if (components != null) {
                for (int i = 0; i < components.size(); ++i) {
                    IDMComponent component = (IDMComponent) components.get(i);
                    if (component != null && this.isSupportedComponent(component)) {
                        String id = component.getId();
                        // If several components match, the last match wins, because each later
                        // match overwrites the index.
                        if ("alscNrAddress".equals(id) || "alscNrCheckoutGeneralAddressFold".equals(id)) {
                            this.addressPosition = i;
                        }

                        // The expanded address layout or popup mode forces 99, which keeps the
                        // address strip hidden for short lists.
                        if ("alscNrCheckoutGeneralAddressExpand".equals(id) || this.popupMode) {
                            this.addressPosition = 99;
                        }

                        if (StringUtils2.isNotEmpty(component.getKey()) && key.equals(component.getKey())) {
                            this.guidePosition = i;
                            // In popup mode the pre-cashier guide target is moved up by one. For
                            // example, a match at index 7 gives guidePosition 6.
                            if (this.popupMode && "alscPaymentPreCashier_alscPaymentPreCashier".equals(key)) {
                                --this.guidePosition;
                            }
                        }

                        if ("alscNrPaymentTiled_alscNrPaymentTiled".equals(component.getKey())) {
                            this.paymentPosition = i;
                        }

                        try {
                            // A tying coupon body also copies its guideSubtitle into the guide tip
                            // text. Any failure here is tracked per component, and the loop
                            // continues.
                            if (component.getKey().startsWith("alscNrIndustryCouponTyingBody")) {
                                this.tyingPosition = i;
                                JSONObject fields = component.getFields();
                                if (fields != null && fields.containsKey("tyingVo")) {
                                    JSONObject subObj = JsonUtils2.getJsonObject(fields, "tyingVo");
                                    if (subObj != null && subObj.containsKey("guideSubtitle")) {
                                        String guideSubTitle = JsonUtils2.getString(subObj, "guideSubtitle");
                                        if (!TextUtils.isEmpty(guideSubTitle)) {
                                            this.guideTips.setContent(guideSubTitle);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            SubmitTracker.trackSubmitError("RetailSubmitNativeManager", "updatePosition");
                        }
                    }
                }

                // A found tying coupon overrides the guide target, so the guide tip then scrolls
                // to the coupon instead.
                if (this.tyingPosition != -1) {
                    this.guidePosition = this.tyingPosition;
                }
            }

            // In popup mode the list padding depends on measured view heights, so it is applied on
            // the next global layout.
            if (this.popupMode) {
                this.orderView.itemList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onGlobalLayout() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "10332")) {
                            change.ipc$dispatch("10332", new Object[]{this});
                        } else {

                            // The listener removes itself first, so the padding is applied once
                            // per updatePosition call.
                            RetailSubmitNativeManager.this.orderView.itemList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            // Top padding is the placeholder height minus 20px. Bottom padding is
                            // 104dp plus the footer height, which keeps the last items clear of
                            // the footer.
                            RetailSubmitNativeManager.this.orderView.itemList.setPadding(0, RetailSubmitNativeManager.this.orderView.placeholderView.getMeasuredHeight() - 20, 0, ScreenUtil2.dpToPx(104.0F) + RetailSubmitNativeManager.this.orderView.footerView.getMeasuredHeight());
                            // For a submit-type call the list is reset to its top after the
                            // padding changes.
                            if (commitStatus == RetailErrorMsgUtil.submitType) {
                                RetailSubmitNativeManager.this.orderView.itemList.getLayoutManager().scrollToPosition(0);
                            }

                        }
                    }
                });
            }

        }
    }

    /**
     * Returns the index of the first supported component whose key equals the given key, or 0 when
     * there is no match or the key is empty. The result is logged remotely.
     */
    private int findComponentPosition(@NonNull IDMContext idmContext, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10394")) {
            return (Integer) change.ipc$dispatch("10394", new Object[]{this, idmContext, key});
        } else {

            List components = idmContext.getComponents();
            int position = 0;
            if (components != null && StringUtils2.isNotEmpty(key)) {
                for (int i = 0; i < components.size(); ++i) {
                    IDMComponent component = (IDMComponent) components.get(i);
                    if (component != null && this.isSupportedComponent(component) && key.equals(component.getKey())) {
                        position = i;
                        break;
                    }
                }
            }

            NrLog.remoteInfo("nr_findComponentPosition", "key: %s, position: %d", new Object[]{key, position});
            return position;
        }
    }

    /**
     * Treats components positioned as header, footer, float or floor as unsupported, since they
     * are not list items. Any other position value, including a missing one, counts as supported.
     */
    private boolean isSupportedComponent(IDMComponent component) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10783")) {
            return (Boolean) change.ipc$dispatch("10783", new Object[]{this, component});
        } else {

            String position = String.valueOf(component != null ? component.getPosition() : null);
            int type = -1;
            switch (position) {
                case "footer":
                    type = 1;
                    break;
                case "header":
                    type = 0;
                    break;
                case "float":
                    type = 3;
                    break;
                case "floor":
                    type = 2;
                    break;
                default:
                    break;
            }

            return type != 0 && type != 1 && type != 2 && type != 3;
        }
    }

    /**
     * Refreshes the strip content and shows the guide tip when guideTips names an existing
     * component that has fields and non-empty content.
     */
    public void updateTipsData(@NonNull IDMContext idmContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10906")) {
            change.ipc$dispatch("10906", new Object[]{this, idmContext});
        } else {

            try {
                // The strip text is set here even when the early returns below skip the guide tip.
                this.addressTipView.setAddressTip(this.stripText, this.stripSuffix);
                this.addressTipView.setAddressIcon(this.stripFontColor, this.stripIcon);
                if (this.guideTips == null || !StringUtils2.isNotEmpty(this.guideTips.getComponentKey())) {
                    return;
                }

                IDMComponent guideTipsComponent = idmContext.getComponentByName(this.guideTips.getComponentKey());
                if (guideTipsComponent == null) {
                    return;
                }

                JSONObject fields = guideTipsComponent.getFields();

                if (fields == null) {
                    return;
                }

                if (StringUtils2.isNotEmpty(this.guideTips.getContent())) {
                    // The guide content is treated as HTML markup.
                    this.guideTipView.setText(Html.fromHtml(this.guideTips.getContent()));
                    // The tip shows only while the target is at least two items below the last
                    // visible one, and only if no payment tip has appeared. For example, with
                    // guidePosition 8 and last visible 6 it shows, while last visible 7 suppresses
                    // it.
                    if (this.findVisiblePosition(ScrollEdge.LAST) < this.guidePosition - 1 && !this.paymentTipShown) {
                        this.guideTipView.show();
                        this.guideShown = true;
                        this.trackGuideExpose();
                    }
                }
            } catch (Exception e) {
                NrLog.error("RetailSubmitNativeManager", "updateTipsData error：" + e);
                SubmitTracker.trackSubmitError("RetailSubmitNativeManager", "updateTipsData");
            }

        }
    }

    /**
     * Shows the payment tip when the tiled payment component has a guideBar array; nothing happens
     * when the component, its fields or that key are missing.
     */
    private void updatePaymentTips(@NonNull IDMContext idmContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10865")) {
            change.ipc$dispatch("10865", new Object[]{this, idmContext});
        } else {

            try {
                IDMComponent paymentComponent = idmContext.getComponentByName("alscNrPaymentTiled_alscNrPaymentTiled");
                if (paymentComponent == null) {
                    return;
                }

                JSONObject fields = paymentComponent.getFields();
                if (fields == null) {
                    return;
                }

                if (fields.containsKey("guideBar")) {
                    JSONArray jArrays = JsonUtils2.getJsonArray(fields, "guideBar");
                    if (this.paymentTipView != null) {
                        this.paymentTipView.setData(jArrays);
                        this.paymentTipView.show();
                        this.paymentTipShown = true;
                        // The payment tip auto-hides after 5 seconds, but paymentTipShown stays
                        // true.
                        MainHandler2.uiHandler.postDelayed(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange change = $ipChange;
                                if (AndroidInstantRuntime.support(change, "9829")) {
                                    change.ipc$dispatch("9829", new Object[]{this});
                                } else {

                                    RetailSubmitNativeManager.this.paymentTipView.hide();
                                }
                            }
                        }, 5000L);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                SubmitTracker.trackSubmitError("RetailSubmitNativeManager", "updatePaymentTips");
            }

        }
    }

    /**
     * Reads extInfo from the common protocol component and spreads it out: tracking, cache values,
     * toast, strip fields, cart query file and guide tips. Each missing step returns early, so
     * later fields are skipped.
     */
    private void handleCommonData(@NonNull IDMContext idmContext, OrderSubmitParams orderTracker, final int commitStatus) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10497")) {
            change.ipc$dispatch("10497", new Object[]{this, idmContext, orderTracker, commitStatus});
        } else if (idmContext != null) {
            try {
                IDMComponent component = idmContext.getComponentByName("alscNrCommonProtocal_alscNrCommonProtocal");
                if (component == null) {
                    return;
                }

                JSONObject props = component.getFields();
                if (props == null) {
                    return;
                }

                JSONObject extInfo = props.getJSONObject("extInfo");
                if (extInfo == null) {
                    return;
                }

                // A commonTracking block sends an exposure event built from its own eventName, spm
                // values and params.
                if (extInfo.containsKey("commonTracking")) {
                    JSONObject commonTracking = JsonUtils2.getJsonObject(extInfo, "commonTracking");
                    this.handleCommonTracking(commonTracking);
                }

                // Group-buy flags are cached for all scopes when present; empty values leave the
                // earlier cache entries in place.
                String isPinTuan = JsonUtils2.getString(extInfo, "isPinTuan");
                if (StringUtils2.isNotEmpty(isPinTuan)) {
                    CacheManager.getInstance().putValueForAllScopes("isPinTuan", isPinTuan);
                }

                String pinGroupNo = JsonUtils2.getString(extInfo, "pinGroupNo");
                if (StringUtils2.isNotEmpty(pinGroupNo)) {
                    CacheManager.getInstance().putValueForAllScopes("pinGroupNo", pinGroupNo);
                }

                // The price info is cached with a page lifecycle, and here even an empty string is
                // stored.
                String priceInfo = JsonUtils2.getString(extInfo, "alscNrPriceInfo");
                if (priceInfo != null) {
                    CacheManager.getInstance().putValueWithLifecycle("alscNrPriceInfo", priceInfo, "page");
                }

                // A non-empty toast is shown right away. toastTracking is sent only when splitting
                // on "--" gives exactly two parts; for example, "x--y" is tracked with "x", while
                // "x--y--z" is not tracked.
                if (extInfo.containsKey("toast")) {
                    String toast = extInfo.getString("toast");
                    String toastTracking = extInfo.getString("toastTracking");
                    if (StringUtils2.isNotEmpty(toast)) {
                        AppToast.show(this.hostActivity, toast);
                    }

                    try {
                        if (StringUtils2.isNotEmpty(toastTracking)) {
                            String[] tLabels = toastTracking.split("--");
                            if (tLabels.length == 2) {
                                this.orderTracker.trackClick(toastTracking, null, tLabels[0]);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        SubmitTracker.trackSubmitError("RetailSubmitNativeManager", "toastTracking");
                    }
                }

                this.stripText = extInfo.getString("yellowStrip");
                this.stripSuffix = extInfo.getString("yellowStripSuffix");
                this.stripIcon = extInfo.getString("yellowStripIcon");
                this.stripFontColor = extInfo.getString("yellowStripFontColor");

                try {
                    // Writing the cart query to a file runs on a Coordinator background task, so
                    // it does not block binding.
                    if (extInfo.containsKey("cartQuery")) {
                        final JSONObject cartQuery = JsonUtils2.getJsonObject(extInfo, "cartQuery");
                        if (null != cartQuery) {
                            Coordinator.execute(new Runnable() {
                                private static transient IpChange $ipChange;

                                @Override
                                public void run() {
                                    IpChange change = $ipChange;
                                    if (AndroidInstantRuntime.support(change, "10318")) {
                                        change.ipc$dispatch("10318", new Object[]{this});
                                    } else {

                                        RetailSubmitNativeManager.this.handleCartQuery(cartQuery);
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                JSONObject guideTips = JsonUtils2.getJsonObject(extInfo, "guideTips");
                if (guideTips == null) {
                    return;
                }

                // guideTips is replaced only when extInfo has a guideTips object; otherwise the
                // earlier value stays.
                this.guideTips = JsonUtils2.toJavaObject(guideTips, ComponentData.class);
                if (this.guideTips != null && !this.guideShown) {
                    return;
                }


            } catch (Exception e) {
                NrLog.error("RetailSubmitNativeManager", "handleCommonData error：" + e);
                SubmitTracker.trackSubmitError("RetailSubmitNativeManager", "handleCommonData");
            }

        }
    }

    /**
     * Writes the cart query, wrapped as data.cartQuery, into a request with overwrite mode and
     * share=false for the address info file. Each call replaces the earlier content.
     */
    private void handleCartQuery(JSONObject cartQuery) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10474")) {
            change.ipc$dispatch("10474", new Object[]{this, cartQuery});
        } else {

            try {
                JSONObject targetObj = new JSONObject();
                targetObj.put("mode", "overwrite");
                targetObj.put("share", false);
                JSONObject dataObj = new JSONObject();
                dataObj.put("cartQuery", cartQuery);
                targetObj.put("data", dataObj);
                targetObj.put("fileName", "eleme_nr_checkout_address_info.txt");
                CheckoutFileUtils.writeFile(targetObj.toJSONString());
            } catch (Exception e) {
                e.printStackTrace();
                SubmitTracker.trackSubmitError("RetailSubmitNativeManager", "handleCartQuery");
            }

        }
    }

    /**
     * Numbers the root component's shop-block children from 1 in list order and stores those
     * numbers under globalCache in the current cache map. For example, children shopBlock_a,
     * other, shopBlock_b give a=1 and b=2.
     */
    private void cacheShopBlockIndex(@NonNull final IDMContext idmContext) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10730")) {
            change.ipc$dispatch("10730", new Object[]{this, idmContext});
        } else if (null != idmContext) {

            try {
                IDMComponent rootComponent = idmContext.getRootComponent();
                if (null != rootComponent) {
                    List<IDMComponent> components = rootComponent.getChildren();
                    if (null != components && components.size() > 0) {
                        IDMComponent component;
                        String componentKey;
                        Map<String, Object> cacheMap = CacheManager.getInstance().getCurrentCacheMap();
                        JSONObject jsonObject = (JSONObject) cacheMap.get("globalCache");

                        // globalCache is created and put into the map on first use, so later calls
                        // add to the same object.
                        if (jsonObject == null) {
                            jsonObject = new JSONObject();
                            cacheMap.put("globalCache", jsonObject);
                        }

                        int x = 1;
                        for (int i = 0; i < components.size(); i++) {
                            component = components.get(i);
                            if (null != component) {
                                componentKey = component.getKey();
                                if (!TextUtils.isEmpty(componentKey) && componentKey.startsWith("alscNrShopBlock")) {
                                    jsonObject.put(componentKey, x);
                                    x = x + 1;
                                }
                            }
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sends one exposure event when eventName is present. Component params are added to the common
     * params, and equal keys take the component value.
     */
    private void handleCommonTracking(JSONObject props) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10657")) {
            change.ipc$dispatch("10657", new Object[]{this, props});
        } else if (props != null) {
            try {
                final String eventName = JsonUtils2.getString(props, "eventName");
                if (StringUtils2.isEmpty(eventName)) {
                    return;
                }

                final String spmc = JsonUtils2.getString(props, "spmc");
                final String spmd = JsonUtils2.getString(props, "spmd");
                JSONObject params = JsonUtils2.getJsonObject(props, "params");
                Map confParams = this.orderTracker.getCommonParams();
                if (params != null) {
                    confParams.putAll(params);
                }

                UTTrackerUtil.trackExpo(eventName, confParams, new UTTrackerUtil.SpmSource() {
                    private static transient IpChange $ipChange;

                    @Override
                    public String getSpmc() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "9857")) {
                            return (String) change.ipc$dispatch("9857", new Object[]{this});
                        } else {

                            return spmc;
                        }
                    }

                    @Override
                    public String getSpmd() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "9866")) {
                            return (String) change.ipc$dispatch("9866", new Object[]{this});
                        } else {

                            return spmd;
                        }
                    }
                });
            } catch (Exception e) {
                NrLog.error(logTag, "handleCommonTracking error" + e);
                SubmitTracker.trackSubmitError("RetailSubmitNativeManager", "handleCommonTracking");
            }

        }
    }

    /**
     * Handles two sources in turn: multi-header sorting from the common protocol component, then
     * dialogs from the error protocol component. A failure in the first part does not stop the
     * second.
     */
    private void handleErrorComponentFields(@NonNull IDMContext idmContext, final OrderSubmitParams orderTracker, int commitStatus) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10679")) {
            change.ipc$dispatch("10679", new Object[]{this, idmContext, orderTracker, commitStatus});
        } else {

            JSONObject fields;
            if (idmContext != null) {
                try {
                    IDMComponent component = idmContext.getComponentByName("alscNrCommonProtocal_alscNrCommonProtocal");
                    if (component != null) {
                        fields = component.getFields();
                        if (fields == null) {
                            return;
                        }

                        JSONObject extInfo = fields.getJSONObject("extInfo");
                        // isMultiHeaderSort=1 caches the shop block order, marks the float nav as
                        // packaged and turns on auto submit in the tracker.
                        if (extInfo.containsKey("isMultiHeaderSort") && JsonUtils2.getInteger(extInfo, "isMultiHeaderSort").intValue() == 1) {
                            this.cacheShopBlockIndex(idmContext);
                            if (floatNav != null) {
                                floatNav.setPackaged(true);
                            }

                            if (orderTracker != null) {
                                orderTracker.setAutoSubmit(true);
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                // Error fields are read through the writebacker rather than the passed context.
                fields = this.placeOrderContext.getWritebacker().queryComponentFields("alscNrErrorProtocal_alscNrErrorProtocal");
                if (fields == null) {
                    return;
                }

                // The three appointment group codes are handled without a dialog here.
                if (!this.isAppointGroupError(fields)) {
                    // The first key starting with "B-ELE" provides the dialog JSON and ends the
                    // method. The order follows the JSONObject's key set.
                    for (String key : fields.keySet()) {
                        if (StringUtils2.isNotEmpty(key) && key.startsWith("B-ELE")) {
                            String errorDesc = JsonUtils2.getString(fields, key);
                            this.showError("", errorDesc, orderTracker, commitStatus);
                            return;
                        }
                    }
                    // Without such a key, the generic dialog model is used. If it is missing,
                    // showError gets a null description and returns false.
                    this.showError("", JsonUtils2.getString(fields, "eleCommonDialogModel"), orderTracker, commitStatus);
                }
            } catch (Exception e) {
                NrLog.error(logTag, "handleErrorComponentFields error:" + e);
                SubmitTracker.trackSubmitError("RetailSubmitNativeManager", "handleErrorComponentFields");
            }

        }
    }

    /**
     * True only when eleCommonDialogModel.errCode is one of the three listed codes. Parse errors
     * are tracked and give false.
     */
    private boolean isAppointGroupError(JSONObject fields) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10774")) {
            return (Boolean) change.ipc$dispatch("10774", new Object[]{this, fields});
        } else {

            try {
                JSONObject errObj = JsonUtils2.getJsonObject(fields, "eleCommonDialogModel");
                if (errObj != null && errObj.containsKey("errCode")) {
                    String errCode = errObj.getString("errCode");
                    if (!TextUtils.isEmpty(errCode)) {
                        return "B-ELENR-10-16-225".equals(errCode) || "B-ELENR-10-16-224".equals(errCode) || "B-ELENR-10-16-227".equals(errCode);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                SubmitTracker.trackSubmitError("RetailSubmitNativeManager", "isAppointGroup");
            }

            return false;
        }
    }

    /**
     * Returns true only when a dialog was handed to the error handler. A null result or an empty
     * desc returns false.
     */
    public boolean showErrorResult(OrderContext result, OrderSubmitParams orderTracker, int commitStatus) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10667")) {
            return (Boolean) change.ipc$dispatch("10667", new Object[]{this, result, orderTracker, commitStatus});
        } else if (result != null && StringUtils2.isNotEmpty(result.desc)) {
            boolean shown = this.showError(result.label, result.desc, orderTracker, commitStatus);
            return shown;
        } else {
            return false;
        }
    }

    /**
     * Builds a SubmitDialogInfo from the label and description, tracks it as a business or
     * technical error, and hands it to RetailErrorMsgUtil. It returns false for an empty
     * description, for the two pass-through labels or on any exception.
     */
    private boolean showError(String errLabel, String errDesc, OrderSubmitParams orderTracker, int commitStatus) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10844")) {
            return (Boolean) change.ipc$dispatch("10844", new Object[]{this, errLabel, errDesc, orderTracker, commitStatus});
        } else if (errDesc != null && !StringUtils2.isEmpty(errDesc)) {

            try {
                if (this.errorHandler == null) {
                    this.errorHandler = new SubmitErrorMapper();
                }
                // These two labels are left to other handling and never produce a dialog here.
                if ("ELE_GENERAL_OPEN_URL".equals(errLabel)) {
                    return false;
                }
                if ("ANDROID_SYS_NO_NETWORK".equals(errLabel)) {
                    return false;
                }

                SubmitDialogInfo uiDialog = null;
                if (StringUtils2.isNotEmpty(errLabel)) {
                    // For business labels, the description is first parsed as dialog JSON. Only
                    // when that fails is a close-page action dialog built, and only that built
                    // dialog is tracked as a business error.
                    if (errLabel.startsWith("B-ELE")) {
                        uiDialog = JsonUtils2.parseObject(errDesc, SubmitDialogInfo.class);
                        if (uiDialog == null) {
                            uiDialog = this.errorHandler.createActionDialog(errLabel, errDesc, "ACTION_CODE_CLOSE_PAGE");
                            if (uiDialog != null) {
                                SubmitTracker.trackBusinessError(errLabel);
                            }
                        }
                    } else if ("ELE_COMMON_DIALOG".equals(errLabel)) {
                        // Common dialogs come as ready dialog JSON from the server.
                        uiDialog = JsonUtils2.parseObject(errDesc, SubmitDialogInfo.class);
                        if (uiDialog != null) {
                            SubmitTracker.trackBusinessError(errLabel);
                        }
                    } else {
                        // For other labels, the mapper's known actions are tried before raw JSON,
                        // and any result is tracked as a technical error.
                        uiDialog = this.errorHandler.resolveErrorAction(errLabel, errDesc);
                        if (uiDialog == null) {
                            uiDialog = JsonUtils2.parseObject(errDesc, SubmitDialogInfo.class);
                        }

                        if (uiDialog != null) {
                            SubmitTracker.trackTecError(errLabel);
                        }
                    }
                } else {
                    // With no label, the parsed dialog's own errCode decides the tracking: a code
                    // starting with "B-ELE" counts as business, and anything else, including an
                    // empty code, counts as technical.
                    uiDialog = JsonUtils2.parseObject(errDesc, SubmitDialogInfo.class);
                    if (uiDialog != null) {
                        if (TextUtils.isEmpty(uiDialog.getErrCode()) || !uiDialog.getErrCode().startsWith("B-ELE")) {
                            SubmitTracker.trackTecError(uiDialog.getErrCode());
                        } else {
                            SubmitTracker.trackBusinessError(uiDialog.getErrCode());
                        }
                    }
                }

                if (uiDialog == null) {
                    // The fallback depends on phase: a flow-limit lock during order creation gets
                    // a warning dialog with no page action, and every other case gets a close
                    // dialog.
                    if (commitStatus == RetailErrorMsgUtil.createType && "ANDROID_SYS_API_FLOW_LIMIT_LOCKED".equals(errLabel)) {
                        uiDialog = this.errorHandler.createWarningDialog(errLabel, errDesc, "ACTION_CODE_NO_ACTION_PAGE");
                    } else {
                        uiDialog = this.errorHandler.createCloseDialog(errLabel, errDesc);
                    }

                    SubmitTracker.trackTecError(errLabel);
                }


                // Special codes are handled before the dialog is shown, so caches are already
                // reset by the time the user acts on it.
                this.handleSpecialErrorCode(uiDialog.getErrCode());
                RetailErrorMsgUtil.handleError(this.hostActivity, uiDialog, this.errorPresenter, orderTracker, commitStatus);
                return true;
            } catch (Exception e) {
                NrLog.error(logTag, "showError error:" + e);
                SubmitTracker.trackSubmitError("RetailSubmitNativeManager", "showError");
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Only code B-ELENR-10-16-210 resets every CacheManager cache.
     */
    private void handleSpecialErrorCode(String errCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10379")) {
            change.ipc$dispatch("10379", new Object[]{this, errCode});
        } else if (StringUtils2.isNotEmpty(errCode) && "B-ELENR-10-16-210".equals(errCode)) {
            CacheManager.getInstance().resetCaches();
        }
    }

    /**
     * Sends the guide tip exposure event when guideTips has expose data with an event name. Biz
     * params are merged over the common params, and the spm values are read from the expose data
     * when asked.
     */
    private void trackGuideExpose() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10444")) {
            change.ipc$dispatch("10444", new Object[]{this});
        } else if (this.guideTips != null) {
            if (this.guideTips.getExposeData() != null && !StringUtils2.isEmpty(this.guideTips.getExposeData().getEventName())) {
                Map<String, String> confParams = this.orderTracker.getCommonParams();
                if (this.guideTips.getBizParams() != null) {
                    confParams.putAll(this.guideTips.getBizParams());
                }

                UTTrackerUtil.trackExpo(this.guideTips.getExposeData().getEventName(), confParams, new UTTrackerUtil.SpmSource() {
                    private static transient IpChange $ipChange;

                    @Override
                    public String getSpmc() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "10275")) {
                            return (String) change.ipc$dispatch("10275", new Object[]{this});
                        } else {

                            return RetailSubmitNativeManager.this.guideTips.getExposeData().getSpmC();
                        }
                    }

                    @Override
                    public String getSpmd() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "10288")) {
                            return (String) change.ipc$dispatch("10288", new Object[]{this});
                        } else {

                            return RetailSubmitNativeManager.this.guideTips.getExposeData().getSpmD();
                        }
                    }
                });
            }

        }
    }

    /**
     * Same pattern as trackGuideExpose, but using the click data. A missing guideTips returns
     * quietly, and errors are logged and tracked.
     */
    private void trackGuideClick() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10459")) {
            change.ipc$dispatch("10459", new Object[]{this});
        } else {

            try {
                if (this.guideTips == null) {
                    return;
                }

                if (this.guideTips.getClickData() != null && !StringUtils2.isEmpty(this.guideTips.getClickData().getEventName())) {
                    Map<String, String> confParams = this.orderTracker.getCommonParams();
                    if (this.guideTips.getBizParams() != null) {
                        confParams.putAll(this.guideTips.getBizParams());
                    }

                    UTTrackerUtil.trackClick(this.guideTips.getClickData().getEventName(), confParams, new UTTrackerUtil.SpmSource() {
                        private static transient IpChange $ipChange;

                        @Override
                        public String getSpmc() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "10256")) {
                                return (String) change.ipc$dispatch("10256", new Object[]{this});
                            } else {

                                return RetailSubmitNativeManager.this.guideTips.getClickData().getSpmC();
                            }
                        }

                        @Override
                        public String getSpmd() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "10266")) {
                                return (String) change.ipc$dispatch("10266", new Object[]{this});
                            } else {

                                return RetailSubmitNativeManager.this.guideTips.getClickData().getSpmD();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                NrLog.error("RetailSubmitNativeManager", "RetailBottomGuideTipView trackClick error：" + e);
                SubmitTracker.trackSubmitError("RetailSubmitNativeManager", "guideTrackClick");
            }

        }
    }

    /**
     * Hides both bottom tips without changing paymentTipShown or guideShown.
     */
    public void hidePop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10755")) {
            change.ipc$dispatch("10755", new Object[]{this});
        } else {

            try {
                if (this.guideTipView != null) {
                    this.guideTipView.hide();
                }

                if (this.paymentTipView != null) {
                    this.paymentTipView.hide();
                }
            } catch (Exception e) {
                e.printStackTrace();
                SubmitTracker.trackSubmitError("RetailSubmitNativeManager", "hidePop");
            }

        }
    }

    /**
     * Selects which end of the visible range findVisiblePosition reports: FIRST for the address
     * strip check, LAST for the tip checks.
     */
    private enum ScrollEdge {
        FIRST,
        LAST
    }
}
