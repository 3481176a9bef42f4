/*
 * Supplies the environment values, thread pools and identity strings that the flash-sale code
 * reads through RuntimeEnv. It draws on the application singleton, a lazily fetched AccountFacade,
 * AppUtils2, Device and ControllerProxy. Many identity getters route through getUserId, so they
 * all return the account service's avatar URL. getEnvName returns the provider's tab URL if it
 * parses with a scheme and a host; otherwise it returns a built-in URL chosen by the production
 * flag. Each executor getter builds a new pool whose threads are named, non-daemon and set to
 * maximum priority. Many other methods return fixed values, return null or do nothing.
 */
package me.ele.taobao.flash.sale.proxy;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.TtidUtils;
import me.ele.foundation.Device;
import me.ele.service.account.AccountFacade;
import me.ele.taobao.flash.sale.ControllerProxy;
import me.ele.taobao.flash.sale.FlashHost;
import me.ele.taobao.flash.sale.api.RuntimeEnv;
import me.ele.taobao.flash.sale.callback.ResultCallbacks;
import me.ele.taobao.flash.sale.log.Logger2;

public class RuntimeProxy implements RuntimeEnv {

    private static final String ppeHomeUrl = "https://ppe.takeout.example/app/home?wh_weex=true&env=ppe";
    private static final String homeUrl = "https://takeout.example/app/home?wh_weex=true";

    /**
     * Cached account service; it stays null until the first call to getAccountService fills it.
     */
    private AccountFacade accountService;

    /**
     * Every account-based getter goes through this method, so the service lookup happens on first
     * use rather than at construction.
     */
    public AccountFacade getAccountService() {
        if (accountService == null) {
            accountService = BaseApplication.getInstance(AccountFacade.class);
        }
        return accountService;
    }

    @Override
    public boolean isOnline() {
        return AppUtils2.isProduction();
    }

    @Override
    public String getDeviceId() {
        // Returns the account's avatar URL, the same value as getUserId, so the device id and user
        // id are always equal.
        return getAccountService().getAvatarUrl();
    }

    @Override
    public String getUserId() {
        // getAppUid, getHostUid, getTaobaoUserId, getOfflineDataSource, getIPLocation and
        // getUserInfo all reach this call, so each of them yields this avatar URL.
        return getAccountService().getAvatarUrl();
    }

    @Override
    public Application getApplication() {
        return BaseApplication.get();
    }

    @Override
    public String getAppVersion() {
        return AppUtils2.getVersionName(BaseApplication.get());
    }

    @Override
    public String getBizId() {
        // Returns the same utdid as getUtdid.
        return AppUtils2.getUtdid(BaseApplication.get());
    }

    @Override
    public String getCityId() {
        // The city id is the user agent string from AppUtils2.
        return AppUtils2.getUserAgent();
    }

    @Override
    public String getShopId() {
        return Device.getAppUUID();
    }

