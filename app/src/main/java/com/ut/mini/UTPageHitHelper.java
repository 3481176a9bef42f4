/*
 * Tracks page lifecycles for the tracker. pageAppear makes a page current and hands it the pending
 * next-page properties and utparam, plus the spm, scm and utparam of the page that left last as
 * its origin. pageDisAppear builds the page's view log, stores its spm, scm and utparam as the
 * origin for the next page, and unsets it as current page. Per-page data sits in two WeakHashMaps
 * keyed by the page object, dropped when the page is collected or pageDestroyed removes it. The
 * instance lock guards all state, and listeners are called outside it.
 */
package com.ut.mini;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The page state machine behind UTTracker: which page shows now, what each page has been given
 * (name, properties, url, utparam), and the spm and scm of the page left last, which the next
 * page takes as where it came from. Pages are held weakly.
 */
public class UTPageHitHelper {

    public static final String KEY_SPM_CNT = "spm-cnt";
    public static final String KEY_SPM_URL = "spm-url";
    public static final String KEY_SPM_PRE = "spm-pre";
    public static final String KEY_SCM = "scm";
    public static final String KEY_UTPARAM_CNT = "utparam-cnt";
    public static final String KEY_UTPARAM_URL = "utparam-url";
    public static final String KEY_UTPARAM_PRE = "utparam-pre";

    private static final UTPageHitHelper INSTANCE = new UTPageHitHelper();
    /**
     * Copy-on-write, so the helper can iterate listeners outside its lock while others register;
     * addIfAbsent keeps each listener once.
     */
    private static final CopyOnWriteArrayList<PageChangeListener> sListeners = new CopyOnWriteArrayList<>();

    /**
     * Told when a tracked page appears and when it leaves.
     */
    public interface PageChangeListener {
        void onPageAppear(Object page);

        void onPageDisAppear(Object page);
    }

    /**
     * Where a page came from and what it carries; the fields are filled by the page helpers.
     */
    public static class UTPageStateObject {
        public boolean mIsBack;
        public boolean mIsFrame;
        public boolean mIsH5Page;
        public boolean mIsSwitchBackground;
        public String mSpmCnt;
        public String mSpmUrl;
        public String mSpmPre;
        public String mScmUrl;
        public String mScmPre;
        public String mUtparamCnt;
        public String mUtparamUrl;
        public String mUtparamPre;
    }

    /**
     * routerIndex is -1 before the first appear and 0 after it. It grows by one on each appear
     * that comes while the page is still marked appeared, and an appear after a disappear keeps
     * its value.
     */
    static final class PageInfo {
        String pageName;
        Uri pageUrl;
        String utParam;
        boolean skip;
        boolean donotSkip;
        boolean appeared;
        int routerIndex = -1;
        long appearTime;
        UTPageStatus status;
        final Map<String, String> properties = new HashMap<>();
    }

    /**
     * WeakHashMap keys compare by the page's equals and hashCode, not by identity, and an entry
     * drops once its page is only weakly reachable.
     */
    private final Map<Object, PageInfo> pages = new WeakHashMap<>();
    private final Map<Object, UTPageStateObject> states = new WeakHashMap<>();
    /**
     * Pending data for the next page to appear: filled by updateNextPageProperties and emptied
     * into the first page that appears afterwards.
     */
    private final Map<String, String> nextPageProperties = new HashMap<>();
    private String nextPageUtParam;
    private WeakReference<Object> currentPage;
    private String currentPageName;
    /**
     * Origin of the page that left last, overwritten by each pageDisAppear that finds an appeared
     * page and read by the next pageAppear.
     */
    private String lastCacheKey;
    private String lastCacheKeySpmUrl;
    private String lastCacheKeyScmUrl;
    private String lastCacheKeyUtParam;
    private String lastCacheKeyUtParamCnt;

    private UTPageHitHelper() {
    }

    public static UTPageHitHelper getInstance() {
        return INSTANCE;
    }

