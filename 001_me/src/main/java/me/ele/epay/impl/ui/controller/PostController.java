/*
 * Runs the post-order payment cashier from first load to handing off the payment. It fetches
 * cashier data over network requests and builds an immutable view model from each response. It
 * handles taps on payment methods, promotions, the fold switch and the confirm button, then sends
 * the submitted payment to a handler picked by its payment type. Every operation must pass start,
 * which refuses to begin while the PendingGuard is pending. Each one ends through done, error or
 * abort, which clear the guard and post the matching dispatch event. The current model and its
 * countdown timer are shared state that update replaces together.
 */
package me.ele.epay.impl.ui.controller;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.design.dialog.DesignDialog;
import me.ele.epay.api.CashierAbortCause;
import me.ele.epay.api.CashierCallback;
import me.ele.epay.api.CashierErrorCause;
import me.ele.epay.common.log.LoggerFactory;
import me.ele.epay.provider.Availability;
import me.ele.epay.thread.MainLooper;
import me.ele.epay.common.task.timer.CountDownProvider;
import me.ele.epay.timer.CountdownTimer;
import me.ele.epay.common.util.CollectionUtils;
import me.ele.epay.impl.cashier.CashierOrderParams;
import me.ele.epay.impl.cashier.CashierParams;
import me.ele.epay.impl.cashier.ExtraParams;
import me.ele.epay.impl.cashier.PayStage;
import me.ele.epay.impl.cashier.ResponseType;
import me.ele.epay.impl.payment2.AlipayPaymentParams;
import me.ele.epay.impl.payment2.ElemePaymentParams;
import me.ele.epay.impl.payment2.FastPaymentParams;
import me.ele.epay.impl.payment2.ParsableParams;
import me.ele.epay.impl.payment2.QueryPaymentParams;
import me.ele.epay.impl.payment2.WeixinPaymentParams;
import me.ele.epay.impl.result.CallbackResult;
import me.ele.epay.impl.component.PaymentComponents;
import me.ele.epay.impl.config.QueryTokenSwitch;
import me.ele.epay.impl.helper.ActivityUtils;
import me.ele.epay.impl.helper.EPayLogger;
import me.ele.epay.impl.helper.ParamsUtils;
import me.ele.epay.impl.mtop.PostBizData;
import me.ele.epay.impl.mtop.PostConfirmSelectPayOption4eleMtop;
import me.ele.epay.impl.mtop.PostConsult4eleMtop;
import me.ele.epay.impl.mtop.PostSubmitPay4eleMtop;
import me.ele.epay.impl.mtop.QueryTokenMtop;
import me.ele.epay.impl.ui.event.AbstractEventDispatcher;
import me.ele.epay.impl.ui.view.post.BooleanButton;
import me.ele.epay.impl.ui.view.post.CashierPostModel;
import me.ele.epay.impl.ui.view.post.CheckableItem;
import me.ele.epay.impl.ui.view.post.CheckedLabelButton;
import me.ele.epay.impl.ui.view.post.FoldableMethodsItem;
import me.ele.epay.impl.ui.view.post.FoldablePromotionItem;
import me.ele.epay.impl.ui.view.post.IconTipsItem;
import me.ele.epay.impl.ui.view.post.LongValueButton;
import me.ele.epay.impl.ui.view.post.NameTipsItem;
import me.ele.epay.impl.ui.view.post.PostMethodList;
import me.ele.epay.impl.ui.view.post.PromotionList;
import me.ele.epay.impl.ui.view.post.PromotionOption;
import me.ele.epay.impl.ui.view.post.PromotionText;
import me.ele.epay.impl.ui.view.post.StringButton;
import me.ele.epay.impl.ui.view.post.StringValueButton;
import me.ele.epay.impl.ui.view.post.SwitchListButton;
import me.ele.epay.impl.ui.view.post.TextButton;
import me.ele.epay.impl.ui.view.post.TimeoutButton;
import me.ele.epay.impl.ui.view.post.TitleTipsItem;
import me.ele.epay.impl.ui.view.post.base.ClickListener;
import me.ele.epay.xele.json.SafeJson;
import me.ele.epay.xele.mtop.Callback;

/**
 * Publishes each operation's lifecycle through the inherited dispatchStart, dispatchAbort,
 * dispatchError and dispatchDone. The events carry an action value, a message, an optional
 * CashierPostModel and an optional Bundle.
 */
public final class PostController extends AbstractEventDispatcher<CashierPostModel> {

    /**
     * Default event message, fallback button and dialog text, and the blank spacer line written
     * before each log section.
     */
    private static final String EMPTY = "";

    /**
     * All log output goes through this logger; logInfo writes at info level and logError writes at
     * warn level.
     */
    private static final LoggerFactory.Logger LOG = EPayLogger.getLogger("PostController", true);

    /**
     * Checked by every network callback's available(), and passed to the token store, the payment
     * handlers and the result dialog.
     */
    @NonNull
    private final Activity activity;

    /**
     * Passed unchanged to the token store transaction and to whichever payment handler doPay
     * picks.
     */
    @NonNull
    private final String bizCode;

    @NonNull
    private final String sessionId;

    /**
     * Supplies the order numbers, term numbers, return URL and pay entrance for the consult
     * request; payEntrance is also copied into every built model.
     */
    @NonNull
    private final CashierOrderParams payParams;

    /**
     * The single listener attached to each new countdown timer in update; clearListeners removes
     * it from a timer that is replaced or released.
     */
    private final CountDownProvider.Listener countDownFactory;

    /**
     * One guard for the whole controller, so at most one guarded operation runs at a time,
     * whatever its kind.
     */
    private final PendingGuard pendingGuard = new PendingGuard();

    /**
     * 挂起状态，支持非阻塞
     */
    public static final class PendingGuard {

        /**
         * Applies only to non-blocking pending states; a blocking state stays pending until clear
         * is called, however long that takes.
         */
        private static final long PENDING_TIMEOUT_MS = 2333L;

        /**
         * Taken from elapsedRealtime, so changes to the wall clock cannot stretch or shorten the
         * non-blocking window.
         */
        private long startTime = 0L;
        private boolean blocking = false;
        private boolean pending = false;

        private PendingGuard() {
        }

        /**
         * Overwrites any earlier state, so the timestamp and the blocking flag always belong to
         * the latest started operation.
         */
        synchronized void begin(boolean isBlocking) {
            this.startTime = SystemClock.elapsedRealtime();
            this.blocking = isBlocking;
            this.pending = true;
        }

        /**
         * Resets only the flag; startTime and blocking keep their values until the next begin
         * overwrites them.
         */
        synchronized void clear() {
            pending = false;
        }

        /**
         * Blocking state: pending until clear. Non-blocking state: pending for a window after
         * begin. Example: begin(false) at 10000 ms gives true at 12000 ms because 2000 < 2333, and
         * false at 12400 ms even though clear was never called.
         */
        synchronized boolean isPending() {
            if (pending) {
                if (blocking) {
                    return true;
                }
                return (SystemClock.elapsedRealtime() - startTime) < PENDING_TIMEOUT_MS;
            }
            return false;
        }
    }

