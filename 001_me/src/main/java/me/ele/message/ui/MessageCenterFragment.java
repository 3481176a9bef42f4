/*
 * Runs the message center screen, as a home tab or inside a standalone message activity, by wiring
 * a RecyclerView adapter to a MessagePresenter. Lifecycle callbacks, tab selection and EventBus
 * events all feed into presenter calls such as refresh, reload or loadShopConversation. The
 * presenter reports back through the MessageListView methods, which swap the list, the top image
 * and the error view. Row taps come in through onItemAction, which opens chats, confirms deletions
 * or hands work back to the presenter. initViews must run first, because it creates the adapter
 * and presenter that every later callback dereferences.
 */
package me.ele.message.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dingpaas.aim.AIMConvStatus;
import com.taobao.orange.OrangeConfig;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.R;
import me.ele.apm.callback.ElemeCallbacks;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.image.EleImageView;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.PageCategoryProvider;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.home.BaseHomeTabFragment;
import me.ele.design.dialog.DesignDialog;
import me.ele.design.loading.LoadingDialog2;
import me.ele.elightinteraction.InteractionManager;
import me.ele.im.IManager;
import me.ele.im.chatbuy.ShopWebLauncher;
import me.ele.im.base.EIMRoleModel;
import me.ele.im.event.IMRefreshCountEvent;
import me.ele.im.event.IMRoleLoginEvent;
import me.ele.im.event.IMUnReadEvent;
import me.ele.im.event.IMUnReadManager;
import me.ele.jvsabtest.config.AbTestConfig;
import me.ele.lightinteraction.scene.segmentation.STSegmentationPrepareParam;
import me.ele.message.adapter.IMMessage;
import me.ele.message.adapter.MessageCenterAdapter;
import me.ele.message.adapter.MessageCenterItemDecoration;
import me.ele.message.adapter.NotifyListView;
import me.ele.message.b.MessageListView;
import me.ele.message.entity.MessageData;
import me.ele.message.entity.NotifyMessage;
import me.ele.message.mist.MistCardCloseEvent;
import me.ele.message.mist.MistCardManager;
import me.ele.message.mist.MistCardRefreshEvent;
import me.ele.message.mist.RefreshNotifyEvent;
import me.ele.message.presenter.MessagePresenter;
import me.ele.message.util.IMClearMsgEvent;
import me.ele.message.util.MessageCenterUtils;
import me.ele.message.util.MessageTracker;
import me.ele.message.util.PageLoadTimer;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.RouteRequest;
import me.ele.router.scheme.ActivitySchemeRequest;
import me.ele.service.account.wrapper.LoginEvent;
import me.ele.service.account.wrapper.LogoutEvent;

/**
 * 消息中心
 */