    public static void addPageChangerListener(PageChangeListener listener) {
        if (listener != null) {
            sListeners.addIfAbsent(listener);
        }
    }

    /**
     * Creates the entry on first lookup; callers already hold the lock, which is re-entrant.
     */
    synchronized PageInfo info(Object page) {
        PageInfo info = pages.get(page);
        if (info == null) {
            info = new PageInfo();
            pages.put(page, info);
        }
        return info;
    }

    public synchronized UTPageStateObject getOrNewUTPageStateObject(Object page) {
        if (page == null) {
            return null;
        }
        UTPageStateObject state = states.get(page);
        if (state == null) {
            state = new UTPageStateObject();
            states.put(page, state);
        }
        return state;
    }

    public synchronized String getCurrentPageName() {
        return currentPageName;
    }

    synchronized Object getCurrentPage() {
        return currentPage == null ? null : currentPage.get();
    }

    /** Key of the page that left last; "" before any page has left. */
    public synchronized String getLastCacheKey() {
        // For example, after an instance of class a.b.Page with identity hash 1f left, this
        // returns "a.b.Page@1f".
        return lastCacheKey == null ? "" : lastCacheKey;
    }

    public synchronized String getLastCacheKeySpmUrl() {
        return lastCacheKeySpmUrl;
    }

    public synchronized String getLastCacheKeyScmUrl() {
        return lastCacheKeyScmUrl;
    }

    public synchronized String getLastCacheKeyUtParam() {
        return lastCacheKeyUtParam;
    }

    public synchronized String getLastCacheKeyUtParamCnt() {
        return lastCacheKeyUtParamCnt;
    }

    public synchronized String getPageUrl(Object page) {
        // Null for a null page, an unknown page or one without a url.
        PageInfo info = page == null ? null : pages.get(page);
        return info == null || info.pageUrl == null ? null : info.pageUrl.toString();
    }

    /**
     * A page appears: it takes the properties and utparam set for the next page, and the spm
     * of the page left last as its spm-pre.
     */
    void pageAppear(Object page, String pageName, boolean donotSkip) {
        if (page == null) {
            return;
        }
        synchronized (this) {
            PageInfo info = info(page);
            // An explicit name wins and replaces any earlier one. An empty name keeps the earlier
            // name, or on first appear takes the class's simple name, so a page of class
            // DetailActivity appearing with "" is named DetailActivity.
            if (!TextUtils.isEmpty(pageName)) {
                info.pageName = pageName;
            } else if (info.pageName == null) {
                info.pageName = page.getClass().getSimpleName();
            }
            if (info.appeared) {
                info.routerIndex++;
            } else if (info.routerIndex < 0) {
                info.routerIndex = 0;
            }
            info.donotSkip = donotSkip;
            info.skip = false;
            info.appeared = true;
            info.appearTime = SystemClock.elapsedRealtime();
            // putAll overwrites keys the page already has; the pending data is consumed by this
            // one page.
            info.properties.putAll(nextPageProperties);
            nextPageProperties.clear();
            if (nextPageUtParam != null) {
                info.utParam = nextPageUtParam;
                nextPageUtParam = null;
            }
            UTPageStateObject state = getOrNewUTPageStateObject(page);
            // The origin is copied even when null, so a page appearing before any page has left
            // gets null spm-pre, scm-pre and utparam-pre.
            state.mSpmPre = lastCacheKeySpmUrl;
            state.mScmPre = lastCacheKeyScmUrl;
            state.mUtparamPre = lastCacheKeyUtParam;
            // spm-pre goes into the properties only when none is there, so one set by the caller
            // wins.
            if (lastCacheKeySpmUrl != null && !info.properties.containsKey(KEY_SPM_PRE)) {
                info.properties.put(KEY_SPM_PRE, lastCacheKeySpmUrl);
            }
            currentPage = new WeakReference<>(page);
            currentPageName = info.pageName;
        }
        // Listeners run after the lock is released, so listener code never runs while the helper's
        // lock is held.
        for (PageChangeListener listener : sListeners) {
            listener.onPageAppear(page);
        }
    }

