/*
 * Shows the signed-in user's messages with pull-to-refresh, paging and delete. The first load and
 * each refresh set isRefreshing and call requestPage, whose response replaces the list. Scrolling
 * near the end moves the paginator offset and calls requestPage again, whose response is appended.
 * Each response's meta supplies the cursor and timestamp for the next request. A logged-out user
 * gets an empty list and no request is made.
 */
package me.ele.account.ui.message;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import java.util.Collections;

import javax.inject.Inject;

import me.ele.Callback2;
import me.ele.ExtraKey;
import me.ele.LruCache2;
import me.ele.ResponseCallback;
import me.ele.Route;
import me.ele.TrackUtils;
import me.ele.UserService;
import me.ele.CollectionUtils;
import me.ele.account.R;
import me.ele.account.biz.AccountService;
import me.ele.account.biz.model.Message;
import me.ele.account.biz.model.MessageList;
import me.ele.account.biz.model.MessageMeta;
import me.ele.base.ui.Loading;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.widget.DrawableDivider;
import me.ele.component.widget.LoadMoreListener;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.components.refresh.EMSwipeRefreshLayout;

import retrofit2.ah;

@Route("eleme://message_center")
public class MessagesActivity extends ContentLoadingActivity implements MessageViewHolder.OnDeleteListener {
    public static final String EXTRA_START_FROM_NOTIFICATION = "start_from_notification";

    private static final int PAGE_SIZE = 10;

    @BindView(R.id.preview)
    protected EMRecyclerView messageList;

    @Inject
    protected AccountService accountService;

    @Inject
    protected UserService userService;

    @BindView(R.id.invalid_tips_tv)
    protected EMSwipeRefreshLayout refreshLayout;

    private MessageAdapter adapter;

    /**
     * Paging state passed to every getMessages call; refresh replaces it with a new one of page
     * size 10.
     */
    private LruCache2 paginator = new LruCache2(PAGE_SIZE);

    /**
     * True while a full load is in flight. It chooses between the loading view and the
     * more-progress, decides whether a response replaces or appends, and is cleared in onFinish.
     */
    private boolean isRefreshing;

    @ExtraKey(EXTRA_START_FROM_NOTIFICATION)
    @Inject
    protected boolean startFromNotification;

    private MessageMeta pageInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        setTitle("通知中心");

        messageList.setLayoutManager(new LinearLayoutManager(this));
        DrawableDivider divider = new DrawableDivider(this, R.drawable.linearlayout_divider_grey_one_px);
        divider.drawLastDivider(true);
        messageList.getRecyclerView().addItemDecoration(divider);
        adapter = new MessageAdapter(this);
        messageList.setAdapter(adapter);

        messageList.setOnMoreListener(new LoadMoreListener(messageList, PAGE_SIZE) {
            @Override
            public void onLoadMore(int position) {
                // The position reported by the listener becomes the paginator offset. isRefreshing
                // stays false, so this response is appended to the list.
                paginator.setOffset(position);
                requestPage();
            }
        });

        refreshLayout.setOnRefreshListener(new EMSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                paginator = new LruCache2(PAGE_SIZE);
                loadFirstPage();
            }
        });
        loadFirstPage();

        // Event 1393 is logged only when the injected start-from-notification flag is true.
        if (startFromNotification) {
            TrackUtils.trackEvent((Class) null, 1393, getTrackParams());
        }
    }

    private void loadFirstPage() {
        // Logged-out users get an empty list and a stopped spinner, with no network call.
        if (userService.isLoggedOut()) {
            adapter.setItems(Collections.emptyList());
            adapter.notifyDataSetChanged();
            refreshLayout.setRefreshing(false);
        } else {
            isRefreshing = true;
            requestPage();
        }
    }

    private void requestPage() {

        ResponseCallback<MessageList> callback = new ResponseCallback<MessageList>() {
            @Override
            protected void onStart() {
                // Full loads show the activity's loading view. Page loads instead use the list's
                // more-progress, which is attached below.
                if (isRefreshing) {
                    showLoading();
                }
            }

            @Override
            protected void onFinish() {
                if (isRefreshing) {
                    isRefreshing = false;
                    hideLoading();
                } else {
                    messageList.hideMoreProgress();
                    messageList.finishLoadMore();
                }
            }

            @Override
            protected void onSuccess(MessageList response) {
                // The request id read from the response is stored on the adapter so that rows can
                // report it when tapped.
                String sourceRequestId = ah.a(response);
                adapter.setSourceRequestId(sourceRequestId);
                pageInfo = response.getMeta();
                if (isRefreshing) {
                    refreshLayout.setRefreshing(false);
                    adapter.setItems(response.getMessages());
                    adapter.notifyDataSetChanged();
                    if (CollectionUtils.isNotEmpty(response.getMessages())) {
                        // After a non-empty first page, loadNextPage marks messages read up to the
                        // page's last timestamp; it does not fetch another page.
                        loadNextPage();
                    }
                } else {
                    // The count is taken before appending so the inserted range starts at the old
                    // end. For example, 10 rows plus 10 new ones notify an insert at 10 of length
                    // 10.
                    int itemCount = adapter.getItemCount();
                    adapter.appendItems(response.getMessages());
                    adapter.notifyItemRangeInserted(itemCount, CollectionUtils.size(response.getMessages()));
                }
            }
        };
        callback.bind(this);

        if (!isRefreshing) {
            callback.attachProgress((Loading.ProgressHost) this);
        }
        // Before any response has arrived, cursor and timestamp are sent as empty strings; after
        // that, the latest meta supplies them.
        String cursor = "";
        String lastTimestamp = "";
        if (pageInfo != null) {
            cursor = pageInfo.getCursor();
            lastTimestamp = pageInfo.getLastTimestamp();
        }
        accountService.getMessages(paginator, cursor, lastTimestamp, callback);
    }

    private void loadNextPage() {
        if (pageInfo != null) {
            accountService.markRead(pageInfo.getLastTimestamp());
        }
    }

    public void retry() {
        loadFirstPage();
    }

    @Override
    public void onDelete(final Message message) {
        Callback2<Void> callback = new Callback2<Void>() {
            @Override
            protected void onSuccess(Void data) {
                // The row is removed only in onSuccess, after the service reports the delete
                // succeeded.
                adapter.removeItem(message);
                adapter.notifyDataSetChanged();
            }
        };
        callback.bind(this);
        accountService.deleteMessage(message.getId(), callback);
    }
}
