/*
 * Holds the configuration and runtime flags of one page hosted in a PageContainer2. The Context,
 * page name, Bundle arguments and container are fixed by the constructor; every other value is
 * filled in later through setters and read back through getters. Most accessors first ask
 * AndroidInstantRuntime whether the $ipChange hook handles the method's id string. If it does, the
 * receiver and arguments go to ipc$dispatch and the result is cast back; if not, the field is read
 * or written directly. Some setters return this for chaining and others return void, and nothing
 * in the class synchronizes access.
 */
package me.ele.android.lmagex;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.functions.Consumer;

import me.ele.android.lmagex.loader.TrackerFactory.Tracker;
import me.ele.android.lmagex.container.PageContainer2;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.TemplateModel2;

/**
 * 页面级参数
 * Page级别的参数
 */
public class PageParams {

    // Hot-patch hook; when a patch is installed, calls are dispatched to it by id
    private static transient IpChange $ipChange;

    /**
     * Assigned only by the constructor and never replaced; nothing checks it, so getContext
     * returns whatever was passed, null included.
     */
    private Context context;
    /**
     * Fixed at construction like context, with no setter; getPageName returns it unchanged.
     */
    private String pageName;
    /**
     * The Bundle handed to the constructor, kept by reference; getArguments returns that same
     * object, so edits made through it are seen by every holder of this PageParams.
     */
    private Bundle arguments;
    /**
     * Container that hosts the page; only the constructor writes it, and getContainer returns it
     * as given.
     */
    private PageContainer2 container;
    /**
     * Starts true, so a page counts as enabled until setEnabled(false) runs; visible is the only
     * other flag that does not start false.
     */
    private boolean enabled = true;
    /**
     * Null until setLoadCallback runs, so callers of getLoadCallback must handle a missing
     * tracker.
     */
    private Tracker loadCallback;
    /**
     * Null until setScheme stores a value; getScheme returns it untouched.
     */
    private String scheme;
    /**
     * Both JSON objects are stored by setOptions and setDefaults exactly as passed, with no copy,
     * and their getters return those same instances, so changes through either side are shared.
     */
    private JSONObject options;
    private JSONObject defaults;
    private String pageKey;
    /**
     * False for a new object; written only by setAnimated.
     */
    private boolean animated;

    /**
     * Page model written only by setState, which also flags a non-null model as inited.
     */
    private PageModel2 state;

    /**
     * One of two independent PageContext2 slots; setting one never touches the other, and both
     * stay null until their setters run.
     */
    private PageContext2 primaryState;

    private PageContext2 secondaryState;
    private boolean prefetch;
    //是否强制reload
    private boolean forceReload;
    private boolean dismissible;
    /**
     * The explicit false matches the Java default, so isReloaded reports false for a new object
     * until setReloaded(true).
     */
    private boolean reloaded = false;
    private boolean lazy;
    //默认为true
    private boolean visible = true;
    private boolean autoLoad;

    private boolean preRender;
    /**
     * Read through hasResult() rather than an is-prefixed getter; false until setHasResult(true).
     */
    private boolean hasResult = false;
    /**
     * The success and error callbacks are RxJava Consumers held as given; this class never invokes
     * them, it only hands them out through getOnSuccess and getOnError.
     */
    private Consumer<TemplateModel2> onSuccess;
    private boolean hidden = false;
    private boolean immersive;
    private boolean keepAlive;
    private boolean sync;
    private boolean cacheable;
    private boolean enableSwipe;
    private boolean useSkeleton;
    private boolean transparent;
    private boolean showLoading;
    private boolean allowBack;
    private boolean showError;
    private Consumer<Throwable> onError;
    /**
     * Starts at 0; setRetryCount stores any int, negative included, with no bound.
     */
    private int retryCount;
    private String titleText;
    private String subtitle;
    private boolean hasHeader;
    private boolean hideTitle;
    private boolean ready;
    //优先级
    private int priority;
    /**
     * Starts at -1, so getSortOrder returns -1 until setSortOrder runs.
     */
    private int sortOrder = -1;
    private String url;
    //超时时间
    private long timeout = -1;
    private boolean pending;
    private boolean autoRefresh;
    /**
     * Pre-render options that no bundle key sets; each starts false until its setter is called.
     */
    private boolean preRenderDisabled;
    /**
     * Like preRenderDisabled, this field and the four below it are read and written by the
     * accessors at the end of the class, which skip the support check used elsewhere.
     */
    private boolean fragmentOtherPage;
    private boolean syncPreRender;
    private boolean waitParent;
    private boolean debugCoreEngine;
    private boolean asyncRefreshDisabled;
    private boolean preloadDataEnabled;

