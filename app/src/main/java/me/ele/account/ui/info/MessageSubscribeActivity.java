/*
 * Shows the user's message subscription reminders in a list and lets them cancel one. onCreate
 * binds the views and calls loadData, which shows the loading state and sends the list request
 * through MtopBusiness. That request's listener posts to a main-looper handler, which either fills
 * reminders and the adapter or shows the empty or error state through showState. A cancel tap
 * reported by the adapter opens a confirm dialog and then cancelSubscribe. While that update
 * request runs, the updating flag blocks further cancels; on success the row is removed or the
 * page falls back to the empty state. The reminders list and the adapter are changed together so
 * row positions keep matching.
 */
package me.ele.account.ui.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.R;
import me.ele.account.MessageSubsListAdapter;
import me.ele.account.biz.model.MessageSubscribeResponse;
import me.ele.account.biz.model.QuerySubsRemindModel;
import me.ele.account.request.MessageSubscribeRequest;
import me.ele.account.request.MessageSubscribeUpdateRequest;
import me.ele.account.utils.NotificationDialogs;
import me.ele.account.utils.ToolbarUtil;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.push.calendar.CalendarReminderUtils;
import me.ele.design.dialog.DesignDialog;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.Route;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 消息订阅列表页。
 */
@Route
public class MessageSubscribeActivity extends BaseActionBarActivity implements MessageSubsListAdapter.OnCancelListener {

    /**
     * Consulted at the top of each method: when the runtime reports support for that method's id,
     * the call and its arguments are forwarded to the dispatcher and the body below is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Mutually exclusive screen states; for each one, showState decides which of the list, loading
     * and error containers is visible.
     */
    private enum ViewState {
        NORMAL,
        LOADING,
        ERROR,
        EMPTY
    }

    private RecyclerView recyclerView;
    private View loadingContainer;
    private View errorContainer;
    private EleErrorView errorView;

    private MessageSubsListAdapter adapter;
    /**
     * Rows currently shown by the adapter. onCancel and the cancel callbacks check positions
     * against its size, so it must stay in step with adapter.replaceItems and adapter.removeItem.
     */
    private List<QuerySubsRemindModel> reminders = new ArrayList<>();
    /**
     * True while a cancel request is in flight, and onCancel ignores taps during that time. Every
     * cancel callback resets it before anything else, so a failed reply or a finishing page does
     * not leave cancelling blocked.
     */
    private AtomicBoolean updating = new AtomicBoolean(false);
    /**
     * Listener results are posted here so that all view and list updates run on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by the list request's error path just before showState(ERROR) reads it; it picks either
     * the network or the generic error texts and type.
     */
    private boolean networkError = false;

