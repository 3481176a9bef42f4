/*
 * Loads an order's detail and its page layout data in parallel, combines them into one
 * OrderDetailState on detailLiveData, and keeps polling the order's status until it is completed.
 * updateOrder, called on the main thread, builds a task that fires both requests. Each callback
 * clears its in-flight flag and calls dispatchOrder, which posts only after both flags are clear.
 * An update that arrives while one is still running for the same order is queued and started by
 * runPendingTask after that dispatch. updateOrder ignores any id other than the one last given to
 * setOrderId. Popup and tip checks follow each successful detail load.
 */
package me.ele.newretail.order.ui.detail.page;

import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.collection.ArrayMap;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;
import java.util.Map;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.ResponseCallback;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.ViewInjector;
import me.ele.base.network.BaseCallback;
import me.ele.base.utils.ImHandlerHolder;
import me.ele.component.magex.model.MagexResult;
import me.ele.newretail.common.biz.po.PageData;
import me.ele.newretail.order.data.model.OrderDetail;
import me.ele.newretail.order.data.model.OrderDetailState;
import me.ele.newretail.order.data.model.OrderItem;
import me.ele.newretail.order.data.model.OrderPopup;
import me.ele.newretail.order.data.model.OrderTip;
import me.ele.newretail.shop.data.DataCallback;
import me.ele.newretail.order.ui.detail.page.repository.DetailRepository;
import me.ele.newretail.order.ui.detail.page.repository.OrderPageApi;
import me.ele.newretail.order.ui.detail.page.repository.PopupRepository;
import me.ele.newretail.utils.OrderSwitches;

public class OrderDetailViewModel extends ViewModel implements LifecycleObserver {

    /**
     * Carries the combined detail and page state. Values go in through postValue, so observers may
     * see only the last of several quick posts.
     */
    private final MutableLiveData<OrderDetailState> detailLiveData = new MutableLiveData<>();
    private final MutableLiveData<OrderPopup> popupLiveData = new MutableLiveData<>();
    private final MutableLiveData<OrderTip> tipLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<OrderItem>> itemsLiveData = new MutableLiveData<>();
    private final MutableLiveData<OrderDetail> orderLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> messageLiveData = new MutableLiveData<>();
    private DetailRepository detailRepository;
    private PopupRepository popupRepository;
    private OrderPageApi orderApi;

    /**
     * -1 means no status seen yet. dispatchOrder records the status here, and StatusPoller
     * compares each polled status against it to detect a change.
     */
    private int lastStatusCode = -1;
    private String lastMessage;
    /**
     * Popup gating: popupCheckAllowed closes while a popup request is in flight and stays closed
     * after a success. Each failure reopens it until the count passes 3. Failures 1 to 3 leave it
     * open and the 4th closes it, until reset().
     */
    private int popupFailCount;
    private boolean popupCheckAllowed = true;
    private boolean popupDisabled;

    /**
     * Volatile flags, each set when its request starts and cleared in its callback. dispatchOrder
     * waits until both are false.
     */
    private volatile boolean requesting;
    private volatile boolean loadingOrder;

    /**
     * Results of the two parallel requests. order is cleared at the start of every fetch, but
     * orderResponse keeps the last successful page response, so a failed page request leaves the
     * earlier one in place.
     */
    private OrderDetail order;
    private PageData orderResponse;
    /**
     * Loading flags of the task that is running, copied into every dispatched state. The pending
     * pair collects, by OR, the flags of updates queued while a task runs.
     */
    private boolean showLoading;
    private boolean forceRefresh;
    private boolean pendingShowLoading;
    private boolean pendingForceRefresh;

    private long currentOrderId;

    // Map<orderId, Runnable>
    private Map<Long, Runnable> runningTasks = new ArrayMap<>(1);
    private Map<Long, Runnable> pendingTasks = new ArrayMap<>(1);
    // Map<orderId, Runnable>
    private ArrayMap<Long, Runnable> delayedTasks = new ArrayMap<>(1);

    public OrderDetailViewModel() {
        ViewInjector.inject(this);
        this.orderApi = new OrderPageApi();
        this.detailRepository = new DetailRepository();
        this.popupRepository = new PopupRepository();
    }

    /**
     * Switching to another id cancels the old order's poll and drops its running and queued tasks,
     * so their completions will not start more work. The same id is a no-op. The default id is 0.
     */
    public void setOrderId(long orderId) {
        if (this.currentOrderId != orderId) {
            cancelPoll(this.currentOrderId);
            runningTasks.remove(this.currentOrderId);
            pendingTasks.remove(this.currentOrderId);
            this.currentOrderId = orderId;
        }
    }