    /**
     * Stores the four fixed values without checks or dispatch. Every other field keeps its
     * declared default until a setter runs: enabled and visible true, sortOrder and timeout -1,
     * and the rest false, 0 or null.
     */
    public PageParams(Context context, String pageName, Bundle args, PageContainer2 container) {
        this.context = context;
        this.pageName = pageName;
        this.arguments = args;
        this.container = container;
    }

    /**
     * Shows the pattern most methods here follow. When AndroidInstantRuntime.support reports that
     * the hook handles this id, the receiver and argument are packed into an Object array for
     * ipc$dispatch and the field is left untouched; otherwise the plain assignment runs.
     */
    public void setLoadCallback(Tracker loadCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75489")) {
            ipChange.ipc$dispatch("75489", new Object[]{this, loadCallback});
        } else {
            this.loadCallback = loadCallback;
        }
    }

    /**
     * Returns the dispatched result cast to Tracker, or the stored field, which is null before
     * setLoadCallback.
     */
    public Tracker getLoadCallback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75146")) {
            return (Tracker) ipChange.ipc$dispatch("75146", new Object[]{this});
        } else {
            return loadCallback;
        }
    }

    /**
     * Accepts an int but stores into the long field; for example, setTimeout(5000) leaves timeout
     * at 5000L. No range is checked, so 0 or negative values are kept as given, and the method
     * returns this for chaining.
     */
    public PageParams setTimeout(int timeout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75393")) {
            // On the dispatched path the int is autoboxed into the argument array, and the result
            // is cast back to PageParams so callers can still chain.
            return (PageParams) ipChange.ipc$dispatch("75393", new Object[]{this, timeout});
        } else {
            this.timeout = timeout;
            return this;
        }
    }

    /**
     * Returns the constructor's Context; no method replaces it.
     */
    public Context getContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75144")) {
            return (Context) ipChange.ipc$dispatch("75144", new Object[]{this});
        } else {
            return context;
        }
    }

    /**
     * Returns the name given at construction.
     */
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75199")) {
            return (String) ipChange.ipc$dispatch("75199", new Object[]{this});
        } else {
            return pageName;
        }
    }

    /**
     * Returns the hosting container given at construction.
     */
    public PageContainer2 getContainer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75138")) {
            return (PageContainer2) ipChange.ipc$dispatch("75138", new Object[]{this});
        } else {
            return container;
        }
    }

    /**
     * Null until setPrimaryState stores a context.
     */
    public PageContext2 getPrimaryState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75174")) {
            return (PageContext2) ipChange.ipc$dispatch("75174", new Object[]{this});
        } else {
            return primaryState;
        }
    }

    /**
     * Chainable: stores the PageContext2, which may be null, and returns this.
     */
    public PageParams setPrimaryState(PageContext2 data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75600")) {
            return (PageParams) ipChange.ipc$dispatch("75600", new Object[]{this, data});
        } else {
            this.primaryState = data;
            return this;
        }
    }

    /**
     * Returns void, unlike setPrimaryState, so it cannot sit in a call chain.
     */
    public void setSecondaryState(PageContext2 secondaryState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75651")) {
            ipChange.ipc$dispatch("75651", new Object[]{this, secondaryState});
        } else {
            this.secondaryState = secondaryState;
        }
    }

    /**
     * Null until setSecondaryState runs.
     */
    public PageContext2 getSecondaryState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75206")) {
            return (PageContext2) ipChange.ipc$dispatch("75206", new Object[]{this});
        } else {
            return secondaryState;
        }
    }

    /**
     * Returns the constructor's Bundle itself, not a copy.
     */
    public Bundle getArguments() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75170")) {
            return (Bundle) ipChange.ipc$dispatch("75170", new Object[]{this});
        } else {
            return arguments;
        }
    }

    /**
     * Stores the model and returns this. A non-null model also gets setInited(true); passing null
     * clears the field without touching any model, and a model replaced here keeps whatever inited
     * flag it had.
     */
    public PageParams setState(PageModel2 state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75597")) {
            return (PageParams) ipChange.ipc$dispatch("75597", new Object[]{this, state});
        } else {
            this.state = state;
            if (state != null) {
                state.setInited(true);
            }

            return this;
        }
    }

    /**
     * Returns void; the flag starts false.
     */
    public void setAutoLoad(boolean autoLoad) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75381")) {
            ipChange.ipc$dispatch("75381", new Object[]{this, autoLoad});
        } else {
            this.autoLoad = autoLoad;
        }
    }

    /**
     * On the dispatched path the Object result is cast to Boolean and then unboxed to the
     * primitive return type.
     */
    public boolean isAutoLoad() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75219")) {
            return (Boolean) ipChange.ipc$dispatch("75219", new Object[]{this});
        } else {
            return autoLoad;
        }
    }

    /**
     * Chainable, unlike setDefaults; the object is kept by reference.
     */
    public PageParams setOptions(JSONObject obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75585")) {
            return (PageParams) ipChange.ipc$dispatch("75585", new Object[]{this, obj});
        } else {
            this.options = obj;
            return this;
        }
    }

    /**
     * Returns void, so it cannot be chained the way setOptions can.
     */
    public void setDefaults(JSONObject defaultsData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75634")) {
            ipChange.ipc$dispatch("75634", new Object[]{this, defaultsData});
        } else {
            this.defaults = defaultsData;
        }
    }

    /**
     * Null until setDefaults runs.
     */
    public JSONObject getDefaults() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75188")) {
            return (JSONObject) ipChange.ipc$dispatch("75188", new Object[]{this});
        } else {
            return defaults;
        }
    }

    /**
     * Chainable; passing false turns off the flag that starts true.
     */
    public PageParams setEnabled(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75562")) {
            return (PageParams) ipChange.ipc$dispatch("75562", new Object[]{this, enabled});
        } else {
            this.enabled = enabled;
            return this;
        }
    }

    /**
     * Returns the instance last stored by setOptions, or null.
     */
    public JSONObject getOptions() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75156")) {
            return (JSONObject) ipChange.ipc$dispatch("75156", new Object[]{this});
        } else {
            return options;
        }
    }

    /**
     * True for a new object until setEnabled(false) is called.
     */
    public boolean isEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75294")) {
            return (Boolean) ipChange.ipc$dispatch("75294", new Object[]{this});
        } else {
            return enabled;
        }
    }

    /**
     * Returns the model last passed to setState, or null if none was set or null was passed.
     */
    public PageModel2 getState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75166")) {
            return (PageModel2) ipChange.ipc$dispatch("75166", new Object[]{this});
        } else {
            return state;
        }
    }

    /**
     * Null until setTitleText runs.
     */
    public String getTitleText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75160")) {
            return (String) ipChange.ipc$dispatch("75160", new Object[]{this});
        } else {
            return titleText;
        }
    }

    /**
     * Returns void, while setSubtitle returns this.
     */
    public void setTitleText(String titleText) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75590")) {
            ipChange.ipc$dispatch("75590", new Object[]{this, titleText});
        } else {
            this.titleText = titleText;
        }
    }

    /**
     * Chainable; the string is stored as given, null included.
     */
    public PageParams setSubtitle(String subtitle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75594")) {
            return (PageParams) ipChange.ipc$dispatch("75594", new Object[]{this, subtitle});
        } else {
            this.subtitle = subtitle;
            return this;
        }
    }

    /**
     * Null until setSubtitle runs.
     */
    public String getSubtitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75163")) {
            return (String) ipChange.ipc$dispatch("75163", new Object[]{this});
        } else {
            return subtitle;
        }
    }

    /**
     * Chainable; the flag starts false.
     */
    public PageParams setPrefetch(boolean prefetch) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75544")) {
            return (PageParams) ipChange.ipc$dispatch("75544", new Object[]{this, prefetch});
        } else {
            this.prefetch = prefetch;
            return this;
        }
    }

    /**
     * False until setPrefetch(true).
     */
    public boolean isPrefetch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75283")) {
            return (Boolean) ipChange.ipc$dispatch("75283", new Object[]{this});
        } else {
            return prefetch;
        }
    }

    /**
     * Chainable setter for the forced-reload flag.
     */
    public PageParams setForceReload(boolean forceReload) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75533")) {
            return (PageParams) ipChange.ipc$dispatch("75533", new Object[]{this, forceReload});
        } else {
            this.forceReload = forceReload;
            return this;
        }
    }

    /**
     * False for a new object.
     */
    public boolean isForceReload() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75278")) {
            return (Boolean) ipChange.ipc$dispatch("75278", new Object[]{this});
        } else {
            return forceReload;
        }
    }

    /**
     * Returns void; the flag starts false.
     */
    public void setDismissible(boolean dismissible) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75509")) {
            ipChange.ipc$dispatch("75509", new Object[]{this, dismissible});
        } else {
            this.dismissible = dismissible;
        }
    }

    public boolean isDismissible() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75265")) {
            return (Boolean) ipChange.ipc$dispatch("75265", new Object[]{this});
        } else {
            return dismissible;
        }
    }

    /**
     * Stores the error Consumer by reference; null clears it.
     */
    public void setOnError(Consumer<Throwable> onError) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75654")) {
            ipChange.ipc$dispatch("75654", new Object[]{this, onError});
        } else {
            this.onError = onError;
        }
    }

    /**
     * On the dispatched path the result is cast to a raw Consumer and returned under the generic
     * type.
     */
    public Consumer<Throwable> getOnError() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75211")) {
            return (Consumer) ipChange.ipc$dispatch("75211", new Object[]{this});
        } else {
            return onError;
        }
    }

    /**
     * Returns the Consumer last stored by setOnSuccess, or null.
     */
    public Consumer<TemplateModel2> getOnSuccess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75216")) {
            return (Consumer) ipChange.ipc$dispatch("75216", new Object[]{this});
        } else {
            return onSuccess;
        }
    }

    /**
     * Stores the success Consumer by reference; null clears it.
     */
    public void setOnSuccess(Consumer<TemplateModel2> onSuccess) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75661")) {
            ipChange.ipc$dispatch("75661", new Object[]{this, onSuccess});
        } else {
            this.onSuccess = onSuccess;
        }
    }

    /**
     * Stores the value with no bound check.
     */
    public void setRetryCount(int retryCount) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75623")) {
            ipChange.ipc$dispatch("75623", new Object[]{this, retryCount});
        } else {
            this.retryCount = retryCount;
        }
    }

    /**
     * On the dispatched path an Integer result is unboxed; otherwise returns the field, 0 by
     * default.
     */
    public int getRetryCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75181")) {
            return (Integer) ipChange.ipc$dispatch("75181", new Object[]{this});
        } else {
            return retryCount;
        }
    }

    /**
     * False until setReloaded(true), matching the explicit field initializer.
     */
    public boolean isReloaded() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75375")) {
            return (Boolean) ipChange.ipc$dispatch("75375", new Object[]{this});
        } else {
            return reloaded;
        }
    }

    /**
     * Plain assignment on the non-dispatched path; repeated calls simply overwrite.
     */
    public void setReloaded(boolean reloaded) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75682")) {
            ipChange.ipc$dispatch("75682", new Object[]{this, reloaded});
        } else {
            this.reloaded = reloaded;
        }
    }

    /**
     * Named without an is prefix; reports false until setHasResult(true).
     */
    public boolean hasResult() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75227")) {
            return (Boolean) ipChange.ipc$dispatch("75227", new Object[]{this});
        } else {
            return hasResult;
        }
    }

    /**
     * Overwrites the flag with the argument each time it is called.
     */
    public void setHasResult(boolean hasResult) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75415")) {
            ipChange.ipc$dispatch("75415", new Object[]{this, hasResult});
        } else {
            this.hasResult = hasResult;
        }
    }

    /**
     * Stored as given; nothing parses or checks the string.
     */
    public void setUrl(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75504")) {
            ipChange.ipc$dispatch("75504", new Object[]{this, url});
        } else {
            this.url = url;
        }
    }

    /**
     * Null until setUrl runs.
     */
    public String getUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75150")) {
            return (String) ipChange.ipc$dispatch("75150", new Object[]{this});
        } else {
            return url;
        }
    }

    /**
     * Returns void; the flag starts false.
     */
    public void setReady(boolean ready) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75581")) {
            ipChange.ipc$dispatch("75581", new Object[]{this, ready});
        } else {
            this.ready = ready;
        }
    }

    /**
     * False for a new object.
     */
    public boolean isReady() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75313")) {
            return (Boolean) ipChange.ipc$dispatch("75313", new Object[]{this});
        } else {
            return ready;
        }
    }

    /**
     * Returns void; the flag starts false.
     */
    public void setTransparent(boolean transparent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75426")) {
            ipChange.ipc$dispatch("75426", new Object[]{this, transparent});
        } else {
            this.transparent = transparent;
        }
    }

    public boolean isTransparent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75233")) {
            return (Boolean) ipChange.ipc$dispatch("75233", new Object[]{this});
        } else {
            return transparent;
        }
    }

    /**
     * Returns void; the flag starts false.
     */
    public void setPending(boolean pending) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75628")) {
            ipChange.ipc$dispatch("75628", new Object[]{this, pending});
        } else {
            this.pending = pending;
        }
    }

    /**
     * False until setPending(true).
     */
    public boolean isPending() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75343")) {
            return (Boolean) ipChange.ipc$dispatch("75343", new Object[]{this});
        } else {
            return pending;
        }
    }

    /**
     * Stored as given, null included.
     */
    public void setPageKey(String pageKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75497")) {
            ipChange.ipc$dispatch("75497", new Object[]{this, pageKey});
        } else {
            this.pageKey = pageKey;
        }
    }

    /**
     * Null until setPageKey runs.
     */
    public String getPageKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75149")) {
            return (String) ipChange.ipc$dispatch("75149", new Object[]{this});
        } else {
            return pageKey;
        }
    }

    /**
     * Returns void; the flag starts false.
     */
    public void setCacheable(boolean cacheable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75477")) {
            ipChange.ipc$dispatch("75477", new Object[]{this, cacheable});
        } else {
            this.cacheable = cacheable;
        }
    }

    public boolean isCacheable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75261")) {
            return (Boolean) ipChange.ipc$dispatch("75261", new Object[]{this});
        } else {
            return cacheable;
        }
    }

    /**
     * Returns void; the flag starts false.
     */
    public void setAnimated(boolean animated) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75677")) {
            ipChange.ipc$dispatch("75677", new Object[]{this, animated});
        } else {
            this.animated = animated;
        }
    }

    /**
     * Reads the field qualified with this, which behaves the same as the unqualified reads
     * elsewhere in the class.
     */
    public boolean isAnimated() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75367")) {
            return (Boolean) ipChange.ipc$dispatch("75367", new Object[]{this});
        } else {
            return this.animated;
        }
    }

    /**
     * Returns void; the flag starts false.
     */
    public void setImmersive(boolean immersive) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75643")) {
            ipChange.ipc$dispatch("75643", new Object[]{this, immersive});
        } else {
            this.immersive = immersive;
        }
    }

    public boolean isImmersive() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75351")) {
            return (Boolean) ipChange.ipc$dispatch("75351", new Object[]{this});
        } else {
            return this.immersive;
        }
    }

    /**
     * Returns void; the flag starts false.
     */
    public void setHideTitle(boolean hideTitle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75614")) {
            ipChange.ipc$dispatch("75614", new Object[]{this, hideTitle});
        } else {
            this.hideTitle = hideTitle;
        }
    }

    public boolean isHideTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75330")) {
            return (Boolean) ipChange.ipc$dispatch("75330", new Object[]{this});
        } else {
            return this.hideTitle;
        }
    }

    /**
     * Returns void; the flag starts false.
     */
    public void setHasHeader(boolean hasHeader) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75670")) {
            ipChange.ipc$dispatch("75670", new Object[]{this, hasHeader});
        } else {
            this.hasHeader = hasHeader;
        }
    }

    /**
     * Is-prefixed getter for the hasHeader field; false by default.
     */
    public boolean isHasHeader() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75357")) {
            return (Boolean) ipChange.ipc$dispatch("75357", new Object[]{this});
        } else {
            return this.hasHeader;
        }
    }

    /**
     * Stored as given; nothing parses the scheme.
     */
    public void setScheme(String scheme) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75611")) {
            ipChange.ipc$dispatch("75611", new Object[]{this, scheme});
        } else {
            this.scheme = scheme;
        }
    }

    public String getScheme() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75177")) {
            return (String) ipChange.ipc$dispatch("75177", new Object[]{this});
        } else {
            return this.scheme;
        }
    }

    /**
     * Returns void; the flag starts false.
     */
    public void setKeepAlive(boolean keepAlive) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75575")) {
            ipChange.ipc$dispatch("75575", new Object[]{this, keepAlive});
        } else {
            this.keepAlive = keepAlive;
        }
    }

    public boolean isKeepAlive() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75305")) {
            return (Boolean) ipChange.ipc$dispatch("75305", new Object[]{this});
        } else {
            return keepAlive;
        }
    }

    /**
     * False until setEnableSwipe(true).
     */
    public boolean isEnableSwipe() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75322")) {
            return (Boolean) ipChange.ipc$dispatch("75322", new Object[]{this});
        } else {
            return enableSwipe;
        }
    }

    public void setEnableSwipe(boolean enableSwipe) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75604")) {
            ipChange.ipc$dispatch("75604", new Object[]{this, enableSwipe});
        } else {
            this.enableSwipe = enableSwipe;
        }
    }

    /**
     * Returns void; the flag starts false.
     */
    public void setShowLoading(boolean showLoading) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75466")) {
            ipChange.ipc$dispatch("75466", new Object[]{this, showLoading});
        } else {
            this.showLoading = showLoading;
        }
    }

    public boolean isShowLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75254")) {
            return (Boolean) ipChange.ipc$dispatch("75254", new Object[]{this});
        } else {
            return this.showLoading;
        }
    }

    /**
     * Returns void; the flag starts false.
     */
    public void setAllowBack(boolean allowBack) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75456")) {
            ipChange.ipc$dispatch("75456", new Object[]{this, allowBack});
        } else {
            this.allowBack = allowBack;
        }
    }

    public boolean isAllowBack() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75249")) {
            return (Boolean) ipChange.ipc$dispatch("75249", new Object[]{this});
        } else {
            return this.allowBack;
        }
    }

    /**
     * Returns void; the flag starts false.
     */
    public void setShowError(boolean showError) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75446")) {
            ipChange.ipc$dispatch("75446", new Object[]{this, showError});
        } else {
            this.showError = showError;
        }
    }

    public boolean isShowError() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75243")) {
            return (Boolean) ipChange.ipc$dispatch("75243", new Object[]{this});
        } else {
            return this.showError;
        }
    }

    /**
     * Returns void; the flag starts false.
     */
    public void setLazy(boolean lazy) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75552")) {
            ipChange.ipc$dispatch("75552", new Object[]{this, lazy});
        } else {
            this.lazy = lazy;
        }
    }

    public boolean isLazy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75287")) {
            return (Boolean) ipChange.ipc$dispatch("75287", new Object[]{this});
        } else {
            return lazy;
        }
    }

    /**
     * Stores any int; nothing here compares priorities.
     */
    public void setPriority(int priority) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75638")) {
            ipChange.ipc$dispatch("75638", new Object[]{this, priority});
        } else {
            this.priority = priority;
        }
    }

    /**
     * On the dispatched path the result is cast to Integer and unboxed; otherwise returns the
     * field, 0 by default.
     */
    public int getPriority() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75192")) {
            return (Integer) ipChange.ipc$dispatch("75192", new Object[]{this});
        } else {
            return priority;
        }
    }

    /**
     * Returns void; the flag starts false.
     */
    public void setUseSkeleton(boolean useSkeleton) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75405")) {
            ipChange.ipc$dispatch("75405", new Object[]{this, useSkeleton});
        } else {
            this.useSkeleton = useSkeleton;
        }
    }

    public boolean isUseSkeleton() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75222")) {
            return (Boolean) ipChange.ipc$dispatch("75222", new Object[]{this});
        } else {
            return useSkeleton;
        }
    }

    /**
     * Independent of preRenderDisabled and syncPreRender; setting one leaves the others unchanged.
     */
    public void setPreRender(boolean preRender) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75617")) {
            ipChange.ipc$dispatch("75617", new Object[]{this, preRender});
        } else {
            this.preRender = preRender;
        }
    }

    public boolean isPreRender() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75340")) {
            return (Boolean) ipChange.ipc$dispatch("75340", new Object[]{this});
        } else {
            return preRender;
        }
    }

    /**
     * Returns void; the flag starts false.
     */
    public void setSync(boolean sync) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75437")) {
            ipChange.ipc$dispatch("75437", new Object[]{this, sync});
        } else {
            this.sync = sync;
        }
    }

    public boolean isSync() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75238")) {
            return (Boolean) ipChange.ipc$dispatch("75238", new Object[]{this});
        } else {
            return this.sync;
        }
    }

    /**
     * Returns void; the flag starts false.
     */
    public void setAutoRefresh(boolean autoRefresh) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75570")) {
            ipChange.ipc$dispatch("75570", new Object[]{this, autoRefresh});
        } else {
            this.autoRefresh = autoRefresh;
        }
    }

    public boolean isAutoRefresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75298")) {
            return (Boolean) ipChange.ipc$dispatch("75298", new Object[]{this});
        } else {
            return this.autoRefresh;
        }
    }

    /**
     * Accepts any int, including -1, which restores the field's starting value.
     */
    public void setSortOrder(int sortOrder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75518")) {
            ipChange.ipc$dispatch("75518", new Object[]{this, sortOrder});
        } else {
            this.sortOrder = sortOrder;
        }
    }

    /**
     * Returns -1 until setSortOrder is called.
     */
    public int getSortOrder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75153")) {
            return (Integer) ipChange.ipc$dispatch("75153", new Object[]{this});
        } else {
            return sortOrder;
        }
    }

    /**
     * True for a new object, because the field starts true.
     */
    public boolean isVisible() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75271")) {
            return (Boolean) ipChange.ipc$dispatch("75271", new Object[]{this});
        } else {
            return visible;
        }
    }

    /**
     * Overwrites the flag, so setVisible(false) hides the page's default of true.
     */
    public void setVisible(boolean visible) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "75526")) {
            ipChange.ipc$dispatch("75526", new Object[]{this, visible});
        } else {
            this.visible = visible;
        }
    }

    /**
     * From here to the end of the class, accessors read and write their fields directly without
     * the support check, so a hook installed in $ipChange does not intercept them.
     */
    public boolean isPreRenderDisabled() {
        return preRenderDisabled;
    }

    /**
     * Plain assignment with no dispatch; the flag starts false.
     */
    public void setPreRenderDisabled(boolean preRenderDisabled) {
        this.preRenderDisabled = preRenderDisabled;
    }

    /**
     * Direct read; false for a new object.
     */
    public boolean isFragmentOtherPage() {
        return fragmentOtherPage;
    }

    /**
     * Plain assignment with no dispatch.
     */
    public void setFragmentOtherPage(boolean fragmentOtherPage) {
        this.fragmentOtherPage = fragmentOtherPage;
    }

    /**
     * Direct read; false for a new object.
     */
    public boolean isSyncPreRender() {
        return syncPreRender;
    }

    /**
     * Plain assignment with no dispatch.
     */
    public void setSyncPreRender(boolean syncPreRender) {
        this.syncPreRender = syncPreRender;
    }

    /**
     * A nested page that waits for its parent pre-renders synchronously.
     */
    public boolean isWaitParent() {
        return waitParent;
    }

    /**
     * Plain assignment with no dispatch; the flag starts false.
     */
    public void setWaitParent(boolean waitParent) {
        this.waitParent = waitParent;
    }

    /**
     * In a debug build, true renders every mist card of the page with the core layout engine.
     */
    /**
     * True stops mist cards of the page from rebuilding when AsyncRefreshManager signals them.
     */
    public boolean isAsyncRefreshDisabled() {
        return asyncRefreshDisabled;
    }

    /**
     * Plain assignment with no dispatch; the flag starts false.
     */
    public void setAsyncRefreshDisabled(boolean asyncRefreshDisabled) {
        this.asyncRefreshDisabled = asyncRefreshDisabled;
    }

    /**
     * Set by a page lifecycle that wants the page's data preloaded along with its templates.
     */
    public boolean isPreloadDataEnabled() {
        return preloadDataEnabled;
    }

    /**
     * Plain assignment with no dispatch; the flag starts false.
     */
    public void setPreloadDataEnabled(boolean preloadDataEnabled) {
        this.preloadDataEnabled = preloadDataEnabled;
    }

    /**
     * Direct read; false for a new object.
     */
    public boolean isDebugCoreEngine() {
        return debugCoreEngine;
    }

    /**
     * Plain assignment with no dispatch; the flag starts false.
     */
    public void setDebugCoreEngine(boolean debugCoreEngine) {
        this.debugCoreEngine = debugCoreEngine;
    }
}
