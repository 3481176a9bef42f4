/*
 * Loads and shows one order's payment details and runs the chosen payment. Pull to refresh, driven
 * by PayLoadingController, fetches the order. showOrderInfo then fills in the total price, shows
 * the content and hands the order to the OrderPayMethodHelper bound into the content view. Each
 * payBy method shows loading and passes its params to one service, with a callback built from this
 * fragment. showPaySuccess sets paid, which stops onResume from refreshing again; for third-party
 * payments it also notifies the server before showing the confirm dialog.
 */
package me.ele.booking.ui.pay;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import javax.inject.Inject;

import me.ele.R;
import me.ele.StringUtils;
import me.ele.ExtraKey;
import me.ele.components.refresh.PullRefreshLayout;
import me.ele.UserSession;
import me.ele.QqBindHelper;
import me.ele.SnsBindService;
import me.ele.base.ui.BaseFragment;
import me.ele.base.ui.DialogBuilder;
import me.ele.booking.widget.PayMethodBinder;
import me.ele.booking.widget.PayMethodHelper;
import me.ele.MealCardPayService;
import me.ele.ThirdPayBody;
import me.ele.OrderPayService;
import me.ele.CardPayParams;
import me.ele.DeviceInfo;
import me.ele.MealCardPayParams;
import me.ele.QqPayParams;
import me.ele.BalancePayParams;
import me.ele.PayOrderInfo;
import me.ele.CardPayService;

/**
 * 订单支付fragment
 */
public class PayOnlineFragment extends BaseFragment {
    /**
     * Tagged with the same key that newInstance puts in the arguments bundle.
     */
    @ExtraKey(value = ORDER_ID_KEY)
    @Inject
    protected String orderId;

    @Inject
    protected SnsBindService balancePayService;
    @Inject
    protected QqBindHelper qqPayService;
    @Inject
    protected UserSession userService;
    @Inject
    protected OrderPayService paymentService;
    @Inject
    protected MealCardPayService payService;
    @Inject
    protected CardPayService cardPayService;

    @InjectView(R.id.payOnline_pullRefreshContent_ScrollView)
    protected ViewGroup contentView;
    @InjectView(R.id.payOnline_orderTotalPrice_textView)
    protected TextView orderTotalPriceTextView;
    @InjectView(R.id.payOline_balance_container)
    protected LinearLayout payOnlineBalanceContainer;
    @InjectView(R.id.pay)
    protected View payView;
    @InjectView(R.id.payOnline_pullRefreshLayout)
    protected PullRefreshLayout pullRefreshLayout;

    /**
     * Kept from onAttach and used for the toast and for the Application in showPaySuccess; a null
     * value makes showPaySuccess show nothing.
     */
    Activity activity;
    /**
     * Set true by showPaySuccess and never reset, so a later resume does not reload an order that
     * is already paid.
     */
    private boolean paid = false;

    private static final String ORDER_ID_KEY = "order_id";
    private static final String PAYMENT_PASSWORD_KEY = "payment_password";
    private static final String CODE_KEY = "code";
    PayMethodHelper balanceHelper;
    /**
     * The last order shown by showOrderInfo; null until the first load has been shown.
     */
    private PayOrderInfo orderInfo;

    private PayLoadingController loadingController;

    public static PayOnlineFragment newInstance(String orderId) {
        Bundle bundle = new Bundle();
        // The order id goes into the arguments, so it survives re-creation of the fragment.
        bundle.putString(ORDER_ID_KEY, orderId);
        PayOnlineFragment fragment = new PayOnlineFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.fragment_pay_online);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onViewReady(View view, Bundle savedInstanceState) {
        super.onViewReady(view, savedInstanceState);
        // The controller is both the refresh listener and, through showLoading, the loading
        // indicator for the payBy methods; it must exist before onResume starts a refresh.
        loadingController = new PayLoadingController(this);
        pullRefreshLayout.setOnRefreshListener(loadingController);

        payView.setOnClickListener(new PayClickListener(this));

        balanceHelper = new OrderPayMethodHelper(this);
        // The binder attaches the helper to the payment method views in contentView; showOrderInfo
        // later feeds it the order.
        new PayMethodBinder().bind(contentView, balanceHelper);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!paid) {
            // Reloads the order each time the fragment resumes, for example after returning from
            // another app, until a payment has succeeded.
            pullRefreshLayout.startRefreshing();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the meal card service's callback, so it is not called into a destroyed fragment.
        payService.setCallback(null);
    }

    private void showOrderInfo(PayOrderInfo orderInfo) {
        // The total is formatted by StringUtils.formatPrice before the content view is made
        // visible.
        orderTotalPriceTextView.setText(StringUtils.formatPrice(orderInfo.getOrderTotalCost()));
        this.orderInfo = orderInfo;
        contentView.setVisibility(View.VISIBLE);
        balanceHelper.setOrderInfo(orderInfo);
        // The divider mask of the balance container depends on whether the order asks for a phone
        // SMS code check.
        if (orderInfo.shouldVerifyPhomeSmsCode()) {
            this.payOnlineBalanceContainer.setShowDividers(3);
        } else {
            this.payOnlineBalanceContainer.setShowDividers(7);
        }
    }

    /**
     * 显示支付成功对话框
     */
    void showPaySuccess(boolean isThirdPay) {
        // Set before anything else, so the next resume does not refresh even when the dialog
        // cannot be shown.
        paid = true;
        try {
            // Without an attached activity, neither the server notice nor the dialog happens;
            // getResources also needs the fragment to be attached, and any exception here is
            // printed and swallowed.
            if (activity != null) {
                String title = getResources().getString(R.string.balance_pay_success);
                if (isThirdPay) {
                    title = getResources().getString(R.string.third_pay_success);
                    submitThirdPay(activity.getApplication()); // 向服务器发送第三方支付成功的消息
                }
                showConfirmDialog(getResources().getString(R.string.pay_success), title, new PaySuccessClickListener(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showToast(String text) {
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
    }

    private void showConfirmDialog(String title, String content, final DialogInterface.OnClickListener listener) {
        // The positive button goes through DialogButtonCallback, which gets both this fragment and
        // the given listener; back and outside taps do not close the dialog.
        new DialogBuilder(getActivity())
                .title(title)
                .content(content)
                .positiveText("确定")
                .callback(new DialogButtonCallback(this, listener))
                .cancelable(false)
                .show();
    }

    /**
     * 告诉服务器已经调用了第三方支付。
     */
    private void submitThirdPay(Application application) {
        // Sends device info taken from the Application along with the user and order ids; the
        // reply goes to ThirdPayNotifyCallback.
        paymentService.notifyThirdPaySuccess(userService.getUserId(), orderId, new ThirdPayBody(DeviceInfo.from(application)), new ThirdPayNotifyCallback(this));
    }

    private void payByBalance(BalancePayParams params) {
        // Each payBy method shows loading first; balance payments go through SnsBindService and QQ
        // payments through QqBindHelper, as the field types show.
        loadingController.showLoading();
        balancePayService.pay(params, new BalancePayCallback(this));
    }

    private void payByQQ(QqPayParams params) {
        loadingController.showLoading();
        qqPayService.pay(params, new QqPayCallback(this));
    }

    private void payByCard(CardPayParams params) {
        loadingController.showLoading();
        // Card and meal card payments also get the host activity, which the balance and QQ
        // services do not.
        cardPayService.pay(getActivity(), params, new CardPayCallback(this));
    }

    private void payByMealCard(MealCardPayParams params) {
        loadingController.showLoading();
        payService.pay(getActivity(), params, new MealCardPayCallback(this));
    }

}
