/*
 * Shows hints about the logged-in user's rejected orders while a lifecycle owner is active. On
 * create the view model registers itself with the default EventBus2. On resume it fetches rejected
 * orders on a background executor and hands them to a hint queue on the main handler. On destroy
 * it unregisters and drops both the activity and the queue. setActivity has to be called before a
 * resume for a check to do anything. When onEvent receives an OrderChangedEvent it dismisses the
 * current alert, and each method first hands its call to the static $ipChange hook when one is
 * set.
 */
package me.ele.homepage.vm;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ViewModel;
import android.support.v4.app.FragmentActivity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.base.BaseApplication;
import me.ele.base.EventBus2;
import me.ele.base.executor.BackgroundExecutor;
import me.ele.base.utils.MainHandler;
import me.ele.UserService;
import me.ele.shopping.biz.ShopBiz;
import me.ele.shopping.biz.api.OrderApi;
import me.ele.shopping.biz.callback.OrderCallback;
import me.ele.shopping.event.OrderChangedEvent;
import me.ele.shopping.ui.home.OrderGotRejectedAlert;

public class OrderViewModel extends ViewModel implements LifecycleObserver {
    /**
     * When non-null, every method passes its arguments to this hook's ipc$dispatch, returns that
     * result and skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Set by setActivity and cleared in onDestroy; checkRejectedOrders hands it to both the hint
     * queue and the OrderCallback.
     */
    @SuppressLint("StaticFieldLeak")
    private FragmentActivity activity;
    /**
     * getAccountService fills this from BaseApplication on first use and reuses it afterwards;
     * because the field is public, a value set beforehand is used as is.
     */
    public UserService accountService;
    /**
     * Filled lazily by getOrderBiz from BaseApplication in the same way as accountService, and
     * kept for later calls.
     */
    public ShopBiz orderBiz;
    private EventBus2 eventBus;
    /**
     * Created once, on the first check that has an activity, and reused on later resumes so new
     * hints go into the same queue; onDestroy sets it to null.
     */
    private OrderGotRejectedAlert.OrderRejectedHintQueue rejectedAlert;

    static {
        ReportUtil.addClassCallTime(1431849429);
        ReportUtil.addClassCallTime(2139684418);
    }

    private UserService getAccountService() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (UserService) ipChange.ipc$dispatch("b.()Lme/ele/service/account/o;", new Object[]{this});
        }
        if (accountService == null) {
            accountService = BaseApplication.getInstance(UserService.class);
        }
        return accountService;
    }

    private ShopBiz getOrderBiz() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ShopBiz) ipChange.ipc$dispatch("c.()Lme/ele/shopping/biz/c;", new Object[]{this});
        }
        if (orderBiz == null) {
            orderBiz = BaseApplication.getInstance(ShopBiz.class);
        }
        return orderBiz;
    }

    public void setActivity(FragmentActivity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Landroid/support/v4/app/FragmentActivity;)V", new Object[]{this, activity});
            return;
        }
        this.activity = activity;
    }

    public void checkRejectedOrders() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.()V", new Object[]{this});
            return;
        }
        // A logged-out user has nothing to check, so no queue is built and no request is sent.
        if (getAccountService().isNotLogin()) {
            return;
        }
        // Without an activity there is nothing to show hints on, so a resume before setActivity is
        // a no-op.
        if (activity == null) {
            return;
        }
        if (rejectedAlert == null) {
            rejectedAlert = new OrderGotRejectedAlert.OrderRejectedHintQueue(activity);
        }
        // The fetch is started off the main thread, and the queue is only touched from the
        // runnable posted to MainHandler below.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                getOrderBiz().fetchRejectedOrders(new OrderCallback<List<OrderApi.OrderItem>>(activity) {
                    @Override
                    public void onSuccess(final List<OrderApi.OrderItem> orders) {
                        MainHandler.HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                // onDestroy may clear rejectedAlert while the request is still
                                // running; in that case the fetched orders are simply dropped.
                                if (rejectedAlert != null) {
                                    rejectedAlert.addHints(orders);
                                }
                            }
                        });
                    }
                });
            }
        });
    }


    /**
     * Does nothing before the first check has created a queue, or after onDestroy has cleared it.
     */
    private void dismissRejectedAlert() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("d.()V", new Object[]{this});
            return;
        }
        if (rejectedAlert != null) {
            rejectedAlert.onAlertDismissed();
        }
    }


    public void onEvent(OrderChangedEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onEvent.(Lme/ele/shopping/event/m;)V", new Object[]{this, event});
            return;
        }
        //有订单变化就一定不弹了
        dismissRejectedAlert();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.()V", new Object[]{this});
            return;
        }
        // eventBus is only assigned here, so onDestroy relies on onCreate having run first for its
        // unregister call.
        eventBus = EventBus2.getDefault();
        eventBus.register(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }
        // Runs on every resume, so each return to the screen fetches rejected orders again.
        checkRejectedOrders();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        eventBus.unregister(this);
        // Clearing both references lets the activity be released and makes a late fetch result
        // skip the queue.
        activity = null;
        rejectedAlert = null;
    }
}
