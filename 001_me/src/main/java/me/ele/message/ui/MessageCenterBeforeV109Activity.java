/*
 * Shows the older message-center screen: a loading state, a list of top entries and message rows,
 * or an empty state. onCreate builds the views, creates a MessagePresenter with this activity as
 * its callback, and asks it to load. The presenter then drives the UI through the Callback methods
 * (showLoading, renderMessages, removeItem, updateItem, clearUnRead2, showEmpty, goLogin). Row
 * taps and delete requests come back from the adapter through onItemAction, which routes to other
 * pages or asks the presenter to change data. Delete dialogs for IM rows also send exposure and
 * click tracking events on a background executor.
 */
package me.ele.message.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.task.TaskExecutor2;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.UrlUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.WindowUtils;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.widget.ContentLoadingLayout;
import me.ele.message.adapter.BaseAdapter;
import me.ele.message.adapter.ImMessage;
import me.ele.message.adapter.MessageCenterBeforeV109Adapter;
import me.ele.message.adapter.MessageItem;
import me.ele.message.presenter.MessagePresenter;
import me.ele.message.entity.MsgEntity;
import me.ele.router.Route;
import me.ele.router.Router;
import me.ele.router.UrlRouter;
import me.ele.router.builder.RouteBuilder;
import me.ele.service.account.AccountService;

/**
 * Reached through this route path; the class is at once the view for MessagePresenter.Callback and
 * the item listener for the adapter it creates.
 */