    /**
     * The page leaves. Unless it was skipped, returns its log fields (page event 2001 with the
     * time it was shown as arg3); its spm and scm become the next page's origin.
     */
    Map<String, String> pageDisAppear(Object page) {
        if (page == null) {
            return null;
        }
        Map<String, String> log = null;
        synchronized (this) {
            PageInfo info = pages.get(page);
            // A page that never appeared, or has already left, returns null and leaves the stored
            // origin unchanged.
            if (info == null || !info.appeared) {
                return null;
            }
            info.appeared = false;
            UTPageStateObject state = getOrNewUTPageStateObject(page);
            // The key is class name plus identity hash in hex, so two equal pages still get
            // distinct keys.
            lastCacheKey = page.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(page));
            // Precedence is the spm-cnt property, then the state's mSpmCnt, then the spm-url
            // property. For example, with no spm-cnt property and mSpmCnt "x.y", the next page's
            // spm-pre becomes "x.y".
            lastCacheKeySpmUrl = firstNonEmpty(info.properties.get(KEY_SPM_CNT), state.mSpmCnt, info.properties.get(KEY_SPM_URL));
            lastCacheKeyScmUrl = firstNonEmpty(info.properties.get(KEY_SCM), state.mScmUrl);
            lastCacheKeyUtParam = firstNonEmpty(info.utParam, state.mUtparamUrl);
            lastCacheKeyUtParamCnt = firstNonEmpty(info.properties.get(KEY_UTPARAM_CNT), state.mUtparamCnt);
            // Skipped pages and H5 pages shown in a WebView give no log, but the origin above has
            // already been stored for them.
            if (!info.skip && info.status != UTPageStatus.UT_H5_IN_WebView) {
                log = new HashMap<>(info.properties);
                log.put(UTHitBuilders.FIELD_PAGE, info.pageName);
                log.put(UTHitBuilders.FIELD_EVENT_ID, "2001");
                if (info.pageUrl != null) {
                    log.put(UTHitBuilders.FIELD_ARG1, info.pageUrl.toString());
                }
                // Shown time in milliseconds on the monotonic clock; appear at 5000 and leave at
                // 8200 gives "3200".
                log.put(UTHitBuilders.FIELD_ARG3, String.valueOf(SystemClock.elapsedRealtime() - info.appearTime));
                if (info.utParam != null) {
                    // The page's utparam goes under utparam-cnt, overwriting a property with that
                    // key.
                    log.put(KEY_UTPARAM_CNT, info.utParam);
                }
            }
            Object current = getCurrentPage();
            // Clears current only if this page is still current, so a page leaving after a newer
            // one appeared keeps the newer one current.
            if (current == page) {
                currentPage = null;
            }
        }
        for (PageChangeListener listener : sListeners) {
            listener.onPageDisAppear(page);
        }
        return log;
    }

    /**
     * Drops all kept data for the page without logging or notifying listeners; the stored origin
     * of the last page is kept.
     */
    public synchronized void pageDestroyed(Object page) {
        if (page != null) {
            pages.remove(page);
            states.remove(page);
            if (getCurrentPage() == page) {
                currentPage = null;
            }
        }
    }

    /**
     * Entries with a null key or value are skipped, and entries build up across calls until the
     * next appear.
     */
    synchronized void updateNextPageProperties(Map<String, String> properties) {
        if (properties != null) {
            for (Map.Entry<String, String> entry : properties.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    nextPageProperties.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    /**
     * A later call replaces an earlier one; a null value makes the next appear keep the page's
     * utparam unchanged.
     */
    synchronized void updateNextPageUtparam(String utParam) {
        nextPageUtParam = utParam;
    }

    /**
     * Returns the first value that is neither null nor empty, or null when there is none.
     */
    private static String firstNonEmpty(String... values) {
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return null;
    }
}
