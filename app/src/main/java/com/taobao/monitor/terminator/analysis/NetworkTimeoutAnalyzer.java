/*
 * Finds network requests that look unanswered, skipping image URLs. NETWORK request elements older
 * than the age threshold at construction time are remembered by their URL key, and a later
 * response with the same key removes them. Keys still pending at result time are reported as
 * URLTimeout: one picked at random for the simple reasons, and the whole set for the complex
 * reasons.
 */
package com.taobao.monitor.terminator.analysis;

import android.text.TextUtils;

import com.taobao.monitor.terminator.impl.Reasons;
import com.taobao.monitor.terminator.impl.StageElement;
import com.taobao.monitor.terminator.utils.TimeUtils;
import com.taobao.monitor.terminator.utils.WebPathUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * @Description: 网络超时
 */
public class NetworkTimeoutAnalyzer implements IntelligentAnalyzer {

    /**
     * The threshold is 5000, in whatever unit TimeUtils.time and getSystemClockTime share. A
     * request counts only if it is older than this.
     */
    private static final long DURATION = 5 * 1000;

    private final Set<String> cacheUrls;
    /**
     * This is fixed once at construction, so each request's age is measured against when the
     * analyzer was created, not when analysis runs.
     */
    private final long mCurrentTime;
    private int requestCount;
    private int responseCount;

    public NetworkTimeoutAnalyzer() {
        this.cacheUrls = new HashSet<>();
        this.mCurrentTime = TimeUtils.time();
        this.requestCount = 0;
        this.responseCount = 0;
    }

    @Override
    public void preAnalysis() {
        // do nothing
    }

    @Override
    public void postAnalysis() {
        // do nothing

    }

    @Override
    public void analysis(StageElement element) {
        String bizType = element.getBizType();
        if ("NETWORK".equals(bizType)) {
            String key = createKey(element);
            String stageName = element.getStageName();
            // Elements with no stage name, or whose URL yields a null key, are ignored.
            if (stageName != null && key != null){

                if (!isImageUrl(key)){
                    if (stageName.endsWith("REQUEST")) {
                        long elementTime = element.getSystemClockTime();
                        // Example: with mCurrentTime 20000, a request at 14000 gives a gap of
                        // 6000, which is over 5000, so it is cached. A request at 16000 gives a
                        // gap of 4000 and is not cached.
                        if (mCurrentTime - elementTime > DURATION) {
                            cacheUrls.add(key);
                            requestCount++;
                        }
                    } else if (stageName.endsWith("RESPONSE")) {
                        // A response counts only when its key was cached. Because the set holds
                        // keys, several requests to one key collapse into one entry, and the first
                        // matching response clears it.
                        if (cacheUrls.remove(key)) {
                            responseCount++;
                        }
                    }
                }
            }
        }
    }

    @Override
    public Reasons analysisResult() {
        return new Reasons(createSimpleReasons(), createComplexReasons());
    }

    private Map<String, Object> createSimpleReasons() {
        // A new Random on each call means the reported URL can differ between calls when several
        // are pending. With none pending, the value is NONE.
        Random random = new Random();
        Map<String, Object> errors = new HashMap<>();
        final Object[] urlArray = cacheUrls.toArray();
        final int count = urlArray.length;
        if (count > 0) {
            errors.put("URLTimeout", urlArray[random.nextInt(count)]);
        } else {
            errors.put("URLTimeout", "NONE");
        }
        return errors;
    }

    private Map<String, ?> createComplexReasons() {
        // The map holds the field's set itself, so later analysis calls change what an earlier
        // result shows. With nothing pending, the complex reasons are null.
        if (cacheUrls.size() > 0) {
            Map<String, Object> urls = new HashMap<>();
            urls.put("URLTimeout", cacheUrls);
            return urls;
        }
        return null;
    }

    private String createKey(StageElement element) {
        // Passes the first URL found to WebPathUtils.getUrlPath, and its return value becomes the
        // key.
        return WebPathUtils.getUrlPath(getCoreUrl(element));
    }

    private String getCoreUrl(StageElement element) {
        String url = null;
        Map<String, Object> values = element.getValues();
        if (values != null) {
            // Lookup order is url, then innerUrl, then apmUrl. Only a String is used, so a
            // non-null non-String under url gives null without trying the other keys.
            Object obj3 = values.get("url");
            if (obj3 == null) {
                obj3 = values.get("innerUrl");
            }
            if (obj3 == null) {
                obj3 = values.get("apmUrl");
            }
            if (obj3 instanceof String) {
                url = (String) obj3;
            }
        }
        return url;
    }


    private boolean isImageUrl(String url){
        if (TextUtils.isEmpty(url)){
            return false;
        }
        // Matching is by suffix only and is case-sensitive, so a key ending in PNG is not treated
        // as an image.
        if (url.endsWith("png") || url.endsWith("jpg") || url.endsWith("jpeg") || url.endsWith("gif") || url.endsWith("heic") || url.endsWith("webp")){
            return true;
        }
        return false;
    }
}
