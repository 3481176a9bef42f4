package me.ele.externallink;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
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
import me.ele.m.module.ModuleRegistration;
import me.ele.service.launch.link.ExternalLinkService;

@Singleton
@ModuleRegistration(moduleClass = ExternalLinkService.class)
public class ExternalLinkServiceImpl implements ExternalLinkService {

    /**
     * Read at the start of most methods: when AndroidInstantRuntime.support reports a handler for
     * the method's key, the arguments (with this first) go to ipc$dispatch and the local body is
     * skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Stays null after construction when the application is not an ApplicationContext or
     * getLauncher gives nothing, so code must go through ensureLauncher before using it.
     */
    private AltriaXLauncher launcher;

    private BaseApplication app;

    /**
     * May be null, so every web container method checks it before delegating.
     */
    private WebContainerDelegate taskManager;

    private String link;
    /**
     * Set to true by every onExternalLink call, including one with an empty link.
     */
    private boolean handled = false;

    /**
     * Geohash from the last link that carried coordinates, or from setGeoHash; a link without
     * usable coordinates leaves the previous value in place.
     */
    private String location;
    /**
     * Only consumeLocation sets this, and nothing here clears it, so after one hand-out a later
     * setGeoHash does not make consumeLocation return a value again.
     */
    private boolean locationConsumed;

    /**
     * Created lazily on the first getLinkSubject call rather than in the constructor.
     */
    private PublishSubject<String> linkSubject;

    /**
     * A PublishSubject delivers only to current subscribers, so an observer that subscribes after
     * onExternalLink misses that geohash and has to read getGeoHash or consumeLocation instead.
     */
    private final PublishSubject<String> geoHashSubject = PublishSubject.create();

    private String webScheme;
    private String scheme;

    private boolean fromWeb = false;

    /**
     * The launcher is looked up here only for an ApplicationContext; in every other case it is
     * left for ensureLauncher to create on first use.
     */
    public ExternalLinkServiceImpl() {
        this.app = BaseApplication.get();
        if (app instanceof ApplicationContext) {
            launcher = AltriaXDelegate.getLauncher(app);
        }
        taskManager = WebContainerDelegate.fromApplication(app);
        AltriaXLaunchTime.v("external link service impl init");
    }

