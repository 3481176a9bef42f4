/*
 * Shows one message account's page: it is launched with an account code extra, loads that account
 * through MessageCenterUtils.requestMessageAccount, and binds the result to a RecyclerView adapter
 * while switching between a loading dialog, the list and an error view. The shared flag
 * transparentTitle drives both status bar and toolbar styling. It flips as the accumulated scroll
 * distance crosses a threshold. The adapter calls back through OnMsgAccountOperateListener to
 * delete, subscribe or operate on messages; each call sends an Mtop request and updates the
 * adapter or shows a toast. Analytics calls tag every event with the account code and fixed page
 * identifiers.
 */
package me.ele.message.detailv4;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.PageCategoryProvider;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.component.errorview.EleErrorView;
import me.ele.design.loading.AlscLoadingDialog;
import me.ele.message.b.AccountDataCallback;
import me.ele.message.detail.model.MsgAccountSubscribeData;
import me.ele.message.detail.model.MtopAlscNotifyDeleteByUserIdAndIdRequest;
import me.ele.message.detail.model.MtopAlscNotifyDeleteByUserIdAndIdResponse;
import me.ele.message.detail.model.MtopMsgAccountSubscribeRequest;
import me.ele.message.detail.model.MtopMsgAccountSubscribeResponse;
import me.ele.message.detail.model.MtopOperateMsgByIdRequest;
import me.ele.message.detail.model.MtopOperateMsgByIdResponse;
import me.ele.message.detailv4.model.ExposureMsgDetailInfo;
import me.ele.message.detailv4.model.MessageAccountData;
import me.ele.message.util.MessageCenterUtils;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.account.AccountFacade;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MessageAccountActivity extends BaseActivity implements PageCategoryProvider, OnMsgAccountOperateListener {

    /**
     * Key shared by start() and loadData(); the value written by one must be read back under the
     * same key by the other.
     */
    private static final String ACCOUNT_CODE_EXTRA = "message_account_code";

    private View toolbar;
    private ImageView backButton;
    private TextView titleView;
    private RecyclerView recyclerView;
    private View errorContainer;
    private EleErrorView errorView;
    private AlscLoadingDialog loadingDialog;

    private MessageAccountAdapter adapter;

    // title transparent
    private boolean transparentTitle = false;
    /**
     * Title shown while the bar is opaque. showAccountData replaces it with the account name,
     * which may be null, so updateTitleBar falls back to the literal.
     */
    private String defaultTitle = "消息号";

    // data
    private String accountCode = "";
    /**
     * Set only by the successful account callback and null until then, which is why clickSubscribe
     * checks it before use.
     */
    private MessageAccountData accountData;

    /**
     * Scroll distance in pixels, computed once from 80dp, at which the title bar turns from
     * transparent to opaque.
     */
    private final int scrollThreshold = ScreenUtil2.dpToPx(80.0F);
    /**
     * Changed only by the scroll listener, which adds each dy to it; it is not reset when data
     * reloads.
     */
    private int scrollOffset;

    /**
     * Returns without feedback for a null context or empty id, so no activity is started in those
     * cases.
     */
    public static void start(Context context, String accId) {
        if (context == null || TextUtils.isEmpty(accId)) {
            return;
        }
        Intent intent = new Intent(context, MessageAccountActivity.class);
        intent.putExtra(ACCOUNT_CODE_EXTRA, accId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initViews creates the adapter and finds the views that bindListeners and
        // loadData dereference, so calling them earlier would throw NullPointerException.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_account_detail);
        initViews();
        bindListeners();
        loadData();
    }

    private void initViews() {
        // Window flags go on before the toolbar is measured, so content is laid out under the
        // status bar and the toolbar margin below pushes it clear.
        applyWindowFlags();

        updateStatusBar();

        toolbar = this.findViewById(R.id.act_msg_account_top_toolbar);
        backButton = this.findViewById(R.id.act_msg_account_back_iv);
        titleView = this.findViewById(R.id.act_msg_account_title_tv);
        recyclerView = this.findViewById(R.id.act_msg_account_list_rv);
        errorContainer = this.findViewById(R.id.act_msg_account_error_fl);
        errorView = this.findViewById(R.id.act_msg_account_error_eev);

        // plus status bar height
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
        // The cast assumes the toolbar sits in a FrameLayout; any other parent makes this throw
        // ClassCastException.
        lp.topMargin = ScreenUtil2.getStatusBarHeight();
        toolbar.setLayoutParams(lp);

        // Created here so bindListeners can register this activity as the adapter's operate
        // listener.
        this.adapter = new MessageAccountAdapter(this);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.recyclerView.setAdapter(this.adapter);
    }

    @SuppressLint("ObsoleteSdkInt")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void applyWindowFlags() {
        // Below Lollipop nothing changes and the theme's status bar stays. Otherwise LAYOUT_STABLE
        // with LAYOUT_FULLSCREEN lets the page draw behind the status bar while keeping insets
        // stable.
        if (AppUtils2.isAtLeastLollipop()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    private void updateStatusBar() {
        // Light icons over a transparent bar when the header shows through, dark icons on a white
        // bar otherwise.
        if (transparentTitle) {
            StatusBarUtils2.setStatusBarColor(getWindow(), Color.TRANSPARENT);
            StatusBarUtils2.setDarkStatusIcons(getWindow(), false);
        } else {
            StatusBarUtils2.setStatusBarColor(getWindow(), Color.WHITE);
            StatusBarUtils2.setDarkStatusIcons(getWindow(), true);
        }

    }

    private void bindListeners() {
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports a click (isExpose false) with the same ids that loadData reports as an
                // exposure.
                MessageAccountActivity.this.trackEvent("头部区域->返回", "cx188036", "dx271324", false);
                MessageAccountActivity.this.finish();
            }
        });
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example with a threshold of 240px: scrolling down 300 gives offset 300, so the
                // bar turns opaque; scrolling back up 100 gives 200, so it turns transparent
                // again.
                scrollOffset += dy;
                if (scrollOffset >= scrollThreshold) {
                    // Styling is reapplied only when the state actually flips, not on every scroll
                    // frame.
                    if (transparentTitle) {
                        transparentTitle = false;
                        updateTitleBar();
                    }
                } else {
                    if (!transparentTitle) {
                        transparentTitle = true;
                        updateTitleBar();
                    }
                }
            }
        });

        this.adapter.setOperateListener(this);
    }

    /**
     * Applies the current transparentTitle to status bar, title text and colour, back icon and
     * toolbar background. Callers set the flag first and then call this.
     */
    private void updateTitleBar() {
        //设置状态栏
        updateStatusBar();

        // 加载有数据展示透明色/消息号名字
        if (transparentTitle) {
            titleView.setText("");
            titleView.setTextColor(Color.WHITE);
            backButton.setImageResource(R.drawable.msg_center_109_back_white);
            toolbar.setBackgroundResource(android.R.color.transparent);
        } else {
            titleView.setText(defaultTitle == null ? "消息号" : defaultTitle);
            titleView.setTextColor(Color.BLACK);
            backButton.setImageResource(R.drawable.msg_center_109_back);
            toolbar.setBackgroundResource(android.R.color.white);
        }
    }

    private void loadData() {
        // 获取参数
        accountCode = this.getIntent().getStringExtra(ACCOUNT_CODE_EXTRA);
        // A missing code closes the page before any request or tracking is made.
        if (TextUtils.isEmpty(accountCode)) {
            this.finish();
            return;
        }

        showLoading();
        // Both branches hide the loading dialog first, so it never stays over the list or error
        // view. Success stores the data before showing it.
        MessageCenterUtils.requestMessageAccount(accountCode, new AccountDataCallback() {
            @Override
            public void onAccountData(@NonNull MessageAccountData data) {
                hideLoading();
                accountData = data;
                showAccountData();
            }

            @Override
            public void onAccountFailure(int msg, MtopResponse response, Object baseOutDo) {
                hideLoading();
                showErrorView();
            }
        });

        // The page view and exposure are reported as soon as the request starts, without waiting
        // for its result, and again on each retry.
        reportPageView();
        // 跟踪UT
        trackEvent("头部区域->返回", "cx188036", "dx271324", true);
    }

    /**
     * Any Throwable from the tracker is swallowed, so analytics failures do not interrupt loading.
     */
    private void reportPageView() {
        try {
            Map<String, String> ps = new HashMap<>();
            ps.put("infoAccounts", accountCode);
            LTracker.updatePvData(this, "a2ogi.bx1115964", ps);
        } catch (Throwable e) {
        }
    }

    /**
     * Resets transparentTitle to true no matter how far the list has already scrolled, then
     * restyles the bar with the account name as the opaque title.
     */
    private void showAccountData() {
        if (accountData != null) {
            // 设置默认透明标题栏
            transparentTitle = true;
            defaultTitle = accountData.getMsgAccountName();
            updateTitleBar();

            // 显示视图
            recyclerView.setVisibility(View.VISIBLE);
            errorContainer.setVisibility(View.GONE);

            // 设置数据
            adapter.bindAccountData(accountData);
            // UT跟踪
            trackEvent("头部区域", "cx188036", "", true);
            trackEvent("消息区", "cx188044", "", true);
            trackEvent("头部区域->订阅按钮", "cx188036", "dx271316", true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the status bar style from the current flag each time the page returns to the
        // foreground.
        updateStatusBar();
    }

    /**
     * Hides the error container first so a retry shows only the dialog. The dialog is built lazily
     * and reused until hideLoading clears it.
     */
    public void showLoading() {
        try {
            errorContainer.setVisibility(View.GONE);
            if (loadingDialog == null) {
                loadingDialog = AlscLoadingDialog.createBuilder(this).build();
            }
            loadingDialog.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
                // Cleared after dismissal, so the next showLoading builds a fresh dialog.
                loadingDialog = null;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets a fixed title and white toolbar directly, without changing transparentTitle or the
     * status bar.
     */
    private void showErrorView() {
        titleView.setText("消息号");
        toolbar.setBackgroundResource(android.R.color.white);

        // 显示视图
        recyclerView.setVisibility(View.GONE);
        errorContainer.setVisibility(View.VISIBLE);
        errorView.setErrorType(102);
        errorView.setErrorTitle("出错了也没关系");
        errorView.setErrorSubtitle("总要些时间 才能修理好生活的花园");
        errorView.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reruns the whole load, including the loading dialog and page-view
                // tracking.
                loadData();
            }
        });
    }

    @Override
    public void showDelDialog(int pos, ExposureMsgDetailInfo info) {

    }

    @Override
    public void clickDelItem(final int pos, @NonNull ExposureMsgDetailInfo info) {
        // The request carries the item id, this page's account code and the current user id. On
        // success the row is removed at the position captured when the item was clicked.
        MtopAlscNotifyDeleteByUserIdAndIdRequest request = new MtopAlscNotifyDeleteByUserIdAndIdRequest();
        request.setId(info.getId());
        request.setMsgAccountCode(accountCode);
        request.setUserId(BaseApplication.getInstance(AccountFacade.class).getUserId());
        MtopBusiness.build(MtopManager.getMtopInstance(), request).registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                NaiveToast.makeActivityToast("删除成功", 1500).cancel();
                adapter.removeItem(pos);
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                NaiveToast.makeActivityToast("删除失败，请稍后重试", 1500).cancel();
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                NaiveToast.makeActivityToast("删除失败，请稍后重试", 1500).cancel();
            }
        }).startRequest(MtopAlscNotifyDeleteByUserIdAndIdResponse.class);
    }

    @Override
    public void clickSubscribe() {
        // Returns early when there is no data or the data is not valid, so nothing is sent.
        if (accountData == null || !accountData.isValid()) return;
        MtopMsgAccountSubscribeRequest request = new MtopMsgAccountSubscribeRequest();
        // Status 1 is treated as subscribed and sends "close"; any other value, such as 0, sends
        // "open".
        request.setMsgAccountAction(accountData.getMsgAccountIntro().getMsgAccountSubsStatus() == 1 ? "close" : "open");
        request.setMsgAccountCode(accountData.getMsgAccountIntro().getMsgAccountCode());
        MtopBusiness.build(MtopManager.getMtopInstance(), request).registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                // Only a MsgAccountSubscribeData payload counts as success; anything else falls
                // through to the network error toast.
                if (baseOutDo != null && baseOutDo.getData() != null && baseOutDo.getData() instanceof MsgAccountSubscribeData) {
                    MsgAccountSubscribeData subscribe = (MsgAccountSubscribeData) baseOutDo.getData();
                    if (subscribe.getMsgAccountSubsStatus() == 1) {
                        NaiveToast.makeText(getContext(), "已订阅该消息号", 1500).cancel();
                    } else {
                        NaiveToast.makeText(getContext(), "已取消订阅该消息号", 1500).cancel();
                    }

                    // 更新消息号数据
                    accountData.getMsgAccountIntro().setMsgAccountSubsStatus(subscribe.getMsgAccountSubsStatus());
                    // Rebinds adapter position 0 after the new status has been written into
                    // accountData.
                    adapter.notifyItemChanged(0);
                } else {
                    NaiveToast.makeText(getContext(), "网络错误", 1500).cancel();
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                NaiveToast.makeText(getContext(), "网络错误", 1500).cancel();
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                NaiveToast.makeText(getContext(), "网络错误", 1500).cancel();
            }
        }).startRequest(MtopMsgAccountSubscribeResponse.class);

        // The click is tracked when the request is sent, not when it answers.
        trackEvent("头部区域->订阅按钮", "cx188036", "dx271316", false);
    }

    @Override
    public void operateMessage(final int pos, final int operateStatus, long id) {
        MtopOperateMsgByIdRequest request = new MtopOperateMsgByIdRequest();
        request.setId(id);
        request.setOperateStatus(operateStatus);
        request.setMsgAccountCode(accountCode);
        MtopBusiness.build(MtopManager.getMtopInstance(), request).registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                if (baseOutDo != null && baseOutDo instanceof MtopOperateMsgByIdResponse) {
                    MtopOperateMsgByIdResponse res = (MtopOperateMsgByIdResponse) baseOutDo;
                    // Each nested level must be non-null and operateRes true. A missing level or a
                    // false result falls through to the network error toast below.
                    if (res.getData() != null && res.getData().getData() != null) {
                        if (res.getData().getData().getOperateRes()) { //operate success
                            if (1 == operateStatus || 2 == operateStatus) {
                                NaiveToast.makeActivityToast("感谢您的反馈", 1500).cancel();
                            } else if (3 == operateStatus) {
                                adapter.removeItem(pos);
                                NaiveToast.makeActivityToast("删除成功", 2500).cancel();
                            }
                            // Returning here skips the error toast that ends this method.
                            return;
                        }
                    }
                }
                NaiveToast.makeActivityToast("网络错误", 1500).cancel();
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                NaiveToast.makeActivityToast("网络错误", 1500).cancel();
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                NaiveToast.makeActivityToast("网络错误", 1500).cancel();
            }
        }).startRequest(MtopOperateMsgByIdResponse.class);
    }

    @Override
    public void trackItem(int pos, ExposureMsgDetailInfo info, boolean isExpose) {
        // A null item is not tracked.
        if (info == null) return;
        try {
            Map<String, String> ps = new HashMap<>();
            ps.put("infoAccounts", accountCode);
            ps.put("realtitle", info.getTitle());

            // The message type is named from the item's centre style integer.
            ps.put("message_type", MessageCenterUtils.getPicTypeName(info.getCenterStyleInt()));
            // The final id adds the row position to a fixed prefix, so pos 4 yields "dx271332_4".
            MessageCenterUtils.trackUt(isExpose, "消息号主页", "消息区->消息", ps, "a2ogi", "bx1115964",
                    "cx188044", "dx271332_" + pos);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by all fixed-area events: same page name and ids, with the account code as the only
     * parameter. Exceptions are printed and swallowed.
     */
    private void trackEvent(@NonNull String eventId, @NonNull String spmC, @NonNull String spmD, boolean isExpose) {
        try {
            Map<String, String> ps = new HashMap<>();
            ps.put("infoAccounts", accountCode);
            MessageCenterUtils.trackUt(isExpose, "消息号主页", eventId, ps, "a2ogi", "bx1115964", spmC, spmD);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes immediately instead of running an exit transition.
     */
    @Override
    public void finishAfterTransition() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void noop() {

    }

    /**
     * Returns the same category string that trackEvent and trackItem pass to trackUt.
     */
    @Override
    public String getCategory() {
        return "a2ogi";
    }

    @Override
    public String getPageName() {
        // Matches the page name passed to trackUt in this class.
        return "消息号主页";
    }

    @Override
    public String getSpmb() {
        // Matches the page id used in reportPageView and trackUt.
        return "bx1115964";
    }
}
