/*
 * Holds the identity, timing, config switches and analyzer outputs of one watched page.
 * setPageInfo fills the name, type and extras from an explicit name, an EWatcherSource, an
 * LMagexHost activity's intent, or reflective hook methods, then stamps the experiment id from the
 * ApmContext config provider. The predicate methods combine that config with the stored name,
 * force flag and start and end times to decide on tracking, analysis and screenshots. Analyzer
 * outcomes build up in four maps through chainable putters, and register and unregister pass the
 * whole model to PageAvailabilityReporter.
 */
package me.ele.ewatcher.event;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.android.lmagex.container.LMagexHost;
import me.ele.ewatcher.analyzer.meta.Metadata;
import me.ele.ewatcher.callback.EWatcherSource;
import me.ele.ewatcher.core.ApmContext;
import me.ele.ewatcher.report.PageAvailabilityReporter;

import p.r.o.x.y.PrivacyApi;

public class PageModel2 {

    /**
     * When AndroidInstantRuntime.support accepts this hook for a method's id, the method forwards
     * its receiver and arguments to it and returns that result instead of running its own body.
     */
    private transient static IpChange $ipChange;
    public static final String SCREENSHOT_ANALYZER = "screenshotAnalyzer";
    public static final String BITMAP_VALID_ANALYZER = "bitmapValidAnalyzer";
    public static final String COUNT_ANALYZER = "countAnalyzer";
    public static final String LOADING_ANALYZER = "loadingAnalyzer";

    public static final String KEY_ELEMENT_ANALYZER = "keyElementAnalyzer";
    public static final String CUSTOM_ANALYZER = "customAnalyzer";
    public static final String ERROR_ANALYZER = "errorAnalyzer";

    public static final int STATE_NORMAL = 0;
    public static final int STATE_FAILED = 1;
    public static final int STATE_UNKNOWN = -1;

    private static final String TAG = "a";

    public String pageName;
    public String pageType;
    public String configId;
    public long startTime;
    public long endTime;
    public long resumeTime;
    public Map<String, Object> extra;
    public Metadata customAnalyzer;
    /**
     * Outcome per analyzer key. hasFailedAnalyzer scans these values for 0.
     */
    public final Map<String, Integer> analyzerResults = new HashMap<>();
    /**
     * setCustomAnalyzer stores the metadata code here under CUSTOM_ANALYZER.
     */
    public final Map<String, Integer> analyzerInts = new HashMap<>(5);
    public final Map<String, Integer> analyzerCounters = new HashMap<>(5);
    public final Map<String, String> analyzerStrings = new HashMap<>(5);
    public long uiStartTime;
    public int analysisCost;
    public int errorCount;
    public int pendingCount;
    public String screenshotUrl;
    public boolean forceTrack;
    public String pageSource;
    public Map<String, String> params;
    public Set<String> ignoredElements;
    public boolean hasKeyElement;
    public Map<String, String> pageParams;

