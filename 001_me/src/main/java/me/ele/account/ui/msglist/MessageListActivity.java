/*
 * Shows a paged list of messages of one type. The type id and title come from the router and are
 * injected into fields. onCreate wires the views, toolbar, adapter and two triggers,
 * pull-to-refresh and scroll-to-end. Both triggers, like the first load and the retry button, run
 * loadMessages, which asks AccountBiz for a page and hands the response to the adapter. The
 * reloading flag is shared by these paths and by the response callback: it decides whether a
 * response replaces or extends the list, and which progress indicators are shown and hidden.
 * Deleting a row calls the service and removes the row from the adapter once the call succeeds.
 */
package me.ele.account.ui.msglist;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import javax.inject.Inject;

import me.ele.account.R;
import me.ele.account.biz.AccountBiz;
import me.ele.account.biz.model.MessageInfo;
import me.ele.account.biz.model.MessagePage;
import me.ele.account.biz.model.MessagePageInfo;
import me.ele.base.http.ContentLoadingCallback;
import me.ele.base.http.Paginator;
import me.ele.base.http.ResultCallback;
import me.ele.base.utils.ImmersiveUtils;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.widget.LoadMoreListener;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.injector.annotation.InjectParam;
import me.ele.router.Params;
import me.ele.router.RouterAlias;

/**
 * The title and typeId route parameters declared here are the values injected into the fields of
 * the same names below.
 */
@Params({":S{title}+", ":S{typeId}+"})
@RouterAlias("eleme://message_list")
public class MessageListActivity extends ContentLoadingActivity implements MessageViewHolder.OnMessageDeleteListener {

    // When non-null, each method of this class hands its call and arguments to this object through
    // ipc$dispatch and skips its own body; each anonymous class below has its own field of this
    // kind.
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "MessageListActivity";
    // Used as the Paginator's page size and as the LoadMoreListener threshold, so the two stay in
    // step.
    private static final int PAGE_SIZE = 10;

    @Inject
    @InjectParam("title")
    public String title;

    @Inject
    @InjectParam("typeId")
    public String typeId;

    @Inject
    public AccountBiz messageService;

    public EMRecyclerView recyclerView;

    public EMSwipeRefreshLayout refreshLayout;

    private MessageListAdapter adapter;
    // Paging ids from the most recent successful response. It is null until the first page arrives
    // and is not cleared on refresh, so later requests send that response's first and last ids.
    private MessagePageInfo pageInfo;
    // Replaced by a fresh instance on pull-to-refresh, while the load-more listener only moves its
    // offset.
    private Paginator pager = new Paginator(PAGE_SIZE);
    // True while a full reload is pending. It starts true so the first load shows the full loading
    // view, is set again by refresh and retry, and is cleared only in the callback's onFinish.
    private boolean reloading = true;

    static {
        ReportUtil.addClassCallTime(583847795);
        ReportUtil.addClassCallTime(-1625480094);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("d9c272d2", new Object[]{this, savedInstanceState});
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_message_list);
            initViews();
            // -1 is the ARGB int 0xFFFFFFFF, opaque white; light mode is switched on alongside it
            // so status bar icons stay visible on the white bar.
            ImmersiveUtils.setStatusBarColor(getWindow(), -1);
            ImmersiveUtils.setStatusBarLightMode(getWindow(), true);

            initToolbar();