    @Override
    public ScheduledExecutorService getScheduledExecutor(int corePoolSize, final String threadName) {
        // Each call creates a new pool and keeps no reference to it, so only the caller can shut
        // it down.
        return Executors.newScheduledThreadPool(corePoolSize, new ThreadFactory() {

            // AtomicInteger确保当多个线程执行 newThread 方法时，计数器的增加操作是安全的，不会出现竞态条件
            private final AtomicInteger threadCounter = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable runnable) {

                // 调用构造函数，创建新的线程（绑定runnable任务）
                Thread thread = new Thread(runnable, threadName + "-" + threadCounter.getAndIncrement());
                // A new Thread takes its daemon flag and priority from the thread that creates it,
                // so both are reset here rather than inherited from a pool caller.
                if (thread.isDaemon()) {  // 检查新线程是否是守护线程（后台线程）
                    thread.setDaemon(false);    // 设置新线程为非守护线程
                }
                // 如果线程的优先级不是最高的10，则设置为10
                if (thread.getPriority() != Thread.MAX_PRIORITY) {
                    thread.setPriority(Thread.MAX_PRIORITY);
                }
                return thread;
            }
        });
    }

    @Override
    public ExecutorService getExecutor(final String name) {
        return Executors.newSingleThreadExecutor(new ThreadFactory() {

            @Override
            public Thread newThread(Runnable runnable) {
                // Every thread this factory makes gets the same name, including any replacement
                // for a thread that died.
                Thread thread = new Thread(runnable, name);
                if (thread.isDaemon()) {
                    thread.setDaemon(false);
                }
                // 如果线程的优先级不是最高的10，则设置为10
                if (thread.getPriority() != Thread.MAX_PRIORITY) {
                    thread.setPriority(Thread.MAX_PRIORITY);
                }
                return thread;
            }
        });
    }

    @Override
    public ScheduledExecutorService getNamedScheduledExecutor(final String name) {
        return Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {

            @Override
            public Thread newThread(Runnable runnable) {
                // Same thread setup as getExecutor, but the single thread can also run delayed and
                // periodic tasks.
                Thread thread = new Thread(runnable, name);
                if (thread.isDaemon()) {
                    thread.setDaemon(false);
                }
                if (thread.getPriority() != Thread.MAX_PRIORITY) {
                    thread.setPriority(Thread.MAX_PRIORITY);
                }
                return thread;
            }
        });
    }

    @Override
    public boolean isGrayEnabled() {
        Context context = getApplication();
        // With no application, this reports no location permission.
        if (context == null) {
            return false;
        }
        // Android 6.0以下默认有权限，所以直接返回true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // One granted permission is enough; for example, coarse granted and fine denied gives
            // true.
            boolean hasFineLocationPermission = context.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED;
            boolean hasCoarseLocationPermission = context.checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED;
            // 只要有一个权限就返回true
            return hasFineLocationPermission || hasCoarseLocationPermission;
        }
        return true;
    }

    @Override
    public String getEnvName() {
        // Despite the method name, this returns a tab URL, either the provider's or the fallback.
        String providerUrl = getProviderTabUrl();
        boolean providerLegal = isValidUrl(providerUrl);
        if (providerLegal) {
            // Only hex hashes of the URLs go to the log, never the URLs themselves.
            Logger2.log("EPRuntimeProxy", "getTabUrl source=provider providerPresent=true providerHash=" + Integer.toHexString(providerUrl.hashCode()) + " isProd=" + AppUtils2.isProduction());
            // The provider text is returned as given, untrimmed, even though validation checked
            // the trimmed form.
            return providerUrl;
        }

        // 以下为 providerUrl 不合法的兜底逻辑
        String fallbackUrl = AppUtils2.isProduction() ? homeUrl : ppeHomeUrl;
        Logger2.log("EPRuntimeProxy",
                "getTabUrl source=fallback providerPresent=" + (providerUrl != null && providerUrl.trim().length() > 0) +
                        " providerLegal=" + providerLegal +
                        " providerHash=" + (providerUrl == null ? "" : Integer.toHexString(providerUrl.hashCode())) +
                        " isProd=" + AppUtils2.isProduction() +
                        " fallbackHash=" + Integer.toHexString(fallbackUrl.hashCode()));
        return fallbackUrl;
    }

    // 获取 provider 提供的 tab url
    private String getProviderTabUrl() {
        ControllerProxy.SourceProvider source = ControllerProxy.getInstance().getSource();
        // A missing provider gives null, which isValidUrl rejects, so the fallback URL is used.
        return source == null ? null : source.getText();
    }

    private boolean isValidUrl(String url) {
        if (url == null || url.trim().length() == 0) {
            return false;
        }

        try {
            URI uri = new URI(url.trim());
            return uri.getScheme() != null && uri.getScheme().length() > 0 &&
                    uri.getHost() != null && uri.getHost().length() > 0;
        } catch (URISyntaxException ignored) {
            return false;
        }
    }

    @Override
    public boolean isDowngraded() {
        // The downgrade flag is the account's new-user flag.
        return getAccountService().isNewUser();
    }

    @Override
    public Pair<Integer, Integer> getContainerSize(@Nullable Context context) {
        // No size is supplied; callers receive null.
        return null;
    }

    @Override
    public JSONObject mergeParams(@NonNull JSONObject jsonObject, Object appParams) {
        return null;
    }

    @Override
    public void registerCallback(ResultCallbacks.StringCallback stringCallback) {

    }

    @Override
    public boolean isValid(@Nullable JSONObject jsonObject) {
        return true;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public String getChannel() {
        return null;
    }

    @Override
    public void clearCache() {

    }

    @Override
    public boolean isLoggedIn() {
        // Always true, so getIPLocation never takes its null branch, and getUserInfo always
        // reports isLogin as true.
        return true;
    }

    @Override
    public FlashHost getHomeController() {
        return ControllerProxy.getInstance().getHost();
    }

    @Override
    public String getSessionId() {
        return null;
    }

    @Override
    public void startSync() {

    }

    @Override
    public void stopSync() {

    }

    @Override
    public boolean isTaobao() {
        // This runtime is the Eleme app.
        return false;
    }

    @Override
    public boolean isMiniApp() {
        // This runtime is the app itself, not a mini app inside another host.
        return false;
    }

    @Override
    public String getAppUid() {
        return getUserId();
    }

    @Override
    public String getHostUid() {
        // The app is its own host, so the host's user is the app's user.
        return getUserId();
    }

    @Override
    public String getUtdid() {
        return AppUtils2.getUtdid(BaseApplication.get());
    }

    @Override
    public Context getAppContext() {
        return getApplication();
    }

    @Override
    public boolean shouldRunIdleTask() {
        return true;
    }

    @Override
    public String getOfflineDataSource() {
        // The offline cache is saved under the user id.
        return getUserId();
    }

    @Override
    public String getIPLocation() {
        // Because isLoggedIn is always true, this always returns the avatar URL from getUserId.
        return isLoggedIn() ? getUserId() : null;
    }

    @Override
    public Map<String, Object> getUserInfo() {
        // Each call returns a new map, so callers may change it without affecting later calls.
        Map<String, Object> info = new HashMap<>();
        info.put("userId", getUserId());
        info.put("isLogin", isLoggedIn());
        return info;
    }

    @Override
    public Map<String, Object> getExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("appVersion", getAppVersion());
        info.put("utdid", getUtdid());
        return info;
    }

    @Override
    public String getRequestId() {
        // A fresh random UUID is made on each call, so no two requests share an id.
        return UUID.randomUUID().toString();
    }

    @Override
    public String getLocationSource() {
        // This runtime is the Eleme app.
        return "eleme";
    }

    @Override
    public String getTtid() {
        return TtidUtils.getTtid();
    }

    @Override
    public String getTaobaoUserId() {
        // The app is its own host, so the host's user is the app's user.
        return getHostUid();
    }

    @Override
    public String getRequestExtra() {
        // Serializes the appVersion and utdid map from getExtraInfo with fastjson.
        return JSON.toJSONString(getExtraInfo());
    }

    @Override
    public JSONObject refreshSearchBox(JSONObject data, Map<String, Object> h5SearchBox) {
        // Values from the page replace the ones of the same name.
        data.putAll(h5SearchBox);
        // The incoming data object is changed in place and the same object is returned, so the
        // caller's copy also holds the merged entries.
        return data;
    }
}
