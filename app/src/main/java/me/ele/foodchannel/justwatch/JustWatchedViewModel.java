/*
 * Tracks which shops the user has just watched and reports through LiveData whether that record is
 * still valid. notifyJustWatched works only after matchesChannel has set the static matched flag,
 * and it moves a shop to the front of the cached id list on a background task. register and login
 * or logout events run refreshState on a background task, which wipes the cache when the stored
 * user hash differs from the current one and otherwise may expire the record after 30 minutes
 * away. attachTo hooks onStop to an activity, which unregisters from the event bus and sets
 * stopped.
 */
package me.ele.foodchannel.justwatch;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModel;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.ele.base.EventBusWrapper;
import me.ele.base.ServiceLocator;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.StringUtils2;
import me.ele.service.account.wrapper.LoginEvent;
import me.ele.service.account.wrapper.LogoutEvent;

public class JustWatchedViewModel extends ViewModel implements LifecycleObserver {
    /**
     * Posted on resultLiveData. hasResult is false after a user change or expiry wiped the record;
     * results from notifyJustWatched carry showBanner false and alreadyWatched set by whether the
     * shop was already listed.
     */
    public static class FetchResult {
        public final boolean hasResult;
        public boolean showBanner;
        public boolean alreadyWatched;

        public FetchResult(boolean hasResult) {
            this.hasResult = hasResult;
            this.showBanner = true;
            this.alreadyWatched = true;
        }

        public FetchResult(boolean hasResult, boolean alreadyWatched, boolean showBanner) {
            this.hasResult = hasResult;
            this.alreadyWatched = alreadyWatched;
            this.showBanner = showBanner;
        }
    }

    private static transient IpChange $ipChange;

    // 默认超时时间，30分钟
    private static final long DEFAULT_TIMEOUT = 30L;
    private static final String CHANNEL_NAME = "美食外卖";

    private final MutableLiveData<FetchResult> resultLiveData = new MutableLiveData<>();

    /**
     * Account id seen by the last register call that went on to refresh; a repeat with the same
     * non-empty id skips the refresh.
     */
    private String lastUserId;

    /**
     * Set by onStop and not reset in this class; register captures it and passes it to
     * refreshState, where true ends the refresh right after the user check.
     */
    private boolean stopped;

    /**
     * Static and volatile, so a value set by matchesChannel or setMatched on one thread is seen by
     * notifyJustWatched on any instance and thread.
     */
    private volatile static boolean matched;

