/*
 * Manages the third-party payment options on the payment page. bind filters the order's options
 * into payMethods, fills the list view, picks a default, and decides whether the show-more button
 * and the section are visible. The fold flag on the shared OrderResult decides whether collapsed
 * options are hidden. The show-more click and lockPayment clear that flag, and
 * refreshPayMethodList rebuilds the visible list from payMethods each time it runs. Selection is
 * held by PayMethodListView, which reports changes to onSelectionChanged. bind must run before any
 * other method here, because they read paymentData and payMethods.
 */
package me.ele.pay.ui.controller;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.pay.AnalyticsTracker;
import me.ele.pay.model.OrderDetail;
import me.ele.pay.model.OrderResult;
import me.ele.pay.model.PayChannelRequest;
import me.ele.pay.model.PaymentOption;
import me.ele.pay.ui.view.DividerItemDecoration;
import me.ele.pay.ui.view.PayMethodListView;
import me.ele.pay.ui.view.PayMethodViewHolder;
import me.ele.pay.util.AmountUtils;

public class PayMethodsController extends BaseController implements View.OnClickListener, PayMethodListView.OnChangedListener {
    private static transient IpChange $ipChange;
    /**
     * Supplies the user and merchant ids attached to every analytics event sent from this
     * controller. setCallback-style replacement through setCashierParams affects only events sent
     * afterwards.
     */
    private OrderDetail cashierParams;
    private OrderResult paymentData;
    private View container;

    private View showMoreButton;
    private View dividerView;

    private TextView promotionView;
    private PayMethodListView methodListView;
    /**
     * The filtered, ordered option list built once by bind. Refreshing the list and choosing the
     * default selection both work from it.
     */
    private List<PaymentOption> payMethods;

    /**
     * onSelectionChanged calls this without a null check, so setCallback has to run before the
     * list view can report a change.
     */
    private OnMethodsUnavailableListener listener;

    public interface OnMethodsUnavailableListener {
        void onUnavailable(PayMethodsController payMethodsController);
    }

