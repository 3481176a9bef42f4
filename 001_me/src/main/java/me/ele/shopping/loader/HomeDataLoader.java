/*
 * Serves as a preloader data source for the home page. load starts a SpeedStrategyManager run only
 * when LaunchConfig enables the home cache. String commands from onCommand or dispatchCommand go
 * to the same manager's notifyStrategies. Each construction stamps the static lastLoadTime, which
 * all instances share, and each construction after the first also sends init_mist and init_network
 * to the new instance's manager. getExecutor returns a MainThreadExecutor2, whose execute hands
 * work to MainPoster.post. Each public method first checks the static $ipChange hook and forwards
 * the call to it when the hook supports that method's key.
 */
package me.ele.shopping.loader;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import me.ele.altriax.launcher.log.LaunchTimeLog;
import me.ele.base.launch.LaunchConfig;
import me.ele.base.thread.MainPoster;
import me.ele.epreloaderx.AbstractDataLoader;
import me.ele.epreloaderx.Loader;
import me.ele.shopping.loader.internal.SpeedStrategyManager;

@Loader("9999")
public class HomeDataLoader extends AbstractDataLoader {
    /**
     * Shared by every method below. When AndroidInstantRuntime.support accepts it for a method's
     * key string, the call goes through ipc$dispatch and the local body is skipped.
     */
    private static transient IpChange $ipChange = null;
    /**
     * Static, so it holds the time of the most recent construction of any instance. It stays 0
     * until the first instance is built.
     */
    private static long lastLoadTime = 0;
    /**
     * Each instance owns its own manager, and both load and dispatchCommand drive it.
     */
    private SpeedStrategyManager loaderHelper = new SpeedStrategyManager();
    /**
     * Static flag that stays true only until the first constructor has run.
     */
    private static boolean firstLoad = true;

    static {
        // Runs once, when the class is initialized, and reports the class through ReportUtil.
        ReportUtil.addClassCallTime(1301167226);
    }

    @Override
    public void onCommand(@NonNull Object param) {
        // The command must be a String. Any other type throws ClassCastException here, before any
        // strategy sees it.
        dispatchCommand((String) param);
    }

    public HomeDataLoader() {
        // Logging the hash code lets separate loader instances be told apart in the launch log.
        LaunchTimeLog.logLaunch(new String[]{"home page loader <init> hashcode", String.valueOf(hashCode())});
        // Each new instance overwrites the time, so getLastLoadTime reflects the latest
        // construction.
        lastLoadTime = System.currentTimeMillis();
        // Example: the first new HomeDataLoader() sees firstLoad true and skips both
        // notifications. A second construction sees false and notifies init_mist, then
        // init_network, on its own fresh manager.
        if (!firstLoad) {
            loaderHelper.notifyStrategies("init_mist");
            loaderHelper.notifyStrategies("init_network");
        }
        // Cleared after the check, so only the very first construction skips the init
        // notifications.
        firstLoad = false;
    }

    @Override
    public void load(AbstractDataLoader.DataCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6096")) {
            ipChange.ipc$dispatch("6096", new Object[]{this, callback});
        } else if (LaunchConfig.ConfigValues.isHomeCacheEnabled()) {
            this.loaderHelper.startLoad(callback);
        }
    }

    @Override
    public ExecutorService getExecutor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6089")) {
            return (ExecutorService) ipChange.ipc$dispatch("6089", new Object[]{this});
        }
        // A new executor is built on every call. It keeps no state, so separate instances behave
        // the same.
        return new MainThreadExecutor2();
    }

    public void dispatchCommand(@NonNull String command) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6100")) {
            ipChange.ipc$dispatch("6100", new Object[]{this, command});
        } else {
            // Commands reach the same manager instance that load started, so strategies can react
            // to a run in progress.
            this.loaderHelper.notifyStrategies(command);
        }
    }

    public static long getLastLoadTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6092")) {
            return ((Long) ipChange.ipc$dispatch("6092", new Object[0])).longValue();
        }
        // Returns 0 when no HomeDataLoader has been constructed yet.
        return lastLoadTime;
    }

    /**
     * Adapts MainPoster to the ExecutorService interface that getExecutor must return. execute is
     * the method that runs work.
     */
    public static class MainThreadExecutor2 implements ExecutorService {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1667639047);
            ReportUtil.addClassCallTime(42531882);
        }

        /**
         * Private, so only the enclosing HomeDataLoader can create instances.
         */
        private MainThreadExecutor2() {
        }

        @Override
        public void execute(Runnable command) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "6045")) {
                ipChange.ipc$dispatch("6045", new Object[]{this, command});
            } else {
                // The runnable is passed straight to MainPoster.post, and this executor keeps no
                // reference to it.
                MainPoster.post(command);
            }
        }

        @Override
        public void shutdown() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "6070")) {
                ipChange.ipc$dispatch("6070", new Object[]{this});
            }
        }

        @Override
        public List<Runnable> shutdownNow() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "6072")) {
                return (List) ipChange.ipc$dispatch("6072", new Object[]{this});
            }
            return null;
        }

        @Override
        public boolean isShutdown() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "6066")) {
                return ((Boolean) ipChange.ipc$dispatch("6066", new Object[]{this})).booleanValue();
            }
            return false;
        }

        @Override
        public boolean isTerminated() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "6067")) {
                return ((Boolean) ipChange.ipc$dispatch("6067", new Object[]{this})).booleanValue();
            }
            return false;
        }

        @Override
        public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "6036")) {
                return ((Boolean) ipChange.ipc$dispatch("6036", new Object[]{this, Long.valueOf(timeout), unit})).booleanValue();
            }
            return false;
        }

        @Override
        public <T> Future<T> submit(Callable<T> task) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "6074")) {
                return (Future) ipChange.ipc$dispatch("6074", new Object[]{this, task});
            }
            return null;
        }

        @Override
        public <T> Future<T> submit(Runnable task, T result) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "6076")) {
                return (Future) ipChange.ipc$dispatch("6076", new Object[]{this, task, result});
            }
            return null;
        }

        @Override
        public Future<?> submit(Runnable task) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "6080")) {
                return (Future) ipChange.ipc$dispatch("6080", new Object[]{this, task});
            }
            return null;
        }

        @Override
        public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "6051")) {
                return (List) ipChange.ipc$dispatch("6051", new Object[]{this, tasks});
            }
            return null;
        }

        @Override
        public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "6056")) {
                return (List) ipChange.ipc$dispatch("6056", new Object[]{this, tasks, Long.valueOf(timeout), unit});
            }
            return null;
        }

        @Override
        public <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws ExecutionException, InterruptedException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "6061")) {
                return (T) ipChange.ipc$dispatch("6061", new Object[]{this, tasks});
            }
            return null;
        }

        @Override
        public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "6063")) {
                return (T) ipChange.ipc$dispatch("6063", new Object[]{this, tasks, Long.valueOf(timeout), unit});
            }
            return null;
        }
    }
}