            adapter = new MessageListAdapter(this);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
            recyclerView.setOnMoreListener(new LoadMoreListener(recyclerView, PAGE_SIZE) {

                public static transient volatile IpChange $ipChange;

                @Override
                public void onLoadMoreAsked(int p) {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        change.ipc$dispatch("d3c5617e", new Object[]{this, p});
                    } else {
                        // The offset p from LoadMoreListener goes to the pager. reloading is left
                        // as is, so once the first load has finished, this response is appended
                        // rather than replacing the list.
                        pager.setOffset(p);
                        loadMessages();
                    }

                }
            });
            refreshLayout.setOnRefreshListener(new EMSwipeRefreshLayout.OnRefreshListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onRefresh() {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        change.ipc$dispatch("c9cbba83", new Object[]{this});
                    } else {
                        // A new Paginator restarts paging from its initial offset, and with
                        // reloading set, the response replaces the whole list.
                        pager = new Paginator(PAGE_SIZE);
                        reloading = true;
                        loadMessages();
                    }
                }
            });
            // First load; reloading is already true from its initializer, so the full loading view
            // is shown.
            loadMessages();
        }
    }

    private void initViews() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("56c6c68", new Object[]{this});
        } else {
            recyclerView = (EMRecyclerView) findViewById(R.id.recycler_view);
            refreshLayout = (EMSwipeRefreshLayout) findViewById(R.id.refresh_layout);
        }
    }

    @Override
    public void onResume() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("a5d6cd73", new Object[]{this});
        } else {
            super.onResume();
            // Publishes the injected title as a page property for tracking each time the page
            // resumes.
            Map<String, String> pageProperties = new ArrayMap<>();
            pageProperties.put("title", title);
            UTTrackerUtil.updatePageProperties(pageProperties);
        }
    }

    private void initToolbar() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("57a83e9", new Object[]{this});
        } else {
            final Toolbar toolbar = getToolbar();
            toolbar.setBackgroundColor(Color.WHITE);
            // Clearing the default title leaves only the centered TextView added below.
            setTitle(null);
            toolbar.setNavigationIcon(R.drawable.orange_back_black_ic_nav);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        change.ipc$dispatch("8dfcefe2", new Object[]{this, v});
                    } else {
                        finish();
                    }
                }
            });
            // This local shadows the title field, hence this.title on the next line.
            TextView title = new TextView(this);
            title.setText(this.title);
            title.setTextColor(ResourceUtils.getColor(R.color.black));
            title.setTextSize(16);
            Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            toolbar.addView(title, layoutParams);
        }
    }

    private void loadMessages() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("5889b6a", new Object[]{this});
        } else {
            ContentLoadingCallback messageListCallback = new ContentLoadingCallback() {

                public static transient volatile IpChange $ipChange;

                @Override
                public void onSuccess(Object messages) {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        change.ipc$dispatch("ea580ec7", new Object[]{this, messages});
                    } else {
                        handleMessages((MessagePage) messages);
                    }
                }

                @Override
                public void onCreate() {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        change.ipc$dispatch("18a7a6c2", new Object[]{this});
                    } else if (reloading) {
                        MessageListActivity.this.showLoading();
                    }
                }

                @Override
                public void onFinish() {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        change.ipc$dispatch("badeed9", new Object[]{this});
                    } else if (reloading) {
                        reloading = false;
                        MessageListActivity.this.hideLoading();
                        refreshLayout.setRefreshing(false);
                    } else {
                        recyclerView.hideProgress();
                        recyclerView.hideMoreProgress();
                    }
                }

                public void handleMessages(MessagePage pagerWrapperMessages) {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        change.ipc$dispatch("dcae2f19", new Object[]{this, pagerWrapperMessages});
                    } else {
                        // The branch below reads reloading, which only onFinish clears.
                        pageInfo = pagerWrapperMessages.getPageInfo();
                        if (reloading) {
                            adapter.setMessages(pagerWrapperMessages.getMessages());
                            // For a non-empty reloaded page, loadMore reports the page's last id
                            // to markRead; an empty page skips that call.
                            if (ListUtils.isNotEmpty(pagerWrapperMessages.getMessages())) {
                                loadMore();
                            }
                        } else {
                            adapter.addMessages(pagerWrapperMessages.getMessages());
                        }
                    }
                }

                @Override
                public void onFailure(Exception err) {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        change.ipc$dispatch("dd91d31e", new Object[]{this, err});
                    } else {
                        // super.onFailure keeps the base callback's failure handling; the alarm
                        // then gets the error message, or an empty string when err is null.
                        super.onFailure(err);
                        Log.i(TAG, "messageListFailure", err);
                        AppMonitor.Alarm.commitFail(TAG, "messageList", "1", null == err ? "" : err.getMessage());
                    }
                }

            };

            messageListCallback.attachTo(this).bind(this);
            // With no earlier page, both ids go out as empty strings. Otherwise the latest page's
            // first id is passed as tId and its last id as tIds, together with the pager and
            // typeId.
            String tId = "";
            String tIds = "";
            if (pageInfo != null) {
                tId = pageInfo.getFirstId();
                tIds = pageInfo.getLastId();
            }
            messageService.getMessages(pager, typeId, tId, tIds, messageListCallback);
        }
    }

    @Override
    public void onNetworkRetryButtonClicked() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("5613eb03", new Object[]{this});
        } else {
            // Unlike pull-to-refresh, retry keeps the current Paginator, so the request repeats
            // the same offset but its response replaces the list.
            reloading = true;
            loadMessages();
        }
    }

    // Fetches nothing itself: it passes the stored page's last id to markRead, and does nothing
    // while pageInfo is null.
    private void loadMore() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("596b2eb", new Object[]{this});
        } else if (pageInfo != null) {
            messageService.markRead(pageInfo.getLastId());
        }
    }

    @Override
    public void onMessageDelete(final MessageInfo info) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("dcacd1fc", new Object[]{this, info});
        } else {
            ResultCallback<Void> resultCallback = new ResultCallback<Void>() {

                public static transient volatile IpChange $ipChange;

                @Override
                public void onSuccess(Void void_) {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        change.ipc$dispatch("ea580ec7", new Object[]{this, void_});
                    } else {
                        handleSuccess(void_);
                    }
                }

                public void handleSuccess(Void avoid) {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        change.ipc$dispatch("6f8d528f", new Object[]{this, avoid});
                    } else {
                        // info is the final parameter captured by this callback, so the adapter
                        // removes the same MessageInfo whose id was sent to deleteMessage.
                        adapter.removeMessage(info);
                    }
                }

            };
            resultCallback.bind(this);
            messageService.deleteMessage(info.getId(), resultCallback);
        }

    }

    @Override
    public String getPageName() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("707fddc9", new Object[]{this});
        } else {
            // Fixed page name for tracking; it does not vary with typeId or title.
            return "Page_MessageHistory";
        }
    }

    @Override
    public String getSpmb() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("418196d1", new Object[]{this});
        } else {
            // Fixed value returned for getSpmb, likewise independent of the message type.
            return "13285848";
        }
    }
}
