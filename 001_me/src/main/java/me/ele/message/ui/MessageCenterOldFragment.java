/*
 * Runs a message-center screen that appears either as a home tab or inside a standalone message
 * screen, and acts as the view half of MessagePresenter. When the view is created it wires the
 * clicks, finds the views, creates the presenter and registers on EventBus2. Loads are then
 * triggered by tab selection, by resume in standalone mode, and by bus events about login, account
 * change, unread counts and IM state. The presenter calls back through the MessageView methods,
 * which switch visibility among the list, the loading layout and the error view and feed one
 * shared MessageCenterOldAdapter. Adapter item events open chats or routes, or start delete and
 * mute dialogs, and analytics calls are posted to a background executor.
 */
package me.ele.message.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dingpaas.aim.AIMConvStatus;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.HashMap;
import java.util.List;

import me.ele.R;
import me.ele.apm.page.PageLoadMonitor;
import me.ele.base.BaseApplication;
import me.ele.base.EventBus2;
import me.ele.base.task.BackgroundExecutor;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.DimenUtils;
import me.ele.base.utils.PageLoadable;
import me.ele.base.utils.RouterUtils;
import me.ele.base.utils.StatusBarUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.home.BaseHomeTabFragment;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.design.dialog.ConfirmDialog;
import me.ele.im.IManager;
import me.ele.im.base.EIMRoleModel;
import me.ele.im.chat.IMChatOpener;
import me.ele.im.event.IMInitEvent;
import me.ele.im.event.IMRefreshCountEvent;
import me.ele.im.event.IMRoleLoginEvent;
import me.ele.im.event.IMUnReadEvent;
import me.ele.im.event.IMUnReadManager;
import me.ele.message.adapter.BaseAdapter;
import me.ele.message.adapter.ImSessionItem;
import me.ele.message.adapter.MessageCenterOldAdapter;
import me.ele.message.entity.MsgCategory;
import me.ele.message.entity.MsgCategoryClickEvent;
import me.ele.message.entity.MsgEntity;
import me.ele.message.presenter.MessagePresenter;
import me.ele.message.ui.dialog.MessageDeleteDialog;
import me.ele.message.util.IMClearMsgEvent;
import me.ele.message.util.MessageTracker;
import me.ele.message.util.PageStayTracker;
import me.ele.router.UrlRouter;
import me.ele.router.login.LoginRouter;
import me.ele.service.account.AccountService;
import me.ele.service.account.event.AccountChangeEvent;
import me.ele.service.account.event.AccountLoginEvent;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Plays three roles: PageLoadable for page-load reporting, OnItemEventListener for callbacks from
 * the adapter's rows, and MessageView, the contract the presenter drives after each load or edit.
 */
