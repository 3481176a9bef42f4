/*
 * Serves web resources from an offline disk cache and from an injected assets handler, and writes
 * fetched resources back to that cache. hitTest decides whether a URL qualifies, by checking a
 * substring blacklist, a suffix whitelist and caller-supplied regex patterns. getResource resolves
 * either a plain URL or a combo URL, which bundles several files into one "??" query. For a combo
 * URL, each part is looked up on its own, and only the missing parts are fetched in one rebuilt
 * combo request whose reply is split with a separator regex. The cache, URL suffixes, blacklist
 * and separators all come from the global tab container config, with built-in defaults when it is
 * absent or fails.
 */
package com.taobao.pha.core.offlineresource;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.pha.core.IPHAAssetsHandler;
import com.taobao.pha.core.IPHALoggerHandler;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.rescache.Package;
import com.taobao.pha.core.rescache.disk.PackageCacheDiskLru;
import com.taobao.pha.core.tabcontainer.ITabContainerConfig;
import com.taobao.pha.core.utils.WorkFlow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class OfflineResourceManager {
    private static transient IpChange $ipChange;
    static final String TAG = "PHAOfflineResource";
    /**
     * Comma-separated suffix list used when the config has no "offline_resource_url_suffix" entry.
     */
    static String defaultEnableSuffix;
    /**
     * Volatile so the double-checked locking in getInstance publishes the reference across
     * threads.
     */
    private static volatile OfflineResourceManager mInstance;
    /**
     * Lazily filled from config by getBlackList and then kept for the life of the process; it
     * stays null while the config is empty.
     */
    private static String[] blackList;
    private IPHAAssetsHandler mAssetHandler;
    /**
     * Null until init runs; getResource returns null and _setResourceBody only logs while it is
     * null.
     */
    private PackageCacheDiskLru mPackageCacheDistLru;

    /**
     * Callback that getResource uses for misses: fetch gets the rebuilt combo URL and the map
     * passed to getResource, and getResourceFromThirdParty is a per-part fallback after the
     * manager's own assets handler.
     */
    public interface IResourceFetcher {
        String fetch(String str, Map<String, String> map);

        String getResourceFromThirdParty(String str);
    }

    /**
     * When a replacement is registered under the key, every method here forwards its arguments to
     * it instead of running the body below.
     */
    public static OfflineResourceManager getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107794")) {
            return (OfflineResourceManager) ipChange.ipc$dispatch("107794", new Object[0]);
        }
        // Checked twice, outside and inside the class lock, so concurrent first callers create
        // only one instance and only one of them runs init.
        if (mInstance == null) {
            synchronized (OfflineResourceManager.class) {
                if (mInstance == null) {
                    mInstance = new OfflineResourceManager();
                    mInstance.init();
                }
            }
        }
        return mInstance;
    }

    static {
        ReportUtil.addClassCallTime(656006801);
        defaultEnableSuffix = "js";
        blackList = null;
    }

    /**
     * The assets handler is captured once here, so later changes to the global handler are not
     * seen by this instance.
     */
    private OfflineResourceManager() {
        this.mPackageCacheDistLru = null;
        this.mAssetHandler = PHAGlobal.instance().assetsHandler();
    }

    /**
     * Builds the disk cache synchronously and sizes it from config, so the field is set before
     * getInstance returns; only the cache's own init call is deferred.
     */
    private void init() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "107816")) {
            PackageCacheDiskLru packageCacheDiskLru = new PackageCacheDiskLru(PHAGlobal.instance().context(), "PHAOfflineResources");
            this.mPackageCacheDistLru = packageCacheDiskLru;
            packageCacheDiskLru.setDiskCacheSize(getOfflineResourceDiskSizeLimit());
            // The disk cache is initialized off the calling thread.
            WorkFlow.Work.make().runOnNewThread().next(new WorkFlow.EndAction<Void>() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-937655586);
                }

                @Override
                public void end(Void nullVal) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "107784")) {
                        ipChange2.ipc$dispatch("107784", new Object[]{this, nullVal});
                    } else {
                        OfflineResourceManager.this.mPackageCacheDistLru.init();
                    }
                }
            }).flow();
            return;
        }
        ipChange.ipc$dispatch("107816", new Object[]{this});
    }

    private int getOfflineResourceDiskSizeLimit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107795")) {
            return ((Integer) ipChange.ipc$dispatch("107795", new Object[]{this})).intValue();
        }
        try {
            ITabContainerConfig tabContainerConfigHandler = PHAGlobal.instance().tabContainerConfig();
            if (tabContainerConfigHandler != null) {
                // The config value is in megabytes: "20" gives 20 * 1024 * 1024 = 20971520 bytes.
                // Zero, negative or non-numeric values fall through to the default.
                String diskSizeLimit = tabContainerConfigHandler.getConfig("disk_size_limit", null);
                if (diskSizeLimit != null) {
                    int diskSize = Integer.parseInt(diskSizeLimit);
                    if (diskSize > 0) {
                        return diskSize * 1024 * 1024;
                    }
                }
            }
        } catch (Throwable th) {
            Log.e(TAG, "Can not parse orange config.");
        }
        // Fallback of 52428800 bytes, which equals 50 * 1024 * 1024, the same unit as the config
        // path.
        return 52428800;
    }

    static boolean enableURLWithSuffix(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107788")) {
            return ((Boolean) ipChange.ipc$dispatch("107788", new Object[]{str})).booleanValue();
        } else if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            // The suffix config is read again on every call, so config changes take effect without
            // a restart.
            for (String suffix : getURLSuffix().split(",")) {
                if (str.endsWith(suffix)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Returns the config value or the "js" default; any throwable from the config lookup is logged
     * and the default is returned.
     */
    static String getURLSuffix() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107808")) {
            return (String) ipChange.ipc$dispatch("107808", new Object[0]);
        }
        try {
            ITabContainerConfig tabContainerConfigHandler = PHAGlobal.instance().tabContainerConfig();
            if (tabContainerConfigHandler != null) {
                return tabContainerConfigHandler.getConfig("offline_resource_url_suffix", defaultEnableSuffix);
            }
        } catch (Throwable th) {
            Log.e(TAG, "Get URL suffix config failed. " + th.toString());
        }
        return defaultEnableSuffix;
    }

    /**
     * Plain substring containment against each blacklist entry, not a pattern match; an empty URL
     * never matches.
     */
    private boolean isMatchBlackList(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107829")) {
            return ((Boolean) ipChange.ipc$dispatch("107829", new Object[]{this, str})).booleanValue();
        } else if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            String[] blackList = getBlackList();
            if (blackList != null) {
                for (String pattern : blackList) {
                    if (str.contains(pattern)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * Checks run cheapest-first and any failure returns false: null URI, no patterns, blacklist
     * hit, suffix mismatch. Only then is each non-null pattern tried.
     */
    public boolean hitTest(Uri uri, List<Pattern> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107811")) {
            return ((Boolean) ipChange.ipc$dispatch("107811", new Object[]{this, uri, list})).booleanValue();
        } else if (uri == null) {
            return false;
        } else {
            if (list.isEmpty()) {
                return false;
            }
            String url = uri.toString();
            if (isMatchBlackList(url)) {
                return false;
            }
            if (!enableURLWithSuffix(url)) {
                return false;
            }
            for (int i = 0; i < list.size(); i++) {
                Pattern pattern = list.get(i);
                // find() accepts a match anywhere in the URL, so a pattern does not need to cover
                // the whole string.
                if (pattern != null && pattern.matcher(url).find()) {
                    Log.d(TAG, "Match rule " + url);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Returns the resource text, or null when anything cannot be resolved. Combo URLs are joined
     * from their parts in request order; plain URLs try the assets handler before the disk cache.
     */
    public String getResource(Uri uri, Map<String, String> map, IResourceFetcher iResourceFetcher) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107797")) {
            return (String) ipChange.ipc$dispatch("107797", new Object[]{this, uri, map, iResourceFetcher});
        } else if (uri != null && mPackageCacheDistLru != null) {
            String url = uri.toString();
            // Combo parts are checked against the disk cache first and then the assets handlers,
            // which is the reverse of the plain-URL order below.
            if (isComboURL(uri)) {
                List<String> splitComboUrl = splitComboUrl(uri);
                int size = splitComboUrl.size();
                HashMap hashMap2 = new HashMap(size);
                ArrayList arrayList = new ArrayList();
                // Resolve each part from disk cache, then third-party assets; collect the misses.
                for (String url2 : splitComboUrl) {
                    // Each part is keyed separately, so parts cached by an earlier combo request
                    // with different neighbours are still hits.
                    String mD5CacheKey = Package.getMD5CacheKey(url2);
                    if (mPackageCacheDistLru.checkExistFromDisk(mD5CacheKey)) {
                        String contentFromDisk = mPackageCacheDistLru.getContentFromDisk(mD5CacheKey);
                        if (!TextUtils.isEmpty(contentFromDisk)) {
                            hashMap2.put(url2, contentFromDisk);
                            continue;
                        }
                    }
                    String resourceFromThirdParty = getResourceFromThirdParty(url2);
                    // The fetcher fallback is consulted only when the manager's own handler
                    // returned null or empty content.
                    if (iResourceFetcher != null && TextUtils.isEmpty(resourceFromThirdParty)) {
                        resourceFromThirdParty = iResourceFetcher.getResourceFromThirdParty(url2);
                    }
                    if (!TextUtils.isEmpty(resourceFromThirdParty)) {
                        hashMap2.put(url2, resourceFromThirdParty);
                    } else {
                        arrayList.add(url2);
                    }
                }
                // Three outcomes: every part resolved, so the parts are concatenated; nothing
                // resolved or no fetcher, so null is returned and the whole request is left to the
                // caller; otherwise only the misses are fetched.
                int size2 = hashMap2.size();
                if (size2 == size) {
                    StringBuilder sb = new StringBuilder();
                    for (String url3 : splitComboUrl) {
                        sb.append((String) hashMap2.get(url3));
                    }
                    return sb.toString();
                } else if (size2 <= 0 || iResourceFetcher == null) {
                    return null;
                } else {
                    String constructComboURL = constructComboURL(arrayList);
                    Log.v(TAG, "Partial content not hit cache, and start loading: " + constructComboURL);
                    String fetch = iResourceFetcher.fetch(constructComboURL, map);
                    if (!TextUtils.isEmpty(fetch)) {
                        // The combined reply is split with the separator regex; its piece count
                        // must equal the miss count, so the i-th piece can be assigned to the i-th
                        // missing URL.
                        String[] split = fetch.split(getComboSeparatorContent());
                        if (arrayList.size() == split.length) {
                            for (int i = 0; i < split.length; i++) {
                                String str2 = split[i];
                                String str3 = (String) arrayList.get(i);
                                if (!(str2 == null || str3 == null)) {
                                    String mD5CacheKey2 = Package.getMD5CacheKey(str3);
                                    hashMap2.put(str3, str2);
                                    // Each fetched piece is also written to disk under its own
                                    // part key, so the next request for that part is a hit.
                                    _setResourceBody(mD5CacheKey2, str2);
                                }
                            }
                            // A null piece or URL leaves a gap in the map, so the result would be
                            // incomplete and null is returned instead.
                            if (hashMap2.size() != size) {
                                Log.w(TAG, "Partial content loaded, but parse failed: " + constructComboURL);
                                return null;
                            }
                            StringBuilder sb2 = new StringBuilder();
                            for (String str4 : splitComboUrl) {
                                sb2.append((String) hashMap2.get(str4));
                            }
                            return sb2.toString();
                        }
                        Log.w(TAG, "Invalid count of resource. " + url);
                        return null;
                    }
                    Log.w(TAG, "Partial content load failed: " + constructComboURL);
                    return null;
                }
            } else {
                // A non-null result from the assets handler is returned even when empty; only null
                // falls through to the disk cache.
                String resourceFromThirdParty2 = getResourceFromThirdParty(url);
                if (resourceFromThirdParty2 != null) {
                    return resourceFromThirdParty2;
                }
                // Plain URLs are keyed on the full URL string, query included.
                String mD5CacheKey3 = Package.getMD5CacheKey(url);
                if (!mPackageCacheDistLru.checkExistFromDisk(mD5CacheKey3)) {
                    return null;
                }
                return mPackageCacheDistLru.getContentFromDisk(mD5CacheKey3);
            }
        } else {
            return null;
        }
    }

    /**
     * Splits a combo body into per-part entries or stores a plain body whole. It returns true only
     * if every entry was written.
     */
    public boolean saveResource(Uri uri, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107854")) {
            return ((Boolean) ipChange.ipc$dispatch("107854", new Object[]{this, uri, str})).booleanValue();
        } else if (uri == null || str == null) {
            return false;
        } else {
            if (isComboURL(uri)) {
                List<String> splitComboUrl = splitComboUrl(uri);
                int size = splitComboUrl.size();
                // Resources alternate with separator entries, so the count must be odd.
                if (size % 2 == 0) {
                    Log.w(TAG, "Invalid count of resource, count be odd. " + uri);
                    return false;
                }
                // The URI is expected to hold separator entries at odd positions, as produced by
                // insertComboSeparator: "??a.js,pha/s/s.js,b.js" splits into 3 entries, so (3+1)/2
                // = 2 real resources.
                int i = (size + 1) / 2;
                String[] split = str.split(getComboSeparatorContent());
                if (i != split.length) {
                    Log.w(TAG, "Invalid count of resource. " + uri);
                    return false;
                }
                int i2 = 0;
                for (int i3 = 0; i3 < split.length; i3++) {
                    String str2 = split[i3];
                    // Piece i belongs to the entry at index 2*i, skipping the separator entries at
                    // odd positions.
                    String str3 = splitComboUrl.get(i3 * 2);
                    if (!(str2 == null || str3 == null)) {
                        _setResourceBody(Package.getMD5CacheKey(str3), str2);
                        i2++;
                    }
                }
                return i2 == i;
            }
            // A plain URL is stored under the key of its full string, matching the key that
            // getResource looks up.
            _setResourceBody(Package.getMD5CacheKey(uri.toString()), str);
            return true;
        }
    }

    /**
     * All cache writes go through here, so every write is dropped with an error log while the
     * cache field is still null.
     */
    private void _setResourceBody(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "107785")) {
            PackageCacheDiskLru packageCacheDiskLru = mPackageCacheDistLru;
            if (packageCacheDiskLru != null) {
                packageCacheDiskLru.putContentToDiskCache(str, str2);
            } else {
                Log.e(TAG, "Cannot save web resource, for cacheDiskLru is not inited.");
            }
        } else {
            ipChange.ipc$dispatch("107785", new Object[]{this, str, str2});
        }
    }

    /**
     * Expands a combo URI into absolute URLs, one per comma-separated entry. It returns an empty
     * list when there is no query.
     */
    public static List<String> splitComboUrl(Uri uri) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107858")) {
            return (List) ipChange.ipc$dispatch("107858", new Object[]{uri});
        } else if (uri == null) {
            return null;
        } else {
            ArrayList arrayList = new ArrayList();
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String path = uri.getPath();
            String query = uri.getQuery();
            if (query != null) {
                // Uri.getQuery returns the text after the first '?', so for "??a.js,b.js" it is
                // "?a.js,b.js"; substring(1) drops the second '?'.
                String[] split = query.substring(1).split(",");
                if (path != null && path.length() > 0 && path.charAt(path.length() - 1) != '/') {
                    path = path + "/";
                }
                for (String str : split) {
                    // A leading slash on an entry is dropped, so the join above never produces a
                    // double slash.
                    if (str.length() > 0 && str.charAt(0) == '/') {
                        str = str.substring(1);
                    }
                    arrayList.add(scheme + "://" + host + path + str);
                }
            }
            return arrayList;
        }
    }

    /**
     * Only the two listed hosts are treated as combo hosts; any other host returns false whatever
     * its query looks like.
     */
    public static boolean isComboURL(Uri uri) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107825")) {
            return ((Boolean) ipChange.ipc$dispatch("107825", new Object[]{uri})).booleanValue();
        } else if (uri == null) {
            return false;
        } else {
            String host = uri.getHost();
            if (!TextUtils.equals(host, "g.alicdn.com") && !TextUtils.equals(host, "dev.g.alicdn.com")) {
                return false;
            }
            // Combo URLs use a "??" query, so the parsed query starts with '?'.
            String query = uri.getQuery();
            return query != null && query.charAt(0) == '?';
        }
    }

    static String constructComboURL(List<String> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107786")) {
            return (String) ipChange.ipc$dispatch("107786", new Object[]{list});
        } else if (list == null) {
            return null;
        } else {
            StringBuilder sb = new StringBuilder();
            String str3 = null;
            String str4 = null;
            for (int i2 = 0; i2 < list.size(); i2++) {
                Uri parse = Uri.parse(list.get(i2));
                if (i2 == 0) {
                    str3 = parse.getScheme();
                    str4 = parse.getHost();
                }
                String path = parse.getPath();
                if (path != null) {
                    // Removes the leading slash so each path can follow "/??" directly.
                    path = path.substring(1);
                }
                if (i2 != 0) {
                    sb.append(",");
                    sb.append(getComboSeparator());
                    sb.append(",");
                }
                sb.append(path);
            }
            return str3 + "://" + str4 + "/??" + sb.toString();
        }
    }

    /**
     * Reads the config only while nothing is cached; once a non-empty list is split and stored,
     * later config changes are ignored.
     */
    static String[] getBlackList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107789")) {
            return (String[]) ipChange.ipc$dispatch("107789", new Object[0]);
        } else if (blackList == null) {
            try {
                ITabContainerConfig tabContainerConfigHandler = PHAGlobal.instance().tabContainerConfig();
                if (tabContainerConfigHandler != null) {
                    String config = tabContainerConfigHandler.getConfig("offline_resource_black_list", "");
                    // An empty config returns null without caching anything, so the config is read
                    // again on the next call.
                    if (TextUtils.isEmpty(config)) {
                        return blackList;
                    }
                    blackList = config.split(",");
                }
            } catch (Throwable th) {
                Log.e(TAG, "Get black list fail.");
            }
        }
        return blackList;
    }

    /**
     * Config value for the dummy entry placed between combo parts, defaulting to "pha/s/s.js".
     */
    static String getComboSeparator() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107790")) {
            return (String) ipChange.ipc$dispatch("107790", new Object[0]);
        }
        String str = "pha/s/s.js";
        try {
            ITabContainerConfig tabContainerConfigHandler = PHAGlobal.instance().tabContainerConfig();
            return tabContainerConfigHandler != null ? tabContainerConfigHandler.getConfig("combo_separator", str) : str;
        } catch (Throwable th) {
            Log.e(TAG, "Get combo separator fail, fallback to default value: " + str);
            return str;
        }
    }

    /**
     * The result is passed to String.split, so it is treated as a regular expression rather than
     * literal text.
     */
    static String getComboSeparatorContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107792")) {
            return (String) ipChange.ipc$dispatch("107792", new Object[0]);
        }
        String str = "/\\*! ASSET\\_SEP \\*/";
        try {
            ITabContainerConfig tabContainerConfigHandler = PHAGlobal.instance().tabContainerConfig();
            return tabContainerConfigHandler != null ? tabContainerConfigHandler.getConfig("combo_separator_content", str) : str;
        } catch (Throwable th) {
            Log.e(TAG, "Get combo separator content fail, fallback to default value: " + str);
            return str;
        }
    }

    /**
     * Rewrites a combo URI into one with a separator entry between every pair of parts, which is
     * the form saveResource expects, and returns null when there is no query.
     */
    public static Uri insertComboSeparator(Uri uri) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107819")) {
            return (Uri) ipChange.ipc$dispatch("107819", new Object[]{uri});
        } else if (splitComboUrl(uri) == null) {
            return null;
        } else {
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String path = uri.getPath();
            String query = uri.getQuery();
            if (query == null) {
                return null;
            }
            String[] split = query.substring(1).split(",");
            StringBuilder sb = new StringBuilder(scheme + "://" + host + "/??");
            for (int i = 0; i < split.length; i++) {
                // A non-root path is repeated in front of every entry because the rebuilt URL
                // always uses "/??" at the root; for example "/lib??a.js,b.js" becomes
                // "/??/lib/a.js,pha/s/s.js,/lib/b.js".
                if (path != null && !"/".equals(path)) {
                    sb.append(path);
                    if (!path.endsWith("/")) {
                        sb.append("/");
                    }
                }
                sb.append(split[i]);
                if (i != split.length - 1) {
                    sb.append(",");
                    sb.append(getComboSeparator());
                    sb.append(",");
                }
            }
            return Uri.parse(sb.toString());
        }
    }

    /**
     * Reports only the scheme, host and path of the URL, with the query removed. If the URL cannot
     * be parsed or serialized, nothing is reported.
     */
    public void reportAlarmFail(String str, long j, String str2, String str3) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107835")) {
            ipChange.ipc$dispatch("107835", new Object[]{this, str, Long.valueOf(j), str2, str3});
            return;
        }
        IPHALoggerHandler loggerHandler = PHAGlobal.instance().loggerHandler();
        if (loggerHandler != null) {
            String str4 = null;
            try {
                JSONObject jSONObject = new JSONObject();
                Uri parse = Uri.parse(str);
                jSONObject.put("url", parse.getScheme() + "://" + parse.getHost() + parse.getPath());
                str4 = jSONObject.toJSONString();
            } catch (Throwable th) {
            }
            if (!TextUtils.isEmpty(str4)) {
                loggerHandler.reportAlarmFail("PHA", "offlineResource", str4, str2, str3);
            }
        }
    }

    /**
     * Reports the full URL with the time cost and hit type. The report is skipped only when no
     * logger is registered or the JSON serialization fails.
     */
    public void reportAlarmSuccess(String str, long j, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107845")) {
            ipChange.ipc$dispatch("107845", new Object[]{this, str, Long.valueOf(j), Integer.valueOf(i)});
            return;
        }
        IPHALoggerHandler loggerHandler = PHAGlobal.instance().loggerHandler();
        if (loggerHandler != null) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("url", str);
            jSONObject.put("timeCost", Long.valueOf(j));
            jSONObject.put("hitType", Integer.valueOf(i));
            String str2 = null;
            try {
                str2 = jSONObject.toJSONString();
            } catch (Throwable th) {
            }
            if (!TextUtils.isEmpty(str2)) {
                loggerHandler.reportAlarmSuccess("PHA", "offlineResource", str2);
            }
        }
    }

    /**
     * Returns null when no assets handler was available at construction time.
     */
    private String getResourceFromThirdParty(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107805")) {
            return (String) ipChange.ipc$dispatch("107805", new Object[]{this, str});
        }
        IPHAAssetsHandler iPHAAssetsHandler = this.mAssetHandler;
        return iPHAAssetsHandler != null ? iPHAAssetsHandler.getAsset(str) : null;
    }
}