    public PayMethodsController(Context context, View parent, OrderDetail cashierParams) {
        super(context);
        this.cashierParams = cashierParams;

        container = parent.findViewById(R.id.pay_thirdparty);
        methodListView = (PayMethodListView) parent.findViewById(R.id.pay_methods_thirdparty);
        showMoreButton = parent.findViewById(R.id.show_thirdparty_pay_methods);
        dividerView = parent.findViewById(R.id.show_thirdparty_pay_methods_divider);
        promotionView = (TextView) parent.findViewById(R.id.promotion);

        methodListView.addItemDecoration(new DividerItemDecoration(context.getResources().getDrawable(R.drawable.pay_divider)));
        showMoreButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "67040")) {
            $ipChange.ipc$dispatch("67040", new Object[]{this, v});
            return;
        }
        // Unfolding clears the fold flag first, so the rebuild that follows includes collapsed
        // options. hideMoreButton also hides the button's divider view.
        if (v.getId() == R.id.show_thirdparty_pay_methods) {
            paymentData.setFolded(false);
            showDivider();
            hideMoreButton();
            refreshPayMethodList();

            Map<String, String> eventInfoMap = new HashMap<String, String>(3);
            eventInfoMap.put("user_id", cashierParams.getUserId());
            eventInfoMap.put("merchant_id", cashierParams.getMerchantId());
            AnalyticsTracker.trackControl("Page_Cashier", "button-click_more_payment", eventInfoMap, "a2ogi.12834840.payment.1");
        }
    }

    public boolean shouldShowMore() {
        boolean z = false;
        if (AndroidInstantRuntime.support($ipChange, "67032")) {
            return ((Boolean) $ipChange.ipc$dispatch("67032", new Object[]{this})).booleanValue();
        }
        // An empty list counts as all collapsed, so this returns false. With three options of
        // which two are collapsed, in a folded order, it returns true.
        if (!areAllDisabled(payMethods) && this.paymentData.isFolded()) {
            z = true;
        }
        return z;
    }

    public void lockPayment(long lockTime) {
        if (AndroidInstantRuntime.support($ipChange, "67039")) {
            $ipChange.ipc$dispatch("67039", new Object[]{this, Long.valueOf(lockTime)});
            return;
        }
        // lockPayment clears the fold flag but does not rebuild the list, so collapsed options
        // appear only at the next refreshPayMethodList. The lock time is set through a static call
        // on PayMethodViewHolder, not on this controller.
        paymentData.setFolded(false);
        PayMethodViewHolder.setLockTime(lockTime);
        methodListView.lock();
    }

    public void unlockPayment() {
        if (AndroidInstantRuntime.support($ipChange, "67054")) {
            $ipChange.ipc$dispatch("67054", new Object[]{this});
        } else {
            methodListView.unlock();
        }
    }

    public void setCashierParams(OrderDetail cashierParams) {
        if (AndroidInstantRuntime.support($ipChange, "67047")) {
            $ipChange.ipc$dispatch("67047", new Object[]{this, cashierParams});
        } else {
            this.cashierParams = cashierParams;
        }
    }

    public void bind(OrderResult paymentData) {
        if (AndroidInstantRuntime.support($ipChange, "67046")) {
            $ipChange.ipc$dispatch("67046", new Object[]{this, paymentData});
            return;
        }
        // Only the first bind has any effect. Later calls with a new order result are ignored, so
        // the options, promotion and default selection stay as first built.
        if (this.paymentData == null) {
            this.paymentData = paymentData;
            methodListView.setOnChangedListener(this);

            buildPayMethods(paymentData);

            updatePromotion();
            // The order matters here: payMethods must exist before the list is filled, and the
            // list must be filled before a default is selected and visibility is decided from it.
            refreshPayMethodList();
            selectDefaultMethod();
            updateMoreVisibility();
            Map<String, String> eventInfoMap = new HashMap<String, String>(3);
            eventInfoMap.put("user_id", cashierParams.getUserId());
            eventInfoMap.put("merchant_id", cashierParams.getMerchantId());
            AnalyticsTracker.trackExposure(showMoreButton, "Page_Cashier_exposure-show_more_payment", eventInfoMap, "a2ogi.12834840.payment.1");

        }
    }

    private void buildPayMethods(OrderResult model) {
        if (AndroidInstantRuntime.support($ipChange, "67037")) {
            $ipChange.ipc$dispatch("67037", new Object[]{this, model});
            return;
        }
        payMethods = new ArrayList();
        List<PaymentOption> balanceDisableList = new ArrayList();
        // Options without a pay method are skipped. A balance option is kept only when its account
        // amount reaches the scaled order amount. Unavailable balance options go to the end of the
        // list, after every other option, which keep their original order. For example, with
        // options A, an unavailable balance B, and C, the result is A, C, B.
        for (PaymentOption methodModel : model.getPayMethods()) {
            if (methodModel.getPayMethod() != null) {
                if (methodModel.isBalancePay()) {
                    if (methodModel.getAcctAmount() >= AmountUtils.divideByTenThousand(model.getAmount())) {
                        if (methodModel.isUnavailable()) {
                            balanceDisableList.add(methodModel);
                        } else {
                            payMethods.add(methodModel);
                        }
                    }
                } else {
                    payMethods.add(methodModel);
                }
            }
        }
        if (!(balanceDisableList.size() == 0)) {
            payMethods.addAll(balanceDisableList);
        }
    }

    private void updateMoreVisibility() {
        if (AndroidInstantRuntime.support($ipChange, "67055")) {
            $ipChange.ipc$dispatch("67055", new Object[]{this});
            return;
        }
        boolean canShowMore = shouldShowMore();
        // With the three-option folded example, the list is not empty, shouldShowMore is true and
        // a collapsed option exists, so the button is shown. The section itself is hidden only
        // when the list is empty, or when folding applies and every option is collapsed.
        if (payMethods.isEmpty() || !canShowMore || !hasEnabledMethod(payMethods)) {
            hideMoreButton();
        } else {
            showMoreButton();
        }
        if (payMethods.isEmpty() || (canShowMore && areAllDisabled(payMethods))) {
            hideDivider();
        } else {
            showDivider();
        }
    }

    private void showMoreButton() {
        if (AndroidInstantRuntime.support($ipChange, "67050")) {
            $ipChange.ipc$dispatch("67050", new Object[]{this});
            return;
        }
        // The button and its divider view always change visibility together, in both this method
        // and hideMoreButton.
        showMoreButton.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.VISIBLE);
    }

    private void hideMoreButton() {
        if (AndroidInstantRuntime.support($ipChange, "67027")) {
            $ipChange.ipc$dispatch("67027", new Object[]{this});
            return;
        }
        showMoreButton.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
    }

    private long getPayTimeMillis() {
        if (AndroidInstantRuntime.support($ipChange, "67010")) {
            return ((Long) $ipChange.ipc$dispatch("67010", new Object[]{this})).longValue();
        }
        return AmountUtils.divideByTenThousand(this.paymentData.getAmount());
    }

    private void refreshPayMethodList() {
        if (AndroidInstantRuntime.support($ipChange, "67049")) {
            $ipChange.ipc$dispatch("67049", new Object[]{this});
            return;
        }
        List<PaymentOption> paymentList = new ArrayList();
        boolean shouldShowMore = shouldShowMore();
        for (PaymentOption method : payMethods) {
            // When folding applies, collapsed options are left out. In the three-option example
            // only the one uncollapsed option is passed to the list view until the user unfolds.
            if (!shouldShowMore || !method.isCollapsed()) {
                paymentList.add(method);
            }
        }
        methodListView.setPaymentTypes(paymentList, 0, false);
    }

    private void updatePromotion() {
        if (AndroidInstantRuntime.support($ipChange, "67048")) {
            $ipChange.ipc$dispatch("67048", new Object[]{this});
            return;
        }
        promotionView.setText(this.paymentData.getPromotion());
    }

    private void showDivider() {
        if (AndroidInstantRuntime.support($ipChange, "67051")) {
            $ipChange.ipc$dispatch("67051", new Object[]{this});
        } else {
            // Despite the method names, showDivider and hideDivider toggle the whole third-party
            // section container.
            container.setVisibility(View.VISIBLE);
        }
    }

    private void hideDivider() {
        if (AndroidInstantRuntime.support($ipChange, "67029")) {
            $ipChange.ipc$dispatch("67029", new Object[]{this});
        } else {
            container.setVisibility(View.GONE);
        }
    }

    private boolean areAllDisabled(List<PaymentOption> methodModels) {
        if (AndroidInstantRuntime.support($ipChange, "67031")) {
            return ((Boolean) $ipChange.ipc$dispatch("67031", new Object[]{this, methodModels})).booleanValue();
        }
        for (PaymentOption model : methodModels) {
            // Returns true only when every option is collapsed, including the empty-list case.
            if (!model.isCollapsed()) {
                return false;
            }
        }
        return true;
    }

    private boolean hasEnabledMethod(List<PaymentOption> methodModels) {
        if (AndroidInstantRuntime.support($ipChange, "67022")) {
            return ((Boolean) $ipChange.ipc$dispatch("67022", new Object[]{this, methodModels})).booleanValue();
        }
        for (PaymentOption model : methodModels) {
            // Returns true as soon as any option is collapsed, and false for an empty list.
            if (model.isCollapsed()) {
                return true;
            }
        }
        return false;
    }

    private void selectDefaultMethod() {
        if (AndroidInstantRuntime.support($ipChange, "67042")) {
            $ipChange.ipc$dispatch("67042", new Object[]{this});
        } else if (!payMethods.isEmpty()) {
            selectFirstAvailable(payMethods);
        }
    }

    /**
     * The copy is a new ArrayList that holds the same option objects, so setSelected on the copy
     * changes the options that payMethods and the list view share.
     */
    private List<PaymentOption> copyOf(List<PaymentOption> srcList) {
        if (AndroidInstantRuntime.support($ipChange, "67052")) {
            return (List) $ipChange.ipc$dispatch("67052", new Object[]{this, srcList});
        }
        List<PaymentOption> copy = new ArrayList();
        copy.addAll(srcList);
        return copy;
    }

    public void selectFirstAvailable(List<PaymentOption> methodModels) {
        if (AndroidInstantRuntime.support($ipChange, "67043")) {
            $ipChange.ipc$dispatch("67043", new Object[]{this, methodModels});
            return;
        }
        List<PaymentOption> selectedMethods = methodListView.getSelectedPayMethods();
        // Acts only when the list view reports nothing selected, so an existing user choice is
        // kept. All flags are cleared, then the first option that is not unavailable is selected.
        // If every option is unavailable, nothing ends up selected.
        if (selectedMethods.isEmpty()) {
            List<PaymentOption> clonedList = copyOf(methodModels);
            for (PaymentOption model : clonedList) {
                model.setSelected(false);
            }
            for (PaymentOption model2 : clonedList) {
                if (!model2.isUnavailable()) {
                    model2.setSelected(true);
                    break;
                }
            }
            methodListView.refresh();
        }
    }

    @Override
    public void onSelectionChanged(PayMethodListView listView, List<PaymentOption> selectedModels) {
        if (AndroidInstantRuntime.support($ipChange, "67041")) {
            $ipChange.ipc$dispatch("67041", new Object[]{this, listView, selectedModels});
        } else if (!deselectCurrent(listView, selectedModels)) {
            listener.onUnavailable(this);
        }
    }

    public boolean deselectCurrent(PayMethodListView listView, List<PaymentOption> selectedModels) {
        if (AndroidInstantRuntime.support($ipChange, "67034")) {
            return ((Boolean) $ipChange.ipc$dispatch("67034", new Object[]{this, listView, selectedModels})).booleanValue();
        }
        // Deselects only the first unavailable option found and returns true. selectDefaultMethod
        // then picks again, which it does only if the list view now reports an empty selection.
        for (PaymentOption model : selectedModels) {
            if (model.isUnavailable()) {
                model.setSelected(false);
                selectDefaultMethod();
                return true;
            }
        }
        return false;
    }

    public List<PaymentOption> getSelectedMethods() {
        if (AndroidInstantRuntime.support($ipChange, "67020")) {
            return (List) $ipChange.ipc$dispatch("67020", new Object[]{this});
        }
        return this.methodListView.getSelectedPayMethods();
    }

    public void reportSelectedTypes() {
        if (AndroidInstantRuntime.support($ipChange, "67053")) {
            $ipChange.ipc$dispatch("67053", new Object[]{this});
            return;
        }
        String types = "";
        // Joins the selected methods' names with commas and removes the trailing comma before
        // sending, so two methods X and Y produce "X,Y," and are reported as "X,Y".
        for (PaymentOption model : methodListView.getSelectedPayMethods()) {
            types = types + model.getPayMethod().name() + ",";
        }
        Map<String, String> map = new HashMap();
        map.put("pay_type", types.substring(0, types.length() - 1));
        AnalyticsTracker.trackCustom("1477", map);
    }

    @Nullable
    public PaymentOption getSelectedMethod() {
        if (AndroidInstantRuntime.support($ipChange, "66999")) {
            return (PaymentOption) $ipChange.ipc$dispatch("66999", new Object[]{this});
        }
        // getSelectedMethod, getSelectedMethodCode and hasSelectedMethod consider only balance-pay
        // options, and each returns on the first match in selection order. The first two return
        // null when none is selected.
        for (PaymentOption method : methodListView.getSelectedPayMethods()) {
            if (method.isBalancePay()) {
                return method;
            }
        }
        return null;
    }

    @Nullable
    public String getSelectedMethodCode() {
        if (AndroidInstantRuntime.support($ipChange, "67007")) {
            return (String) $ipChange.ipc$dispatch("67007", new Object[]{this});
        }
        for (PaymentOption method : methodListView.getSelectedPayMethods()) {
            if (method.isBalancePay()) {
                return method.getPayCodeTitle();
            }
        }
        return null;
    }

    public boolean hasSelectedMethod() {
        if (AndroidInstantRuntime.support($ipChange, "67025")) {
            return ((Boolean) $ipChange.ipc$dispatch("67025", new Object[]{this})).booleanValue();
        }
        for (PaymentOption method : this.methodListView.getSelectedPayMethods()) {
            if (method.isBalancePay()) {
                return true;
            }
        }
        return false;
    }

    public List<PayChannelRequest> getSelectedMethodTypes() {
        if (AndroidInstantRuntime.support($ipChange, "67015")) {
            return (List) $ipChange.ipc$dispatch("67015", new Object[]{this});
        }
        List<PayChannelRequest> types = new ArrayList();
        // Builds one PayChannelRequest per selected option, in the order the list view reports
        // them, whatever their type.
        for (PaymentOption method : methodListView.getSelectedPayMethods()) {
            types.add(new PayChannelRequest(method.getPayMethod()));
        }
        return types;
    }

    public void setCallback(OnMethodsUnavailableListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "67044")) {
            $ipChange.ipc$dispatch("67044", new Object[]{this, listener});
        } else {
            this.listener = listener;
        }
    }

    public void refresh() {
        if (AndroidInstantRuntime.support($ipChange, "66990")) {
            $ipChange.ipc$dispatch("66990", new Object[]{this});
        }
    }
}