    /**
     * Null until the first successful INIT, RESET or SELECT response reaches update. It is
     * replaced by each update and by the fold-switch click. The click handlers read the cashier
     * order number and the amounts from it.
     */
    @Nullable
    private CashierPostModel cashierData;

    /**
     * The timer embedded in the current model; null before the first update and whenever the last
     * response had no positive timeout.
     */
    private CountDownProvider countDownProvider;

    /**
     * Handed to the token store inside a CallbackResult and maps the payment result to PAY events.
     * Success becomes done, failure becomes error and an abort becomes abort, so every PAY outcome
     * also clears the pending guard.
     */
    private final CashierCallback cashierCallback = new CashierCallback() {
        @Override
        public void onSucceeded(@Nullable Bundle data) {
            done(Action.PAY, EMPTY, null, data);
        }

        @Override
        public void onFailed(@NonNull CashierErrorCause cause, @NonNull String message, @Nullable Bundle data) {
            error(Action.PAY, message, null, data);
        }

        @Override
        public void onAborted(@NonNull CashierAbortCause cause, @NonNull String message, @Nullable Bundle data) {
            abort(Action.PAY, message, null, data);
        }
    };

    /**
     * Each listener is created once as a method reference, so every model rebuild attaches the
     * same listener instances to its views.
     */
    private final ClickListener<CheckedLabelButton> foldedClickListener = this::onClickFoldedMethodsSwitchView;

    private final ClickListener<CheckableItem> methodClickListener = this::onClickMethodMainView;

    private final ClickListener<PromotionOption> promotionClickListener = this::onClickMethodPromotionView;

    private final ClickListener<TextButton> confirmClickListener = this::onClickConfirmView;

    public PostController(
            @NonNull Activity activity,
            @NonNull String bizCode,
            @NonNull String sessionId,
            @NonNull CashierOrderParams payParams,
            @NonNull CountDownProvider.Listener countDownFactory
    ) {
        this.activity = activity;
        this.bizCode = bizCode;
        this.sessionId = sessionId;
        this.payParams = payParams;
        this.countDownFactory = countDownFactory;
    }

    /**
     * Does not send anything directly; doInit runs later through MainLooper and performs the start
     * check there.
     */
    public void init() {
        MainLooper.post(this::doInit);
    }

    /**
     * Sends the same consult request as init, but every event it produces is tagged RESET.
     */
    public void reset() {
        MainLooper.post(this::doReset);
    }

    /**
     * Disposes the dispatcher, then silences and cancels the current timer. The pending guard and
     * cashierData are left as they are.
     */
    public void release() {
        dispose();
        if (countDownProvider != null) {
            countDownProvider.clearListeners();
            countDownProvider.cancel();
        }
    }

    /**
     * Select, submit and pay each defer their work through MainLooper.post, so a click handler or
     * network callback returns before the start check and request run.
     */
    private void selectInBackground(@NonNull PostConfirmSelectPayOption4eleMtop.RequestData data) {
        MainLooper.post(() -> select(data));
    }

    private void select(PostConfirmSelectPayOption4eleMtop.RequestData data) {
        doSelect(data);
    }

    private void submitInBackground(@NonNull PostSubmitPay4eleMtop.RequestData data) {
        MainLooper.post(() -> submit(data));
    }

    private void submit(PostSubmitPay4eleMtop.RequestData data) {
        doSubmit(data);
    }

    private void payInBackground(@NonNull PostSubmitPay4eleMtop.Data data) {
        MainLooper.post(() -> pay(data));
    }

    private void pay(PostSubmitPay4eleMtop.Data data) {
        doPay(data);
    }

    /**
     * If start refuses because another operation is pending, nothing is sent and no end event
     * follows, so the running operation's guard is left untouched.
     */
    private void doInit() {
        if (!start(Action.INIT, EMPTY, null, null)) {
            logError("---[doInit]---start-return-false---");
            return;
        }
        // BizDataCallback turns the response into a model and passes it to update, or reports
        // error under INIT.
        new PostConsult4eleMtop(
                new PostConsult4eleMtop.RequestData(
                        payParams.checkoutOrderNos,
                        payParams.termNos,
                        payParams.returnUrl,
                        payParams.payEntrance
                ),
                new BizDataCallback(Action.INIT)
        ).send();
    }

    private void doReset() {
        if (!start(Action.RESET, EMPTY, null, null)) {
            logError("---[doReset]---start-return-false---");
            return;
        }
        new PostConsult4eleMtop(
                new PostConsult4eleMtop.RequestData(
                        payParams.checkoutOrderNos,
                        payParams.termNos,
                        payParams.returnUrl,
                        payParams.payEntrance
                ),
                new BizDataCallback(Action.RESET)
        ).send();
    }

    /**
     * Uses the same BizDataCallback path as init, so a successful selection rebuilds the whole
     * model from the returned data instead of patching the old one.
     */
    private void doSelect(@NonNull PostConfirmSelectPayOption4eleMtop.RequestData data) {
        if (!start(Action.SELECT, EMPTY, null, null)) {
            logError("---[doSelect]---start-return-false---");
            return;
        }
        new PostConfirmSelectPayOption4eleMtop(
                data,
                new BizDataCallback(Action.SELECT)
        ).send();
    }

    /**
     * The outcome is handled by SubmitCallback, which may go on to doPay through MainLooper.
     */
    private void doSubmit(@NonNull PostSubmitPay4eleMtop.RequestData data) {
        if (!start(Action.SUBMIT, EMPTY, null, null)) {
            logError("---[doSubmit]---start-return-false---");
            return;
        }
        new PostSubmitPay4eleMtop(
                data,
                new SubmitCallback()
        ).send();
    }

