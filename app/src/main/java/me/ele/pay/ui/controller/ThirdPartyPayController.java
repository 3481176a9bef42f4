/*
 * Builds and manages the list of third-party payment options on the cashier screen, including a
 * folded state that hides collapsed options behind a show-more button. bind runs once per
 * controller. It filters and orders the order's options into payMethods, fills the list view,
 * preselects the first usable option, and sets whether the container and the show-more button are
 * visible. The folded flag lives on the PayOrder, so onClick and lockAfterPay change what
 * isMethodListVisible reports and therefore which options refreshMethodList shows. Selection state
 * is read back from PayMethodListView. Changes reach the owner through OnPayMethodChangeListener
 * unless an unavailable option was picked. Each method hands off to the static $ipChange hook when
 * the hook supports the method's id.
 */
package me.ele.pay.ui.controller;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.pay.TrackingHelper;
import me.ele.pay.api2.AmountUtils;
import me.ele.pay.model.OrderBriefRequest;
import me.ele.pay.model.PayOrder;
import me.ele.pay.model.PayRequest2;
import me.ele.pay.model.PaymentOption;
import me.ele.pay.ui.view.DividerItemDecoration;
import me.ele.pay.ui.view.PayMethodListView;
import me.ele.pay.ui.view.PayMethodViewHolder;

