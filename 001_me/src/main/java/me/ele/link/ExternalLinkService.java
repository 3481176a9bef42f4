/*
 * Holds launch-time state for an app opened through a scheme or external link: referrer, source
 * URL, whether a link arrived, a one-shot geohash taken from the link's coordinates, and readiness
 * and home-activity flags. Scheme wake events are forwarded to a launcher. The constructor takes
 * that launcher from the application when it can, and ensureLauncher obtains or builds one before
 * each notify. Start, stop and pause requests go to a web-container task runner, but only when one
 * was obtained. The link subject is created on first request and then shared.
 */
package me.ele.link;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.launcher.common.Options;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Singleton;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.bootstrap.AltriaXBootstrap;
import me.ele.altriax.launcher.bootstrap.AltriaXLauncher;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXLog;
import me.ele.altriax.strategy.AltriaXDelegate;
import me.ele.altriax.tasks.WebContainerDelegate;
import me.ele.base.BaseApplication;
import me.ele.base.utils.GeoHash;
import me.ele.o.registry.ModuleRegistration;

@Singleton
@ModuleRegistration(type = me.ele.service.launch.link.ExternalLinkService.class)
public class ExternalLinkService implements me.ele.service.launch.link.ExternalLinkService {

    private String referrer;
    private String sourceUrl;
    /**
     * 是否有解析到外链
     */
    private boolean linkReceived = false;
    /**
     * Created on the first getLinkSubject call; every later caller gets that same instance.
     */
    private PublishSubject<String> linkSubject;
    private BaseApplication app;
    private AltriaXLauncher launcher;
    private WebContainerDelegate taskRunner;
    private String linkUrl;
    /**
     * 外链进来时仅从外链中透传下，cityName是否被消费
     */
    private String cityName;
    /**
     * Set once getCityName hands out a non-empty name, after which getCityName returns null, so
     * the value is delivered to a single consumer.
     */
    private boolean cityConsumed;

    private boolean ready = false;

    public ExternalLinkService() {
        // get launcher
        app = BaseApplication.get();
        if (app instanceof ApplicationContext) {
            // The launcher stays null when the application is not an ApplicationContext;
            // ensureLauncher covers that case when a wake event arrives.
            launcher = AltriaXDelegate.getLauncher(app);
        }

        taskRunner = WebContainerDelegate.getInstance(app);

        AltriaXLaunchTime.v("external link service impl init");
    }

    @Override
    public void onSchemeWaked() {
        // Needed because the constructor may have left launcher null, and notifySchemeWaked would
        // then throw.
        ensureLauncher();
        AltriaXLaunchTime.v("scheme waked");
        // 传输唤醒事件
        launcher.notifySchemeWaked();
    }

    @Override
    public void onSchemeWebWaked() {
        ensureLauncher();
        AltriaXLaunchTime.v("scheme web waked");
        launcher.notifySchemeWebWaked(null);
    }

    @Override
    public void setReferrer(@NonNull String referrer) {
        this.referrer = referrer;
    }

    @Override
    public void setSourceUrl(@NonNull String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    @Nullable
    @Override
    public String getSourceUrl() {
        return sourceUrl;
    }

    @Override
    public String getReferrer() {
        return referrer;
    }

    @NonNull
    @Override
    public PublishSubject<String> getLinkSubject() {
        if (linkSubject == null) {
            linkSubject = PublishSubject.create();
        }
        return linkSubject;
    }

    @Override
    public void stopTasks() {

        if (taskRunner != null) {
            taskRunner.stop();
        }
    }

    @Override
    public void startTasks() {

        if (taskRunner != null) {
            taskRunner.start();
        }
    }

    @Override
    public void pauseTasks() {


        if (taskRunner != null) {
            taskRunner.pause();
        }
    }

    @Override
    public void logAltriaX(@NonNull String scene, @NonNull String msg, @NonNull String value) {
        String tag = "AltriaX";
        AltriaXLog.v(tag, AltriaXLog.formatLog(tag, scene, msg, value));
    }

    /**
     * 外链回调，此处仅解析一些进行延迟逻辑操作的透传参数，主要说location
     */
    @Override
    public void onLinkReceived(@NonNull String linkUrl) {
        // The flag is set before the empty check, so an empty URL still counts as received even
        // though no coordinates are parsed from it.
        linkReceived = true;
        this.linkUrl = linkUrl;
        if(TextUtils.isEmpty(this.linkUrl)) {
            return;
        }
        try {
            Uri uri = Uri.parse(this.linkUrl);
            if (linkUrl.startsWith("eleme://")) {
                String lat = uri.getQueryParameter("latitude");
                String lng = uri.getQueryParameter("longitude");

                if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                    cityName = GeoHash.getInstance().encode(Double.parseDouble(lat), Double.parseDouble(lng));
                }
            } else if (linkUrl.startsWith("http")) {
                // For http and https links the coordinates are read from the URL carried in the
                // "url" query parameter, which is parsed as its own URI.
                String innerUrl = uri.getQueryParameter("url");
                if (!TextUtils.isEmpty(innerUrl)) {
                    Uri innerUri = Uri.parse(innerUrl);
                    String lat = innerUri.getQueryParameter("latitude");
                    String lng = innerUri.getQueryParameter("longitude");
                    if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                        cityName = GeoHash.getInstance().encode(Double.parseDouble(lat), Double.parseDouble(lng));
                    }
                }
            }
        } catch (Exception e) {
            //ignore
        }
    }


    @Override
    public boolean isLinkReceived() {
        return linkReceived;
    }

    @Override
    public String getCityName() {
        if (cityConsumed) {
            return null;
        }
        // A null or empty name does not consume the slot, so a later link can still supply a name
        // that gets delivered.
        if (!TextUtils.isEmpty(cityName)) {
            cityConsumed = true;
        }
        return cityName;
    }

    @Override
    public void setReady(boolean ready) {
        this.ready = ready;
    }

    @Override
    public boolean isReady() {
        return this.ready;
    }

    /**
     * 确保执行前已经完成了初始化逻辑
     */
    private void ensureLauncher() {
        if (launcher == null) {
            // The application is looked up again because the constructor may have run before it
            // was available.
            app = BaseApplication.get();
            if (app instanceof ApplicationContext) {
                launcher = AltriaXDelegate.getLauncher(app);
            }
            if (launcher == null) {
                // 自己构造一个launcher
                Options options = AltriaXDelegate.buildOptions(app);
                // Fallback when the application offers no launcher: one is built from options
                // derived from the application.
                launcher = new AltriaXBootstrap.BootstrapFactory(app, options).create();
            }
        }
    }

    /**
     * Volatile so a write on one thread is visible to readers on other threads without locking.
     */
    private volatile boolean existHomeActivity;

    @Override
    public void setExistHomeActivity(boolean exist) {
        existHomeActivity = exist;
    }

    @Override
    public boolean isExistHomeActivity() {
        return existHomeActivity;
    }
}