    /**
     * Opens the page from any Context; the Intent carries no extras.
     */
    public static void start(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52237")) {
            change.ipc$dispatch("52237", new Object[]{context});
            return;
        }
        context.startActivity(new Intent(context, MessageSubscribeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52232")) {
            change.ipc$dispatch("52232", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // The toolbar gets a title and back icon but is then hidden; the layout's own v_bar_back
        // view handles going back, as wired in initViews.
        ToolbarUtil.setupToolbarResTitle(this, R.string.message_subscribe, R.drawable.cp_black_back_arrow);
        getToolbar().setVisibility(View.GONE);
        setContentView(R.layout.activity_message_subscribe);
        // Views must be bound before loadData, because showState uses them at once.
        initViews();
        loadData();
    }

    private void initViews() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52218")) {
            change.ipc$dispatch("52218", new Object[]{this});
            return;
        }
        recyclerView = findViewById(R.id.message_subscribe_rv);
        loadingContainer = findViewById(R.id.message_subscribe_loading_container);
        errorContainer = findViewById(R.id.message_subscribe_error_container);
        errorView = findViewById(R.id.message_subscribe_error_view);

        findViewById(R.id.v_bar_back).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "51888")) {
                    change.ipc$dispatch("51888", new Object[]{this, v});
                    return;
                }
                finish();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MessageSubsListAdapter();
        recyclerView.setAdapter(adapter);
        // The activity registers itself as the cancel listener, so adapter taps reach onCancel.
        adapter.setCancelListener(this);
    }

    private void loadData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52215")) {
            change.ipc$dispatch("52215", new Object[]{this});
            return;
        }
        // The list stays hidden behind the loading state until a result arrives.
        showState(ViewState.LOADING);
        requestSubscribeList();
    }

    /**
     * Only ERROR installs a retry action: a positive button with retry text whose click runs
     * onRetryClick, and error type 102 when networkError is set or 0 otherwise. EMPTY turns off
     * both error buttons and uses type 5 with the empty texts. The error view is shared, so each
     * case sets the fields it relies on.
     */
    private void showState(ViewState state) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52235")) {
            change.ipc$dispatch("52235", new Object[]{this, state});
            return;
        }
        switch (state) {
            case NORMAL:
                recyclerView.setVisibility(View.VISIBLE);
                loadingContainer.setVisibility(View.GONE);
                errorContainer.setVisibility(View.GONE);
                break;
            case EMPTY:
                recyclerView.setVisibility(View.GONE);
                loadingContainer.setVisibility(View.GONE);
                errorContainer.setVisibility(View.VISIBLE);
                errorView.setNegativeButtonEnable(false);
                errorView.setPositiveButtonEnable(false);
                errorView.setErrorType(5);
                errorView.setErrorTitle(getString(R.string.message_subscribe_empty_tip));
                errorView.setErrorSubtitle(getString(R.string.message_subscribe_empty_desc));
                break;
            case LOADING:
                recyclerView.setVisibility(View.GONE);
                loadingContainer.setVisibility(View.VISIBLE);
                errorContainer.setVisibility(View.GONE);
                break;
            case ERROR:
                recyclerView.setVisibility(View.GONE);
                loadingContainer.setVisibility(View.GONE);
                errorContainer.setVisibility(View.VISIBLE);
                errorView.setNegativeButtonEnable(false);
                errorView.setErrorType(networkError ? 102 : 0);
                errorView.setErrorTitle(getString(networkError ? R.string.message_subscribe_network_error_tip : R.string.message_subscribe_common_error_tip));
                errorView.setErrorSubtitle(getString(networkError ? R.string.message_subscribe_network_error_desc : R.string.message_subscribe_common_error_desc));
                errorView.setPositiveButtonText(getString(R.string.message_subscribe_retry));
                errorView.setOnPositiveClickListener(view -> onRetryClick(view));
                break;
        }
    }

    /**
     * Takes the same path as loadData: show loading, then resend the list request.
     */
    private void onRetryClick(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52229")) {
            change.ipc$dispatch("52229", new Object[]{this, view});
            return;
        }
        showState(ViewState.LOADING);
        requestSubscribeList();
    }

    /**
     * Builds the list request on the shared Mtop instance and starts it. Results come back through
     * the listener below, and the reply body is expected as MessageSubscribeResponse.
     */
    public void requestSubscribeList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52233")) {
            change.ipc$dispatch("52233", new Object[]{this});
            return;
        }
        MessageSubscribeRequest request = new MessageSubscribeRequest();
        MtopBusiness business = MtopBusiness.build(MtopManager.getMtopInstance(), request);
        business.registerListener(new IRemoteBaseListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(int seqNo, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "51807")) {
                    change.ipc$dispatch("51807", new Object[]{this, seqNo, mtopResponse, baseOutDo, o});
                    return;
                }
                // Results that arrive after the page has started finishing are dropped.
                if (isFinishing()) {
                    return;
                }
                MessageSubscribeResponse response = baseOutDo instanceof MessageSubscribeResponse ? (MessageSubscribeResponse) baseOutDo : null;
                // A body of another type, a missing data block, or any code other than the string
                // "200" is treated as a failure and sent to onError. For example, code "500" shows
                // the generic error texts unless mtopResponse reports a network error.
                if (response == null || response.data == null || !"200".equals(response.data.code)) {
                    onError(seqNo, mtopResponse, o);
                    return;
                }
                handler.post(() -> showReminders(response));
            }

            private void showReminders(MessageSubscribeResponse response) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "51792")) {
                    change.ipc$dispatch("51792", new Object[]{this, response});
                    return;
                }
                // Clearing first means a reload replaces rows rather than appending them. When the
                // data list is absent or empty, EMPTY is shown and the adapter also receives the
                // empty list.
                reminders.clear();
                if (response.data.data == null || response.data.data.isEmpty()) {
                    showState(ViewState.EMPTY);
                } else {
                    showState(ViewState.NORMAL);
                    reminders.addAll(response.data.data);
                }
                adapter.replaceItems(reminders);
            }

            @Override
            public void onError(int seqNo, MtopResponse mtopResponse, Object o) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "51798")) {
                    change.ipc$dispatch("51798", new Object[]{this, seqNo, mtopResponse, o});
                    return;
                }
                if (isFinishing()) {
                    return;
                }
                handler.post(() -> showError(mtopResponse));
            }

            private void showError(MtopResponse mtopResponse) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "51783")) {
                    change.ipc$dispatch("51783", new Object[]{this, mtopResponse});
                    return;
                }
                // A null response counts as a non-network error, so the generic texts are used.
                networkError = mtopResponse != null && mtopResponse.isNetworkError();
                showState(ViewState.ERROR);
            }

            @Override
            public void onSystemError(int seqNo, MtopResponse mtopResponse, Object o) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "51816")) {
                    change.ipc$dispatch("51816", new Object[]{this, seqNo, mtopResponse, o});
                    return;
                }
                // System errors follow the same path as ordinary errors.
                onError(seqNo, mtopResponse, o);
            }
        });
        business.startRequest(MessageSubscribeResponse.class);
    }

    @Override
    public void onCancel(QuerySubsRemindModel reminder, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52231")) {
            change.ipc$dispatch("52231", new Object[]{this, reminder, position});
            return;
        }
        // The tap is ignored when the reminder is null, when the position is outside reminders
        // (for example position 3 with 3 rows), or when another cancel is still running. Otherwise
        // the user is asked to confirm, and only the confirm callback goes on.
        if (reminder == null || position < 0 || position >= reminders.size() || updating.get()) {
            return;
        }
        NotificationDialogs.showCancelSubscriptionDialog(this, dialog -> onCancelConfirmed(reminder, position, dialog));
    }

    /**
     * The dialog argument is not used; confirming simply starts the cancel request.
     */
    private void onCancelConfirmed(QuerySubsRemindModel reminder, int position, DesignDialog dialog) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52225")) {
            change.ipc$dispatch("52225", new Object[]{this, reminder, position, dialog});
            return;
        }
        cancelSubscribe(reminder, position);
    }

    /**
     * Sets updating before sending so further taps are ignored. The request copies the reminder's
     * dimension list, source, remind id and scene code, and its reply is parsed as
     * MessageSubscribeResponse, the same type as the list call.
     */
    private void cancelSubscribe(QuerySubsRemindModel reminder, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52201")) {
            change.ipc$dispatch("52201", new Object[]{this, reminder, position});
            return;
        }
        updating.set(true);
        MessageSubscribeUpdateRequest request = new MessageSubscribeUpdateRequest();
        request.dimensionList = reminder.getDimensionList();
        request.subsSource = reminder.getSubsSource();
        request.remindId = reminder.getRemindId();
        request.sceneCode = reminder.getSceneCode();

        MtopBusiness business = MtopBusiness.build(MtopManager.getMtopInstance(), request);
        business.registerListener(new IRemoteBaseListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(int seqNo, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "52041")) {
                    change.ipc$dispatch("52041", new Object[]{this, seqNo, mtopResponse, baseOutDo, o});
                    return;
                }
                // The flag is cleared first so later cancels stay possible even if this result is
                // dropped. The position is then checked again against the current list size before
                // it is used.
                updating.set(false);
                if (isFinishing() || position < 0 || position >= reminders.size()) {
                    return;
                }
                MessageSubscribeResponse response = baseOutDo instanceof MessageSubscribeResponse ? (MessageSubscribeResponse) baseOutDo : null;
                // Same acceptance rule as the list call: only data.code "200" counts as success,
                // and anything else goes to onError, which shows the failure toast.
                if (response == null || response.data == null || !"200".equals(response.data.code)) {
                    onError(seqNo, mtopResponse, o);
                    return;
                }
                handler.post(() -> onCancelSucceeded(position, reminder));
            }

            private void onCancelSucceeded(int pos, QuerySubsRemindModel cancelled) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "52026")) {
                    change.ipc$dispatch("52026", new Object[]{this, pos, cancelled});
                    return;
                }
                // With more than one row, the row at pos is removed from both the list and the
                // adapter; for example, with 3 rows and pos 1, the old rows 0 and 2 remain at
                // positions 0 and 1. For the last row, the list is cleared, the adapter is emptied
                // and EMPTY is shown instead.
                if (reminders.size() > 1) {
                    reminders.remove(pos);
                    adapter.removeItem(pos);
                } else {
                    reminders.clear();
                    adapter.replaceItems(reminders);
                    showState(ViewState.EMPTY);
                }
                // For this scene code, the calendar entry stored under the same key is also
                // deleted.
                if ("NEW_RETAIL_STORE_ONLINE".equals(cancelled.getSceneCode())) {
                    CalendarReminderUtils.deleteCalendar(getActivity(), "NEW_RETAIL_STORE_ONLINE");
                }
                NaiveToast.makeText(getActivity(), "取消订阅成功", 1500).cancel();
            }

            @Override
            public void onError(int seqNo, MtopResponse mtopResponse, Object o) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "52033")) {
                    change.ipc$dispatch("52033", new Object[]{this, seqNo, mtopResponse, o});
                    return;
                }
                // Cleared before the finishing check so the flag never stays set.
                updating.set(false);
                if (isFinishing()) {
                    return;
                }
                // A failed cancel only shows a toast; the list and its rows are left as they were.
                handler.post(() -> showCancelFailed());
            }

            private void showCancelFailed() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "52018")) {
                    change.ipc$dispatch("52018", new Object[]{this});
                    return;
                }
                NaiveToast.makeText(getActivity(), "取消订阅失败 请稍后再试", 1500).cancel();
            }

            @Override
            public void onSystemError(int seqNo, MtopResponse mtopResponse, Object o) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "52047")) {
                    change.ipc$dispatch("52047", new Object[]{this, seqNo, mtopResponse, o});
                    return;
                }
                // System errors reuse onError, so they also clear updating and show the failure
                // toast.
                onError(seqNo, mtopResponse, o);
            }
        });
        business.startRequest(MessageSubscribeResponse.class);
    }

    @Override
    public String getPageName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52210")) {
            return (String) change.ipc$dispatch("52210", new Object[]{this});
        }
        return "message_subscribe";
    }
}