    /**
     * PAY is the one action start begins as non-blocking. If the payment never reports back, the
     * guard still lapses after the timeout and new operations can start.
     */
    private void doPay(@NonNull PostSubmitPay4eleMtop.Data data) {
        if (!start(Action.PAY, EMPTY, null, null)) {
            logError("---[doPay]---start-return-false---");
            return;
        }
        // Each rejection below ends the PAY operation with error, which clears the guard that
        // start just set.
        if (!Availability.checkAvailable(data)) {
            logError("---[doPay]---data-is-not-available---");
            error(Action.PAY, EMPTY, null, null);
            return;
        }
        // Parses the submit response into typed payment parameters; the result's paymentParams
        // type decides which handler runs.
        final CashierParams<? extends ParsableParams> cashierParams = buildPayParams(data);
        if (!Availability.checkAvailable(cashierParams)) {
            logError("---[doPay]---data-is-not-available---");
            error(Action.PAY, EMPTY, null, null);
            return;
        }
        // Registers cashierCallback with the token store and receives a key, which is passed to
        // the chosen handler together with the POST stage value.
        final String callbackKey = PaymentComponents.getInstance().getTokenStore().transact(activity, new CallbackResult(true, cashierCallback), "[PostController.doPay].transact...", bizCode);
        // Picks the handler by the runtime type of paymentParams, and the first matching type
        // wins. A type outside these five ends PAY with error.
        if (cashierParams.paymentParams instanceof FastPaymentParams) {
            PaymentComponents.getInstance().getWebHandler().handle(activity, cashierParams, bizCode, PayStage.POST.value, callbackKey);
        } else if (cashierParams.paymentParams instanceof AlipayPaymentParams) {
            PaymentComponents.getInstance().getNativeHandler().handle(activity, cashierParams, bizCode, PayStage.POST.value, callbackKey);
        } else if (cashierParams.paymentParams instanceof WeixinPaymentParams) {
            PaymentComponents.getInstance().getMiniHandler().handle(activity, cashierParams, bizCode, PayStage.POST.value, callbackKey);
        } else if (cashierParams.paymentParams instanceof ElemePaymentParams) {
            PaymentComponents.getInstance().getThirdPartyHandler().handle(activity, cashierParams, bizCode, PayStage.POST.value, callbackKey);
        } else if (cashierParams.paymentParams instanceof QueryPaymentParams) {
            PaymentComponents.getInstance().getDefaultHandler().handle(activity, cashierParams, bizCode, PayStage.POST.value, callbackKey);
        } else {
            error(Action.PAY, EMPTY, null, null);
        }
    }

    /**
     * Always parses in the POST response context. It derives cashier type, pay status and extra
     * params from the same response and logs them before parsing. It is static so
     * interceptForElemePayToken can reuse it on the same data.
     */
    private static CashierParams<? extends ParsableParams> buildPayParams(PostSubmitPay4eleMtop.Data data) {

        final ResponseType context = ResponseType.POST;
        final String cashierType = ParamsUtils.getCashierType(context, data);
        final String payStatus = ParamsUtils.getPayResult(context, data);
        final ExtraParams extraParams = ParamsUtils.parseExtraParams(context, data);

        logInfo("---[cast]---context-------" + context);
        logInfo("---[cast]---cashierType---" + cashierType);
        logInfo("---[cast]---payStatus-----" + payStatus);
        logInfo("---[cast]---extraParams---" + extraParams);

        return CashierParams.parse(
                null,
                context,
                cashierType,
                payStatus,
                extraParams,
                data
        );
    }

    /**
     * The order matters: the old timer is stopped first, then the new model and timer are stored
     * and the listener is attached. Done is reported with the model, and only then does the new
     * timer start.
     */
    private void update(
            @NonNull Action action,
            @Nullable CashierPostModel data,
            @Nullable CountDownProvider countDownProvider
    ) {
        logSection("---[update]----------------------------------------------------------------------------");
        logInfo("---[update]---action--------------" + action);
        logInfo("---[update]---cashierData---------" + data);
        logInfo("---[update]---countDownProvider---" + countDownProvider);
        // Without this step the old timer would keep notifying countDownFactory alongside the new
        // one.
        if (this.countDownProvider != null) {
            this.countDownProvider.clearListeners();
            this.countDownProvider.cancel();
        }
        this.cashierData = data;
        this.countDownProvider = countDownProvider;
        if (this.countDownProvider != null) {
            this.countDownProvider.addListener(countDownFactory);
        }
        // Both branches of the condition yield EMPTY, so every action reports an empty message
        // here. Done clears the guard and posts the done event carrying the new model.
        done(action, Action.SELECT.equals(action) ? EMPTY : EMPTY, cashierData, null);
        // Starting after the listener is attached means countDownFactory is already registered
        // when the timer starts.
        if (this.countDownProvider != null) {
            this.countDownProvider.start();
        }
    }

    /**
     * Returns null when neither group has a usable method, and this includes the case where
     * classifyMethods found no options at all. The same enabled flag drives the model, the method
     * block and the confirm button.
     */
    @Nullable
    private CashierPostModel buildCashierData(@NonNull PostBizData data, @Nullable CountDownProvider countDownProvider) {
        // 组装收银台数据
        final Pair<List<FoldablePromotionItem>, List<FoldablePromotionItem>> methods = classifyMethods(data);
        final List<FoldablePromotionItem> unfolded = methods == null ? null : methods.first;
        final List<FoldablePromotionItem> folded = methods == null ? null : methods.second;
        // 无普通支付方式，也无折叠的支付方式，数据异常
        if (CollectionUtils.isEmpty(unfolded) && CollectionUtils.isEmpty(folded)) {
            logError("---[PostController.cast]---unfolded-and-folded-are-bother-empty---");
            return null;
        }
        // 根据（展开 || 折叠）支付方式列表是否包含可用的支付方式，初始化整个数据块的可用性
        final boolean enabled = anyMethodEnabled(unfolded) || anyMethodEnabled(folded);
        final FoldableMethodsItem methodSwitch = new FoldableMethodsItem.Builder()
                .setCountDownProvider(countDownProvider)
                .setOnClickListener(null)
                .setEnabled(enabled)
                .setUnfolded(
                        new PostMethodList.Builder()
                                .setMethods(unfolded)
                                .build()
                )
                .setFolded(
                        new SwitchListButton.Builder()
                                .setSwitchItem(
                                        new CheckedLabelButton.Builder()
                                                .setOnClickListener(foldedClickListener)
                                                .setChecked(isUnfoldSwitchOn())
                                                .setLabel("\u5176\u4ed6\u4ed8\u6b3e\u65b9\u5f0f")
                                                .build()
                                )
                                .setMethods(folded)
                                .build()
                )
                .build();

        return new CashierPostModel.Builder()
                .setCountDownProvider(countDownProvider)
                .setEnabled(enabled)
                // 收银台订单号
                .setCashierOrderNo(data.cashierOrderNo)
                // 实付币种
                .setActualPayCurrency(data.payCurrency)
                // 实付金额
                .setActualPayAmount(data.payAmount)
                // 支付方式
                .setPayToolPayVOList(data.payToolPayVOList)
                .setPayEntrance(payParams.payEntrance)
                // 收银台是否已超时
                .setTimeout(countDownProvider == null)
                // 收银台倒计时
                .setCountDown(
                        new TimeoutButton.Builder()
                                .setTimeout(countDownProvider == null)
                                .setCountDownProvider(countDownProvider)
                                .build()
                )
                // 需要支付的总金额
                .setAmount(
                        new LongValueButton.Builder()
                                .setValue(data.payAmount)
                                .build()
                )
                // 商品名称
                .setName(
                        new PromotionText.Builder()
                                .setText(data.orderName)
                                .build()
                )
                // 所有支付方式
                .setAllMethods(methodSwitch)
                // 页脚提示
                .setFooterTips(
                        new StringValueButton.Builder()
                                .setValue(data.footToolTips)
                                .build()
                )
                // 确认支付按钮
                .setConfirm(
                        new TextButton.Builder()
                                .setCountDownProvider(countDownProvider)
                                .setOnClickListener(confirmClickListener)
                                .setEnabled(enabled)
                                .setText(TextUtils.isEmpty(data.confirmPayButtonMsg) ? EMPTY : data.confirmPayButtonMsg)
                                .build()
                )
                .build();
    }