    /**
     * Sources are tried in a fixed order of precedence: a non-empty explicit name, then
     * EWatcherSource, then LMagexHost, then reflection with the class simple name as a fallback.
     * For example, an EWatcherSource passed with pageName "home" and a null pageType ends with
     * "home" and "native", plus the caller's extra.
     */
    public void setPageInfo(@NonNull Object page,
        @Nullable String pageName,
        @Nullable String pageType,
        @Nullable Map<String, Object> extra) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69742")) {
            change.ipc$dispatch("69742", new Object[]{this, page, pageName, pageType, extra});
            return;
        }
        if (!TextUtils.isEmpty(pageName)) {
            this.pageName = pageName;
            // An explicit name with no type defaults to "native", and the caller's extra replaces
            // any earlier extra, even when it is null.
            this.pageType = TextUtils.isEmpty(pageType) ? "native" : pageType;
            this.extra = extra;
        } else if (page instanceof EWatcherSource) {
            EWatcherSource sourceApi = (EWatcherSource) page;
            this.pageName = sourceApi.getPageCode();
            this.pageType = sourceApi.getSourceType();
            this.extra = sourceApi.getPayload();
            // A timestamp of 0 or less leaves the startTime set earlier in place.
            if (sourceApi.getTimestamp() > 0L) {
                this.startTime = sourceApi.getTimestamp();
            }

            if (TextUtils.isEmpty(this.pageType)) {
                this.pageType = "unknown";
            }
        } else if (page instanceof LMagexHost) {
            Activity activity = (Activity) page;
            String sceneName = activity.getIntent().getStringExtra("scene_name");
            // With no scene name, pageName and pageType keep whatever they held before this call.
            if (!TextUtils.isEmpty(sceneName)) {
                this.pageName = sceneName;
                this.pageType = "lmagex";
            }
        } else {
            readPageInfoReflectively(page);
            // Reflection can leave the name null or empty, so the class simple name guarantees
            // that a name is set.
            if (TextUtils.isEmpty(this.pageName)) {
                this.pageName = page.getClass().getSimpleName();
            }

            if (TextUtils.isEmpty(this.pageType)) {
                this.pageType = "native";
            }
        }

        // This runs after every branch, so an EWatcherSource page supplies its source tag and
        // params even when an explicit name was used.
        if (page instanceof EWatcherSource) {
            EWatcherSource sourceApi = (EWatcherSource) page;
            this.pageSource = sourceApi.getSourceTag();
            this.pageParams = sourceApi.getExtras2();
        }

        // The experiment id is refreshed on every call, whichever branch ran.
        this.configId = ApmContext.getConfigProvider().getExperimentId();
    }

    // Pages may expose their code, type and extras through optional hook methods.
    private void readPageInfoReflectively(@NonNull Object page) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69798")) {
            change.ipc$dispatch("69798", new Object[]{this, page});
        } else {
            // Lookups only run when the config enables them. getDeclaredMethod finds only methods
            // declared on the page's own class, not inherited ones, and each lookup sits in its
            // own try, so a missing or failing hook leaves only its own field unchanged.
            if (ApmContext.getConfigProvider().isFindPageCodeReflect()) {
                try {
                    Method getPageName = page.getClass()
                        .getDeclaredMethod("pageCodeForEWatcher", new Class[0]);
                    getPageName.setAccessible(true);
                    // A hook that returns null sets pageName to null, and setPageInfo then falls
                    // back to the class simple name.
                    this.pageName = (String) PrivacyApi.invoke(getPageName, page);
                } catch (Exception unused) {
                }

                try {
                    Method getPageType = page.getClass()
                        .getDeclaredMethod("pageTypeForEWatcher", new Class[0]);
                    getPageType.setAccessible(true);
                    this.pageType = (String) PrivacyApi.invoke(getPageType, page);
                } catch (Exception unused) {
                }

                try {
                    Method getExtras = page.getClass()
                        .getDeclaredMethod("extraForEWatcher", new Class[0]);
                    getExtras.setAccessible(true);
                    // A return value that is not a JSONObject fails the cast and is swallowed
                    // here, leaving extra as it was.
                    this.extra = (JSONObject) PrivacyApi.invoke(getExtras, page);
                } catch (Exception unused) {
                }
            }

        }
    }

    public boolean isOverTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69863")) {
            return (Boolean) change.ipc$dispatch("69863", new Object[]{this});
        }
        // The difference must be strictly greater than the threshold. For example, start 1000, end
        // 4500 and threshold 3000 give 3500 > 3000, so true, while a duration exactly equal to the
        // threshold gives false.
        return this.endTime - this.startTime > ApmContext.getConfigProvider().getUploadDurationThreshold();
    }

    public boolean shouldTrack() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69723")) {
            return (Boolean) change.ipc$dispatch("69723", new Object[]{this});
        }

        // forceTrack bypasses both the config and the time check. inWhiteList comes first, so
        // getPageConfig is only reached for pages the config contains.
        return this.forceTrack ||
            (ApmContext.getConfigProvider().inWhiteList(this.pageName) && isOverTime() &&
                ApmContext.getConfigProvider().getPageConfig(this.pageName).enable());
    }

    public boolean shouldAnalyze() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69735")) {
            return (Boolean) change.ipc$dispatch("69735", new Object[]{this});
        }
        // Short-circuit order means shouldTrack, with its config lookups, is only evaluated when
        // count analysis is enabled and the page is not a hybrid container.
        return ApmContext.getConfigProvider().isCountAnalyzerEnabled()
            && !ApmContext.getConfigProvider().isHybridContainer(this.pageName) && shouldTrack();
    }

    public boolean isPageBlocked() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69834")) {
            return (Boolean) change.ipc$dispatch("69834", new Object[]{this});
        }
        // Uses the same hybrid-container check that shouldAnalyze negates.
        return ApmContext.getConfigProvider().isHybridContainer(this.pageName);
    }

    public boolean shouldCaptureScreenshot() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69730")) {
            return (Boolean) change.ipc$dispatch("69730", new Object[]{this});
        }
        // Short-circuit order means shouldTrack is only evaluated when screenshot analysis is
        // enabled.
        return ApmContext.getConfigProvider().isScreenshotAnalyzerEnabled() && shouldTrack();
    }

    public void putAnalyzerResult(String key, int result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69884")) {
            change.ipc$dispatch("69884", new Object[]{this, key, result});
            return;
        }

        // A repeated key overwrites the earlier result.
        this.analyzerResults.put(key, result);
    }

    public boolean hasFailedAnalyzer() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69868")) {
            return (Boolean) change.ipc$dispatch("69868", new Object[]{this});
        }

        // Returns true on the first stored value equal to 0. An empty map returns false.
        for (Map.Entry<String, Integer> entry : analyzerResults.entrySet()) {
            if (entry.getValue().intValue() == 0) {
                return true;
            }
        }
        return false;
    }

    public boolean isPageAllowed() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69851")) {
            return (Boolean) change.ipc$dispatch("69851", new Object[]{this});
        }
        // Decided only by the config's simple-page list for pageName.
        return ApmContext.getConfigProvider().isSimplePage(this.pageName);
    }

    public void register() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69891")) {
            change.ipc$dispatch("69891", new Object[]{this});
        } else {
            // Hands this whole model to the reporter's report path. unregister uses forwardToTool
            // instead.
            PageAvailabilityReporter.getInstance().report(this);
        }
    }

    public void unregister() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69897")) {
            change.ipc$dispatch("69897", new Object[]{this});
        } else {
            PageAvailabilityReporter.getInstance().forwardToTool(this);
        }
    }

    public PageModel2 putAnalyzerInt(String key, int value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69685")) {
            return (PageModel2) change.ipc$dispatch("69685", new Object[]{this, key, value});
        }
        // Returns this so calls can be chained, and a repeated key overwrites the earlier value.
        this.analyzerInts.put(key, value);
        return this;
    }

    public PageModel2 setCustomAnalyzer(Metadata metadata) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69696")) {
            return (PageModel2) change.ipc$dispatch("69696", new Object[]{this, metadata});
        }
        // Passing null clears customAnalyzer but leaves any CUSTOM_ANALYZER and customAnalyzerMsg
        // entries from an earlier call in place.
        this.customAnalyzer = metadata;
        if (metadata != null) {
            // The code and message are copied into analyzerInts and analyzerStrings, so readers of
            // those maps see them without reading customAnalyzer.
            putAnalyzerInt(CUSTOM_ANALYZER, metadata.code);
            putAnalyzerString("customAnalyzerMsg", metadata.message);
        }
        return this;
    }

    public PageModel2 putAnalyzerCounter(String key, int count) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69675")) {
            return (PageModel2) change.ipc$dispatch("69675", new Object[]{this, key, count});
        }
        // Stores the count as given, replacing any earlier count for the key rather than adding to
        // it.
        this.analyzerCounters.put(key, count);
        return this;
    }

    public PageModel2 putAnalyzerString(String key, String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69711")) {
            return (PageModel2) change.ipc$dispatch("69711", new Object[]{this, key, value});
        }
        // A null value is stored as is, since HashMap accepts null values.
        this.analyzerStrings.put(key, value);
        return this;
    }

}