public class ThirdPartyPayController extends BaseController implements View.OnClickListener,
    PayMethodListView.OnChangedListener {

    private View thirdpartyContainer;
    private PayMethodListView methodListView;

    private View showMoreButton;
    private View showMoreDivider;
    private TextView promotionView;

    /**
     * Set only by the first bind call. The methods that read it afterwards do not check for null,
     * so they expect bind to have run.
     */
    private PayOrder payOrder;
    /**
     * Filtered and ordered options built by collectPayMethods. The list view, the visibility
     * checks and the default selection all read from it.
     */
    private List<PaymentOption> payMethods;


    /**
     * Implemented by the owner to learn that the selection changed to usable options; called from
     * onPayMethodsChanged.
     */
    public interface OnPayMethodChangeListener {
        void onChanged(ThirdPartyPayController controller);
    }

    private OnPayMethodChangeListener listener;
    private OrderBriefRequest userInfo;

    public ThirdPartyPayController(Context context, View parent, OrderBriefRequest userInfo) {
        super(context);
        this.userInfo = userInfo;
        thirdpartyContainer = parent.findViewById(R.id.pay_thirdparty);

        methodListView = (PayMethodListView) parent.findViewById(R.id.pay_methods_thirdparty);
        showMoreButton = parent.findViewById(R.id.show_thirdparty_pay_methods);
        showMoreDivider = parent.findViewById(R.id.show_thirdparty_pay_methods_divider);
        promotionView = (TextView) parent.findViewById(R.id.promotion);

        methodListView.addItemDecoration(
                new DividerItemDecoration(context.getResources().getDrawable(R.drawable.pay_divider)));
        showMoreButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82738")){
            change.ipc$dispatch("82738",new Object[]{this,v});
            return;
        }
        // Unfolding clears the folded flag first, so the following refreshMethodList sees
        // isMethodListVisible as false and adds every option, including the collapsed ones. The
        // button and divider are hidden because nothing stays folded.
        if (v.getId() == R.id.show_thirdparty_pay_methods) {
            payOrder.setFolded(false);
            showThirdPartyTitle();
            hideMoreButtons();
            refreshMethodList();
            Map<String, String> propertyMap = new HashMap<>(3);
            propertyMap.put("user_id", userInfo.getUserId());
            propertyMap.put("merchant_id", userInfo.getMerchantId());
            TrackingHelper.sendControlEvent("Page_Cashier", "button-click_more_payment", propertyMap,
                "a2ogi.12834840.payment.1");
        }
    }

    public boolean isMethodListVisible() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82725")){
            return (Boolean)change.ipc$dispatch("82725",new Object[]{this});
        }
        // True only while the order is folded and at least one option is not collapsed. An empty
        // list counts as all collapsed, so it gives false.
        return !allUnavailable(payMethods) && payOrder.isFolded();
    }

    public void lockAfterPay(long timestamp) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82735")){
            change.ipc$dispatch("82735",new Object[]{this,timestamp});
            return;
        }
        // The order is unfolded and the lock time is stored through a static setter on
        // PayMethodViewHolder, so it is held at class level rather than by this list, before the
        // list itself is locked.
        payOrder.setFolded(false);
        PayMethodViewHolder.setLockTime(timestamp);
        methodListView.lock();
    }

    public void unlockPayMethods() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82769")){
            change.ipc$dispatch("82769",new Object[]{this});
            return;
        }
        // Only unlocks the list; the folded flag and the stored lock time stay as lockAfterPay set
        // them.
        methodListView.unlock();
    }

    public void setUserInfo(OrderBriefRequest userInfo) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82754")){
            change.ipc$dispatch("82754",new Object[]{this,userInfo});
            return;
        }
        // Only affects later tracking, since bind and onClick read the user and merchant ids from
        // this object at the time they run.
        this.userInfo = userInfo;
    }

    public void bind(PayOrder order) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82752")){
            change.ipc$dispatch("82752",new Object[]{this,order});
            return;
        }
        // Only the first bind takes effect; later calls, even with a different order, return here
        // and leave the list as built.
        if (payOrder != null) {
            return;
        }

        payOrder = order;
        // collectPayMethods must run before refreshMethodList, selectDefault and
        // refreshVisibility, because all three read payMethods.
        methodListView.setOnChangedListener(this);
        collectPayMethods(order);
        showPromotion();
        refreshMethodList();
        selectDefault();

        refreshVisibility();

        // Tracks exposure of the show-more button, tagged with the current user and merchant ids.
        Map<String, String> propertyMap = new HashMap<>(3);
        propertyMap.put("user_id", userInfo.getUserId());
        propertyMap.put("merchant_id", userInfo.getMerchantId());
        TrackingHelper.trackExposure(showMoreButton, "Page_Cashier_exposure-show_more_payment", propertyMap,
            "a2ogi.12834840.payment.1");
    }

    private void collectPayMethods(PayOrder order) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82731")){
            change.ipc$dispatch("82731",new Object[]{this,order});
            return;
        }
        // A fresh list on each call. Balance options marked unavailable are gathered in
        // secondaryMethods so they end up after all the others.
        payMethods = new ArrayList<>();
        List<PaymentOption> secondaryMethods = new ArrayList<>();

        PaymentOption[] options = order.getPaymentOptions();
        // Options without a pay method are skipped, and the rest keep their original relative
        // order. For example, [A non-balance, B balance unavailable, C balance available] with
        // enough account amount becomes [A, C, B].
        for (PaymentOption p : options) {
            if (p.getPayMethod() == null) {
                continue;
            }
            if (p.isBalancePay()) {
                // balance methods that cannot cover the order amount are left out
                if (p.getAcctAmount() < AmountUtils.fenToYuan(order.getAmount())) {
                    continue;
                }
                if (p.isUnavailable()) {
                    secondaryMethods.add(p);
                } else {
                    payMethods.add(p);
                }
            } else {
                payMethods.add(p);
            }
        }

        if (secondaryMethods.size() != 0) {
            payMethods.addAll(secondaryMethods);
        }
    }

    private void refreshVisibility() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82770")){
            change.ipc$dispatch("82770",new Object[]{this});
            return;
        }
        // listVisible is true only while folded with at least one uncollapsed option.
        boolean listVisible = isMethodListVisible();

        // The show-more button appears when folded and at least one option is collapsed, which is
        // when refreshMethodList has hidden something. For example, folded options [open,
        // collapsed] show it; after onClick unfolds, listVisible is false and the button is
        // hidden.
        if (!payMethods.isEmpty() && listVisible && anyAvailable(payMethods)) {
            showMoreButtons();
        } else {
            hideMoreButtons();
        }

        // Since listVisible already requires an uncollapsed option, this branch is taken only when
        // payMethods is empty.
        if (payMethods.isEmpty() || (listVisible && allUnavailable(payMethods))) {
            hideThirdPartyTitle();
        } else {
            showThirdPartyTitle();
        }
    }

    private void showMoreButtons() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82762")){
            change.ipc$dispatch("82762",new Object[]{this});
            return;
        }
        showMoreButton.setVisibility(View.VISIBLE);
        showMoreDivider.setVisibility(View.VISIBLE);
    }

    private void hideMoreButtons() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82716")){
            change.ipc$dispatch("82716",new Object[]{this});
            return;
        }
        showMoreButton.setVisibility(View.GONE);
        showMoreDivider.setVisibility(View.GONE);
    }


    private long getAmountCents() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82701")){
            return (Long)change.ipc$dispatch("82701",new Object[]{this});
        }
        return AmountUtils.fenToYuan(payOrder.getAmount());
    }

    private void refreshMethodList() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82760")){
            change.ipc$dispatch("82760",new Object[]{this});
            return;
        }
        List<PaymentOption> list = new ArrayList<>();

        // While folded, collapsed options are left out. Once unfolded, every option in payMethods
        // is passed on in its collected order.
        boolean listVisible = isMethodListVisible();
        for (PaymentOption paymentOption : payMethods) {
            boolean itemVisible = listVisible && paymentOption.isCollapsed();
            if (itemVisible) {
                continue;
            }

            list.add(paymentOption);
        }
        methodListView.setPaymentTypes(list, 0, false);
    }

    private void showPromotion() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82756")){
            change.ipc$dispatch("82756",new Object[]{this});
            return;
        }
        promotionView.setText(payOrder.getPromotion());
    }

    private void showThirdPartyTitle() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82764")){
            change.ipc$dispatch("82764",new Object[]{this});
            return;
        }
        thirdpartyContainer.setVisibility(View.VISIBLE);
    }

    private void hideThirdPartyTitle() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82720")){
            change.ipc$dispatch("82720",new Object[]{this});
            return;
        }
        thirdpartyContainer.setVisibility(View.GONE);
    }

    /**
     * Returns true when every option is collapsed, and also for an empty list; isUnavailable plays
     * no part here.
     */
    private boolean allUnavailable(List<PaymentOption> setting) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82722")){
            return (Boolean)change.ipc$dispatch("82722",new Object[]{this,setting});
        }
        for (PaymentOption methodSetting : setting) {
            if (!methodSetting.isCollapsed()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true as soon as one option is collapsed, and false for an empty list.
     */
    private boolean anyAvailable(List<PaymentOption> setting) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82710")){
            return (Boolean)change.ipc$dispatch("82710",new Object[]{this,setting});
        }
        for (PaymentOption methodSetting : setting) {
            if (methodSetting.isCollapsed()) {
                return true;
            }
        }
        return false;
    }

    private void selectDefault() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82745")){
            change.ipc$dispatch("82745",new Object[]{this});
            return;
        }
        // An empty payMethods leaves the selection untouched.
        if (!payMethods.isEmpty()) {
            selectFirstAvailable(payMethods);
        }
    }

    private List<PaymentOption> copyList(List<PaymentOption> origin) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82766")){
            return (List<me.ele.pay.model.PaymentOption>)change.ipc$dispatch("82766",new Object[]{this,origin});
        }
        // A new list holding the same option objects, so selection flags set through it change the
        // options that payMethods holds.
        List<PaymentOption> copy = new ArrayList<>();
        copy.addAll(origin);
        return copy;
    }

    public void selectFirstAvailable(List<PaymentOption> setting) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82746")){
            change.ipc$dispatch("82746",new Object[]{this,setting});
            return;
        }
        // keep an existing selection
        if (!methodListView.getSelectedPayMethods().isEmpty()) {
            return;
        }

        // Every option is cleared first, then only the first one not marked unavailable is
        // selected, so at most one ends up selected and none if all are unavailable. For example,
        // [unavailable U, A, B] selects A. refresh redraws the view with the new flags.
        List<PaymentOption> copy = copyList(setting);

        for (PaymentOption methodSetting : copy) {
            methodSetting.setUiSelected(false);
        }

        for (PaymentOption methodSetting : copy) {
            if (methodSetting.isUnavailable()) {
                continue;
            }
            methodSetting.setUiSelected(true);
            break;
        }
        methodListView.refresh();
    }

    @Override
    public void onPayMethodsChanged(PayMethodListView view, List<PaymentOption> payMethodSettings) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82742")){
            change.ipc$dispatch("82742",new Object[]{this,view,payMethodSettings});
            return;
        }
        // When deselectPayMethod rejected an unavailable choice, the owner is not told. Otherwise
        // listener.onChanged runs, so setListener must have been called before the user can change
        // options.
        if (!deselectPayMethod(view, payMethodSettings)) {
            listener.onChanged(this);
        }
    }

    public boolean deselectPayMethod(PayMethodListView view, List<PaymentOption> setting) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82728")){
            return (Boolean)change.ipc$dispatch("82728",new Object[]{this,view,setting});
        }
        // The first unavailable option found is deselected and selectDefault runs.
        // selectFirstAvailable picks a new default only if the list view then reports no
        // selection. Returns false when every given option is usable.
        for (PaymentOption p : setting) {

            if (p.isUnavailable()) {
                p.setUiSelected(false);
                selectDefault();
                return true;
            }

        }
        return false;
    }

    public List<PaymentOption> getSelectedPayMethods2() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82706")){
            return (List<me.ele.pay.model.PaymentOption>)change.ipc$dispatch("82706",new Object[]{this});
        }
        return methodListView.getSelectedPayMethods();
    }

    public void reportSelectedPayTypes() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82767")){
            change.ipc$dispatch("82767",new Object[]{this});
            return;
        }
        // Pay method names are joined with commas and the trailing comma is cut off, so two
        // selections X and Y are sent as "X,Y".
        List<PaymentOption> options = methodListView.getSelectedPayMethods();
        String payTypes = "";
        for (PaymentOption option : options) {
            payTypes += option.getPayMethod().name() + ",";
        }
        Map<String, String> propertyMap = new HashMap<>();
        propertyMap.put("pay_type", payTypes.substring(0, payTypes.length() - 1));
        TrackingHelper.sendEventWithParams("1477", propertyMap);
    }

    public PaymentOption getSelectedOnlineMethod() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82693")){
            return (me.ele.pay.model.PaymentOption)change.ipc$dispatch("82693",new Object[]{this});
        }
        // Returns the first selected balance option in list order, or null when none is selected.
        for (PaymentOption option : methodListView.getSelectedPayMethods()) {
            if (option.isBalancePay()) {
                return option;
            }
        }
        return null;
    }

    public String getSelectedOnlineId() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82698")){
            return (String)change.ipc$dispatch("82698",new Object[]{this});
        }
        // Same search as getSelectedOnlineMethod, returning that option's pay code title instead.
        for (PaymentOption option : methodListView.getSelectedPayMethods()) {
            if (option.isBalancePay()) {
                return option.getPayCodeTitle();
            }
        }
        return null;
    }

    public boolean hasSelectedOnline() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82714")){
            return (Boolean)change.ipc$dispatch("82714",new Object[]{this});
        }
        // True exactly when getSelectedOnlineMethod would return a non-null option.
        for (PaymentOption option : methodListView.getSelectedPayMethods()) {
            if (option.isBalancePay()) {
                return true;
            }
        }
        return false;
    }

    public List<PayRequest2> getSelectedPayTypes() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82703")){
            return (List<me.ele.pay.model.PayRequest2>)change.ipc$dispatch("82703",new Object[]{this});
        }
        List<PayRequest2> requests = new ArrayList<>();
        // One request per selected option, built from its pay method alone and in the list view's
        // order; an empty selection gives an empty list.
        for (PaymentOption p : methodListView.getSelectedPayMethods()) {
            PayRequest2 request = new PayRequest2(p.getPayMethod());
            requests.add(request);
        }
        return requests;
    }

    public void setListener(OnPayMethodChangeListener listener) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82749")){
            change.ipc$dispatch("82749",new Object[]{this,listener});
            return;
        }
        this.listener = listener;
    }

    public void refreshPayMethods() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82686")){
            change.ipc$dispatch("82686",new Object[]{this});
            return;
        }
    }

    private static transient IpChange $ipChange;
}
