/*
 * Holds the settings for one download request: a URL, an application context and dozens of
 * options, each kept in a public field with a default value. Callers build it by chaining the
 * setters, which store their argument and return the same instance, and then read the values back
 * through the getters. Every method except the constructor first asks AndroidInstantRuntime
 * whether the static $ipChange hook handles that method's string key; if so, the call and its
 * boxed arguments go to ipc$dispatch and the result is cast back, otherwise the field is read or
 * written directly. The only shared mutable state that gets a lock is the observer list, guarded
 * inside addObserver.
 */
package com.lorradex.download3;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.aidl.CompleteHandler;
import com.lorradex.aidl.Depend;
import com.lorradex.aidl.DiskSpaceHandler;
import com.lorradex.aidl.DownloadExtra;
import com.lorradex.aidl.DownloadInterceptor;
import com.lorradex.aidl.IDownloadFileUriProvider;
import com.lorradex.aidl.IDownloadListener;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.cache.EnqueueType;
import com.lorradex.download11.ChunkAdjustCalculator;
import com.lorradex.download11.ChunkStrategy;
import com.lorradex.download11.DownloadStatusRecord;
import com.lorradex.download4.HttpHeader;
import com.lorradex.error.DownloadErrorHandler;
import com.lorradex.path.DownloadPathResolver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@VersionInfo({
        0, 1, 233, 21
})
public class DownloadStatusControllerImpl {
    // Hot-patch hook: when set, calls are forwarded to the installed patch.
    private static transient IpChange $ipChange;
    // Holds the application context derived in the constructor rather than the caller's context,
    // so keeping this object around does not keep an Activity alive; the field is public, so
    // direct writes bypass getContext.
    public Context appContext;
    // Stored by reference from setTasks and handed out by getHeaders, so later changes the caller
    // makes to that list are visible here; it stays null until setTasks is called.
    public List<HttpHeader> tasks;
    // Read by getActivity; no method in this class assigns it, so it stays null unless other code
    // writes the public field directly.
    public Activity hostActivity;
    // Starts true, so range support is assumed unless setSupportsRange(false) is called.
    public boolean supportsRange = true;
    // Starts false; only setForceNew changes it through the builder path.
    public boolean forceNew = false;
    // Starts true and has a getter but no setter here; only a direct field write can turn it off.
    public boolean useCache = true;
    public boolean replaceExisting = false;
    // Starts null; setDestinationName stores whatever is passed, null included.
    public String destinationName;
    // Set once by the constructor; no setter exists, so changing the URL after construction takes
    // a direct field write.
    public String url;
    public String title;
    public String category;
    // General listener written by setListener; kept separate from completeListener, which has a
    // getter but no setter in this class.
    public IDownloadListener listener;
    public String description;
    // Starts false and is written by setWifiOnly; allowMobileData is a separate field with its own
    // setter, and nothing here keeps the two consistent.
    public boolean wifiOnly;
    // Defaults to the Android package MIME type, so a request that never calls setMimeType reports
    // itself as an APK.
    public String mimeType = "application/vnd.android.package-archive";
    public boolean forceDownload;
    public DownloadErrorHandler errorHandler;
    // Read through getFileInfo only; no setter here, so it is null unless assigned directly.
    public ChunkStrategy fileInfo;
    // Like fileInfo, this is read-only through the API shown and starts null.
    public DownloadStatusRecord statusRecord;
    public boolean resumable;
    public boolean verbose;
    // Starts at 0; its setter is the only one that returns void, so it cannot sit inside a setter
    // chain.
    public int progressInterval;
    public String etag;
    public String checksum;
    // A long kept as given; setDeadlineMillis boxes it with Long.valueOf when the hook is active,
    // and no range check is applied.
    public long deadlineMillis;
    // Defaults to 5, while threadCount below defaults to 0; the two are set independently and
    // nothing here clamps either value.
    public int connectionCount = 5;
    // Returned by getRanges as the same array, so a caller that edits the result edits this
    // object's state; no setter exists and it starts null.
    public int ranges[];
    public int threadCount;
    // Returned by getNetworkClient; no setter here, so it is null unless the public field is
    // assigned.
    public Depend networkClient;
    public String fileName;
    // Has a getter but no setter in this class; it starts null.
    public IDownloadListener completeListener;
    // Starts true; paired with notificationEnabled and silent, which default to false and are set
    // independently.
    public boolean showProgress = true;
    public boolean storeInCache;
    // Returned by getStatusNotifier; no setter here, so it starts and stays null unless written
    // directly.
    public ChunkAdjustCalculator statusNotifier;
    public boolean notificationEnabled;
    // Defaults to 150; setBufferSize accepts any int, zero and negatives included, without checks.
    public int bufferSize = 150;
    public boolean silent;
    public boolean allowMobileData;
    public int priority;
    // Starts as ENQUEUE_NONE rather than null, so getEnqueueType returns a value until someone
    // calls setEnqueueType(null).
    public EnqueueType enqueueType = EnqueueType.ENQUEUE_NONE;
    public boolean retryOnFailure;
    public IDownloadFileUriProvider uriProvider;
    public DownloadPathResolver pathResolver;
    public boolean autoStart;
    // Starts true, unlike autoStart, which starts false.
    public boolean autoResume = true;
    public String redirectUrl;
    public String userAgent;
    public String cookie;
    // Returned by getRetryPolicy; no setter here, so it stays null unless assigned directly;
    // maxRetry and retryOnFailure are separate fields with their own setters.
    public DownloadExtra retryPolicy;
    public int maxRetry;
    // Created empty at construction so addObserver can lock and append without a null check;
    // getObservers returns this same list.
    public List<CompleteHandler> observers = new ArrayList<>();
    public DiskSpaceHandler responseHandler;
    // Stored and returned by reference, so edits made to the JSONObject after setExtras are
    // visible through getExtras.
    public JSONObject extras;
    public boolean verifyChecksum;
    // Starts true; setNotifyOnComplete is the only method that changes it.
    public boolean notifyOnComplete = true;
    // A list of plain strings written by setHeaders and read by getHeaderList; it is a different
    // list from tasks, which getHeaders returns.
    public List<String> headers;
    // Starts true and has a getter but no setter here.
    public boolean prefetch = true;
    public DownloadInterceptor interceptor;
    // Starts at 0 and has a getter but no setter; getContentLength returns 0 until the field is
    // written directly.
    public long contentLength;