public class MessageCenterFragment extends BaseHomeTabFragment implements PageCategoryProvider,
        MessageCenterAdapter.ItemEventListener, MessageListView {

    /**
     * Experiment key and value read by isPushPopStyleClosed; the experiment only counts as closed
     * when its value is exactly "close".
     */
    private static final String PUSH_POP_STYLE_KEY = "pushPopStyle";
    private static final String NEW_PUSH_POP_STYLE_KEY = "newPushPopStyle";
    private static final String CLOSE_VALUE = "close";

    /**
     * Tag for every lifecycle trace line written through LogUtil2.error.
     */
    private String logTag = "better";

    private EleErrorView errorView;
    private LoadingDialog2 loadingDialog;
    private RecyclerView recyclerView;

    private PushMessageGuideBarNew guideBar;

    private MessagePresenter presenter;
    private MessageCenterAdapter adapter;
    private EleImageView topImageView;

    /**
     * Read from the fragment arguments in updateTitleBackVisibility; when true, the fragment
     * behaves as a full screen rather than as a home tab.
     */
    private boolean isMessageActivity = false;
    /**
     * Last push count seen in an IMUnReadEvent, used to tell a real count change from a repeated
     * event.
     */
    private int pushCount;
    /**
     * Becomes true on the first onFragmentSelected and is never reset, so onResume in tab mode
     * reloads only after the tab has been shown once.
     */
    private AtomicBoolean selectedFlag = new AtomicBoolean();
    /**
     * Measures time from trackImStatus to the moment refresh() marks the page interactive.
     */
    private PageLoadTimer pageLoadTimer = new PageLoadTimer();

    private View toolbar;
    private View toolbarContainer;

    public MessageCenterFragment() {
        LogUtil2.error(logTag, "MessageCenterFragment: ");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil2.error(logTag, "onCreate: ");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LogUtil2.error(logTag, "onAttach: ");
    }

    @Override
    protected void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        LogUtil2.error(logTag, "onFragmentViewCreated: ");
        initViews(view, savedInstanceState);
        // Runs after initViews so the timer starts once the views and presenter exist.
        trackImStatus();
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil2.error(logTag, "onStart: ");
    }

    /**
     * Starts the load timer and reports three IM states as separate tracking results.
     */
    private void trackImStatus() {
        pageLoadTimer.markStart();
        ElemeCallbacks.addPageInteractiveCallback(pageLoadTimer);
        boolean imInited = IManager.getInitState() == 1;
        boolean imLoginSuccess = IManager.isIMLogin();
        // Short-circuits to false when the state check fails or no shop id exists, so the shop
        // login query only runs with a non-null shop id.
        boolean sellerIMLoginSuccess = imInited && IManager.getShopId() != null
                && IManager.isIMLogin(IManager.getShopId(), EIMRoleModel.EIMRoleType.CHAT_BUY_C);
        MessageTracker.trackInitResult("im_init", imInited);
        MessageTracker.trackInitResult("im_login", imLoginSuccess);
        MessageTracker.trackInitResult("shop_im_login", sellerIMLoginSuccess);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_message_center;
    }

    @Override
    protected void onContentViewPresent(View contentView) {
    }

    /**
     * Order matters here: updateTitleBackVisibility sets isMessageActivity before the adapter is
     * built with that flag. The presenter must exist before any EventBus event arrives, so
     * registration comes last.
     */
    private void initViews(View view, Bundle savedInstanceState) {
        bindClickListeners(view);
        topImageView = (EleImageView) view.findViewById(R.id.layout_top_eiv);
        toolbar = view.findViewById(R.id.toolbar);
        toolbarContainer = view.findViewById(R.id.layout_toolbar_container);
        view.findViewById(R.id.loading).setVisibility(View.GONE);
        errorView = (EleErrorView) view.findViewById(R.id.error);
        guideBar = (PushMessageGuideBarNew) view.findViewById(R.id.rl_notify_new);
        guideBar.setSourcePage(1);
        // Built from the toolbar's context, so the toolbar lookup above must succeed first.
        loadingDialog = LoadingDialog2.newBuilder(toolbar.getContext()).build();
        recyclerView = (RecyclerView) view.findViewById(R.id.rv);
        recyclerView.addItemDecoration(new MessageCenterItemDecoration());
        LinearLayout.LayoutParams toolbarParam = (LinearLayout.LayoutParams) toolbar.getLayoutParams();
        // Pushes the toolbar below the status bar, which setStatusBarStyle makes transparent.
        toolbarParam.topMargin = ScreenUtil2.getStatusBarHeight();
        toolbar.setLayoutParams(toolbarParam);
        topImageView.setImageUrl("https://cdn.app.example/imgextra/i2/O1CN01O8e0CH1CsnESQXIYC_!!6000000000137-2-tps-1125-264.png");
        updateTitleBackVisibility(view);
        // sharedElementCallback is a field initializer, so it is already set when the constructor
        // runs and is non-null here.
        adapter = new MessageCenterAdapter(getSafeContext(), isMessageActivity, sharedElementCallback);
        adapter.setItemEventListener(this);
        recyclerView.setAdapter(adapter);
        // Turns off item animations so notifyItemChanged and notifyDataSetChanged redraw rows
        // without animating them.
        recyclerView.setItemAnimator(null);
        presenter = new MessagePresenter(this);
        presenter.attach(getSafeContext());
        // Read once per view creation, so a later config change only takes effect when the view is
        // built again.
        presenter.setFansEnabled(!isFansAssistantClosed());
        // Unregistering first prevents a second subscription when the view is recreated while the
        // fragment is still registered.
        if (EventBusWrapper.getDefault().isRegistered(this)) {
            EventBusWrapper.getDefault().unregister(this);
        }
        EventBusWrapper.getDefault().register(this);
    }

    /**
     * Defaults to tab mode when there are no arguments or the flag is missing; it then shows the
     * bottom view and hides the back title.
     */
    private void updateTitleBackVisibility(View view) {
        if (getArguments() != null) {
            isMessageActivity = getArguments().getBoolean("isMessageActivity", false);
        }
        if (isMessageActivity) {
            view.findViewById(R.id.tv_title_back).setVisibility(View.VISIBLE);
            view.findViewById(R.id.msg_bottom_v).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.tv_title_back).setVisibility(View.GONE);
            view.findViewById(R.id.msg_bottom_v).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil2.error(logTag, "onResume: --->" + "start");

        // As a standalone screen, an empty adapter (item count 0) gets a full refresh and a
        // populated one gets a reload. In tab mode, a resume only reloads once selectedFlag is
        // set, because onFragmentSelected does the first load.
        if (isMessageActivity) {
            resumeGuideBar();
            if (adapter.getItemCount() <= 0) {
                presenter.refresh();
            } else {
                presenter.reload();
            }
            resetToolbarBackground();
            MessageCenterUtils.trackClearUnread();
        } else if (isSelected()) {
            if (selectedFlag.get()) {
                resumeGuideBar();
                presenter.reload();
            }
            resetToolbarBackground();
            MessageCenterUtils.trackClearUnread();
        }
        LogUtil2.error(logTag, "onResume: <---" + "end");
    }

    /**
     * Runs on each tab selection: makes the status bar transparent, reloads, clears the toolbar
     * styling set for shared-element transitions, and requests a push-count refresh.
     */
    @Override
    protected void onFragmentSelected() {
        super.onFragmentSelected();
        setStatusBarStyle(true);
        resumeGuideBar();
        presenter.reload();
        MessageCenterUtils.trackClearUnread();
        selectedFlag.set(true);
        resetToolbarBackground();
        IMUnReadManager.sendRefreshEvent(IMRefreshCountEvent.PUSH_MESSAGE);
    }

    private void resumeGuideBar() {
        guideBar.onParentResume();
    }

    /**
     * Returns false when the experiment is absent or empty, or when the value is missing, not a
     * String, or empty.
     */
    private boolean isPushPopStyleClosed() {
        Map<String, Object> strategy = AbTestConfig.getExperiment(PUSH_POP_STYLE_KEY);
        if (strategy != null && strategy.size() != 0) {
            Object value = strategy.get(NEW_PUSH_POP_STYLE_KEY);
            if (value instanceof String) {
                String stringValue = (String) value;
                if (!TextUtils.isEmpty(stringValue)) {
                    return CLOSE_VALUE.equals(stringValue);
                }
            }
        }
        return false;
    }

    @Override
    protected void onFragmentUnSelected() {
        super.onFragmentUnSelected();
        setStatusBarStyle(false);
    }

    /**
     * Each event handler does nothing once the host activity is gone or finishing, so presenter
     * calls never run against a dead screen.
     */
    public void onEventMainThread(LoginEvent e) {
        if (isActivityAlive()) {
            // Re-attaches before refreshing, since a logout released the presenter.
            presenter.attach(getSafeContext());
            presenter.refresh();
        }
    }

    public void onEventMainThread(LogoutEvent e) {
        if (isActivityAlive()) {
            // Shows the login prompt first, then releases the presenter's state.
            showError();
            presenter.release();
        }
    }

    public void onEventMainThread(IMClearMsgEvent event) {
        if (isActivityAlive()) {
            presenter.refresh();
        }
    }

    public void onEventMainThread(MistCardCloseEvent evt) {
        if (isActivityAlive() && evt != null) {
            presenter.closeServiceCard(evt.getIndex());
        }
    }

    public void onEventMainThread(MistCardRefreshEvent evt) {
        if (isActivityAlive() && evt != null) {
            presenter.loadActiveServiceCard();
        }
    }

    public void onEventMainThread(RefreshNotifyEvent evt) {
        if (isActivityAlive() && evt != null) {
            presenter.publishNotify();
        }
    }

    /**
     * Reloads when the count differs from the last one or the event flags a new push. For example,
     * if pushCount is 3 and the event says 3 with no new push, only the service cards reload, and
     * only if MistCardManager already has data.
     */
    public void onEventMainThread(IMUnReadEvent e) {
        if (isActivityAlive()) {
            if (e.getPushCount() != pushCount || e.isHaveNewPush()) {
                pushCount = e.getPushCount();
                presenter.reload();
            } else {
                if (MistCardManager.INT().isHaveData()) {
                    presenter.loadActiveServiceCard();
                }
            }
        }
    }

    /**
     * Responds only when the init state equals 1; role type "33" loads the main conversations and
     * "10" loads the shop conversation.
     */
    public void onEventMainThread(IMRoleLoginEvent e) {
        if ("33".equals(e.getRoleType()) && e.getInitState() == 1) {
            presenter.loadConversations();
        } else if ("10".equals(e.getRoleType()) && e.getInitState() == 1) {
            presenter.loadShopConversation();
        }
    }

    private void bindClickListeners(View view) {
        view.findViewById(R.id.v_message_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteRequest.newBuilder(getSafeContext(), "eleme://message_settings_2").dispatch();
            }
        });
        view.findViewById(R.id.v_clear_red_point).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clearAllUnread(v);
                MessageCenterUtils.trackClearUnreadClick();
            }
        });
    }

    @Override
    public boolean isLatestImCacheEnabled() {
        // Defaults to "1", so the cache is on unless the remote config explicitly holds another
        // value.
        String switchOn = OrangeConfig.getInstance().getConfig("android_ele_message_center_config",
                "latest_im_cache", "1");
        return "1".equals(switchOn);
    }

    @Override
    public void setLoading(boolean loading) {
        // Showing the dialog also hides the top image and error view; dismissing leaves visibility
        // to whichever show method runs next.
        if (loading) {
            loadingDialog.show();
            topImageView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showMessages(@NonNull List<MessageData> messages, boolean changed) {
        adapter.setMessages(messages);
        if (changed) {
            recyclerView.setVisibility(View.VISIBLE);
            topImageView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNotify(@NonNull NotifyMessage message) {
        topImageView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        adapter.setNotifyMessage(message);
    }

    @Override
    public void showEmpty() {
        topImageView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        loadingDialog.dismiss();
        errorView.setVisibility(View.VISIBLE);
        errorView.setErrorType(5);
        errorView.setErrorTitle("竟然没有消息");
        errorView.setErrorSubtitle("你知道吗 我永远是你招之即来的朋友");
        errorView.setPositiveButtonEnable(false);
        errorView.setNegativeButtonEnable(false);
    }

    @Override
    public void refresh() {
        topImageView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        loadingDialog.dismiss();
        errorView.setVisibility(View.VISIBLE);
        errorView.setErrorType(102);
        errorView.setErrorTitle("出错了也没关系");
        errorView.setErrorSubtitle("总要些时间 才能修理好生活的花园");
        errorView.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageTracker.trackClick("page");
                presenter.refresh();
            }
        });
        pageLoadTimer.onPageInteractive(getPageName(), SystemClock.uptimeMillis());
    }

    @Override
    public void updateMessage(int position, MessageData msg) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public void loadMore() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void resetMessageList() {
        // Clears the adapter's error placeholder before the full redraw, so a failed section does
        // not linger after a good load.
        adapter.removeErrorPlaceholder();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLogout() {
        adapter.refreshAll();
    }

    @Override
    public void onLogin() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateBadge(String info, int duration) {
        NaiveToast.makeText(getSafeContext(), info, duration > 1500 ? 2500 : 1500).cancel();
    }

    @Override
    public void showError() {
        recyclerView.setVisibility(View.GONE);
        errorView.setErrorType(5);
        errorView.setErrorTitle("还没有登录哦");
        errorView.setErrorSubtitle("登录示例外卖，开启美味生活");
        errorView.setPositiveButtonText("登录");
        errorView.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    ActivitySchemeRequest.createFromString(getActivity(), "eleme://login").setRequestCode(-1).dispatch();
                }
            }
        });
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Shared guard for event handlers and the fans-assistant action.
     */
    private boolean isActivityAlive() {
        return getActivity() != null && !getActivity().isFinishing();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Persists presenter data every time the fragment stops.
        presenter.saveCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the tracker's reported keys so a new instance reports again, then drops the
        // EventBus subscription made in initViews.
        MessageTracker.clearReportedKeys();
        EventBusWrapper.getDefault().unregister(this);
    }

    /**
     * Both branches set a transparent color and differ only in the transparent flag. Any Throwable
     * from the status-bar utilities is swallowed, so styling can never crash a selection change.
     */
    private void setStatusBarStyle(boolean isEnter) {
        try {
            if (getActivity() == null) {
                return;
            }
            Window window = getActivity().getWindow();
            if (window == null) {
                return;
            }

            if (isEnter) {
                StatusBarUtils2.setStatusBarTransparent(window, true);
                StatusBarUtils2.setStatusBarColor(window, Color.TRANSPARENT);
            } else {
                StatusBarUtils2.setStatusBarTransparent(getActivity().getWindow(), false);
                StatusBarUtils2.setStatusBarColor(getActivity().getWindow(), Color.TRANSPARENT);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Falls back to the application context when the fragment is detached, so callers always get a
     * non-null context.
     */
    private Context getSafeContext() {
        Context context = getActivity();
        if (context == null) {
            context = BaseApplication.get();
        }
        return context;
    }

    private boolean isFansAssistantClosed() {
        // Defaults to "0", so the fans assistant stays enabled unless the config is "1".
        String switchOn = OrangeConfig.getInstance().getConfig("android_ele_message_center_config", "close_fans_assistant", "0");
        return "1".equals(switchOn);
    }

    private boolean isLightInteractionEnabled() {
        // Defaults to "0", so chats open through plain routing unless the config is "1".
        String switchOn = OrangeConfig.getInstance().getConfig("android_ele_message_center_config", "im_light_interaction_enable", "0");
        return "1".equals(switchOn);
    }

    @Override
    public void onItemAction(View v, String action, final int position, MessageCenterAdapter.ClickParams param) {
        if ("msg_chat_im_click".equals(action)) {
            ShopWebLauncher.openRmHome(getSafeContext());
        } else if ("msg_im_retry".equals(action)) {
            MessageTracker.trackClick("im");
            setLoading(true);
            presenter.loadShopConversation();
        } else if ("msg_fans_assistant_click".equals(action)) {
            // Opens the fans list only when the presenter's data is valid and the activity is
            // alive, since getActivity would be null otherwise.
            if (presenter.fansAssistantData.isValid() && isActivityAlive()) {
                FansAssistantActivity.start(getActivity(), presenter.fansAssistantData.getFansMessages());
            }
        } else if ("msg_account_info_click".equals(action)) {
            String url = String.format("eleme://message_center_msg_account?msgAccountCode=%s", (String) param.get("accountCode"));
            SchemeDispatcher.dispatchUrl(getSafeContext(), url);
        } else if ("msg_im_click".equals(action)) {
            final String id = (String) param.get("id");
            final int imVersion = (Integer) param.get("imVersion");
            String channel = (String) param.get("channel");
            String channelContent = (String) param.get("channelContent");
            int groupStatus = (Integer) param.get("groupStatus");
            String isMedicalGroup = (String) param.get("isMedicalGroup");
            // A kicked or dismissed group cannot be opened; a non-cancelable alert explains why
            // and removes the conversation on confirm, passing version 2.
            if (groupStatus == AIMConvStatus.CONV_STATUS_KICKED.getValue() || groupStatus
                    == AIMConvStatus.CONV_STATUS_DISMISSED.getValue()) {
                String alertPrompt = getResources().getString(R.string.im_conv_kicked_prompt);
                if (groupStatus == AIMConvStatus.CONV_STATUS_DISMISSED.getValue()) {
                    alertPrompt = getResources().getString(R.string.im_conv_dismiss_prompt);
                }
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getSafeContext());
                alertDialog
                        .setMessage(alertPrompt)
                        .setPositiveButton("确认",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        presenter.removeConversation(position, id, 2);
                                    }
                                }
                        );
                alertDialog.setCancelable(false);
                alertDialog.show();
            } else {
                if ("1".equals(isMedicalGroup)) {
                    // Falls back to direct dispatch when light interaction is off or the fragment
                    // runs as a standalone activity. Otherwise InteractionManager opens the URL,
                    // animating from the tapped view with a 24dp corner radius.
                    if (!isLightInteractionEnabled() || isMessageActivity) {
                        SchemeDispatcher.dispatchUrl(getSafeContext(), buildEhealthUrl(id));
                    } else {
                        InteractionManager.getInstance().openUrl(getSafeContext(), buildEhealthUrl(id), STSegmentationPrepareParam.builder(getContext()).setView(v).setRadius(ScreenUtil2.dpToPx(24f)).build());
                    }
                } else {
                    RouteRequest.Builder builder;
                    // Life-service chats use a fixed biz type and IM version "2" and forward
                    // channelContent as extra. Other chats pass the order type and the row's
                    // imVersion.
                    if (IMMessage.isLifeService(channel, channelContent)) {
                        builder = RouteRequest.newBuilder(getSafeContext(), "eleme://im")
                                .putParam("order_id", param.get("orderId"))
                                .appendParam("order_biz_type", "9901")
                                .appendParam("session_id", id)
                                .appendParam("im_version", "2")
                                .appendParam("extra", channelContent);
                    } else {
                        builder = RouteRequest.newBuilder(getSafeContext(), "eleme://im")
                                .putParam("order_id", param.get("orderId"))
                                .putParam("order_biz_type", param.get("orderType"))
                                .appendParam("session_id", id)
                                .putParam("im_version", imVersion);
                    }
                    if (!isLightInteractionEnabled() || isMessageActivity) {
                        builder.dispatch();
                    } else {
                        // Builds the route into a URL string so InteractionManager can open it
                        // with the same parameters that dispatch would use.
                        InteractionManager.getInstance().openUrl(getSafeContext(), builder.build().toString(), STSegmentationPrepareParam.builder(getContext()).setView(v).setRadius(ScreenUtil2.dpToPx(24f)).build());
                    }
                }
            }
            // Runs after every msg_im_click branch, including the kicked/dismissed alert, so the
            // row's unread badge clears as soon as it is tapped.
            presenter.clearItemUnread(position);
        } else if ("msg_im_msg_account_delete".equals(action)) {
            final String accountCode = (String) param.get("accountCode");
            DialogDisplayer.showDialog(DesignDialog.builder(getSafeContext())
                    .setTitle("确认删除消息号消息？")
                    .setNegativeText("取消")
                    .setPositiveText("删除")
                    .setPositiveListener(new DesignDialog.DialogClickListener() {
                        @Override
                        public void onClick(DesignDialog dialog) {
                            DialogDisplayer.dismissDialog(dialog);
                        }
                    })
                    .setNegativeListener(new DesignDialog.DialogClickListener() {
                        @Override
                        public void onClick(DesignDialog dialog) {
                            DialogDisplayer.dismissDialog(dialog);
                            presenter.deleteMsgAccount(position, accountCode);
                        }
                    })
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .build()
            );
        } else if ("msg_im_fans_assistant_delete".equals(action)) {
            // Read before the dialog is shown so the final local can be captured by the listener.
            final int imVersion = (Integer) param.get("imVersion");
            DialogDisplayer.showDialog(DesignDialog.builder(getSafeContext())
                    .setTitle("确认删除群助手？")
                    .setNegativeText("取消")
                    .setPositiveText("删除")
                    .setPositiveListener(new DesignDialog.DialogClickListener() {
                        @Override
                        public void onClick(DesignDialog dialog) {
                            DialogDisplayer.dismissDialog(dialog);
                        }
                    })
                    .setNegativeListener(new DesignDialog.DialogClickListener() {
                        @Override
                        public void onClick(DesignDialog dialog) {
                            DialogDisplayer.dismissDialog(dialog);
                            presenter.clearFansMessages(imVersion);
                        }
                    })
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .build()
            );
        } else if ("msg_im_delete".equals(action)) {
            // All values are captured up front for use in both the tracking calls and the removal
            // inside the listeners.
            final String id = (String) param.get("id");
            final int imVersion = (Integer) param.get("imVersion");
            final int unReadCount = (Integer) param.get("unReadCount");
            final String shopId = (String) param.get("shopId");
            final int pos = (Integer) param.get("pos");
            final String realTitle = (String) param.get("realTitle");
            DesignDialog.DialogClickListener deleteListener;
            DialogDisplayer.showDialog(DesignDialog.builder(getSafeContext())
                    .setTitle("确认删除消息？")
                    .setNegativeText("取消")
                    .setPositiveText("删除")
                    .setPositiveListener(deleteListener = new DesignDialog.DialogClickListener() {
                        @Override
                        public void onClick(DesignDialog dialog) {
                            DialogDisplayer.dismissDialog(dialog);
                            MessageCenterUtils.trackDeleteAction(true, id, shopId, pos, realTitle, unReadCount);
                        }
                    })
                    .setNegativeListener(new DesignDialog.DialogClickListener() {
                        @Override
                        public void onClick(DesignDialog dialog) {
                            DialogDisplayer.dismissDialog(dialog);
                            MessageCenterUtils.trackDeleteAction(false, id, shopId, pos, realTitle, unReadCount);
                            presenter.removeConversation(position, id, imVersion);
                        }
                    })
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .build()
            );
            // Records that the delete dialog was shown; the choice itself is tracked separately
            // inside the listeners, with true or false.
            MessageCenterUtils.trackDeleteMessage(id, shopId, pos, realTitle, unReadCount);
        }
    }

    /**
     * The host depends on AppUtils2.isProduction, and only the query holds a %s placeholder, which
     * String.format fills with the id. For id "abc", the result ends with
     * "?cid=abc&page_from=center".
     */
    private String buildEhealthUrl(String id) {
        String host = AppUtils2.isProduction()
                ? "https://h5.app.example"
                : "https://ppe-h5.app.example";
        String path = "/newretail/p/ehealth-im/";
        String query = "?cid=%s&page_from=center";
        String url = "eleme://web?url=" + host + path + query;
        return String.format(url, id);
    }

    /**
     * Given to the adapter, which passes in a list to fill with shared-element pairs for a
     * transition from a tapped row.
     */
    final ValueCallback<List<Pair<String, View>>> sharedElementCallback = new ValueCallback<List<Pair<String, View>>>() {
        @Override
        public void onReceiveValue(List<Pair<String, View>> value) {
            handleSharedElements(value);
        }

        public void handleSharedElements(List<Pair<String, View>> value) {
            // Skips quietly when views are not yet created or no list was supplied.
            if (recyclerView == null || value == null || toolbarContainer == null) {
                return;
            }
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            // Acts only when adapter position 0 is laid out and is the notify header;
            // findViewByPosition returns null once it has scrolled off screen.
            final View notifyView = layoutManager.findViewByPosition(0);
            if (notifyView instanceof NotifyListView) {
                // The header counts as scrolled away once its top is more than 38dp above the list
                // top. At a density of 3.0 the limit is -114px, so a top of -200 qualifies and -50
                // does not.
                int maxScrollDistance = -ScreenUtil2.dpToPxRounded(38f);
                if (notifyView.getTop() < maxScrollDistance) {
                    // Lifts the toolbar container and gives it an opaque background so it can act
                    // as a shared element above the list during the transition.
                    toolbarContainer.setTranslationZ(1);
                    toolbarContainer.setBackgroundColor(Color.parseColor("#f4f8fb"));
                    value.add(Pair.create("KEY_SHARE_ELEMENT_TOOL_BAR_CONTAINER", toolbarContainer));
                }
            }
        }
    };

    /**
     * Undoes the elevation and background set in handleSharedElements; Z is only reset when it is
     * exactly the 1 set there.
     */
    void resetToolbarBackground() {
        if (toolbarContainer != null) {
            if (toolbarContainer.getBackground() != null) {
                toolbarContainer.setBackground(null);
            }
            if (Float.compare(toolbarContainer.getTranslationZ(), 1.0F) == 0) {
                toolbarContainer.setTranslationZ(0.0F);
            }
        }
    }

    @Override
    public String getCategory() {
        return "a2ogi";
    }

    @Override
    public String getPageName() {
        return "消息中心2023";
    }

    @Override
    public String getSpmb() {
        return "bx732283";
    }
}