    @Override
    public void onSchemeWaked() {
        ipChange:
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "84828")) {
                change.ipc$dispatch("84828", new Object[]{this});
                break ipChange;
            }
            // Must run before the launcher call below, because the field may still be null at this
            // point.
            ensureLauncher();
            AltriaXLaunchTime.v("scheme waked");
            launcher.onSchemaWaked();
        }
    }

    @Override
    public void onSchemeWebWaked() {
        ipChange:
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "84834")) {
                change.ipc$dispatch("84834", new Object[]{this});
                break ipChange;
            }
            ensureLauncher();
            AltriaXLaunchTime.v("scheme web waked");
            // Passes a null Activity, so the launcher receives no activity from this path.
            launcher.onSchemaWebWaked((Activity) null);
        }
    }

    @Override
    public void setScheme(@NonNull String scheme) {
        ipChange:
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "84865")) {
                change.ipc$dispatch("84865", new Object[]{this, scheme});
                break ipChange;
            }
            this.scheme = scheme;
        }
    }

    @Override
    public void setWebScheme(@NonNull String webScheme) {
        ipChange:
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "84844")) {
                change.ipc$dispatch("84844", new Object[]{this, webScheme});
                break ipChange;
            }
            this.webScheme = webScheme;
        }
    }

    @Override
    @Nullable
    public String getWebScheme() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84760")) {
            return (String) change.ipc$dispatch("84760", new Object[]{this});
        }
        return webScheme;
    }

    @Override
    public String getScheme() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84775")) {
            return (String) change.ipc$dispatch("84775", new Object[]{this});
        }
        return scheme;
    }

    @Override
    @NonNull
    public PublishSubject<String> getLinkSubject() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84780")) {
            return (PublishSubject) change.ipc$dispatch("84780", new Object[]{this});
        }
        // The check and the assignment are not synchronized, so calls from different threads could
        // each create a subject.
        if (linkSubject == null) {
            linkSubject = PublishSubject.create();
        }
        return linkSubject;
    }

    @Override
    public void initWebContainer() {
        ipChange:
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "84804")) {
                change.ipc$dispatch("84804", new Object[]{this});
                break ipChange;
            }
            if (taskManager != null) {
                taskManager.initWebContainer();
            }
        }
    }

    @Override
    public boolean isWebContainerInited() {
        // Unlike its siblings this has no dispatch check, and it reports false whenever no
        // delegate exists.
        return taskManager != null && taskManager.isWebContainerInited();
    }

    @Override
    public void preInitWindVane() {
        ipChange:
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "84812")) {
                change.ipc$dispatch("84812", new Object[]{this});
                break ipChange;
            }
            if (taskManager != null) {
                // Only starts the asynchronous WindVane initialization, so it returns before the
                // work is done.
                taskManager.initWindVaneAsync();
            }
        }
    }

    @Override
    public void initUCKernel() {
        ipChange:
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "84795")) {
                change.ipc$dispatch("84795", new Object[]{this});
                break ipChange;
            }
            if (taskManager != null) {
                // Likewise only starts the asynchronous UC kernel initialization and returns.
                taskManager.initUCKernelAsync();
            }
        }
    }

    @Override
    public void log(@NonNull String category, @NonNull String action, @NonNull String url) {
        ipChange:
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "84740")) {
                change.ipc$dispatch("84740", new Object[]{this, category, action, url});
                break ipChange;
            }
            String tag = "AltriaX";
            // Every entry goes out under the fixed "AltriaX" tag, with category, action and url
            // combined by formatLog.
            String log = AltriaXLog.formatLog(tag, category, action, url);
            AltriaXLog.v(tag, log);
        }
    }

    /**
     * Records the incoming link and, if it carries latitude/longitude (directly or inside
     * its "url" parameter), stores them as a geohash.
     */
    @Override
    public void onExternalLink(@NonNull String link) {
        ipChange:
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "84851")) {
                change.ipc$dispatch("84851", new Object[]{this, link});
                break ipChange;
            }
            // Set before the empty check, so an empty or null link still makes isHandled return
            // true.
            this.handled = true;
            this.link = link;
            if (TextUtils.isEmpty(this.link)) {
                return;
            }

            try {
                Uri uri = Uri.parse(this.link);
                if (this.link.startsWith("eleme://")) {
                    String lat = uri.getQueryParameter("latitude");
                    String lng = uri.getQueryParameter("longitude");

                    // If either coordinate is missing, the method returns with nothing emitted and
                    // location unchanged.
                    if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
                        return;
                    }
                    // Non-numeric text makes parseDouble throw; the catch below absorbs it, so
                    // nothing is emitted and location is unchanged.
                    location = GeoHash.getInstance().encode(Double.parseDouble(lat), Double.parseDouble(lng));
                    geoHashSubject.onNext(location);
                } else if (this.link.startsWith("http")) {
                    String url = uri.getQueryParameter("url");
                    // An http link with no "url" parameter leaves the location untouched.
                    if (!TextUtils.isEmpty(url)) {
                        uri = Uri.parse(url);

                        String lat = uri.getQueryParameter("latitude");
                        String lng = uri.getQueryParameter("longitude");

                        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
                            return;
                        }
                        location = GeoHash.getInstance().encode(Double.parseDouble(lat), Double.parseDouble(lng));
                        geoHashSubject.onNext(location);
                    }
                }
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    public boolean isHandled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84824")) {
            return ((Boolean) change.ipc$dispatch("84824", new Object[]{this})).booleanValue();
        }
        return handled;
    }

    /**
     * Returns the geohash taken from the link; once a non-empty value was returned,
     * later calls return null.
     */
    @Override
    public String consumeLocation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84769")) {
            return (String) change.ipc$dispatch("84769", new Object[]{this});
        }
        // For example, a call before any link returns null and leaves the flag false; once
        // location is "wtw3", the next call returns it and every later call returns null.
        if (locationConsumed) {
            return null;
        }
        // An empty or null location does not set the flag, so a caller can ask again until a real
        // value arrives.
        if (!TextUtils.isEmpty(location)) {
            locationConsumed = true;
        }
        return location;
    }

    @Override
    public void setFromWeb(boolean fromWeb) {
        ipChange:
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "84838")) {
                change.ipc$dispatch("84838", new Object[]{this, Boolean.valueOf(fromWeb)});
                break ipChange;
            }
            this.fromWeb = fromWeb;
        }
    }

    @Override
    public boolean isFromWeb() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "84817")) {
            return ((Boolean) change.ipc$dispatch("84817", new Object[]{this})).booleanValue();
        }
        return fromWeb;
    }

    /**
     * Resolves the launcher in the same way as the constructor and, when that gives nothing,
     * builds a bootstrap from the application's options.
     */
    private void ensureLauncher() {
        ipChange:
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "84746")) {
                change.ipc$dispatch("84746", new Object[]{this});
                break ipChange;
            }
            if (launcher == null) {
                // Fetches the application again at this point rather than relying on the instance
                // taken in the constructor.
                this.app = BaseApplication.get();
                if (app instanceof ApplicationContext) {
                    launcher = AltriaXDelegate.getLauncher(app);
                }
                // This is the fallback when the application is not an ApplicationContext or
                // getLauncher returned null. A bootstrap is built from the application's
                // options.
                if (launcher == null) {
                    Options options = AltriaXDelegate.buildOptions(app);
                    launcher = new AltriaXBootstrap.BootstrapFactory(app, options).create();
                }
            }
        }
    }

    /**
     * Volatile, so a value set on one thread is seen by readers on other threads; the other flags
     * here have no such guarantee.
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

    @Override
    @Nullable
    public String getGeoHash() {
        // Reads without consuming, so it keeps returning the geohash even after consumeLocation
        // has handed it out.
        return location;
    }

    @Override
    public void setGeoHash(String geoHash) {
        // Nothing is emitted on geoHashSubject, so observers are not told about this value.
        location = geoHash;
    }

    @Override
    @NonNull
    public PublishSubject<String> observeGeoHash() {
        // Returns the same subject instance for the whole lifetime of this object.
        return geoHashSubject;
    }
}