public class MessageCenterOldFragment extends BaseHomeTabFragment implements PageLoadable,
    BaseAdapter.OnItemEventListener, MessagePresenter.MessageView {
    private View toolbar;
    private TextView tvTitleNum;
    private RecyclerView recyclerView;
    /**
     * Created lazily by the first show* callback and reused after that. onResume treats a
     * non-empty adapter as cached data and skips reloading.
     */
    private MessageCenterOldAdapter adapter;
    private EleErrorView errorView;
    private ContentLoadingLayout loadingLayout;
    private PushMessageGuideBar pushGuideBar;
    private MessagePresenter messagePresenter;
    /**
     * Last push count taken from an IMUnReadEvent, starting at 0. The first event with a nonzero
     * push count triggers a reload; later events reload only when the count changes or a new push
     * is flagged.
     */
    private int pushCount;
    /**
     * Reset and registered with PageLoadMonitor each time the view is created. showError records a
     * stay time on it when the whole page fails.
     */
    private PageStayTracker pageTracker = new PageStayTracker();

    /**
     * Read from the "isMessageActivity" argument, defaulting to false. When true, the fragment is
     * hosted in the standalone screen: the back button is shown, the bottom spacer is hidden, and
     * onResume rather than tab selection drives loading.
     */
    private boolean isMessageActivity = false;

    @Override
    protected void onFragmentViewCreated(View view, Bundle savedInstanceState) {
        super.onFragmentViewCreated(view, savedInstanceState);
        // initViews creates the presenter and registers on the bus, so every later lifecycle
        // callback or bus event can rely on messagePresenter and the view fields being set.
        initViews(view, savedInstanceState);
        reportImStatus();
    }

    /**
     * Reports three IM flags once per view creation. The shop-role login is checked only when the
     * init state is 1 and a shop id exists; otherwise it is reported as false. For example, with
     * init state 0 both im_init and shop_im_login are false, whatever the shop id.
     */
    private void reportImStatus() {
        pageTracker.reset();
        PageLoadMonitor.register(pageTracker);

        // Init state 1 is the only value counted as initialised here, and the same test gates
        // IMRoleLoginEvent, IMInitEvent and the error retry below.
        boolean isInited = IManager.getInitState() == 1;
        boolean isLogin = IManager.isIMLogin();
        boolean isShopRoleLogin = false;
        if (isInited && IManager.getShopId() != null) {
            isShopRoleLogin = IManager.isIMLogin(IManager.getShopId(), EIMRoleModel.EIMRoleType.CHAT_BUY_C);
        }
        MessageTracker.trackFlag("im_init", isInited);
        MessageTracker.trackFlag("im_login", isLogin);
        MessageTracker.trackFlag("shop_im_login", isShopRoleLogin);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_message_center;
    }

    private void initViews(@NonNull View contentView, @Nullable Bundle savedInstanceState) {

        // Listeners are bound before the fields are assigned. This is harmless because they only
        // touch messagePresenter when clicked, and by then initViews has finished.
        bindClickListeners(contentView);
        toolbar = contentView.findViewById(R.id.toolbar);
        tvTitleNum = (TextView)contentView.findViewById(R.id.tv_title_num);
        loadingLayout = (ContentLoadingLayout)contentView.findViewById(R.id.loading);
        recyclerView = (RecyclerView)contentView.findViewById(R.id.rv);
        errorView = (EleErrorView)contentView.findViewById(R.id.error);
        pushGuideBar = (PushMessageGuideBar)contentView.findViewById(R.id.rl_notify);
        pushGuideBar.setSourcePage(1);
        // The cast requires the toolbar's parent to be a LinearLayout. A top margin equal to the
        // status-bar height keeps the toolbar below the transparent status bar that
        // setStatusBarLight sets.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)toolbar.getLayoutParams();
        layoutParams.topMargin = DimenUtils.getStatusBarHeight();
        toolbar.setLayoutParams(layoutParams);

        updateBackVisibility(contentView);
        // Two-stop vertical gradient, from a light tint at the top to white, used as the root
        // background behind the list.
        int[] colors = {Color.parseColor("#f4f8fb"), Color.parseColor("#ffffff")};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        contentView.findViewById(R.id.root).setBackground(gradientDrawable);
        messagePresenter = new MessagePresenter(this);
        // The presenter is created with this fragment as its view, so every load result comes back
        // through the MessageView overrides below.
        messagePresenter.init(getHostContext(), false);
        // Unregistering first means that, if views are created again for the same instance, it
        // stays registered only once and each bus event is delivered once.
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this);
        }
        EventBus2.getDefault().register(this);

    }



    /**
     * Reads the hosting mode from the arguments; without arguments, isMessageActivity keeps its
     * false default and the tab layout is used.
     */
    private void updateBackVisibility(@NonNull View contentView) {
        if (getArguments() != null) {
            isMessageActivity = getArguments().getBoolean("isMessageActivity", false);
        }
        if (isMessageActivity) {
            contentView.findViewById(R.id.tv_title_back).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.msg_bottom_v).setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.tv_title_back).setVisibility(View.GONE);
            contentView.findViewById(R.id.msg_bottom_v).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // In tab mode, loading is driven by onFragmentSelected, so onResume acts only in
        // standalone mode.
        if (isMessageActivity) {
            pushGuideBar.onParentResume();
            // Example: on the first resume the adapter is null, so loadMessages(true) runs. On a
            // later resume with five items nothing is reloaded and only the exposure is tracked.
            boolean useCache = adapter != null && adapter.getItemCount() > 0;
            if (!useCache) {
                loadMessages(true);
            }
            trackPageExposure();
        }
    }
    @Override
    protected void onFragmentSelected() {
        super.onFragmentSelected();
        setStatusBarLight(true);
        pushGuideBar.onParentResume();
        loadMessages(false);
        trackPageExposure();
    }

    @Override
    protected void onFragmentUnSelected() {
        super.onFragmentUnSelected();
        setStatusBarLight(false);
    }

    /**
     * Any Throwable from the window lookup or StatusBarUtils is swallowed, so a failure only
     * leaves the status-bar style unchanged. The bar is transparent in both modes; only the light
     * flag differs.
     */
    private void setStatusBarLight(boolean lightMode) {

        try {
            if (getActivity() != null) {
                Window window = getActivity().getWindow();
                if (window != null) {
                    if (lightMode) {
                        StatusBarUtils.setLightMode(window, true);
                        StatusBarUtils.setStatusBarColor(window, Color.TRANSPARENT);
                    } else {
                        StatusBarUtils.setLightMode(getActivity().getWindow(), false);
                        StatusBarUtils.setStatusBarColor(getActivity().getWindow(), Color.TRANSPARENT);
                    }
                }
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * Runs without the isPageActive check. It lets the presenter refresh its login-dependent state
     * first, then forces a full reload.
     */
    public void onEventMainThread(AccountLoginEvent event) {
        messagePresenter.refresh(getHostContext());
        loadMessages(true);
    }

    /**
     * When the page is active, the login prompt replaces the list, the title count is hidden and
     * the presenter's data is dropped.
     */
    public void onEventMainThread(AccountChangeEvent event) {
        if (isPageActive()) {
            showLoginRequired();
            tvTitleNum.setVisibility(View.GONE);
            messagePresenter.clearData();
        }
    }

    public void onEventMainThread(IMClearMsgEvent event) {
        if (isPageActive()) {
            loadMessages(false);
        }
    }

    /**
     * Mirrors the unread total in the title. For example, a count of 3 shows "(3)", while 0 clears
     * and hides the text. The value is shown as given, with no upper cap.
     */
    public void onEventMainThread(IMUnReadEvent event) {
        if (isPageActive()) {
            int unRead = event.getCount();
            if (unRead != 0) {
                tvTitleNum.setVisibility(View.VISIBLE);
                tvTitleNum.setText(String.format("(%d)", unRead));
            } else {
                tvTitleNum.setText("");
                tvTitleNum.setVisibility(View.GONE);
            }
            // Reloads only when the push count differs from the last one seen or the event flags a
            // new push, so repeated identical counts cause no extra requests.
            if (event.getPushCount() != pushCount || event.isHaveNewPush()) {
                pushCount = event.getPushCount();
                loadMessages(false);
            }
        }
    }

    /**
     * Only the two listed role-type strings are acted on, and only when their init state is 1. Any
     * other role type or state is ignored, and a null event does nothing.
     */
    public void onEventMainThread(IMRoleLoginEvent event) {
        if (event != null) {
            if ("33".equals(event.getRoleType()) && event.getInitState() == 1) {
                messagePresenter.onRoleOnline();
            } else if ("10".equals(event.getRoleType()) && event.getInitState() == 1) {
                messagePresenter.onRoleOffline();
            }
        }

    }

    /**
     * Any init state other than 1 takes the presenter's role offline.
     */
    public void onEventMainThread(IMInitEvent event) {
        if (event.getInitState() != 1) {
            messagePresenter.onRoleOffline();
        }
    }

    /**
     * The id "-1" only asks IMUnReadManager to refresh the push count. Any other id is first
     * dismissed on the server, and the refresh is sent only on success. On error or system error
     * nothing happens, so the count stays as it was.
     */
    public void onEventMainThread(MsgCategoryClickEvent event) {
        if ("-1".equals(event.msgId)) {
            IMUnReadManager.sendRefreshEvent(IMRefreshCountEvent.PUSH_MESSAGE);
        } else {
            messagePresenter.dismissMessage(event.msgId, new IRemoteBaseListener() {
                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                    IMUnReadManager.sendRefreshEvent(IMRefreshCountEvent.PUSH_MESSAGE);
                }

                @Override
                public void onError(int i, MtopResponse mtopResponse, Object o) {
                }

                @Override
                public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                }
            });
        }

    }

    /**
     * refresh is true after login, on a first standalone resume and on error retry; it is false
     * for tab selection and event-driven reloads. What the flag changes is decided by the
     * presenter.
     */
    private void loadMessages(boolean refresh) {
        messagePresenter.loadMessages(refresh);
    }

    private void openSettings() {
        UrlRouter.from(getHostContext(), "eleme://message_settings_2").open();
    }

    private void bindClickListeners(@NonNull View contentView) {
        contentView.findViewById(R.id.v_message_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSettings();
            }
        });
        // The presenter clears unread state using the clicked view, and the click is tracked
        // afterwards. The badges and title are cleared later, when the presenter calls
        // clearUnreadBadges.
        contentView.findViewById(R.id.v_clear_red_point).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messagePresenter.clearUnread(v);
                trackClearUnreadClick();
            }
        });
    }

    /**
     * Dispatches on the event-name string, and names not listed here are ignored. Values from
     * extras are cast to their expected types, so the adapter must supply every key read for an
     * event; a missing int or boolean would fail when unboxed.
     */
    @Override
    public void onItemEvent(View event, BaseAdapter adapter, String eventName, int pos, BaseAdapter.ItemExtras extras) {
        if ("msg_top_click".equals(eventName)) {
            String url = (String)extras.getValue("url");
            // Top banner items carry a "url" extra, which RouterUtils opens.
            RouterUtils.open(getHostContext(), url);
        } else if ("msg_chat_im_click".equals(eventName)) {
            IMChatOpener.openChat(getHostContext());
        } else if ("msg_im_click".equals(eventName)) {
            String id = (String)extras.getValue("id");
            int imVersion = (int)extras.getValue("imVersion");
            String channel = (String)extras.getValue("channel");
            String channelContent = (String)extras.getValue("channelContent");
            int groupStatus = (int)extras.getValue("groupStatus");
            // A session whose group status equals the kicked conversation status is not opened.
            // Instead a non-cancelable alert is shown, and confirming it deletes the session at
            // pos, passing 2 as the version argument.
            if (groupStatus == AIMConvStatus.CONV_STATUS_KICKED.getValue()) {
                // 已经被踢出群的，不进入群聊
                AlertDialog.Builder builder = new AlertDialog.Builder(getHostContext());
                builder.setMessage("你已被移出此群")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            messagePresenter.deleteSession(pos, id, 2);
                        }
                    });
                builder.setCancelable(false);
                builder.show();
            } else {
                // Custom sessions are routed with a fixed biz type and im_version "2", with
                // channelContent passed as extra. All other sessions pass the item's orderType and
                // its own imVersion.
                if (ImSessionItem.isCustomSession(channel, channelContent)) {
                    UrlRouter.from(getHostContext(), "eleme://im").putParam("order_id", extras.getValue("orderId"))
                        .putParam("order_biz_type", "9901").putParam("session_id", id).putParam("im_version", "2")
                        .putParam("extra", channelContent).open();
                } else {
                    UrlRouter.from(getHostContext(), "eleme://im").putParam("order_id", extras.getValue("orderId"))
                        .putParam("order_biz_type", extras.getValue("orderType")).putParam("session_id", id)
                        .putParam("im_version", imVersion).open();
                }
            }

            // Runs for either branch as soon as the route or dialog is started, because
            // AlertDialog.show does not block until it is confirmed.
            messagePresenter.updateSession(pos);
        } else if ("msg_im_delete".equals(eventName)) {
            // Captured as finals for the dialog listeners. The "pos" extra is only used for
            // tracking, while deleteSession uses the pos argument from the adapter.
            final String msgId = (String)extras.getValue("id");
            final int imVersion = (int)extras.getValue("imVersion");
            int unReadCount = (int)extras.getValue("unReadCount");
            final String orderId = (String)extras.getValue("orderId");
            final int position = (int)extras.getValue("pos");
            final String realTitle = (String)extras.getValue("realTitle");
            boolean isMute = (boolean)extras.getValue("isMute");
            boolean isExtraLargeGroup = (boolean)extras.getValue("isExtraLargeGroup");
            // Extra-large groups get MessageDeleteDialog, which offers delete and mute; its delete
            // choice opens the same confirm dialog as the ordinary branch.
            if (isExtraLargeGroup) {
                // 超大群
                MessageDeleteDialog messageDeleteDialog = new MessageDeleteDialog(getHostContext(), isMute);
                messageDeleteDialog.setCallback(new MessageDeleteDialog.MessageDeleteCallback() {
                    @Override
                    public void onDeleteClick() {
                        // The confirm dialog cannot be cancelled by back press or an outside
                        // touch, so it closes only through a listener. Both listeners dismiss it
                        // and call trackDeleteClick; only the negative listener then calls
                        // deleteSession.
                        DialogUtils.show(ConfirmDialog.create(getHostContext())
                            .setMessage("确认删除消息？")
                            .setNegativeText("取消")
                            .setPositiveText("删除")
                            .setPositiveListener(new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onClick(ConfirmDialog dialog) {
                                    DialogUtils.dismiss(dialog);
                                    trackDeleteClick(true, msgId, orderId, position, realTitle, unReadCount);
                                }
                            }).setNegativeListener(new ConfirmDialog.ConfirmDialogListener() {
                                @Override
                                public void onClick(ConfirmDialog dialog) {
                                    DialogUtils.dismiss(dialog);
                                    trackDeleteClick(false, msgId, orderId, position, realTitle, unReadCount);
                                    messagePresenter.deleteSession(pos, msgId, imVersion);
                                }
                            }).setCanceledOnTouchOutside(false)
                            .setCancelable(false)
                            .build());
                        // Exposure is logged right after the dialog is shown, with the same
                        // properties the click tracking uses.
                        trackDeleteExposure(msgId, orderId, position, realTitle, unReadCount);
                    }

                    @Override
                    public void onMuteClick() {
                        // Mute toggles from the state the row reported, so a muted group is
                        // unmuted and an unmuted one is muted.
                        messagePresenter.setMute(msgId, !isMute);
                    }
                });

                messageDeleteDialog.show();
            } else {
                // 普通情况
                DialogUtils.show(ConfirmDialog.create(getHostContext())
                    .setMessage("确认删除消息？")
                    .setNegativeText("取消")
                    .setPositiveText("删除")
                    .setPositiveListener(new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onClick(ConfirmDialog dialog) {
                            DialogUtils.dismiss(dialog);
                            trackDeleteClick(true, msgId, orderId, position, realTitle, unReadCount);
                        }
                    }).setNegativeListener(new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onClick(ConfirmDialog dialog) {
                            DialogUtils.dismiss(dialog);
                            trackDeleteClick(false, msgId, orderId, position, realTitle, unReadCount);
                            messagePresenter.deleteSession(pos, msgId, imVersion);
                        }
                    }).setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .build());
                trackDeleteExposure(msgId, orderId, position, realTitle, unReadCount);
            }

        }
    }

    @Override
    public boolean isLatestImCacheEnabled() {
        return "1".equals(OrangeConfig.getInstance()
            .getConfig("android_ele_message_center_config", "latest_im_cache", "1"));
    }

    @Override
    public Context getHostContext() {
        if (getActivity() == null) {
            return BaseApplication.get();
        }
        return getActivity();
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getHostContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        recyclerView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        loadingLayout.showAlscLoading();
    }

    @Override
    public void hideLoading() {
        recyclerView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        loadingLayout.hideLoading();
    }

    @Override
    public void showTopMessages(@NonNull List<MsgEntity.Top> tops, @NonNull List messages) {
        recyclerView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);

        if (adapter == null) {
            adapter = new MessageCenterOldAdapter(getHostContext());
            adapter.enablePlainBackground();
        }
        adapter.setHeaderCount(tops.isEmpty() ? 0 : 1);
        adapter.setTopList(tops);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        adapter.setMessages(messages);
    }

    @Override
    public void showTopMessagesUpdate(@NonNull List<MsgEntity.Top> tops, @NonNull List messages) {
        recyclerView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);

        if (adapter == null) {
            adapter = new MessageCenterOldAdapter(getHostContext());
            adapter.enablePlainBackground();
        }
        adapter.setHeaderCount(tops.isEmpty() ? 0 : 1);
        adapter.setTopList(tops);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        adapter.setMessages(messages);
    }

    @Override
    public void showCategory(MsgCategory category) {
        recyclerView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);

        if (adapter == null) {
            adapter = new MessageCenterOldAdapter(getHostContext());
            adapter.enablePlainBackground();
        }
        adapter.setCategory(category);
    }

    @Override
    public void showCategoryUpdate(MsgCategory category) {
        recyclerView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);

        if (adapter == null) {
            adapter = new MessageCenterOldAdapter(getHostContext());
            adapter.enablePlainBackground();
        }
        adapter.setCategory(category);
    }

    @Override
    public void removeItem(int pos) {
        MessageCenterOldAdapter messagesAdapter = (MessageCenterOldAdapter)recyclerView.getAdapter();
        messagesAdapter.removeItem(pos);
        if (messagesAdapter.getDataCount() < 1) {
            showEmpty(false);
        }
    }

    @Override
    public void updateItem(int pos, Object item) {
        MessageCenterOldAdapter messagesAdapter = (MessageCenterOldAdapter)recyclerView.getAdapter();
        messagesAdapter.replaceItem(item, pos);
    }

    @Override
    public void clearUnreadBadges(List<Integer> pos) {
        MessageCenterOldAdapter messagesAdapter = (MessageCenterOldAdapter)recyclerView.getAdapter();
        messagesAdapter.notifyDataSetChanged();

        tvTitleNum.setText("");
        tvTitleNum.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty(boolean hasContent) {
        if (hasContent) {
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
        loadingLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        errorView.setErrorType(5);
        errorView.setErrorTitle("暂无消息");
        errorView.setErrorSubtitle("想听你说饿的声音...");
        errorView.setPositiveButtonEnable(false);
        errorView.setNegativeButtonEnable(false);
    }

    @Override
    public void showError(final boolean hasContent) {
        if (hasContent) {
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            pageTracker.recordStay(getPageName(), SystemClock.uptimeMillis());
        }
        loadingLayout.setVisibility(View.GONE);
        errorView.setErrorType(0);
        errorView.setErrorTitle("出错了也没关系");
        errorView.setErrorSubtitle("总要些时间 才能修理好生活的花园");
        errorView.setVisibility(View.VISIBLE);
        errorView.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // get data fail / im not init, can reload
                MessageTracker.trackSource(hasContent ? "im" : "page");
                if (IManager.getInitState() != 1) {
                    // 消息中心全屏错误的时候，要是im也没有初始化，要主动初始化一下
                    IManager.reStartInit(getHostContext());
                }
                // Runs whether or not init was restarted, because the presenter makes the request
                // itself.
                loadMessages(true);
            }
        });
    }

    @Override
    public void showLoginRequired() {
        recyclerView.setVisibility(View.GONE);
        errorView.setErrorType(5);
        errorView.setErrorTitle("还没有登录哦");
        errorView.setErrorSubtitle("登录饿了么，开启美味生活");
        errorView.setPositiveButtonText("登录");
        errorView.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoLogin();
            }
        });
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void gotoLogin() {
        // Starts the login route from the current activity with request code -1.
        LoginRouter.create(getActivity(), "eleme://login").requestCode(-1).start();
    }

    /**
     * Runs on BackgroundExecutor so the account lookup and tracker call stay off the main thread.
     * This exposure sends no spmd, unlike the clear-unread click.
     */
    private void trackPageExposure() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> properties = new HashMap<>();
                properties.put("page_title", "消息中心2022");
                properties.put("user_id", BaseApplication.getInstance(AccountService.class).getUserId());
                UTTrackerUtil.trackExpo("消息中心2022", "清除未读", properties, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpma() {
                        return "a2ogi";
                    }

                    @Override
                    public String getSpmb() {
                        return "bx732283";
                    }

                    @Override
                    public String getSpmc() {
                        return "cx103803";
                    }

                    @Override
                    public String getSpmd() {
                        return null;
                    }
                });
            }
        });
    }

    private void trackClearUnreadClick() {
        // Same page, properties and spm a, b and c as trackPageExposure, with an spmd added for
        // the click.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> properties = new HashMap<>();
                properties.put("page_title", "消息中心2022");
                properties.put("user_id", BaseApplication.getInstance(AccountService.class).getUserId());
                UTTrackerUtil.trackClick("消息中心2022", "清除未读", properties, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpma() {
                        return "a2ogi";
                    }

                    @Override
                    public String getSpmb() {
                        return "bx732283";
                    }

                    @Override
                    public String getSpmc() {
                        return "cx103803";
                    }

                    @Override
                    public String getSpmd() {
                        return "dx107515";
                    }
                });
            }
        });
    }

    /**
     * Logs both the dialog exposure and the start-delete click with one properties map.
     * "intercept" is "true" when unreadCount is above 0, so 3 gives intercept "true" and num "3",
     * and 0 gives "false" and "0". Callers pass orderId as shopId.
     */
    public static void trackDeleteExposure(String msgId, String shopId, int position, String realTitle, int unReadCount) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String pageName = "消息分类2022";
                HashMap<String, String> properties = new HashMap<>();
                properties.put("page_title", "消息中心2022");
                properties.put("user_id", BaseApplication.getInstance(AccountService.class).getUserId());
                properties.put("bizId", "");
                properties.put("msgid", msgId);
                properties.put("limoo_session_id", msgId);
                properties.put("shopid", shopId);
                properties.put("pos", position + ""); // 会话的位置
                properties.put("realtitle", realTitle);
                properties.put("intercept", (unReadCount > 0) + "");
                properties.put("num", unReadCount + "");

                UTTrackerUtil.trackExpo(pageName, "删除弹窗", properties, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpma() {
                        return "a2ogi";
                    }

                    @Override
                    public String getSpmb() {
                        return "bx732283";
                    }

                    @Override
                    public String getSpmc() {
                        return "cx103875";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });
                UTTrackerUtil.trackClick(pageName, "发起删除", properties, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpma() {
                        return "a2ogi";
                    }

                    @Override
                    public String getSpmb() {
                        return "bx732283";
                    }

                    @Override
                    public String getSpmc() {
                        return "cx103859";
                    }

                    @Override
                    public String getSpmd() {
                        return "dx107595";
                    }
                });

            }
        });
    }

    /**
     * isCancelClick picks between the cancel and confirm event names and spmd values. Both use the
     * same spmc and the same properties as trackDeleteExposure.
     */
    private void trackDeleteClick(boolean isCancelClick, String msgId, String shopId, int position, String realTitle, int unReadCount) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String pageName = "消息分类2022";
                HashMap<String, String> properties = new HashMap<>();
                properties.put("page_title", "消息中心2022");
                properties.put("user_id", BaseApplication.getInstance(AccountService.class).getUserId());
                properties.put("bizId", "");
                properties.put("msgid", msgId);
                properties.put("limoo_session_id", msgId);
                properties.put("shopid", shopId);
                properties.put("pos", position + ""); // 会话的位置
                properties.put("realtitle", realTitle);
                properties.put("intercept", (unReadCount > 0) + "");
                properties.put("num", unReadCount + "");

                if (isCancelClick) {
                    UTTrackerUtil.trackClick(pageName, "消息中心取消删除", properties, new UTTrackerUtil.SpmProvider() {

                        @Override
                        public String getSpma() {
                            return "a2ogi";
                        }

                        @Override
                        public String getSpmb() {
                            return "bx732283";
                        }

                        @Override
                        public String getSpmc() {
                            return "cx103875";
                        }

                        @Override
                        public String getSpmd() {
                            return "dx107619";
                        }
                    });
                } else {
                    UTTrackerUtil.trackClick(pageName, "消息中心确认删除", properties, new UTTrackerUtil.SpmProvider() {

                        @Override
                        public String getSpma() {
                            return "a2ogi";
                        }

                        @Override
                        public String getSpmb() {
                            return "bx732283";
                        }

                        @Override
                        public String getSpmc() {
                            return "cx103875";
                        }

                        @Override
                        public String getSpmd() {
                            return "dx107611";
                        }
                    });
                }

            }
        });
    }


    /**
     * Requires an attached, non-finishing activity and an initialised view, since tvTitleNum is
     * set in initViews. Bus events that arrive before the view exists or while the activity
     * finishes are dropped.
     */
    private boolean isPageActive() {
        return getActivity() != null && !getActivity().isFinishing() && tvTitleNum != null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageTracker.release();
        EventBus2.getDefault().unregister(this);
    }

    @Override
    public String getSpma3() {
        return "a2ogi";
    }

    @Override
    public String getPageName() {
        return "消息中心2022";
    }

    @Override
    public String getSpmb() {
        return "bx732283";
    }

    @Override
    protected void onContentViewPresent(View view) {
        // Views are set up in onFragmentViewCreated, nothing to do here.
    }
}
