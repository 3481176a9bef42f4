/*
 * Shows the message center: a list of IM sessions and top entries, loaded by MessagePresenter and
 * drawn by MessageCenterOldAdapter in a RecyclerView. The presenter calls back through the
 * MessageView methods to switch between the loading, list, empty and error states. Row actions
 * reach onItemEvent from the adapter and are turned into routes, dialogs and presenter calls such
 * as deleteSession or markItemRead. The list reloads on every resume, and tracking events are sent
 * from BackgroundExecutor tasks using the same page title and spm values that the getters at the
 * end of the class return.
 */
package me.ele.message.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dingpaas.aim.AIMConvStatus;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.List;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.thread.BackgroundExecutor;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.PageLoadable;
import me.ele.base.utils.RouterUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.design.dialog.ConfirmDialog;
import me.ele.im.IManager;
import me.ele.im.chat.IMChatOpener;
import me.ele.im.event.IMRoleLoginEvent;
import me.ele.message.adapter.BaseAdapter;
import me.ele.message.adapter.ImSessionItem;
import me.ele.message.adapter.MessageCenterOldAdapter;
import me.ele.message.entity.MsgCategory;
import me.ele.message.entity.MsgEntity;
import me.ele.message.presenter.MessagePresenter;
import me.ele.message.ui.dialog.MessageDeleteDialog;
import me.ele.message.util.ImTipUtil;
import me.ele.navigator.Route;
import me.ele.navigator.UrlRouter;
import me.ele.navigator.request.LoginRouter;
import me.ele.service.account.AccountService;

/**
 * Plays three roles at once: the page-load tracking source (PageLoadable), the adapter's row-event
 * sink and the presenter's view. The presenter only talks to this screen through these interface
 * methods.
 */
