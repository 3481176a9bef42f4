/*
 * Shows the signed-in user's messages in a paged, pull-to-refresh list and deletes them on
 * request. loadMessages is the entry point for first load, pull-to-refresh and reload: when logged
 * out it shows an empty list, otherwise it sets the refreshing flag and calls requestPage.
 * requestPage sends the pager with the cursor and update time saved from the previous response,
 * and its callback either replaces the list (refreshing) or appends a page (load more), storing
 * the new cursor each time. Deletions from a row arrive through onDelete and remove the row only
 * after the server confirms.
 */
package me.ele.account.ui.message;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import java.util.Collections;

import javax.inject.Inject;

import me.ele.account.R;
import me.ele.Extra;
import me.ele.Message;
import me.ele.Route;
import me.ele.PageCursor;
import me.ele.UserManager;
import me.ele.MessageListResponse;
import me.ele.base.ui.LoadingHelper;
import me.ele.component.ContentLoadingActivity;
import me.ele.component.widget.InsetDividerDecoration;
import me.ele.component.widget.LoadMoreListener;
import me.ele.components.recyclerview.EMRecyclerView;
import me.ele.components.refresh.EMSwipeRefreshLayout;
import me.ele.ApiCallback;
import me.ele.PageCallback;
import me.ele.PageRequest;
import me.ele.CollectionUtils;
import me.ele.EventTracker;
import me.ele.BindService;

import retrofit2.ac;

@Route("eleme://message_center")
public class MessagesActivity extends ContentLoadingActivity implements MessageViewHolder.DeleteListener {

    /**
     * Used both as the request page size and as the load-more listener's page size, so the two
     * stay in step.
     */
    private static final int PAGE_SIZE = 10;
    public static final String EXTRA_START_FROM_NOTIFICATION = "start_from_notification";

    @Inject
    protected BindService messageApi;

    @Inject
    protected UserManager loginManager;

    @BindView(R.id.message_list)
    protected EMRecyclerView messageList;
    @BindView(R.id.refresh_layout)
    protected EMSwipeRefreshLayout refreshLayout;

    private MessageAdapter messageAdapter;
    private PageRequest pager = new PageRequest(PAGE_SIZE);
    private PageCursor pageCursor;
    /**
     * Injected from the launching intent; when true, onCreate records an opened-from-notification
     * event.
     */
    @Inject
    @Extra(EXTRA_START_FROM_NOTIFICATION)
    protected boolean startFromNotification;
    /**
     * Tells a full reload from a load-more request; set by loadMessages, cleared in onFinish, and
     * read by each callback step.
     */
    private boolean refreshing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        setTitle("通知中心");

        messageList.setLayoutManager(new LinearLayoutManager(this));
        InsetDividerDecoration dividerDecoration = new InsetDividerDecoration(this, R.drawable
                .linearlayout_divider_grey_one_px);
        dividerDecoration.setShowLastDivider(true);
        messageList.getRecyclerView().addItemDecoration(dividerDecoration);
        messageAdapter = new MessageAdapter(this);
        messageList.setAdapter(messageAdapter);
        messageList.setOnMoreListener(new LoadMoreListener(messageList, PAGE_SIZE) {
            @Override
            public void onLoadMore(int p) {
                // The listener supplies the position to continue from; refreshing stays false, so
                // the response is appended.
                pager.setPosition(p);
                requestPage();
            }
        });
        refreshLayout.setOnRefreshListener(new EMSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A fresh PageRequest restarts paging; the saved pageCursor is kept and sent with
                // this request.
                pager = new PageRequest(PAGE_SIZE);
                loadMessages();
            }
        });
        loadMessages();
        if (startFromNotification) {
            EventTracker.trackEvent((Class) null, 1393, getTrackParams());
        }
    }

    private void loadMessages() {
        if (loginManager.isLoggedOut()) {
            // Logged-out users get an empty list and the spinner is stopped here, since no request
            // will finish to stop it.
            messageAdapter.setMessages(Collections.EMPTY_LIST);
            messageAdapter.notifyDataSetChanged();
            refreshLayout.setRefreshing(false);
        } else {
            refreshing = true;
            requestPage();
        }
    }

    private void requestPage() {
        final PageCallback<MessageListResponse> pageCallback = new PageCallback<MessageListResponse>() {
            @Override
            protected void onStart() {
                if (refreshing) {
                    showLoading();
                }
            }

            @Override
            protected void onFinish() {
                if (refreshing) {
                    refreshing = false;
                    hideLoading();
                } else {
                    messageList.hideMoreProgress();
                    messageList.showRecycler();
                }
            }

            @Override
            protected void onSuccess(MessageListResponse response) {
                // Every response, first page or later, replaces the adapter's source request id
                // and the saved cursor.
                String sourceRequestId = ac.a(response);
                messageAdapter.setSourceRequestId(sourceRequestId);
                pageCursor = response.getCursor();
                if (refreshing) {
                    refreshLayout.setRefreshing(false);
                    messageAdapter.setMessages(response.getMessages());
                    messageAdapter.notifyDataSetChanged();
                    // Only a non-empty first page triggers the syncUpdateAt call with the new
                    // cursor's update time.
                    if (CollectionUtils.isNotEmpty(response.getMessages())) {
                        prefetchNextPage();
                    }
                } else {
                    // Appended rows start at the old item count; with 10 rows and 10 new messages,
                    // positions 10 through 19 are reported inserted.
                    int start = messageAdapter.getItemCount();
                    messageAdapter.addMessages(response.getMessages());
                    messageAdapter.notifyItemRangeInserted(start, CollectionUtils.size(response.getMessages()));
                }
            }
        };
        pageCallback.bind((Activity) this);
        // a load-more request shows no full-screen loading state
        if (!refreshing) {
            pageCallback.bind((LoadingHelper.Host) this);
        }
        // With no previous response, both cursor values go out as empty strings.
        String currentPageCursor = "";
        String updateAt = "";
        if (pageCursor != null) {
            currentPageCursor = pageCursor.getCursor();
            updateAt = pageCursor.getUpdateAt();
        }
        messageApi.getMessages(pager, currentPageCursor, updateAt, pageCallback);
    }

    private void prefetchNextPage() {
        // Skipped when no response has yet supplied a cursor.
        if (pageCursor != null) {
            messageApi.syncUpdateAt(pageCursor.getUpdateAt());
        }
    }

    @Override
    public void reload() {
        loadMessages();
    }

    @Override
    public void onDelete(final Message message) {
        ApiCallback<Void> deleteCallback = new ApiCallback<Void>() {
            @Override
            protected void onSuccess(Void result) {
                // The row is removed only here, so a failed delete leaves the list unchanged.
                messageAdapter.removeMessage(message);
                messageAdapter.notifyDataSetChanged();
            }
        };
        deleteCallback.bind(this);
        messageApi.deleteMessage(message.getId(), deleteCallback);
    }
}