@Route(path = "eleme://message_center_old_v2")
public class MessageCenterBeforeV109Activity extends BaseActionBarActivity implements View.OnClickListener, BaseAdapter.OnItemActionListener, MessagePresenter.Callback {
    /**
     * Only one of loadingLayout, recyclerView and errorView is made visible at a time by the
     * Callback methods below; hideLoading hides all three.
     */
    private ContentLoadingLayout loadingLayout;
    private RecyclerView recyclerView;
    private EleErrorView errorView;
    /**
     * Created in initViews, so it is null until onCreate has run; every callback and item action
     * depends on it.
     */
    private MessagePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initViews must create the presenter before loadData calls
        // presenter.load().
        prepareData();
        initViews(savedInstanceState);
        loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.msg_mcenter_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The clear item hands its action view to the presenter. The method still falls through to
        // super, so the return value comes from the base class even for this item.
        if (item.getItemId() == R.id.menu_item_clear) {
            presenter.clearAll(item.getActionView());
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews(Bundle savedInstanceState) {
        // Content must be set before the findViewById calls below, or they return null.
        super.setContentView(R.layout.msg_mcenter_activity_layout);
        WindowUtils.setLightStatusBar(getWindow(), true);
        WindowUtils.setStatusBarColor(getWindow(), ResourceUtils.getColor(R.color.white));
        Toolbar toolbar = super.getToolbar();
        toolbar.setBackgroundColor(ResourceUtils.getColor(R.color.white));
        // The default title is blanked because the toolbar's content comes from the layout
        // inflated into it on the next lines.
        toolbar.setTitle("");
        toolbar.setNavigationIcon(ResourceUtils.getDrawable(R.drawable.cp_black_back_arrow));
        LayoutInflater.from(this).inflate(R.layout.msg_mcenter_tool_bar, toolbar);
        this.loadingLayout = (ContentLoadingLayout) findViewById(R.id.loading);
        this.recyclerView = (RecyclerView) findViewById(R.id.rv);
        this.errorView = (EleErrorView) findViewById(R.id.error);
        this.presenter = new MessagePresenter(this);
        // The callback is registered right after construction and before load(), so results from
        // the first load reach this activity.
        this.presenter.setCallback(this);
    }

    private void loadData() {
        this.presenter.load();
    }

    @Override
    public void onItemAction(BaseAdapter adapter, String action, final int position, BaseAdapter.TrackParams params) {
        // The action string from the adapter selects the branch, and params carries that row's
        // data. Each (String) or (int) cast requires the stored value to have that type; an (int)
        // cast on a missing value throws NullPointerException when it unboxes.
        if ("msg_top_click".equals(action)) {
            UrlUtils.open(this, (String) params.get("url"));
        } else if ("msg_click".equals(action)) {
            UrlRouter.from(this, "eleme://message_center_detail_v2")
                    .putParam("title", params.get("title"))
                    .putParam("user_id", presenter.accountService.getUserId())
                    .putParam("account_id", params.get("accountId"))
                    .open();
            // Lets the presenter update the row after navigation, for example through updateItem
            // or clearUnRead2.
            presenter.onItemClicked(position);
        } else if ("msg_brand_click".equals(action)) {
            UrlRouter.from(this, "eleme://message_center_brand_detail")
                    .putParam("account_id", params.get("accountId"))
                    .open();
            presenter.onItemClicked(position);
        } else if ("msg_im_click".equals(action)) {
            String sessionId = (String) params.get("id");
            int imVersion = (int) params.get("imVersion");
            String channel = (String) params.get("channel");
            String channelContent = (String) params.get("channelContent");
            // Custom-channel chats use a fixed biz type and a string IM version, and they forward
            // channelContent as extra. All other chats pass the row's own orderType and int
            // imVersion.
            if (ImMessage.isCustomChannel(channel, channelContent)) {
                UrlRouter.from(this, "eleme://im")
                        .putParam("order_id", params.get("orderId"))
                        .putParam("order_biz_type", "9901")
                        .putParam("session_id", sessionId)
                        .putParam("im_version", "2")
                        .putParam("extra", channelContent)
                        .open();
            } else {
                UrlRouter.from(this, "eleme://im")
                        .putParam("order_id", params.get("orderId"))
                        .putParam("order_biz_type", params.get("orderType"))
                        .putParam("session_id", sessionId)
                        .putParam("im_version", imVersion)
                        .open();
            }
            presenter.onItemClicked(position);
        } else if ("msg_delete".equals(action)) {
            final String accountId = (String) params.get("accountId");
            // No first callback is given here. In the msg_im_delete branch that slot records a
            // cancel, and the second runnable is the one that deletes.
            DialogHelper.show(this, null, new Runnable() {
                @Override
                public void run() {
                    // position is captured from the final parameter, so the delete uses the index
                    // the row had when the dialog opened.
                    presenter.deleteMessage(position, accountId);
                }
            });
        } else if ("msg_im_delete".equals(action)) {
            final String sessionId = (String) params.get("id");
            final int imVersion = (int) params.get("imVersion");
            final int unReadCount = (int) params.get("unReadCount");
            final String orderId = (String) params.get("orderId");
            final int pos = (int) params.get("pos");
            final String realTitle = (String) params.get("realTitle");
            DialogHelper.show(this, new Runnable() {
                @Override
                public void run() {
                    trackDelete(true, sessionId, orderId, pos, realTitle, unReadCount);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    // The delete goes to the presenter before the confirm click is tracked;
                    // trackDelete only queues work on the executor.
                    presenter.deleteImMessage(position, sessionId, imVersion);
                    trackDelete(false, sessionId, orderId, pos, realTitle, unReadCount);

                }
            });
            // Runs right after the dialog is shown, whatever the user then chooses, so each dialog
            // yields one exposure event plus at most one cancel or confirm click.
            trackDeleteExpo(sessionId, orderId, pos, realTitle, unReadCount);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after super.onDestroy(), so no further callbacks should be
        // expected from it.
        presenter.release();
    }

    @Override
    public void showLoading() {
        recyclerView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        loadingLayout.showLoading();
    }

    @Override
    public void hideLoading() {
        // This hides the list as well; a later renderMessages or showEmpty is what makes content
        // visible again.
        recyclerView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        loadingLayout.hideLoading();
    }

    @Override
    public void showToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void renderMessages(@NonNull List<MsgEntity.Top> topList,
                               @NonNull List messages) {
        recyclerView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);

        // A new adapter is built on every render, which drops any earlier one. The second argument
        // is 0 when topList is empty and 1 otherwise; with three top entries, for example, it is
        // 1.
        MessageCenterBeforeV109Adapter messageCenterBeforeV109Adapter = new MessageCenterBeforeV109Adapter(this, topList.isEmpty() ? 0 : 1, 0);
        messageCenterBeforeV109Adapter.setTopItems(topList);
        messageCenterBeforeV109Adapter.setListener(this);

        // The adapter is attached before setItems fills it.
        recyclerView.setAdapter(messageCenterBeforeV109Adapter);
        messageCenterBeforeV109Adapter.setItems(messages);
    }

    @Override
    public void removeItem(int position) {
        // The adapter exists only after renderMessages has run; before that getAdapter() returns
        // null and this call throws.
        MessageCenterBeforeV109Adapter adapter = (MessageCenterBeforeV109Adapter) recyclerView.getAdapter();
        adapter.removeAt(position);
        // getDataCount below 1 means the last message was removed, so the list is swapped for the
        // empty state.
        if (adapter.getDataCount() < 1) {
            showEmpty();
        }
    }

    @Override
    public void updateItem(int position, Object messageItem) {
        MessageCenterBeforeV109Adapter adapter = (MessageCenterBeforeV109Adapter) recyclerView.getAdapter();
        adapter.setItem(messageItem, position);
    }

    @Override
    public void clearUnRead2(List<Integer> positions) {
        MessageCenterBeforeV109Adapter adapter = (MessageCenterBeforeV109Adapter) recyclerView.getAdapter();
        // Each position must point to a MessageItem row or the cast fails. The unread state is
        // cleared on the row object and then removeByKey is called with the same position.
        for (Integer position : positions) {
            ((MessageItem) adapter.getItem(position)).clearUnRead();
            adapter.removeByKey(position);
        }
    }

    @Override
    public void showEmpty() {
        recyclerView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        // Both buttons are turned off, so the empty state offers no retry or other action.
        errorView.setErrorType(5);
        errorView.setErrorTitle("暂无消息");
        errorView.setErrorSubtitle("想听你说饿的声音...");
        errorView.setPositiveButtonEnable(false);
        errorView.setNegativeButtonEnable(false);
    }

    @Override
    public void goLogin() {
        // After the login page opens, this activity finishes, so it is not left on the stack
        // behind the login page.
        RouteBuilder.open(getActivity(), "eleme://login").requestCode(-1).go();
        finish();
    }

    @Override
    public String getPageName() {
        return "Page_MessageCenter";
    }

    @Override
    public String getSpmb() {
        // Same spmb value that the delete tracking callbacks below report.
        return "13285831";
    }

    private void prepareData() {
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Static and independent of activity state: it reads the user id from AccountService and
     * builds the event on TaskExecutor2. The map carries sessionId under both msgid and
     * limoo_session_id, and orderId under shopid. It converts pos and unReadCount to strings and
     * sets intercept to whether unread messages remain; with unReadCount 3, intercept is "true"
     * and num is "3". bizId is always empty.
     */
    public static void trackDeleteExpo(final String sessionId, final String orderId, final int pos, final String realTitle, final int unReadCount) {
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> trackMap = new HashMap<>();
                trackMap.put("page_title", "消息中心页");
                trackMap.put("user_id", BaseApplication.getInstance(AccountService.class).getUserId());
                trackMap.put("bizId", "");
                trackMap.put("msgid", sessionId);
                trackMap.put("limoo_session_id", sessionId);
                trackMap.put("shopid", orderId);
                trackMap.put("pos", pos + "");
                trackMap.put("realtitle", realTitle);
                trackMap.put("intercept", (unReadCount > 0) + "");
                trackMap.put("num", unReadCount + "");

                // Reports the dialog exposure with the same spma/spmb/spmc as the delete clicks
                // and no spmd.
                UTTrackerUtil.trackExpo("消息分类页", "删除弹窗", trackMap, new UTTrackerUtil.SpmCallback() {
                    @Override
                    public String getSpma() {
                        return "a2ogi";
                    }

                    @Override
                    public String getSpmb() {
                        return "13285831";
                    }

                    @Override
                    public String getSpmc() {
                        return "cx103795";
                    }

                    @Override
                    public String getSpmd() {
                        return null;
                    }
                });
            }
        });
    }

    // isCancel: true when the user dismissed the delete dialog, false when deletion was confirmed
    private void trackDelete(final boolean isCancel, final String sessionId, final String orderId, final int pos, final String realTitle, final int unReadCount) {
        // Builds the same map as trackDeleteExpo. Only the event name and spmd differ between
        // cancel and confirm, so the two click events can be told apart.
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> trackMap = new HashMap<>();
                trackMap.put("page_title", "消息中心页");
                trackMap.put("user_id", BaseApplication.getInstance(AccountService.class).getUserId());
                trackMap.put("bizId", "");
                trackMap.put("msgid", sessionId);
                trackMap.put("limoo_session_id", sessionId);
                trackMap.put("shopid", orderId);
                trackMap.put("pos", pos + "");
                trackMap.put("realtitle", realTitle);
                trackMap.put("intercept", (unReadCount > 0) + "");
                trackMap.put("num", unReadCount + "");

                // isCancel selects the cancel-delete click event; otherwise the confirm-delete
                // event is sent.
                if (isCancel) {
                    UTTrackerUtil.trackClick("消息分类页", "消息中心取消删除", trackMap, new UTTrackerUtil.SpmCallback() {
                        @Override
                        public String getSpma() {
                            return "a2ogi";
                        }

                        @Override
                        public String getSpmb() {
                            return "13285831";
                        }

                        @Override
                        public String getSpmc() {
                            return "cx103795";
                        }

                        @Override
                        public String getSpmd() {
                            // This spmd marks the cancel click; the confirm branch uses a
                            // different one.
                            return "dx107507";
                        }
                    });
                } else {
                    UTTrackerUtil.trackClick("消息分类页", "消息中心确认删除", trackMap, new UTTrackerUtil.SpmCallback() {
                        @Override
                        public String getSpma() {
                            return "a2ogi";
                        }

                        @Override
                        public String getSpmb() {
                            return "13285831";
                        }

                        @Override
                        public String getSpmc() {
                            return "cx103795";
                        }

                        @Override
                        public String getSpmd() {
                            return "dx107499";
                        }
                    });
                }
            }
        });
    }
}