@Route(url = "eleme://message_center_v3")
public class MessageCenterActivity extends BaseActivity implements PageLoadable, BaseAdapter.OnItemEventListener,
        MessagePresenter.MessageView {

    /**
     * Loading, list and error views share one area; each state method sets all three visibilities
     * so that one of them is shown.
     */
    private ContentLoadingLayout loadingLayout;
    private RecyclerView recyclerView;
    private EleErrorView errorView;
    /**
     * Created in initViews during onCreate, so every later callback and click listener assumes it
     * is non-null; it is released in onDestroy.
     */
    private MessagePresenter presenter;
    /**
     * Stays null until the first show or update call from the presenter creates it. After that the
     * same instance is reused, and onDestroy checks it for null.
     */
    private MessageCenterOldAdapter adapter;
    private PushMessageGuideBar pushGuideBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window setup runs before setContentView in initViews; a failure in the status bar calls
        // is caught and printed, so the screen still builds.
        super.onCreate(savedInstanceState);
        initWindow();
        try {
            // "#00000000" parses to a fully transparent colour.
            getWindow().setStatusBarColor(Color.parseColor("#00000000"));
            View view = getWindow().getDecorView();
            // transparent status bar with dark icons, content laid out behind it
            view.setSystemUiVisibility(9216);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initViews(savedInstanceState);
        // The spm string passed here starts with the same segments that getNamespace and getSpmb
        // return.
        ImTipUtil.trackPage("消息中心2022", "a2ogi.bx732283.cx136019.1", new HashMap());
    }

    @Override
    public void onResume() {
        // Resume is where data loads, not onCreate, so the list is reloaded each time the user
        // comes back, for example from a chat or the settings page.
        super.onResume();
        pushGuideBar.onParentResume();
        refreshData();
        trackPageExpo();
    }

    private void openMessageSettings() {
        UrlRouter.route(this, "eleme://message_settings_2").start();
    }

    /**
     * Each call overwrites the activity's resource configuration with a default Configuration.
     * setToDefaults sets fontScale to 1, so text ignores the system font-size setting. Because
     * getResources is called often, this reset is repeated on every lookup.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * The layout must be set before any findViewById below. The clear-unread listener refers to
     * presenter, which is assigned further down, but this is safe because no click can arrive
     * before the method returns.
     */
    private void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.msg_mcenter_activity_layout);
        initClickListeners();
        loadingLayout = (ContentLoadingLayout) findViewById(R.id.loading);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        errorView = (EleErrorView) findViewById(R.id.error);
        pushGuideBar = (PushMessageGuideBar) findViewById(R.id.rl_notify);
        pushGuideBar.setSourcePage(1);
        presenter = new MessagePresenter(this);
        presenter.attach(this, true);
    }

    private void initClickListeners() {
        findViewById(R.id.v_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.v_message_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMessageSettings();
            }
        });
        findViewById(R.id.v_clear_red_point).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped view is passed through so the presenter can work with it; tracking is
                // sent after the presenter call, on a background thread.
                presenter.clearUnread(v);
                trackClearUnreadClick();
            }
        });
    }

    private void refreshData() {
        presenter.loadMessages();
    }

    /**
     * Dispatches on the method string the adapter sends; any string not listed here is ignored.
     * Values come from extras by key and are cast directly. A missing Integer or Boolean value,
     * such as imVersion or groupStatus, throws when it is unboxed.
     */
    @Override
    public void onItemEvent(View view, BaseAdapter adapter, String method, int pos, BaseAdapter.ItemExtras extras) {
        if ("msg_top_click".equals(method)) {
            RouterUtils.openUrl(this, (String) extras.getValue("url"));
        } else if ("msg_chat_im_click".equals(method)) {
            IMChatOpener.open(getActivityContext());
        } else if ("msg_im_click".equals(method)) {
            final String sessionId = (String) extras.getValue("id");
            final int imVersion = ((Integer) extras.getValue("imVersion")).intValue();
            final String channel = (String) extras.getValue("channel");
            final String extra = (String) extras.getValue("channelContent");
            // Compares the session's groupStatus with the kicked status code from the IM SDK's
            // conversation status enum.
            boolean isGroupKickout = ((Integer) extras.getValue("groupStatus")).intValue() == AIMConvStatus.CONV_STATUS_KICKED.getValue();
            if (isGroupKickout) {
                // the user was removed from the group: only offer to delete the session
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The dialog has no negative button and cannot be cancelled, so the only way out
                // is deleting the session. The version argument is fixed at 2 instead of the row's
                // imVersion.
                builder.setMessage("你已被移出此群").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MessageCenterActivity.this.presenter.deleteSession(pos, sessionId, 2);
                    }
                });
                builder.setCancelable(false);
                builder.show();
            } else if (ImSessionItem.isSpecialChannel(channel, extra)) {
                // Special-channel sessions get a fixed order_biz_type and im_version "2" and also
                // carry channelContent as extra. Other sessions pass their own orderType and
                // imVersion and no extra.
                UrlRouter.route(this, "eleme://im").putParam("order_id", extras.getValue("orderId")).putParam("order_biz_type", "9901").putParam("session_id", sessionId).putParam("im_version", "2").putParam("extra", extra).start();
            } else {
                UrlRouter.route(this, "eleme://im").putParam("order_id", extras.getValue("orderId")).putParam("order_biz_type", extras.getValue("orderType")).putParam("session_id", sessionId).putParam("im_version", Integer.valueOf(imVersion)).start();
            }
            // Runs for all three branches right after the route starts or the dialog is shown, so
            // a kicked-out row is marked read before the user confirms.
            presenter.markItemRead(pos);
        } else if ("msg_im_delete".equals(method)) {
            final String sessionId = (String) extras.getValue("id");
            final int imVersion = ((Integer) extras.getValue("imVersion")).intValue();
            final int unReadCount = ((Integer) extras.getValue("unReadCount")).intValue();
            final String orderId = (String) extras.getValue("orderId");
            // itemPosition comes from the row's extras and is only used in tracking, while the
            // method argument pos is what deleteSession and markItemRead use.
            final int itemPosition = ((Integer) extras.getValue("pos")).intValue();
            final String realTitle = (String) extras.getValue("realTitle");
            final boolean isMute = ((Boolean) extras.getValue("isMute")).booleanValue();
            boolean isExtraLargeGroup = ((Boolean) extras.getValue("isExtraLargeGroup")).booleanValue();
            // Extra-large groups first get MessageDeleteDialog, which also offers muting. Other
            // sessions go straight to the confirm dialog below.
            if (isExtraLargeGroup) {
                MessageDeleteDialog alert = new MessageDeleteDialog(this, isMute);
                alert.setCallback(new MessageDeleteDialog.MessageDeleteCallback() {
                    @Override
                    public void onDeleteRequested() {
                        // The confirm dialog cannot be dismissed by back or an outside touch, so
                        // one of its two buttons always decides the outcome and records its
                        // tracking event.
                        DialogUtils.show(ConfirmDialog.create(MessageCenterActivity.this).setMessage("确认删除消息？").setNegativeText("取消").setPositiveText("删除").setPositiveListener(new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onClick(ConfirmDialog confirmDialog) {
                                DialogUtils.dismiss(confirmDialog);
                                MessageCenterActivity.this.trackDeleteConfirm(true, sessionId, orderId, itemPosition, realTitle, unReadCount);
                            }
                        }).setNegativeListener(new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onClick(ConfirmDialog confirmDialog) {
                                DialogUtils.dismiss(confirmDialog);
                                MessageCenterActivity.this.trackDeleteConfirm(false, sessionId, orderId, itemPosition, realTitle, unReadCount);
                                MessageCenterActivity.this.presenter.deleteSession(pos, sessionId, imVersion);
                            }
                        }).setCancelable(false).setCanceledOnTouchOutside(false).build());
                        // Static call, so it uses only the captured session values, not instance
                        // state.
                        MessageCenterActivity.trackDeleteDialog(sessionId, orderId, itemPosition, realTitle, unReadCount);
                    }

                    @Override
                    public void onMuteToggled() {
                        // isMute was captured when the dialog opened, so the toggle sends the
                        // opposite of that snapshot. For example, a muted group (true) is sent
                        // false.
                        MessageCenterActivity.this.presenter.setMuted(sessionId, !isMute);
                    }
                });
                alert.show();
            } else {
                final ConfirmDialog build = ConfirmDialog.create(this).setMessage("确认删除消息？").setNegativeText("取消").setPositiveText("删除").setPositiveListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onClick(ConfirmDialog confirmDialog) {
                        DialogUtils.dismiss(confirmDialog);
                        MessageCenterActivity.this.trackDeleteConfirm(true, sessionId, orderId, itemPosition, realTitle, unReadCount);
                    }
                }).setNegativeListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onClick(ConfirmDialog confirmDialog) {
                        DialogUtils.dismiss(confirmDialog);
                        MessageCenterActivity.this.trackDeleteConfirm(false, sessionId, orderId, itemPosition, realTitle, unReadCount);
                        MessageCenterActivity.this.presenter.deleteSession(pos, sessionId, imVersion);
                    }
                }).setCancelable(false).setCanceledOnTouchOutside(false).build();
                DialogUtils.show(build);
                // The dialog exposure is tracked after show, once for each delete attempt.
                trackDeleteDialog(sessionId, orderId, itemPosition, realTitle, unReadCount);
            }
        }
    }

    private void trackPageExpo() {
        // Runs off the main thread so the account lookup and the tracker call do not block resume.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> trackMap = new HashMap<>();
                trackMap.put("page_title", "消息中心2022");
                trackMap.put("user_id", BaseApplication.getInstance(AccountService.class).getUserId());
                UTTrackerUtil.trackExpo("消息中心2022", "清除未读", trackMap, new UTTrackerUtil.SpmProvider() {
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
                        // Exposure events send no spmd, unlike the click events below, which carry
                        // one.
                        return null;
                    }
                });
            }
        });
    }

    private void trackClearUnreadClick() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> trackMap = new HashMap<>();
                trackMap.put("page_title", "消息中心2022");
                trackMap.put("user_id", BaseApplication.getInstance(AccountService.class).getUserId());
                UTTrackerUtil.trackClick("消息中心2022", "清除未读", trackMap, new UTTrackerUtil.SpmProvider() {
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
     * Public and static so other screens can record the same delete-dialog events. Each call sends
     * one exposure and one click event, and both are built from a single map.
     */
    public static void trackDeleteDialog(String sessionId, String orderId, int pos, String realTitle, int unReadCount) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> trackMap = new HashMap<>();
                trackMap.put("page_title", "消息中心2022");
                trackMap.put("user_id", BaseApplication.getInstance(AccountService.class).getUserId());
                // bizId is always sent as an empty string.
                trackMap.put("bizId", "");
                trackMap.put("msgid", sessionId);
                trackMap.put("limoo_session_id", sessionId);
                trackMap.put("shopid", orderId);
                trackMap.put("pos", "" + pos);
                trackMap.put("realtitle", realTitle);
                // intercept reports whether the session still had unread messages. For example,
                // unReadCount 3 gives intercept "true" and num "3", and 0 gives "false" and "0".
                boolean intercept = unReadCount > 0;
                trackMap.put("intercept", intercept + "");
                trackMap.put("num", "" + unReadCount);
                UTTrackerUtil.trackExpo("消息分类2022", "删除弹窗", trackMap, new UTTrackerUtil.SpmProvider() {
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
                UTTrackerUtil.trackClick("消息分类2022", "发起删除", trackMap, new UTTrackerUtil.SpmProvider() {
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
     * Same map as trackDeleteDialog. The cancel flag only selects the event name and the spmd
     * value.
     */
    private void trackDeleteConfirm(boolean cancel, String sessionId, String orderId, int pos, String realTitle, int unReadCount) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> trackMap = new HashMap<>();
                trackMap.put("page_title", "消息中心2022");
                trackMap.put("user_id", BaseApplication.getInstance(AccountService.class).getUserId());
                trackMap.put("bizId", "");
                trackMap.put("msgid", sessionId);
                trackMap.put("limoo_session_id", sessionId);
                trackMap.put("shopid", orderId);
                trackMap.put("pos", "" + pos);
                trackMap.put("realtitle", realTitle);
                boolean intercept = unReadCount > 0;
                trackMap.put("intercept", intercept + "");
                trackMap.put("num", "" + unReadCount);
                // The event name and spmd depend only on the flag passed in by the dialog
                // listener.
                if (cancel) {
                    UTTrackerUtil.trackClick("消息分类2022", "消息中心取消删除", trackMap, new UTTrackerUtil.SpmProvider() {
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
                    UTTrackerUtil.trackClick("消息分类2022", "消息中心确认删除", trackMap, new UTTrackerUtil.SpmProvider() {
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
     * Hides the list and error view, then starts the loading animation inside the visible loading
     * layout.
     */
    @Override
    public void showLoading() {
        recyclerView.setVisibility(8);
        loadingLayout.setVisibility(0);
        errorView.setVisibility(8);
        loadingLayout.showAlscLoading();
    }

    @Override
    public boolean useLatestImCache() {
        // Reads a remote Orange config value whose default is "1". The answer is true when the key
        // is unset or "1" and false for any other value.
        String latest = OrangeConfig.getInstance().getConfig("android_ele_message_center_config", "latest_im_cache", "1");
        return "1".equals(latest);
    }

    @Override
    public void hideLoading() {
        // Hides all three views, including the list; a later show call makes the right one visible
        // again.
        recyclerView.setVisibility(8);
        loadingLayout.setVisibility(8);
        errorView.setVisibility(8);
        loadingLayout.hideLoading();
    }

    @Override
    public void showToast(String message) {
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this, message, 0).show();
    }

    @Override
    public void showMessageList(@NonNull List<MsgEntity.Top> list, @NonNull List items) {
        recyclerView.setVisibility(0);
        loadingLayout.setVisibility(8);
        errorView.setVisibility(8);
        if (adapter == null) {
            adapter = new MessageCenterOldAdapter(this);
        }
        // The header row is present only when there are top entries. An empty top list gives a
        // header count of 0, and any non-empty list gives 1.
        adapter.setHeaderCount(!list.isEmpty() ? 1 : 0);
        adapter.setTopList(list);
        adapter.setListener(this);
        // Setting the adapter again on each call rebinds the whole list, even when the instance is
        // unchanged.
        recyclerView.setAdapter(adapter);
        adapter.setMessages(items);
    }

    /**
     * Same steps as showMessageList, so a first load and a refresh leave the screen in the same
     * state.
     */
    @Override
    public void updateMessageList(@NonNull List<MsgEntity.Top> list, @NonNull List items) {
        recyclerView.setVisibility(0);
        loadingLayout.setVisibility(8);
        errorView.setVisibility(8);
        if (adapter == null) {
            adapter = new MessageCenterOldAdapter(this);
        }
        adapter.setHeaderCount(!list.isEmpty() ? 1 : 0);
        adapter.setTopList(list);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        adapter.setMessages(items);
    }

    /**
     * Only updates the adapter's category. The adapter is attached to the RecyclerView in
     * showMessageList or updateMessageList, not here.
     */
    @Override
    public void showCategory(MsgCategory category) {
        recyclerView.setVisibility(0);
        loadingLayout.setVisibility(8);
        errorView.setVisibility(8);
        if (adapter == null) {
            adapter = new MessageCenterOldAdapter(this);
        }
        adapter.setCategory(category);
    }

    @Override
    public void updateCategory(MsgCategory category) {
        recyclerView.setVisibility(0);
        loadingLayout.setVisibility(8);
        errorView.setVisibility(8);
        if (adapter == null) {
            adapter = new MessageCenterOldAdapter(this);
        }
        adapter.setCategory(category);
    }

    /**
     * Relies on the adapter already being attached by showMessageList or updateMessageList. When
     * the last data row is removed, the empty state is shown with the list hidden.
     */
    @Override
    public void removeItem(int markPos) {
        MessageCenterOldAdapter currentAdapter = (MessageCenterOldAdapter) recyclerView.getAdapter();
        currentAdapter.removeItem(markPos);
        if (currentAdapter.getDataCount() < 1) {
            showEmptyState(false);
        }
    }

    /**
     * Note the argument order: replaceItem takes the item first and the index second.
     */
    @Override
    public void updateItem(int index, Object item) {
        ((MessageCenterOldAdapter) recyclerView.getAdapter()).replaceItem(item, index);
    }

    /**
     * Calls notifyDataSetChanged, so every row is rebound instead of only the listed positions.
     */
    @Override
    public void refreshAdapter(List<Integer> list) {
        ((MessageCenterOldAdapter) recyclerView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * hasHeader keeps the RecyclerView visible so its header stays above the message. Both buttons
     * are turned off, so the empty state offers no retry.
     */
    @Override
    public void showEmptyState(boolean hasHeader) {
        if (hasHeader) {
            recyclerView.setVisibility(0);
        } else {
            recyclerView.setVisibility(8);
        }
        loadingLayout.setVisibility(8);
        errorView.setVisibility(0);
        errorView.setErrorType(5);
        errorView.setErrorTitle("暂无消息");
        errorView.setErrorSubtitle("想听你说饿的声音...");
        errorView.setPositiveButtonEnable(false);
        errorView.setNegativeButtonEnable(false);
    }

    /**
     * The error view's retry button re-registers its listener each time, replacing the previous
     * one.
     */
    @Override
    public void showErrorState(boolean hasHeader) {
        if (hasHeader) {
            recyclerView.setVisibility(0);
        } else {
            recyclerView.setVisibility(8);
        }
        loadingLayout.setVisibility(8);
        errorView.setVisibility(0);
        // Unlike the empty state, this keeps the error view's buttons as they are; only the
        // positive click handler is set.
        errorView.setErrorType(0);
        errorView.setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // retry IM initialisation if it has not completed yet
                if (IManager.getInitState() != 1) {
                    IManager.reStartInit(MessageCenterActivity.this.getActivityContext());
                }
                // The data reload runs whether or not IM init had to be restarted.
                MessageCenterActivity.this.refreshData();
            }
        });
    }

    @Override
    public void navigateToLogin() {
        // The message center finishes right after routing, so it does not stay in the back stack
        // behind the login page.
        LoginRouter.route(getActivity(), "eleme://login").setRequestCode(-1).start();
        finish();
    }

    /**
     * Handles IM role login events. A null event, an init state other than 1, or a role type other
     * than "33" or "10" is ignored. Role "33" leads to onStaffReady and role "10" leads to
     * onMerchantReady.
     */
    public void onEvent(IMRoleLoginEvent event) {
        if (event != null) {
            if ("33".equals(event.getRoleType()) && event.getInitState() == 1) {
                presenter.onStaffReady();
            } else if ("10".equals(event.getRoleType()) && event.getInitState() == 1) {
                presenter.onMerchantReady();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The adapter is released before the activity's own teardown. The presenter is released
        // last, after super.onDestroy.
        MessageCenterOldAdapter currentAdapter = this.adapter;
        if (currentAdapter != null) {
            currentAdapter.destroy();
        }
        super.onDestroy();
        presenter.release();
    }

    /**
     * Called from onCreate before the status bar setup; it currently does nothing.
     */
    private void initWindow() {
    }

    @Override
    public Context getActivityContext() {
        return this;
    }

    @Override
    public String getNamespace() {
        return "a2ogi";
    }

    @Override
    public void onPageShown() {
    }

    @Override
    public String getPageName() {
        return "消息中心2022";
    }

    @Override
    public String getSpmb() {
        return "bx732283";
    }
}