    // Builds the request from a context and a URL; every other setting keeps its field default
    // until a setter runs.
    public DownloadStatusControllerImpl(@NonNull Context context, @NonNull String url) {
        // Calls getApplicationContext on the argument, so a null context fails here with a
        // NullPointerException despite the NonNull annotation, which is not checked at run time.
        this.appContext = context.getApplicationContext();
        // The URL is stored unchecked; null or empty strings are accepted as they are.
        this.url = url;
    }

    // Returns hostActivity, which is null unless the field was assigned directly.
    public Activity getActivity() {
        // Sets the pattern every accessor below follows: ask the runtime whether the hook covers
        // this key, and only then forward.
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222567")) {
            // The dispatch gets an Object array whose first element is this, and its result is
            // cast to Activity, so a patch must return an Activity or null.
            return (Activity) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222567", new Object[]{this});
        } else {
            // Fallback path when no hook handles the key: a plain field read.
            return this.hostActivity;
        }
    }

    // Returns the application context captured in the constructor, never the original argument.
    public Context getContext() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222571")) {
            // The dispatched result is cast to Context; a wrong type from the hook would throw
            // ClassCastException here.
            return (Context) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222571", new Object[]{this});
        } else {
            return this.appContext;
        }
    }

    // Returns the URL given to the constructor unless the public field was overwritten.
    public String getUrl() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222789")) {
            return (String) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222789", new Object[]{this});
        } else {
            return this.url;
        }
    }

    // Returns whatever setDestinationName last stored, or null.
    public String getDestinationName() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222672")) {
            return (String) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222672", new Object[]{this});
        } else {
            return this.destinationName;
        }
    }

    // Returns the title set through setTitle, or null if that was never called.
    public String getTitle() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222778")) {
            return (String) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222778", new Object[]{this});
        } else {
            return this.title;
        }
    }

    // Returns the tasks list, not the headers string list; use getHeaderList for the latter.
    public List<HttpHeader> getHeaders() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222596")) {
            // The raw List cast drops the element type, so the hook's list is trusted to hold
            // HttpHeader items.
            return (List) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222596", new Object[]{this});
        } else {
            return this.tasks;
        }
    }

    // Reports true by default because supportsRange starts true.
    public boolean isSupportsRange() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222748")) {
            // For boolean getters the dispatched Object is cast to Boolean and unboxed, so the
            // hook must return a non-null Boolean or this line throws NullPointerException.
            return ((Boolean) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222748", new Object[]{this})).booleanValue();
        } else {
            return this.supportsRange;
        }
    }

    // Reports false unless setForceNew(true) ran.
    public boolean isForceNew() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222646")) {
            return ((Boolean) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222646", new Object[]{this})).booleanValue();
        } else {
            return this.forceNew;
        }
    }

    // Reports true unless the field was written directly, since there is no setter.
    public boolean isUseCache() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222727")) {
            return ((Boolean) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222727", new Object[]{this})).booleanValue();
        } else {
            return this.useCache;
        }
    }

    // Reports false by default.
    public boolean isReplaceExisting() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222760")) {
            return ((Boolean) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222760", new Object[]{this})).booleanValue();
        } else {
            return this.replaceExisting;
        }
    }

    // Returns the listener given to setListener.
    public IDownloadListener getListener() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222574")) {
            return (IDownloadListener) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222574", new Object[]{this});
        } else {
            return this.listener;
        }
    }

    // Returns completeListener, which is separate from the listener above.
    public IDownloadListener getCompleteListener() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222768")) {
            return (IDownloadListener) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222768", new Object[]{this});
        } else {
            return this.completeListener;
        }
    }

    // Returns the description string or null.
    public String getDescription() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222526")) {
            return (String) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222526", new Object[]{this});
        } else {
            return this.description;
        }
    }

    // Returns the APK MIME type until setMimeType replaces it.
    public String getMimeType() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222736")) {
            return (String) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222736", new Object[]{this});
        } else {
            return this.mimeType;
        }
    }

    // Reports false by default.
    public boolean isForceDownload() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222621")) {
            return ((Boolean) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222621", new Object[]{this})).booleanValue();
        } else {
            return this.forceDownload;
        }
    }

    // Returns the error handler, which is null unless the public field is assigned; there is no
    // setter here.
    public DownloadErrorHandler getErrorHandler() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222635")) {
            return (DownloadErrorHandler) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222635", new Object[]{this});
        } else {
            return this.errorHandler;
        }
    }

    // Returns the field named fileInfo, typed ChunkStrategy.
    public ChunkStrategy getFileInfo() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222685")) {
            return (ChunkStrategy) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222685", new Object[]{this});
        } else {
            return this.fileInfo;
        }
    }

    // Returns the DownloadStatusRecord held in statusRecord, or null.
    public DownloadStatusRecord getStatusRecord() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222701")) {
            return (DownloadStatusRecord) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222701", new Object[]{this});
        } else {
            return this.statusRecord;
        }
    }

    // Reports false until setResumable(true) runs.
    public boolean isResumable() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222540")) {
            return ((Boolean) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222540", new Object[]{this})).booleanValue();
        } else {
            return this.resumable;
        }
    }

    // Reports false by default.
    public boolean isVerbose() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222631")) {
            return ((Boolean) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222631", new Object[]{this})).booleanValue();
        } else {
            return this.verbose;
        }
    }

    // Returns 0 until setProgressInterval is called.
    public int getProgressInterval() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222711")) {
            // Integer results are cast and unboxed with intValue, so a null from the hook throws
            // NullPointerException.
            return ((Integer) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222711", new Object[]{this})).intValue();
        } else {
            return this.progressInterval;
        }
    }

    // The setter with no return value; it cannot be chained, unlike the others.
    public void setProgressInterval(int progressInterval) {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222790")) {
            // The int is boxed with Integer.valueOf before being placed in the argument array
            // after this.
            DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222790", new Object[]{this, Integer.valueOf(progressInterval)});
        } else {
            this.progressInterval = progressInterval;
        }
    }

    // Returns the etag string or null.
    public String getEtag() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222843")) {
            return (String) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222843", new Object[]{this});
        } else {
            return this.etag;
        }
    }

    // Returns the checksum string; whether it is checked depends on the separate verifyChecksum
    // flag.
    public String getChecksum() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222787")) {
            return (String) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222787", new Object[]{this});
        } else {
            return this.checksum;
        }
    }

    // Returns 0 until setDeadlineMillis is called.
    public long getDeadlineMillis() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222693")) {
            // Long results go through a Long cast and longValue, so the hook must return a Long,
            // not an Integer.
            return ((Long) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222693", new Object[]{this})).longValue();
        } else {
            return this.deadlineMillis;
        }
    }

    // Returns 5 unless setConnectionCount changed it.
    public int getConnectionCount() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222719")) {
            return ((Integer) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222719", new Object[]{this})).intValue();
        } else {
            return this.connectionCount;
        }
    }

    // Returns 0 until setThreadCount changes it.
    public int getThreadCount() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222785")) {
            return ((Integer) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222785", new Object[]{this})).intValue();
        } else {
            return this.threadCount;
        }
    }

    // Reports false by default.
    public boolean isNotificationEnabled() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222520")) {
            return ((Boolean) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222520", new Object[]{this})).booleanValue();
        } else {
            return this.notificationEnabled;
        }
    }

    // Returns fileName, a field separate from destinationName.
    public String getFileName() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222724")) {
            return (String) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222724", new Object[]{this});
        } else {
            return this.fileName;
        }
    }

    // Reports true by default.
    public boolean isShowProgress() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222713")) {
            return ((Boolean) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222713", new Object[]{this})).booleanValue();
        } else {
            return this.showProgress;
        }
    }

    // Reports false by default.
    public boolean isStoreInCache() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222667")) {
            return ((Boolean) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222667", new Object[]{this})).booleanValue();
        } else {
            return this.storeInCache;
        }
    }

    // Returns the ChunkAdjustCalculator stored in statusNotifier, or null.
    public ChunkAdjustCalculator getStatusNotifier() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222614")) {
            return (ChunkAdjustCalculator) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222614", new Object[]{this});
        } else {
            return this.statusNotifier;
        }
    }

    // Returns 150 unless setBufferSize changed it.
    public int getBufferSize() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222589")) {
            return ((Integer) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222589", new Object[]{this})).intValue();
        } else {
            return this.bufferSize;
        }
    }

    // Returns 0 until setPriority changes it.
    public int getPriority() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222670")) {
            return ((Integer) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222670", new Object[]{this})).intValue();
        } else {
            return this.priority;
        }
    }

    // Reports false by default.
    public boolean isSilent() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222734")) {
            return ((Boolean) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222734", new Object[]{this})).booleanValue();
        } else {
            return this.silent;
        }
    }

    // Reports false by default, independent of wifiOnly.
    public boolean isAllowMobileData() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222743")) {
            return ((Boolean) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222743", new Object[]{this})).booleanValue();
        } else {
            return this.allowMobileData;
        }
    }

    // Reports true by default.
    public boolean isAutoResume() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222697")) {
            return ((Boolean) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222697", new Object[]{this})).booleanValue();
        } else {
            return this.autoResume;
        }
    }

    // Reports false by default.
    public boolean isWifiOnly() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222523")) {
            return ((Boolean) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222523", new Object[]{this})).booleanValue();
        } else {
            return this.wifiOnly;
        }
    }

    // Returns ENQUEUE_NONE until setEnqueueType changes it.
    public EnqueueType getEnqueueType() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222708")) {
            return (EnqueueType) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222708", new Object[]{this});
        } else {
            return this.enqueueType;
        }
    }

    // Reports false by default.
    public boolean isRetryOnFailure() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222550")) {
            return ((Boolean) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222550", new Object[]{this})).booleanValue();
        } else {
            return this.retryOnFailure;
        }
    }

    // Returns the user-agent string or null.
    public String getUserAgent() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222721")) {
            return (String) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222721", new Object[]{this});
        } else {
            return this.userAgent;
        }
    }

    // Returns interceptor, which has no setter here and is null unless assigned directly.
    public DownloadInterceptor getInterceptor() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222556")) {
            return (DownloadInterceptor) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222556", new Object[]{this});
        } else {
            return this.interceptor;
        }
    }

    // Returns networkClient, typed Depend, or null.
    public Depend getNetworkClient() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222537")) {
            return (Depend) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222537", new Object[]{this});
        } else {
            return this.networkClient;
        }
    }

    // Returns pathResolver, which has no setter in this class.
    public DownloadPathResolver getPathResolver() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222627")) {
            return (DownloadPathResolver) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222627", new Object[]{this});
        } else {
            return this.pathResolver;
        }
    }

    // Returns the URI provider set by setUriProvider.
    public IDownloadFileUriProvider getUriProvider() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222664")) {
            return (IDownloadFileUriProvider) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222664", new Object[]{this});
        } else {
            return this.uriProvider;
        }
    }

    // Returns the DownloadExtra held in retryPolicy, or null.
    public DownloadExtra getRetryPolicy() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222611")) {
            return (DownloadExtra) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222611", new Object[]{this});
        } else {
            return this.retryPolicy;
        }
    }

    // Returns the live observer list; code that walks it while addObserver may run elsewhere needs
    // to lock the same list object to share that guard.
    public List<CompleteHandler> getObservers() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222562")) {
            return (List) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222562", new Object[]{this});
        } else {
            return this.observers;
        }
    }

    // Returns the category string or null.
    public String getCategory() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222548")) {
            return (String) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222548", new Object[]{this});
        } else {
            return this.category;
        }
    }

    // Reports false by default; no setter is defined here.
    public boolean isAutoStart() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222742")) {
            return ((Boolean) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222742", new Object[]{this})).booleanValue();
        } else {
            return this.autoStart;
        }
    }

    // Returns 0 until setMaxRetry changes it.
    public int getMaxRetry() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222836")) {
            return ((Integer) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222836", new Object[]{this})).intValue();
        } else {
            return this.maxRetry;
        }
    }

    // Returns 0 by default; the value is never derived from the download here.
    public long getContentLength() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222829")) {
            return ((Long) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222829", new Object[]{this})).longValue();
        } else {
            return this.contentLength;
        }
    }

    // Reports true by default.
    public boolean isPrefetch() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222642")) {
            return ((Boolean) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222642", new Object[]{this})).booleanValue();
        } else {
            return this.prefetch;
        }
    }

    // Returns the redirect URL given to setRedirectUrl, or null.
    public String getRedirectUrl() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222662")) {
            return (String) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222662", new Object[]{this});
        } else {
            return this.redirectUrl;
        }
    }

    // Returns the array itself, not a copy.
    public int[] getRanges() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222632")) {
            // The hook's result is cast to int[], so it must return an int array or null.
            return (int[]) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222632", new Object[]{this});
        } else {
            return this.ranges;
        }
    }

    // Reports false by default.
    public boolean isVerifyChecksum() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222524")) {
            return ((Boolean) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222524", new Object[]{this})).booleanValue();
        } else {
            return this.verifyChecksum;
        }
    }

    // Reports true by default.
    public boolean isNotifyOnComplete() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222695")) {
            return ((Boolean) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222695", new Object[]{this})).booleanValue();
        } else {
            return this.notifyOnComplete;
        }
    }

    // Each setter follows this shape: forward to the hook with this and the argument, or assign
    // the field and return this so calls can be chained.
    public DownloadStatusControllerImpl setDestinationName(String destinationName) {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222793")) {
            // When the hook handles the call, the returned object is whatever the hook gives back,
            // cast to this class, and may not be this instance.
            return (DownloadStatusControllerImpl) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222793", new Object[]{this, destinationName});
        } else {
            this.destinationName = destinationName;
            return this;
        }
    }

    // Stores the user-agent string without validation.
    public DownloadStatusControllerImpl setUserAgent(String userAgent) {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222675")) {
            return (DownloadStatusControllerImpl) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222675", new Object[]{this, userAgent});
        } else {
            this.userAgent = userAgent;
            return this;
        }
    }

    // The NonNull annotation is not enforced at run time; a null title is stored as given.
    public DownloadStatusControllerImpl setTitle(@NonNull String title) {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222780")) {
            return (DownloadStatusControllerImpl) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222780", new Object[]{this, title});
        } else {
            this.title = title;
            return this;
        }
    }

    // Keeps the caller's list reference instead of copying it.
    public DownloadStatusControllerImpl setTasks(List<HttpHeader> tasks) {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222795")) {
            return (DownloadStatusControllerImpl) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222795", new Object[]{this, tasks});
        } else {
            this.tasks = tasks;
            return this;
        }
    }

    // Booleans are boxed with Boolean.valueOf when the hook handles the call.
    public DownloadStatusControllerImpl setSupportsRange(boolean supportsRange) {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222797")) {
            return (DownloadStatusControllerImpl) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222797", new Object[]{this, Boolean.valueOf(supportsRange)});
        } else {
            this.supportsRange = supportsRange;
            return this;
        }
    }

    // Stores the category string as given.
    public DownloadStatusControllerImpl setCategory(String category) {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222602")) {
            return (DownloadStatusControllerImpl) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222602", new Object[]{this, category});
        } else {
            this.category = category;
            return this;
        }
    }

    // Overwrites forceNew; calling it twice keeps only the last value.
    public DownloadStatusControllerImpl setForceNew(boolean forceNew) {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222677")) {
            return (DownloadStatusControllerImpl) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222677", new Object[]{this, Boolean.valueOf(forceNew)});
        } else {
            this.forceNew = forceNew;
            return this;
        }
    }

    // Overwrites replaceExisting with the argument.
    public DownloadStatusControllerImpl setReplaceExisting(boolean replaceExisting) {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222782")) {
            return (DownloadStatusControllerImpl) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222782", new Object[]{this, Boolean.valueOf(replaceExisting)});
        } else {
            this.replaceExisting = replaceExisting;
            return this;
        }
    }

    // Replaces any earlier listener; only one is kept, unlike the observer list.
    public DownloadStatusControllerImpl setListener(IDownloadListener listener) {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222799")) {
            return (DownloadStatusControllerImpl) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222799", new Object[]{this, listener});
        } else {
            this.listener = listener;
            return this;
        }
    }

    // Stores the description as given.
    public DownloadStatusControllerImpl setDescription(String description) {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222750")) {
            return (DownloadStatusControllerImpl) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222750", new Object[]{this, description});
        } else {
            this.description = description;
            return this;
        }
    }

    // Replaces the APK default; passing null leaves getMimeType returning null.
    public DownloadStatusControllerImpl setMimeType(String mimeType) {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222650")) {
            return (DownloadStatusControllerImpl) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222650", new Object[]{this, mimeType});
        } else {
            this.mimeType = mimeType;
            return this;
        }
    }

    // Sets forceDownload; forceNew is a separate flag.
    public DownloadStatusControllerImpl setForceDownload(boolean forceDownload) {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222604")) {
            return (DownloadStatusControllerImpl) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222604", new Object[]{this, Boolean.valueOf(forceDownload)});
        } else {
            this.forceDownload = forceDownload;
            return this;
        }
    }

    // Sets resumable; autoResume is separate and defaults to true.
    public DownloadStatusControllerImpl setResumable(boolean resumable) {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222753")) {
            return (DownloadStatusControllerImpl) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222753", new Object[]{this, Boolean.valueOf(resumable)});
        } else {
            this.resumable = resumable;
            return this;
        }
    }

    // Sets verbose.
    public DownloadStatusControllerImpl setVerbose(boolean verbose) {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222653")) {
            return (DownloadStatusControllerImpl) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222653", new Object[]{this, Boolean.valueOf(verbose)});
        } else {
            this.verbose = verbose;
            return this;
        }
    }

    // Stores the etag string.
    public DownloadStatusControllerImpl setEtag(String etag) {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222728")) {
            return (DownloadStatusControllerImpl) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222728", new Object[]{this, etag});
        } else {
            this.etag = etag;
            return this;
        }
    }

    // Stores the checksum; verification is switched on separately through setVerifyChecksum.
    public DownloadStatusControllerImpl setChecksum(String checksum) {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222762")) {
            return (DownloadStatusControllerImpl) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222762", new Object[]{this, checksum});
        } else {
            this.checksum = checksum;
            return this;
        }
    }

    // Takes any long, including negatives, without range checks.
    public DownloadStatusControllerImpl setDeadlineMillis(long deadlineMillis) {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222800")) {
            return (DownloadStatusControllerImpl) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222800", new Object[]{this, Long.valueOf(deadlineMillis)});
        } else {
            this.deadlineMillis = deadlineMillis;
            return this;
        }
    }

    // Replaces the default of 5 with any int; no bounds are applied.
    public DownloadStatusControllerImpl setConnectionCount(int connectionCount) {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222680")) {
            return (DownloadStatusControllerImpl) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222680", new Object[]{this, Integer.valueOf(connectionCount)});
        } else {
            this.connectionCount = connectionCount;
            return this;
        }
    }

    // Stores the thread count as given.
    public DownloadStatusControllerImpl setThreadCount(int threadCount) {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222784")) {
            return (DownloadStatusControllerImpl) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222784", new Object[]{this, Integer.valueOf(threadCount)});
        } else {
            this.threadCount = threadCount;
            return this;
        }
    }

    // Sets notificationEnabled; showProgress and silent are separate.
    public DownloadStatusControllerImpl setNotificationEnabled(boolean notificationEnabled) {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222731")) {
            return (DownloadStatusControllerImpl) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222731", new Object[]{this, Boolean.valueOf(notificationEnabled)});
        } else {
            this.notificationEnabled = notificationEnabled;
            return this;
        }
    }

    // Stores fileName; destinationName is unaffected.
    public DownloadStatusControllerImpl setFileName(String fileName) {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222580")) {
            return (DownloadStatusControllerImpl) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222580", new Object[]{this, fileName});
        } else {
            this.fileName = fileName;
            return this;
        }
    }

    // Sets wifiOnly without touching allowMobileData.
    public DownloadStatusControllerImpl setWifiOnly(boolean wifiOnly) {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222765")) {
            return (DownloadStatusControllerImpl) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222765", new Object[]{this, Boolean.valueOf(wifiOnly)});
        } else {
            this.wifiOnly = wifiOnly;
            return this;
        }
    }

    // Can switch off the progress display, which is on by default.
    public DownloadStatusControllerImpl setShowProgress(boolean showProgress) {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222583")) {
            return (DownloadStatusControllerImpl) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222583", new Object[]{this, Boolean.valueOf(showProgress)});
        } else {
            this.showProgress = showProgress;
            return this;
        }
    }

    // Sets storeInCache; useCache has no setter.
    public DownloadStatusControllerImpl setStoreInCache(boolean storeInCache) {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222771")) {
            return (DownloadStatusControllerImpl) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222771", new Object[]{this, Boolean.valueOf(storeInCache)});
        } else {
            this.storeInCache = storeInCache;
            return this;
        }
    }

    // Sets silent.
    public DownloadStatusControllerImpl setSilent(boolean silent) {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222531")) {
            return (DownloadStatusControllerImpl) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222531", new Object[]{this, Boolean.valueOf(silent)});
        } else {
            this.silent = silent;
            return this;
        }
    }

    // Sets allowMobileData.
    public DownloadStatusControllerImpl setAllowMobileData(boolean allowMobileData) {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222739")) {
            return (DownloadStatusControllerImpl) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222739", new Object[]{this, Boolean.valueOf(allowMobileData)});
        } else {
            this.allowMobileData = allowMobileData;
            return this;
        }
    }

    // Replaces the default of 150.
    public DownloadStatusControllerImpl setBufferSize(int bufferSize) {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222606")) {
            return (DownloadStatusControllerImpl) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222606", new Object[]{this, Integer.valueOf(bufferSize)});
        } else {
            this.bufferSize = bufferSize;
            return this;
        }
    }

    // Stores any int priority.
    public DownloadStatusControllerImpl setPriority(int priority) {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222757")) {
            return (DownloadStatusControllerImpl) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222757", new Object[]{this, Integer.valueOf(priority)});
        } else {
            this.priority = priority;
            return this;
        }
    }

    // Can turn off autoResume, which starts true.
    public DownloadStatusControllerImpl setAutoResume(boolean autoResume) {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222624")) {
            return (DownloadStatusControllerImpl) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222624", new Object[]{this, Boolean.valueOf(autoResume)});
        } else {
            this.autoResume = autoResume;
            return this;
        }
    }

    // Accepts null, which replaces the ENQUEUE_NONE default.
    public DownloadStatusControllerImpl setEnqueueType(EnqueueType enqueueType) {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222804")) {
            return (DownloadStatusControllerImpl) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222804", new Object[]{this, enqueueType});
        } else {
            this.enqueueType = enqueueType;
            return this;
        }
    }

    // Sets retryOnFailure; the retry count comes from setMaxRetry.
    public DownloadStatusControllerImpl setRetryOnFailure(boolean retryOnFailure) {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222639")) {
            return (DownloadStatusControllerImpl) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222639", new Object[]{this, Boolean.valueOf(retryOnFailure)});
        } else {
            this.retryOnFailure = retryOnFailure;
            return this;
        }
    }

    // Stores the URI provider.
    public DownloadStatusControllerImpl setUriProvider(IDownloadFileUriProvider uriProvider) {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222807")) {
            return (DownloadStatusControllerImpl) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222807", new Object[]{this, uriProvider});
        } else {
            this.uriProvider = uriProvider;
            return this;
        }
    }

    // Stores the redirect URL; the original url field is left unchanged.
    public DownloadStatusControllerImpl setRedirectUrl(String redirectUrl) {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222774")) {
            return (DownloadStatusControllerImpl) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222774", new Object[]{this, redirectUrl});
        } else {
            this.redirectUrl = redirectUrl;
            return this;
        }
    }

    // Stores the cookie string as given.
    public DownloadStatusControllerImpl setCookie(String cookie) {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222536")) {
            return (DownloadStatusControllerImpl) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222536", new Object[]{this, cookie});
        } else {
            this.cookie = cookie;
            return this;
        }
    }

    // Returns the cookie or null.
    public String getCookie() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222716")) {
            return (String) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222716", new Object[]{this});
        } else {
            return this.cookie;
        }
    }

    // Any int is accepted, 0 and negatives included.
    public DownloadStatusControllerImpl setMaxRetry(int maxRetry) {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222658")) {
            return (DownloadStatusControllerImpl) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222658", new Object[]{this, Integer.valueOf(maxRetry)});
        } else {
            this.maxRetry = maxRetry;
            return this;
        }
    }

    // Returns the string header list, not the tasks list that getHeaders returns.
    public List<String> getHeaderList() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222543")) {
            return (List) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222543", new Object[]{this});
        } else {
            return this.headers;
        }
    }

    // Keeps the caller's list reference.
    public DownloadStatusControllerImpl setHeaders(List<String> headers) {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222682")) {
            return (DownloadStatusControllerImpl) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222682", new Object[]{this, headers});
        } else {
            this.headers = headers;
            return this;
        }
    }

    // Returns the DiskSpaceHandler stored in responseHandler, or null.
    public DiskSpaceHandler getResponseHandler() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222745")) {
            return (DiskSpaceHandler) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222745", new Object[]{this});
        } else {
            return this.responseHandler;
        }
    }

    // Replaces any earlier handler; only one is kept.
    public DownloadStatusControllerImpl setResponseHandler(DiskSpaceHandler responseHandler) {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222809")) {
            return (DownloadStatusControllerImpl) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222809", new Object[]{this, responseHandler});
        } else {
            this.responseHandler = responseHandler;
            return this;
        }
    }

    // Returns the same JSONObject instance that setExtras stored.
    public JSONObject getExtras() {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222848")) {
            return (JSONObject) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222848", new Object[]{this});
        } else {
            return this.extras;
        }
    }

    // Stores the JSONObject by reference.
    public DownloadStatusControllerImpl setExtras(JSONObject extras) {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222810")) {
            return (DownloadStatusControllerImpl) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222810", new Object[]{this, extras});
        } else {
            this.extras = extras;
            return this;
        }
    }

    // Adds a completion observer at most once, so callers can register without checking first.
    public DownloadStatusControllerImpl addObserver(CompleteHandler observer) {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222813")) {
            return (DownloadStatusControllerImpl) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222813", new Object[]{this, observer});
        } else {
            // Locking the list makes the contains check and the add happen as one step, so two
            // threads adding the same handler cannot both get past the check.
            synchronized (this.observers) {
                // A null observer is silently ignored and this is returned unchanged.
                if (observer != null) {
                    // Duplicates are detected with the list's contains, which uses equals; adding
                    // handler h twice leaves the list with one entry.
                    if (!this.observers.contains(observer)) {
                        this.observers.add(observer);
                        return this;
                    }
                }
                // Reached for null or duplicate input; the chain goes on without error.
                return this;
            }
        }
    }

    // Turns checksum verification on or off; the checksum value itself comes from setChecksum.
    public DownloadStatusControllerImpl setVerifyChecksum(boolean verifyChecksum) {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222687")) {
            return (DownloadStatusControllerImpl) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222687", new Object[]{this, Boolean.valueOf(verifyChecksum)});
        } else {
            this.verifyChecksum = verifyChecksum;
            return this;
        }
    }

    // Can turn off completion notice, which is on by default.
    public DownloadStatusControllerImpl setNotifyOnComplete(boolean notifyOnComplete) {
        if (AndroidInstantRuntime.support(DownloadStatusControllerImpl.$ipChange, "222704")) {
            return (DownloadStatusControllerImpl) DownloadStatusControllerImpl.$ipChange.ipc$dispatch("222704", new Object[]{this, Boolean.valueOf(notifyOnComplete)});
        } else {
            this.notifyOnComplete = notifyOnComplete;
            return this;
        }
    }
}