    /**
     * Splits the options by their collapsed flag, keeping the response order inside each group.
     * Returns null only when the response has no options. For example, options A (not collapsed),
     * B (collapsed) and C (not collapsed) become unfolded [A at 0, C at 1] and folded [B at 0].
     */
    private Pair<List<FoldablePromotionItem>, List<FoldablePromotionItem>> classifyMethods(@NonNull PostBizData data) {
        final List<PostBizData.PayOptionInfo> list = data.payOptionInfos;
        if (CollectionUtils.isEmpty(list)) {
            logError("---[PostController.classifyMethods]---list-is-empty---");
            return null;
        }
        final List<FoldablePromotionItem> unfolded = new ArrayList<>();
        final List<FoldablePromotionItem> folded = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            final PostBizData.PayOptionInfo info = list.get(i);
            // The index is the target group's size before insertion, so it is the item's position
            // within its own group. An option that buildMethodData rejects does not use up an
            // index.
            final int index = info.collapsed ? folded.size() : unfolded.size();
            FoldablePromotionItem methodData = buildMethodData(info, info.collapsed, index);
            if (methodData != null) {
                if (info.collapsed) {
                    folded.add(methodData);
                } else {
                    unfolded.add(methodData);
                }
            }
        }
        return Pair.create(unfolded, folded);
    }

    /**
     * Returns null when Availability rejects the option, and classifyMethods then drops it. Every
     * part's enabled flag mirrors info.available, so an unavailable option is still shown, only
     * disabled.
     */
    @Nullable
    private FoldablePromotionItem buildMethodData(PostBizData.PayOptionInfo info, boolean collapsed, int index) {
        if (!Availability.checkAvailable(info)) {
            logError("---[PostController.buildMethodData]---info-is-available---");
            return null;
        }
        final IconTipsItem tipsItem = buildMethodTip(info);
        final NameTipsItem content = new NameTipsItem.Builder()
                .setEnabled(info.available)
                .setName(info.payOptionName)
                .setTips(tipsItem)
                .build();
        // Index, folded flag and code let the click handler identify the tapped method; selected
        // drives both the item and its check box value.
        final CheckableItem main = new CheckableItem.Builder()
                .setOnClickListener(methodClickListener)
                .setEnabled(info.available)
                .setFolded(collapsed)
                .setIndex(index)
                .setSelected(info.selected)
                .setCode(info.payOptionCode)
                .setIcon(
                        // 支付图标
                        new StringButton.Builder()
                                .setEnabled(info.available)
                                .setValue(info.payOptionIconUrl)
                                .build()
                )
                .setContent(content)
                .setCheckBox(
                        new BooleanButton.Builder()
                                .setEnabled(info.available)
                                .setValue(info.selected)
                                .build()
                )
                .build();
        return new FoldablePromotionItem.Builder()
                .setEnabled(info.available)
                .setFolded(info.collapsed)
                .setIndex(index)
                .setMain(main)
                .setPromotions(
                        buildPromotionGroup(
                                info,
                                info.available,
                                index,
                                info.payOptionCode,
                                info.payOptionName
                        )
                )
                .build();
    }

    /**
     * With a promotion tip, the tip's icon and emphasized spannable text are shown. Without one,
     * the option's sub icon and plain tips are used.
     */
    @NonNull
    private IconTipsItem buildMethodTip(PostBizData.PayOptionInfo info) {
        if (info.promotionTipCO != null) {
            return new IconTipsItem.Builder()
                    .setEnabled(info.available)
                    .setIcon(
                            // 支付图标
                            new StringButton.Builder()
                                    .setEnabled(info.available)
                                    .setValue(info.promotionTipCO.icon)
                                    .build()
                    )
                    .setEmphasizedTips(
                            info.promotionTipCO.getSpannableString()
                    )
                    .build();
        }
        return new IconTipsItem.Builder()
                .setEnabled(info.available)
                .setIcon(
                        // 支付图标
                        new StringButton.Builder()
                                .setEnabled(info.available)
                                .setValue(info.payOptionSubIconUrl)
                                .build()
                )
                .setTips(info.payOptionTips)
                .build();
    }

    /**
     * Returns null when the option has no promotions; normalizeMethod then leaves that item
     * unchanged.
     */
    @Nullable
    private PromotionList buildPromotionGroup(
            PostBizData.PayOptionInfo info,
            boolean enabled,
            int index,
            @NonNull String payOptionCode,
            @NonNull String payOptionName
    ) {
        final List<PromotionOption> list = parsePromotions(
                info,
                enabled,
                index,
                payOptionCode,
                payOptionName
        );
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        return new PromotionList.Builder()
                .setPromotions(list)
                .build();
    }

    /**
     * Returns the same instance when there is no method block or both groups are null. Otherwise
     * it copies the model with both groups normalized.
     */
    private static CashierPostModel normalizeCashierData(CashierPostModel data) {
        if (data.allMethods == null) {
            return data;
        }
        if (data.allMethods.unfolded == null && data.allMethods.folded == null) {
            return data;
        }
        return data.toBuilder()
                .setAllMethods(
                        data.allMethods.toBuilder()
                                .setUnfolded(normalizeMethodGroup(data.allMethods.unfolded))
                                .setFolded(normalizeFoldedGroup(data.allMethods.folded))
                                .build()
                )
                .build();
    }

    /**
     * Null passes through, so a missing group stays missing after normalization.
     */
    private static PostMethodList normalizeMethodGroup(PostMethodList data) {
        if (data == null) {
            return null;
        }
        return data.toBuilder()
                .setMethods(normalizeMethodList(data.methods))
                .build();
    }

    private static SwitchListButton normalizeFoldedGroup(SwitchListButton data) {
        if (data == null) {
            return null;
        }
        return data.toBuilder()
                .setMethods(normalizeMethodList(data.methods))
                .build();
    }

    /**
     * A null or empty list is returned as is. Otherwise a new list keeps the original order and
     * carries null entries through as null.
     */
    private static List<FoldablePromotionItem> normalizeMethodList(List<FoldablePromotionItem> list) {
        if (CollectionUtils.isEmpty(list)) {
            return list;
        }
        final List<FoldablePromotionItem> normalized = new ArrayList<>();
        for (FoldablePromotionItem item : list) {
            normalized.add(normalizeMethod(item));
        }
        return normalized;
    }

    /**
     * If any promotion is selected, the main method is shown as not selected, and its check box
     * value is changed to match. Example: main selected true with promotion 1 selected gives main
     * false and box false. Main selected with no promotion selected stays true.
     */
    private static FoldablePromotionItem normalizeMethod(FoldablePromotionItem data) {
        if (data == null) {
            return null;
        }
        if (data.main == null || data.promotions == null) {
            return data;
        }
        // 有选中的营销时，主支付方式不再显示选中
        final boolean promotionSelected = anyPromotionSelected(data.promotions);
        final boolean mainSelected = data.main.selected && !promotionSelected;
        final CheckableItem.Builder mainBuilder = data.main.toBuilder();
        mainBuilder.setSelected(mainSelected);
        if (data.main.checkBox != null) {
            mainBuilder.setCheckBox(
                    data.main.checkBox.toBuilder()
                            .setValue(mainSelected)
                            .build()
            );
        }
        return data.toBuilder()
                .setMain(mainBuilder.build())
                .build();
    }

    /**
     * Null entries are skipped; a null or empty list counts as having no enabled method.
     */
    private static boolean anyMethodEnabled(List<FoldablePromotionItem> list) {
        if (CollectionUtils.isEmpty(list)) {
            return false;
        }
        for (FoldablePromotionItem item : list) {
            if (item == null) {
                continue;
            }
            if (item.enabled) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null options are skipped; the first selected option is enough to return true.
     */
    private static boolean anyPromotionSelected(@NonNull PromotionList list) {
        if (CollectionUtils.isEmpty(list.promotions)) {
            return false;
        }
        for (PromotionOption option : list.promotions) {
            if (option == null) {
                continue;
            }
            if (option.selected) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for an option without promotions. Each promotion carries its parent's index,
     * code and name plus its own position, so a click can find both levels.
     */
    @Nullable
    private List<PromotionOption> parsePromotions(
            @NonNull PostBizData.PayOptionInfo info,
            boolean enabled,
            int index,
            @NonNull String payOptionCode,
            @NonNull String payOptionName
    ) {
        final List<PostBizData.PayOptionInfo.PromotionInfo> list = info.promotionInfoList;
        if (CollectionUtils.isEmpty(list)) {
            logError("---[PostController.parsePromotions]---list-is-empty---");
            return null;
        }
        final List<PromotionOption> promotions = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            final PostBizData.PayOptionInfo.PromotionInfo item = list.get(i);
            final TitleTipsItem content = new TitleTipsItem.Builder()
                    .setTitle(item.title)
                    .setTips(item.description)
                    .build();
            // Availability comes from the parent option, not the promotion, and no timer is
            // attached to promotions.
            final PromotionOption data = new PromotionOption.Builder()
                    .setCountDownProvider(null)
                    .setOnClickListener(promotionClickListener)
                    // 可用性
                    .setEnabled(enabled)
                    .setParentIndex(index)
                    .setParentCode(payOptionCode)
                    .setParentName(payOptionName)
                    // 限定当前层级 + 父层级，都可定位 + 更新数据
                    .setIndex(i)
                    // 选中状态
                    .setSelected(item.selected)
                    // 营销代码
                    .setCode(item.promotionCode)
                    // 互动营销图标
                    .setIcon(
                            new StringButton.Builder()
                                    .setEnabled(enabled)
                                    .setValue(item.icon)
                                    .build()
                    )
                    // 互动营销文本
                    .setContent(content)
                    // 勾选框
                    .setCheckBox(
                            new BooleanButton.Builder()
                                    .setEnabled(enabled)
                                    .setValue(item.selected)
                                    .build()
                    )
                    .build();
            promotions.add(data);
        }
        return promotions;
    }

    /**
     * Defaults to true when there is no usable model or any link down to the switch is missing;
     * otherwise it returns the stored switch's checked flag.
     */
    private boolean isUnfoldSwitchOn() {
        if (Availability.checkAvailable(cashierData)) {
            if (cashierData.allMethods == null) {
                return true;
            }
            if (cashierData.allMethods.folded == null) {
                return true;
            }
            if (cashierData.allMethods.folded.switchItem == null) {
                return true;
            }
            return cashierData.allMethods.folded.switchItem.checked;
        }
        return true;
    }

    /**
     * Starts a blocking UNFOLD, and each missing level of the model ends it with abort. Otherwise
     * it rewrites only the switch's checked flag to false and reports done with the new model. No
     * network request is made.
     */
    private void onClickFoldedMethodsSwitchView(View controlView, CheckedLabelButton data) {
        logSection("---[onClickFoldedMethodsSwitchView]----------------------------------------------------");
        logInfo("---[onClickFoldedMethodsSwitchView]---view---" + controlView);
        logInfo("---[onClickFoldedMethodsSwitchView]---data---" + data);
        if (!start(Action.UNFOLD, EMPTY, null, null)) {
            logError("---[onClickFoldedMethodsSwitchView]---start-return-false---");
            return;
        }
        if (cashierData == null) {
            logError("---[onClickFoldedMethodsSwitchView]---postData-is-null---");
            abort(Action.UNFOLD, "\u5c55\u5f00\u5176\u4ed6\u652f\u4ed8\u4e2d\u65ad...", null, null);
            return;
        }
        if (cashierData.allMethods == null) {
            logError("---[onClickFoldedMethodsSwitchView]---postData.allMethods-is-null---");
            abort(Action.UNFOLD, "\u5c55\u5f00\u5176\u4ed6\u652f\u4ed8\u4e2d\u65ad...", null, null);
            return;
        }
        if (cashierData.allMethods.folded == null) {
            logError("---[onClickFoldedMethodsSwitchView]---postData.allMethods.folded-is-null---");
            abort(Action.UNFOLD, "\u5c55\u5f00\u5176\u4ed6\u652f\u4ed8\u4e2d\u65ad...", null, null);
            return;
        }
        if (cashierData.allMethods.folded.switchItem == null) {
            logError("---[onClickFoldedMethodsSwitchView]---postData.allMethods.folded.switchX-is-null---");
            abort(Action.UNFOLD, "\u5c55\u5f00\u5176\u4ed6\u652f\u4ed8\u4e2d\u65ad...", null, null);
            return;
        }
        // Each level is copied through toBuilder, so only the switch's checked flag changes and
        // everything else in the current model is carried over.
        cashierData = cashierData.toBuilder()
                .setAllMethods(
                        cashierData.allMethods.toBuilder()
                                .setFolded(
                                        cashierData.allMethods.folded.toBuilder()
                                                .setSwitchItem(
                                                        cashierData.allMethods.folded.switchItem.toBuilder()
                                                                .setChecked(false)
                                                                .build()
                                                )
                                                .build()
                                )
                                .build()
                )
                .build();
        done(Action.UNFOLD, EMPTY, cashierData, null);
    }

    /**
     * Tracking runs before the enabled and selected checks, so taps on disabled or already
     * selected methods are still recorded. Only an enabled, unselected method triggers a select
     * request, and that request has no promotion code.
     */
    private void onClickMethodMainView(View controlView, CheckableItem data) {
        logSection("---[onClickMethodMainView]-------------------------------------------------------------");
        logInfo("---[onClickMethodMainView]---view---" + controlView);
        logInfo("---[onClickMethodMainView]---data---" + data);

        if (!Availability.checkAvailable(data)) {
            logError("---[onClickMethodMainView]---data-is-not-available---");
            return;
        }
        trackChoosePayWay(data.code, data.content.name, null, null);
        if (!data.enabled) {
            logError("---[onClickMethodMainView]---data.enabled-is-false---");
            return;
        }
        if (data.selected) {
            logError("---[onClickMethodMainView]---data.selected-is-true---");
            return;
        }
        // The order number comes from the stored model, not from the tapped item.
        selectInBackground(
                new PostConfirmSelectPayOption4eleMtop.RequestData(
                        cashierData.cashierOrderNo,
                        data.code,
                        null
                )
        );
    }

    /**
     * Same flow as a method tap, but the select request carries both the parent method code and
     * this promotion's code.
     */
    private void onClickMethodPromotionView(View controlView, PromotionOption data) {
        logSection("---[onClickMethodPromotionView]--------------------------------------------------------");
        logInfo("---[onClickMethodPromotionView]---view---" + controlView);
        logInfo("---[onClickMethodPromotionView]---data---" + data);

        if (!Availability.checkAvailable(data)) {
            logError("---[onClickMethodPromotionView]---data-is-not-available---");
            return;
        }
        trackChoosePayWay(data.parentCode, data.parentName, data.code, data.content.title);
        if (!data.enabled) {
            logError("---[onClickMethodPromotionView]---data.enabled-is-false---");
            return;
        }
        if (data.selected) {
            logError("---[onClickMethodPromotionView]---data.selected-is-true---");
            return;
        }
        selectInBackground(
                new PostConfirmSelectPayOption4eleMtop.RequestData(
                        cashierData.cashierOrderNo,
                        data.parentCode,
                        data.code
                )
        );
    }

    /**
     * Only the button's availability and enabled flag are checked. The submit request is built
     * entirely from the stored model: order number, currency, amount, tool list and entrance.
     */
    private void onClickConfirmView(View controlView, TextButton data) {
        logSection("---[onClickConfirmView]----------------------------------------------------------------");
        logInfo("---[onClickConfirmView]---view---" + controlView);
        logInfo("---[onClickConfirmView]---data---" + data);

        if (!Availability.checkAvailable(data)) {
            logError("---[onClickConfirmView]---data-is-not-available---");
            return;
        }
        if (!data.enabled) {
            logError("---[onClickConfirmView]---data.enabled-is-false---");
            return;
        }
        trackToPay();
        submitInBackground(
                new PostSubmitPay4eleMtop.RequestData(
                        cashierData.cashierOrderNo,
                        cashierData.actualPayCurrency,
                        cashierData.actualPayAmount,
                        cashierData.payToolPayVOList,
                        cashierData.payEntrance
                )
        );
    }

    /**
     * Sends no event when the method code or name is null. The promotion fields are added only
     * when both the code and the title are present.
     */
    private void trackChoosePayWay(String payOptionCode, String payOptionName, String promotionCode, String promotionTitle) {
        if (payOptionCode == null || payOptionName == null) {
            return;
        }
        Map<String, String> properties = new ArrayMap<>();
        properties.put("payOptionCode", payOptionCode);
        properties.put("payOptionName", payOptionName);
        if (promotionCode != null && promotionTitle != null) {
            properties.put("promotionCode", promotionCode);
            properties.put("promotionTitle", promotionTitle);
        }
        // The click is reported under the choosepayway event name with fixed spm values.
        UTTrackerUtil.trackClick("choosepayway", properties, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "choosepayway";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    /**
     * Reports the current selection when confirm is tapped; unfolded items are scanned before
     * folded ones.
     */
    private void trackToPay() {
        List<FoldablePromotionItem> itemList = new ArrayList<>();
        if (cashierData != null && cashierData.allMethods != null) {
            if (cashierData.allMethods.unfolded != null && cashierData.allMethods.unfolded.methods != null) {
                itemList.addAll(cashierData.allMethods.unfolded.methods);
            }
            if (cashierData.allMethods.folded != null && cashierData.allMethods.folded.methods != null) {
                itemList.addAll(cashierData.allMethods.folded.methods);
            }
        }

        String payOptionCode = null;
        String payOptionName = null;
        String promotionCode = null;
        String promotionTitle = null;
        // A selected main method fills the code and name and ends the whole scan. Otherwise the
        // item's promotions are checked for a selected one.
        for (FoldablePromotionItem item : itemList) {
            if (item != null && item.main != null && item.main.selected) {
                payOptionCode = item.main.code;
                if (item.main.content != null) {
                    payOptionName = item.main.content.name;
                }
                break;
            }
            if (item != null && item.promotions != null && item.promotions.promotions != null) {
                for (PromotionOption option : item.promotions.promotions) {
                    if (option != null && option.selected) {
                        payOptionCode = option.parentCode;
                        payOptionName = option.parentName;
                        promotionCode = option.code;
                        if (option.content != null) {
                            promotionTitle = option.content.title;
                        }
                        // This break leaves only the promotion loop; scanning goes on with the
                        // next item, whose selection, if any, replaces the values found so far.
                        break;
                    }
                }
            }
        }
        // When no selection is found, no event is sent.
        if (payOptionCode == null || payOptionName == null) {
            return;
        }
        Map<String, String> properties = new ArrayMap<>();
        properties.put("payOptionCode", payOptionCode);
        properties.put("payOptionName", payOptionName);
        if (promotionCode != null && promotionTitle != null) {
            properties.put("promotionCode", promotionCode);
            properties.put("promotionTitle", promotionTitle);
        }
        UTTrackerUtil.trackClick("topay", properties, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "topay";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    /**
     * Returns false without side effects while the guard is pending. Otherwise it marks the guard
     * and posts the start event, and callers go on to send their request only when it returns
     * true.
     */
    private boolean start(@NonNull Action action, @NonNull String message, @Nullable CashierPostModel data, @Nullable Bundle extras) {
        logSection("---[start]-----------------------------------------------------------------------------");
        logInfo("---[start]---action----" + action);
        logInfo("---[start]---message---" + message);
        logInfo("---[start]---data------" + data);
        logInfo("---[start]---extras----" + extras);
        if (pendingGuard.isPending()) {
            logError("---[start]---pending.get-is-true---");
            return false;
        }
        // The five listed actions hold the guard until an end event clears it. Every other action,
        // which is PAY here, gets the time-limited non-blocking state.
        switch (action) {
            case INIT:
            case RESET:
            case UNFOLD:
            case SELECT:
            case SUBMIT:
                // 这些请求需要异步锁定，防止二次进入
                pendingGuard.begin(true);
                break;
            default:
                pendingGuard.begin(false);
                break;
        }
        // The start event is delivered later through MainLooper, not during this call.
        MainLooper.post(() -> doStart(action, message, data, extras));
        return true;
    }

    private void doStart(@NonNull Action action, @NonNull String message, @Nullable CashierPostModel data, @Nullable Bundle extras) {
        dispatchStart(action.value, message, data, extras);
    }

    /**
     * Always proceeds, even when nothing is pending, which is only logged. It clears the guard,
     * posts the abort event and returns true.
     */
    private boolean abort(@NonNull Action action, @NonNull String message, @Nullable CashierPostModel data, @Nullable Bundle extras) {
        logSectionError("---[abort]-----------------------------------------------------------------------------");
        logError("---[abort]---action----" + action);
        logError("---[abort]---message---" + message);
        logError("---[abort]---data------" + data);
        logError("---[abort]---extras----" + extras);
        if (!pendingGuard.isPending()) {
            logError("---[abort]---pending.get-is-false---");
        }
        pendingGuard.clear();
        MainLooper.post(() -> doAbort(action, message, data, extras));
        return true;
    }

    private void doAbort(@NonNull Action action, @NonNull String message, @Nullable CashierPostModel data, @Nullable Bundle extras) {
        dispatchAbort(action.value, message, data, extras);
    }

    /**
     * Follows the same steps as abort but posts an error event; every failure path in this
     * controller ends here.
     */
    private boolean error(@NonNull Action action, @NonNull String message, @Nullable CashierPostModel data, @Nullable Bundle extras) {
        logSectionError("---[error]-----------------------------------------------------------------------------");
        logError("---[error]---action----" + action);
        logError("---[error]---message---" + message);
        logError("---[error]---data------" + data);
        logError("---[error]---extras----" + extras);
        if (!pendingGuard.isPending()) {
            logError("---[error]---pending.get-is-false---");
        }
        pendingGuard.clear();
        MainLooper.post(() -> doError(action, message, data, extras));
        return true;
    }

    private void doError(@NonNull Action action, @NonNull String message, @Nullable CashierPostModel data, @Nullable Bundle extras) {
        dispatchError(action.value, message, data, extras);
    }

    /**
     * Follows the same steps as abort but posts a done event; update and the submit callbacks use
     * it to end their operations.
     */
    private boolean done(@NonNull Action action, @NonNull String message, @Nullable CashierPostModel data, @Nullable Bundle extras) {
        logSectionError("---[done]------------------------------------------------------------------------------");
        logInfo("---[done]---action----" + action);
        logInfo("---[done]---message---" + message);
        logInfo("---[done]---data------" + data);
        logInfo("---[done]---extras----" + extras);
        if (!pendingGuard.isPending()) {
            logError("---[done]---pending.get-is-false---");
        }
        pendingGuard.clear();
        MainLooper.post(() -> doDone(action, message, data, extras));
        return true;
    }

    private void doDone(@NonNull Action action, @NonNull String message, @Nullable CashierPostModel data, @Nullable Bundle extras) {
        dispatchDone(action.value, message, data, extras);
    }

    /**
     * The blank line written first visually separates log sections.
     */
    private static void logSection(@NonNull String message) {
        logInfo(EMPTY);
        logInfo(message);
    }

    private static void logSectionError(@NonNull String message) {
        logError(EMPTY);
        logError(message);
    }

    private static void logInfo(@NonNull String message) {
        LOG.info(message);
    }

    private static void logError(@NonNull String message) {
        LOG.warn(message);
    }

    /**
     * value is the string passed to the dispatch methods; toString joins value and description,
     * and that text appears wherever an action is logged.
     */
    public enum Action {

        INIT(
                "INIT",
                EMPTY
        ),
        RESET(
                "RESET",
                EMPTY
        ),
        UNFOLD(
                "UNFOLD",
                "\u5c55\u5f00\u652f\u4ed8\u6e20\u9053"
        ),
        SELECT(
                "SELECT",
                "\u5207\u6362\u652f\u4ed8\u6e20\u9053"
        ),
        SUBMIT(
                "SUBMIT",
                EMPTY
        ),
        PAY(
                "PAY",
                EMPTY
        );

        @NonNull
        public final String value;

        @NonNull
        public final String description;

        Action(@NonNull String value, @NonNull String description) {
            this.value = value;
            this.description = description;
        }

        @Override
        public String toString() {
            return "{"
                    + "action: " + value
                    + ", "
                    + "description: " + description
                    + "}";
        }
    }

    /**
     * Shared by INIT, RESET and SELECT; the stored action tags every error event, and the update,
     * that this response produces.
     */
    public class BizDataCallback implements Callback {
        @NonNull
        private final Action action;

        private BizDataCallback(@NonNull Action action) {
            this.action = action;
        }

        /**
         * Reports false once the activity is finished, using ActivityUtils.
         */
        @Override
        public boolean available() {
            return !ActivityUtils.isFinished(activity);
        }

        @Override
        public void onSucceeded(@NonNull Object data, @NonNull Callback.OriginSuccess origin) {
            // The response object is cast to PostBizData, so both request types that use this
            // callback must deliver that type.
            onBizDataSucceeded((PostBizData) data, origin);
        }

        /**
         * Every failure ends the tagged action with error; the message includes the request
         * error's text.
         */
        @Override
        public void onFailed(@NonNull Callback.Error error, @NonNull Callback.OriginFailure origin) {
            logSectionError("---[PostBizDataCallback.onFailed]----------------------------------------------------");
            logError("---[PostBizDataCallback.onFailed]---error----" + error);
            logError("---[PostBizDataCallback.onFailed]---origin---" + origin);
            final String tips = Action.SELECT.equals(action) ? EMPTY : EMPTY;
            PostController.this.error(action, tips + "(" + error.message + "", null, null);
        }

        /**
         * The chain is: response availability check, optional timer, model build, model check,
         * then normalization and update. Each rejected step ends the action with error, and in
         * that case no timer is stored.
         */
        public void onBizDataSucceeded(@NonNull PostBizData data, @NonNull Callback.OriginSuccess origin) {
            logSection("---[PostBizDataCallback.onSucceeded]-------------------------------------------------");
            logInfo("---[PostBizDataCallback.onSucceeded]---data-----" + data);
            logInfo("---[PostBizDataCallback.onSucceeded]---origin---" + origin);
            final String tips = Action.SELECT.equals(action) ? EMPTY : EMPTY;
            if (!data.available()) {
                logError("---[PostBizDataCallback.onSucceeded]---data-is-not-available---");
                PostController.this.error(action, tips, null, null);
                return;
            }
            // Seconds become milliseconds for the timer. Example: 900 gives 900000 with a second
            // argument of 1000, while 0 or a negative value gives no timer and a model marked
            // timed out.
            final CountdownTimer countDownProvider = data.timeoutSeconds > 0L ? new CountdownTimer(data.timeoutSeconds * 1000L, 1000L) : null;
            final CashierPostModel cashierData = buildCashierData(data, countDownProvider);
            if (!Availability.checkAvailable(cashierData)) {
                logError("---[PostBizDataCallback.onSucceeded]---cashierData-is-not-available---");
                PostController.this.error(action, tips, null, null);
                return;
            }
            // The same timer instance embedded in the model is handed to update, which owns
            // starting and cancelling it.
            PostController.this.update(action, normalizeCashierData(cashierData), countDownProvider);
        }
    }

    /**
     * Handles the submit response. It may stop on a server message, divert through a token query,
     * or end SUBMIT and go on to pay.
     */
    public class SubmitCallback implements Callback {

        private SubmitCallback() {
        }

        @Override
        public boolean available() {
            return !ActivityUtils.isFinished(activity);
        }

        @Override
        public void onSucceeded(@NonNull Object data, @NonNull Callback.OriginSuccess origin) {
            onSubmitSucceeded((PostSubmitPay4eleMtop.Data) data, origin);
        }

        /**
         * A usable response with non-empty payResultTips ends SUBMIT with error and shows that
         * text in a dialog instead of paying. An unusable response skips both checks and still
         * goes on to pay, where doPay rejects it with a PAY error.
         */
        public void onSubmitSucceeded(@NonNull PostSubmitPay4eleMtop.Data data, @NonNull Callback.OriginSuccess origin) {
            logSection("---[SubmitMtopCallback.onSucceeded]--------------------------------------------------");
            logInfo("---[SubmitMtopCallback.onSucceeded]---data-----" + data);
            logInfo("---[SubmitMtopCallback.onSucceeded]---origin---" + origin);
            if (Availability.checkAvailable(data)) {
                final String payResultTips = SafeJson.getString(data, "payResultTips");
                if (!TextUtils.isEmpty(payResultTips)) {
                    PostController.this.error(Action.SUBMIT, EMPTY, null, null);
                    DesignDialog.builder(activity)
                            .setTitle(EMPTY)
                            .setContent(payResultTips)
                            .setPositiveText("")
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(true)
                            .show();
                    return;
                }
                // 是否降级请求 queryToken
                boolean isDowngradeQueryToken = QueryTokenSwitch.getInstance().isQueryTokenDowngraded();
                logInfo("---[SubmitMtopCallback.onSucceeded]---isDowngradeQueryTokenConfig---" + isDowngradeQueryToken);
                if (!isDowngradeQueryToken && interceptForElemePayToken(data)) {
                    logInfo("---[SubmitMtopCallback.onSucceeded]---interceptForElemePayToken");
                    return;
                }
            }
            // SUBMIT must be done before paying: done clears the blocking guard, otherwise the PAY
            // start check would refuse.
            PostController.this.done(Action.SUBMIT, "\u63d0\u4ea4\u652f\u4ed8\u6210\u529f", null, null);
            // Payment is posted later through MainLooper, after the done event has been posted.
            MainLooper.postLater(() -> continuePay(data));
        }

        @Override
        public void onFailed(@NonNull Callback.Error error, @NonNull Callback.OriginFailure origin) {
            logSectionError("---[SubmitMtopCallback.onFailed]-----------------------------------------------------");
            logError("---[SubmitMtopCallback.onFailed]---error----" + error);
            logError("---[SubmitMtopCallback.onFailed]---origin---" + origin);
            PostController.this.error(Action.SUBMIT, EMPTY, null, null);
        }

        // 饿了么支付时先查询 token，替换到提交结果中再继续支付
        private boolean interceptForElemePayToken(@NonNull PostSubmitPay4eleMtop.Data result) {
            if (Availability.checkAvailable(result)) {
                CashierParams<? extends ParsableParams> cashierParams = buildPayParams(result);
                if (Availability.checkAvailable(cashierParams)
                        && Availability.checkAvailable(cashierParams.paymentParams)
                        && cashierParams.paymentParams instanceof ElemePaymentParams) {
                    logInfo("---[interceptForElemePayToken]---intercepted-send-mtop-");
                    new QueryTokenMtop(
                            new QueryTokenMtop.RequestData(((ElemePaymentParams) cashierParams.paymentParams).prePayNo),
                            new Callback() {
                                @Override
                                public boolean available() {
                                    return !ActivityUtils.isFinished(activity);
                                }

                                @Override
                                public void onSucceeded(@NonNull Object data, @NonNull Callback.OriginSuccess origin) {
                                    onTokenQuerySucceeded((QueryTokenMtop.Data) data, origin);
                                }

                                public void onTokenQuerySucceeded(@NonNull QueryTokenMtop.Data queryTokenMtopData, @NonNull Callback.OriginSuccess origin) {
                                    logSection("---[interceptForElemePayToken.QueryTokenMtopCallback.onSucceeded]--------------------------------------------------");
                                    logInfo("---[interceptForElemePayToken.QueryTokenMtopCallback.onSucceeded]---queryTokenMtopData-----" + queryTokenMtopData);
                                    logInfo("---[interceptForElemePayToken.QueryTokenMtopCallback.onSucceeded]---origin---" + origin);
                                    // With usable token data, the token field in the response's
                                    // URL JSON is replaced and written back into the same response
                                    // object under the POST URL key. Otherwise the response is
                                    // left unchanged.
                                    if (queryTokenMtopData.available()) {
                                        JSONObject paramsJSONObject = ParamsUtils.getUrlJson(ResponseType.POST, result);
                                        if (paramsJSONObject != null) {
                                            logInfo("---[QueryTokenMtopCallback.onSucceeded]---replace-token-" + SafeJson.getString(paramsJSONObject, "token") + "" + queryTokenMtopData.token);
                                            paramsJSONObject.put("token", queryTokenMtopData.token);
                                            result.put(ParamsUtils.getUrlKey(ResponseType.POST), paramsJSONObject.toJSONString());
                                        }
                                    }
                                    PostController.this.done(Action.SUBMIT, "\u63d0\u4ea4\u652f\u4ed8\u6210\u529f", null, null);
                                    MainLooper.postLater(() -> continuePay(result));
                                }

                                private void continuePay(PostSubmitPay4eleMtop.Data data) {
                                    payInBackground(data);
                                }

                                @Override
                                public void onFailed(@NonNull Callback.Error error, @NonNull Callback.OriginFailure origin) {
                                    logSectionError("---[interceptForElemePayToken.QueryTokenMtopCallback.onFailed]-----------------------------------------------------");
                                    logError("---[interceptForElemePayToken.QueryTokenMtopCallback.onFailed]---error----" + error);
                                    logError("---[interceptForElemePayToken.QueryTokenMtopCallback.onFailed]---origin---" + origin);
                                    // A failed token query still continues, paying with the
                                    // original, unmodified submit response.
                                    PostController.this.done(Action.SUBMIT, "\u63d0\u4ea4\u652f\u4ed8\u6210\u529f", null, null);
                                    MainLooper.postLater(() -> continuePayAfterFailure(result));
                                }

                                private void continuePayAfterFailure(PostSubmitPay4eleMtop.Data data) {
                                    payInBackground(data);
                                }
                            }
                    ).send();
                    // Returning true tells onSubmitSucceeded to stop, because this query's
                    // callback now owns ending SUBMIT and starting the payment.
                    return true;
                }
            }
            return false;
        }

        /**
         * Used after a plain successful submit; it posts the pay step for the response as
         * received.
         */
        private void continuePay(PostSubmitPay4eleMtop.Data data) {
            payInBackground(data);
        }
    }
}