    public static boolean matchesChannel(String channelName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29210")) {
            return (boolean) change.ipc$dispatch("29210", new Object[]{channelName});
        }
        // True only for a non-empty name equal to CHANNEL_NAME; a non-matching call also resets
        // the flag to false.
        matched = !TextUtils.isEmpty(channelName) && StringUtils2.equalsIgnoreNull(channelName, getChannelName());
        return matched;
    }

    public static void setMatched(boolean m) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29267")) {
            change.ipc$dispatch("29267", new Object[]{m});
            return;
        }
        matched = m;
    }


    private static String getChannelName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29185")) {
            return (String) change.ipc$dispatch("29185", new Object[0]);
        }
        return CHANNEL_NAME;
    }

    public MutableLiveData<FetchResult> getResultLiveData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29167")) {
            return (MutableLiveData<FetchResult>) change.ipc$dispatch("29167", new Object[]{this});
        }
        return resultLiveData;
    }

    public void notifyJustWatched(final String shopId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29278")) {
            change.ipc$dispatch("29278", new Object[]{this, shopId});
            return;
        }
        if (!matched) {
            // 不是美食外卖的不记录
            return;
        }
        // Both steps read and commit preferences, so they run on a TaskCoordinator task and the
        // result is posted rather than set.
        TaskCoordinator.execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "29135")) {
                    innerChange.ipc$dispatch("29135", new Object[]{this});
                    return;
                }
                // Stamps the leave time on every watched shop, so the expiry in refreshState
                // counts from the latest one.
                JustWatchedCache.getInstance().saveLeaveTime();
                resultLiveData.postValue(new FetchResult(true, recordShopId(shopId), false));
            }
        });
    }

    /**
     * Static synchronized, so two calls here cannot interleave the read-modify-write of the id
     * list. Moves the id to index 0 without duplicates: [a, b, c] with b gives [b, a, c] and
     * returns true; with d it gives [d, a, b, c] and returns false.
     */
    private static synchronized boolean recordShopId(String shopId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29284")) {
            return (boolean) change.ipc$dispatch("29284", new Object[]{shopId});
        }
        List<String> ids = JustWatchedCache.getInstance().getIds();
        if (null == ids) {
            ids = new ArrayList<>();
        }
        boolean res = ids.contains(shopId);
        ids.remove(shopId);
        ids.add(0, shopId);
        JustWatchedCache.getInstance().saveIds(ids);
        return res;
    }

    public JustWatchedViewModel attachTo(FragmentActivity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29153")) {
            return (JustWatchedViewModel) change.ipc$dispatch("29153", new Object[]{this, activity});
        }
        if (null != activity) {
            // Only this activity's lifecycle is observed, so onStop fires when it stops; a null
            // activity leaves nothing observed.
            activity.getLifecycle().addObserver(this);
        }
        return this;
    }

    /**
     * Login and logout both rerun refreshState with true: the user check runs and a changed user
     * wipes the cache, but the expiry step is skipped.
     */
    public void onEvent(LoginEvent e) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29220")) {
            change.ipc$dispatch("29220", new Object[]{this, e});
            return;
        }
        TaskCoordinator.execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "29299")) {
                    innerChange.ipc$dispatch("29299", new Object[]{this});
                    return;
                }
                refreshState(true);
            }
        });
    }

    public void onEvent(LogoutEvent logoutEvent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29230")) {
            change.ipc$dispatch("29230", new Object[]{this, logoutEvent});
            return;
        }
        TaskCoordinator.execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "29314")) {
                    innerChange.ipc$dispatch("29314", new Object[]{this});
                    return;
                }
                refreshState(true);
            }
        });
    }

    public void register() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29198")) {
            change.ipc$dispatch("29198", new Object[]{this});
            return;
        }
        EventBusWrapper.getDefault().register(this);

        final String u = ServiceLocator.getAccountService().getUserId();
        // The refresh is skipped only for a non-empty id equal to lastUserId, so an empty id
        // refreshes on every register.
        if (!TextUtils.isEmpty(u) && u.equals(lastUserId)) {
            return;
        }

        lastUserId = u;

        // stopped is read now rather than inside the task; before any onStop it is false and the
        // expiry check runs.
        final boolean q = stopped;
        TaskCoordinator.execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "29331")) {
                    innerChange.ipc$dispatch("29331", new Object[]{this});
                    return;
                }
                refreshState(q);
            }
        });
    }

    private void refreshState(boolean isFromRegister) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29255")) {
            change.ipc$dispatch("29255", new Object[]{this, isFromRegister});
            return;
        }
        String saved = JustWatchedCache.getInstance().getSavedUserId();
        boolean isLogin = ServiceLocator.getAccountService().isLogin();
        String current = JustWatchedCache.getInstance().getUserIdHash();
        // No saved hash: a logged-in user is recorded and the flow continues. A saved hash that
        // differs from the current one, including an empty current hash, clears everything,
        // re-saves a logged-in user and posts FetchResult(false).
        if (TextUtils.isEmpty(saved)) {
            if (isLogin) {
                JustWatchedCache.getInstance().saveUserId();
            }
        } else {
            if (!saved.equals(current)) {
                // 用户发生了变化，清空所有已看过信息
                JustWatchedCache.getInstance().clearAll();
                if (isLogin) {
                    JustWatchedCache.getInstance().saveUserId();
                }
                resultLiveData.postValue(new FetchResult(false));
                return;
            }
        }

        // True ends here without posting, leaving the cached ids and leave time unchanged.
        if (isFromRegister) {
            return;
        }

        // 离开时间超过过期时长时，清空已看过记录
        long t = System.currentTimeMillis() - JustWatchedCache.getInstance().getLeaveTime();
        boolean expired = t >= getExpireDuration();
        if (expired) {
            JustWatchedCache.getInstance().clearLeaveTime();
            JustWatchedCache.getInstance().clearIds();
        }
        resultLiveData.postValue(new FetchResult(!expired));
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    public void onStop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29240")) {
            change.ipc$dispatch("29240", new Object[]{this});
            return;
        }
        EventBusWrapper.getDefault().unregister(this);
        stopped = true;
    }

    private static long getExpireDuration() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29191")) {
            return (long) change.ipc$dispatch("29191", new Object[0]);
        }
        return TimeUnit.MINUTES.toMillis(DEFAULT_TIMEOUT);
    }

}