    /**
     * Publishes the detail straight to orderLiveData, apart from the combined state. Errors are
     * dropped.
     */
    public void loadOrderDetail(long orderId) {
        detailRepository.loadOrderDetail(orderId, new DataCallback<OrderDetail>() {
            @Override
            public void onSuccess(OrderDetail detail) {
                onDetailLoaded(detail);
            }

            @Override
            public void onError(Throwable e) {
            }

            public void onDetailLoaded(OrderDetail detail) {
                orderLiveData.postValue(detail);
            }
        });
    }

    /**
     * Feeds messageLiveData. Errors are dropped.
     */
    public void loadOrderMessage(long orderId) {
        detailRepository.loadOrderMessage(orderId, new DataCallback<String>() {
            @Override
            public void onSuccess(String message) {
                onMessageLoaded(message);
            }

            @Override
            public void onError(Throwable e) {
            }

            public void onMessageLoaded(String message) {
                messageLiveData.postValue(message);
            }

        });
    }

    /**
     * Clears order before the request, so a failed load dispatches status 0 instead of a stale
     * order.
     */
    private void fetchOrder(final long orderId) {
        loadingOrder = true;
        order = null;
        detailRepository.loadOrderDetail(orderId, new DataCallback<OrderDetail>() {
            @Override
            public void onSuccess(OrderDetail detail) {
                onOrderLoaded(detail);
            }

            @Override
            public void onError(Throwable e) {
                // Dispatches on failure too, so the request pair still finishes and any queued
                // update still runs.
                loadingOrder = false;
                dispatchOrder(orderId);
            }

            public void onOrderLoaded(OrderDetail detail) {
                loadingOrder = false;
                order = detail;
                dispatchOrder(orderId);
                // Popup and tip both read the freshly stored order, so they run only after a
                // successful load.
                loadPopup();
                loadTip();

            }
        });
    }

    /**
     * Returns while either request is in flight, so the later of the two callbacks does the post.
     * For example, the page response lands first: requesting is false but loadingOrder is still
     * true, so it returns. The detail then lands and posts status 1 if both results are non-null,
     * otherwise status 0.
     */
    private void dispatchOrder(long orderId) {
        if (requesting || loadingOrder) {
            return;
        }
        OrderDetailState state = new OrderDetailState();
        if (order != null && orderResponse != null) {
            state.setOrder(this.order);
            state.setPageData(orderResponse);
            state.setStatus(1);
            // Saved for the poller, which triggers a full refresh when the polled status differs.
            lastStatusCode = order.getStatusCode();
            if (!order.isCompleted()) {
                // Incomplete orders are polled again in 15 s. schedulePoll replaces any poll
                // already waiting for this order.
                schedulePoll(orderId, 15000);
            }
        } else {
            state.setStatus(0);
        }
        state.setShowLoading(showLoading);
        state.setForceRefresh(forceRefresh);

        detailLiveData.postValue(state);
        runPendingTask(orderId);
    }

    /**
     * Hands off through OrderTaskExecutor. A queued update moves to running and starts with the
     * collected flags, which are then cleared. With nothing queued, the running entry is removed
     * so the next updateOrder starts at once.
     */
    private void runPendingTask(final long orderId) {
        me.ele.newretail.order.util.OrderTaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                Runnable task = pendingTasks.get(orderId);
                if (task != null) {
                    pendingTasks.remove(orderId);
                    runningTasks.put(orderId, task);
                    runTask(task, pendingShowLoading, pendingForceRefresh);
                    pendingShowLoading = false;
                    pendingForceRefresh = false;
                } else {
                    runningTasks.remove(orderId);
                }
            }
        });
    }

    @MainThread
    public void updateOrder(final long orderId, final boolean showLoading, final boolean forceRefresh, final boolean forceRequest, String message) {
        if (this.currentOrderId != orderId) {
            return;
        }
        lastMessage = message;
        postOrderUpdate(orderId, showLoading, forceRefresh, forceRequest, message);
    }

    @MainThread
    private void postOrderUpdate(final long orderId, final boolean showLoading, final boolean forceRefresh, final boolean forceRequest, final String message) {
        // Fires the detail request and then the page request back to back. Message loading is
        // added only when its switch is on.
        Runnable newTask = new Runnable() {
            @Override
            public void run() {
                fetchOrder(orderId);
                requestOrder(orderId, forceRequest, message);
                if (OrderSwitches.isOrderMessageEnabled()) {
                    loadOrderMessage(orderId);
                }
            }
        };
        // Runs at once when idle. Otherwise it queues, replacing any earlier queued task for this
        // order. Flags are ORed, so queuing (true,false) then (false,true) runs the second task
        // with both flags true.
        Runnable task = runningTasks.get(orderId);
        if (task == null) {
            runningTasks.put(orderId, newTask);
            runTask(newTask, showLoading, forceRefresh);
        } else {
            pendingTasks.put(orderId, newTask);
            pendingShowLoading |= showLoading;
            pendingForceRefresh |= forceRefresh;
        }
    }

    /**
     * Stores the flags before running, because dispatchOrder reads them later when the responses
     * arrive.
     */
    private void runTask(Runnable task, boolean showLoading, boolean forceRefresh) {
        this.showLoading = showLoading;
        this.forceRefresh = forceRefresh;
        task.run();
    }

    public MutableLiveData<OrderDetailState> getDetailLiveData() {
        return detailLiveData;
    }

    public MutableLiveData<OrderPopup> getPopupLiveData() {
        return this.popupLiveData;
    }

    public MutableLiveData<OrderTip> getTipLiveData() {
        return tipLiveData;
    }

    public MutableLiveData<OrderDetail> getOrderLiveData() {
        return orderLiveData;
    }

    public MutableLiveData<String> getMessageLiveData() {
        return messageLiveData;
    }

    /**
     * Reopens popup checks after the failure limit. popupDisabled is left untouched.
     */
    public void reset() {
        popupCheckAllowed = true;
        popupFailCount = 0;
    }

    /**
     * Needs the order's ids and a receiver position. A latitude or longitude of exactly 0 counts
     * as missing.
     */
    public void loadPopup() {
        if (popupDisabled || !popupCheckAllowed) {
            return;
        }
        if (order == null || order.getOrderId() == null
                || order.getEosId() == null
                || order.getPositionInfo() == null
                || order.getPositionInfo().getReceiverPosition() == null
                || order.getPositionInfo().getReceiverPosition().getLatitude() == 0d
                || order.getPositionInfo().getReceiverPosition().getLongitude() == 0d) {
            return;
        }
        // Closed before the request, so repeated refreshes do not send duplicate checks. A success
        // leaves it closed until reset().
        popupCheckAllowed = false;
        popupRepository.loadPopup(order, new DataCallback<OrderPopup>() {
            @Override
            public void onSuccess(OrderPopup popup) {
                onPopupLoaded(popup);
            }

            @Override
            public void onError(Throwable e) {
                popupFailCount++;
                popupCheckAllowed = popupFailCount <= 3;
            }

            public void onPopupLoaded(OrderPopup popup) {
                // Posts only when the popup flag equals 1 and a URL is present.
                if (popup != null && popup.getIsPopup() == 1 && !TextUtils.isEmpty(popup.getH5PopUrl())) {
                    popupLiveData.postValue(popup);
                }
            }
        });
    }

    public void loadTip() {
        if (order == null || order.getOrderId() == null ||
                order.getEosId() == null) {
            return;
        }
        // Closes popup checks as well. Since onOrderLoaded calls loadTip after loadPopup, a popup
        // check skipped for a missing position is not retried on later refreshes until reset().
        popupCheckAllowed = false;

        popupRepository.loadTip(order, new DataCallback<OrderTip>() {

            @Override
            public void onSuccess(OrderTip tip) {
                onTipLoaded(tip);
            }

            @Override
            public void onError(Throwable e) {
                //will not block order refresh
                e.printStackTrace();
            }

            public void onTipLoaded(OrderTip tip) {
                if (tip != null) {
                    tipLiveData.postValue(tip);
                }
            }
        });
    }

    /**
     * Permanent for this ViewModel: reset() does not clear it.
     */
    public void disablePopup() {
        popupDisabled = true;
    }

    public boolean isPopupDisabled() {
        return popupDisabled;
    }

    /**
     * OrderSwitches picks the gateway or the base route. Both routes store the response as
     * PageData and dispatch on failure too, keeping any earlier response.
     */
    private void requestOrder(final long orderId, final boolean forceRequest, String message) {
        requesting = true;
        if (OrderSwitches.useGateway()) {
            orderApi.requestPageByGateway(orderId, forceRequest, message, new ResponseCallback() {

                @Override
                public void onFinish(Call2 response) {

                }

                @Override
                public void onSuccess(Call2 response, int code, Object result) {
                    onResponse(response, code, (MagexResult) result);
                }

                @Override
                public void onFailure(GatewayException error) {
                    requesting = false;
                    dispatchOrder(orderId);
                }

                public void onResponse(Call2 response, int code, MagexResult body) {
                    requesting = false;
                    orderResponse = new PageData(0, body);
                    dispatchOrder(orderId);
                }
            });
        } else {
            orderApi.requestPage(orderId, forceRequest, new BaseCallback() {
                @Override
                public void onSuccess(Call2 response, int code, Object result) {
                    onResponse(response, code, (MagexResult) result);
                }

                @Override
                public void onFailure(GatewayException error) {
                    super.onFailure(error);
                    requesting = false;
                    dispatchOrder(orderId);
                }

                public void onResponse(Call2 response, int code, MagexResult body) {
                    // The base callback's own success handling runs first.
                    super.onSuccess(response, code, body);
                    requesting = false;
                    orderResponse = new PageData(0, body);
                    dispatchOrder(orderId);
                }
            });
        }
    }

    /**
     * Ignores ids other than the current one. It reuses the order's poller, removes its pending
     * post, records the delay the poller reads on error, and posts again, so at most one poll per
     * order waits on the handler.
     */
    public void schedulePoll(long orderId, long delay) {
        if (currentOrderId != orderId) {
            return;
        }
        Runnable task = delayedTasks.get(orderId);
        if (task == null) {
            task = new StatusPoller(orderId);
            delayedTasks.put(orderId, task);
        } else {
            ImHandlerHolder.HANDLER.removeCallbacks(task);
        }
        if (task instanceof StatusPoller) {
            ((StatusPoller) task).setDelay(delay);
        }
        ImHandlerHolder.HANDLER.postDelayed(task, delay);
    }

    /**
     * A still-current order gets a full refresh through updateOrder. Otherwise that order's poll
     * and tasks are torn down.
     */
    private void refreshStatus(long orderId) {
        if (currentOrderId == orderId) {
            updateOrder(orderId, false, false, false, "");
        } else {
            cancelPoll(orderId);
            runningTasks.remove(orderId);
            pendingTasks.remove(orderId);
        }
    }

    /**
     * A no-op when nothing is scheduled. A poll request already sent still returns, but its
     * callback checks currentOrderId.
     */
    public void cancelPoll(long orderId) {
        Runnable task = delayedTasks.get(orderId);
        if (task != null) {
            ImHandlerHolder.HANDLER.removeCallbacks(task);
            delayedTasks.remove(orderId);
        }
    }

    public MutableLiveData<List<OrderItem>> getItemsLiveData() {
        return itemsLiveData;
    }

    public void loadItems(long orderId) {
        detailRepository.loadOrderItems(orderId, new DataCallback<List<OrderItem>>() {
            @Override
            public void onSuccess(List<OrderItem> list) {
                onItemsLoaded(list);
            }

            @Override
            public void onError(Throwable e) {

            }

            public void onItemsLoaded(List<OrderItem> list) {
                itemsLiveData.postValue(list);
            }

        });
    }

    /**
     * Delegates to the repository. This runs apart from the StatusPoller cycle.
     */
    public void startPolling(long orderId, long interval) {
        detailRepository.startPolling(orderId, interval);
    }

    /**
     * Each run loads the detail once and reschedules itself through schedulePoll while the order
     * stays current and incomplete.
     */
    public class StatusPoller implements Runnable {
        private long orderId;
        private long delay;

        StatusPoller(long orderId) {
            this.orderId = orderId;
        }

        void setDelay(long delay) {
            this.delay = delay;
        }

        @Override
        public void run() {
            // Stops the cycle once another order has been selected.
            if (currentOrderId != orderId) {
                return;
            }
            detailRepository.loadOrderDetail(orderId, new DataCallback<OrderDetail>() {
                @Override
                public void onSuccess(OrderDetail detail) {
                    onPollResult(detail);
                }

                @Override
                public void onError(Throwable e) {
                    me.ele.newretail.helper.PollMonitor.onPollFailure();

                    // Starting from a 15000 ms poll, a failure retries at 0 and a second failure
                    // waits 15000. Failures keep switching between the two.
                    long delay = 0;
                    // alternate between an immediate retry and a 15s wait
                    if (StatusPoller.this.delay == 0) {
                        delay = 15000;
                    }
                    schedulePoll(orderId, delay);
                }

                public void onPollResult(OrderDetail detail) {
                    me.ele.newretail.helper.PollMonitor.onPollSuccess();
                    //恢复默认轮询时间
                    StatusPoller.this.delay = 15000;
                    if (detail == null || currentOrderId != detail.getOrderId()) {
                        return;
                    }
                    int statusCode = detail.getStatusCode();
                    // A changed status triggers a full refresh. Its dispatch schedules a poll, and
                    // the schedulePoll below replaces that pending post.
                    if (lastStatusCode != statusCode) {
                        lastStatusCode = statusCode;
                        refreshStatus(orderId);
                    } else {
                        // Unlike the postValue calls elsewhere, setValue delivers at once and is
                        // only allowed on the main thread.
                        orderLiveData.setValue(detail);
                    }
                    // Completed orders end the polling cycle.
                    if (!detail.isCompleted()) {
                        schedulePoll(orderId, StatusPoller.this.delay);
                    }
                }
            });
        }
    }

}
