/*
 * Collects page-tracking values from any page object. Page name and spm-b come from PageInfo2, or
 * fall back to the class's simple name and an empty string; spm-a comes from SpmaProvider, and the
 * page ID comes from UTPageIdProvider or is generated. A Context is taken from an Activity,
 * Fragment, Dialog or View provider, and otherwise from the tracker's current activity. getSpmUrl
 * later uses that Context to read the "spm-url" page property from the UT analytics default
 * tracker.
 */
package me.ele.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.analytics.utils.StringUtils;
import com.ut.mini.UTAnalytics;

import java.util.Map;

import me.ele.base.ActivityTracker;

/**
 * 页面埋点信息：从页面对象中取得页面名、spm、页面 ID 与上下文
 */
public class PageTrackInfo implements SpmaProvider, PageInfo2 {

    private static final String TAG = "[IUTPageImpl]";

    private Map<String, String> properties;

    private String spmA, pageName, spmB, utPageId;

    private Context context;

    public PageTrackInfo(Object pageInfoProvider) {
        if (pageInfoProvider != null) {
            // The interface checks are independent, so one object can supply the name, spm-a and
            // page ID through different interfaces.
            if (pageInfoProvider instanceof PageInfo2) {
                PageInfo2 pageInfo2 = (PageInfo2) pageInfoProvider;
                this.pageName = pageInfo2.getPageName();
                this.spmB = pageInfo2.getSpmb();
            } else {
                this.pageName = pageInfoProvider.getClass().getSimpleName();
                this.spmB = "";
            }

            if (pageInfoProvider instanceof SpmaProvider) {
                SpmaProvider provider = (SpmaProvider) pageInfoProvider;
                this.spmA = provider.getSpma();
            } else {
                this.spmA = "";
            }

            if (pageInfoProvider instanceof UTPageIdProvider) {
                UTPageIdProvider provider = (UTPageIdProvider) pageInfoProvider;
                this.utPageId = provider.getUTPageId();
            }

            // Runs after the UTPageIdProvider check, so a provider that returns an empty ID still
            // gets a generated one.
            if (StringUtils2.isEmpty(utPageId)) {
                utPageId = UTTrackerUtil.generatePageId();
            }

            if (pageInfoProvider instanceof Activity) {
                context = (Activity) pageInfoProvider;
            } else if (pageInfoProvider instanceof Fragment) {
                // Fragment.getContext() returns null for a fragment that is not attached, so
                // context can be null here.
                context = ((Fragment) pageInfoProvider).getContext();
            } else if (pageInfoProvider instanceof Dialog) {
                context = ((Dialog) pageInfoProvider).getContext();
            } else if (pageInfoProvider instanceof View) {
                context = ((View) pageInfoProvider).getContext();
            } else {
                context = ActivityTracker.getInstance().getCurrentActivity();
            }
        } else {
            // With a null provider, utPageId stays null, because ID generation only happens in the
            // non-null branch.
            pageName = "";
            spmB = "";
            spmA = "";
            context = ActivityTracker.getInstance().getCurrentActivity();
        }
    }

    /**
     * The arguments only act as fallbacks. A provider that is not a SpmaProvider leaves spmA as
     * "", so a non-blank spmA argument replaces it, while a provider's own non-blank spm-a is
     * kept.
     */
    public PageTrackInfo(Object pageInfoProvider, String spmA, String spmB) {
        this(pageInfoProvider);
        if (StringUtils.isNotBlank(spmA) && StringUtils.isBlank(this.spmA)) {
            this.spmA = spmA;
        }

        if (StringUtils.isNotBlank(spmB) && StringUtils.isBlank(this.spmB)) {
            this.spmB = spmB;
        }
    }

    @Override
    public String getPageName() {
        return pageName;
    }

    @Override
    public String getSpma() {
        return spmA;
    }

    @Override
    public String getSpmb() {
        return spmB;
    }

    public String getUTPageId2() {
        return utPageId;
    }

    public Context getContext5() {
        return context;
    }

    /**
     * Afterwards, getContext5 returns null, and getSpmUrl logs an error and returns "".
     */
    public void clearContext() {
        context = null;
    }

    public void setProperties(Map<String, String> props) {
        properties = props;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    /**
     * Returns "" when context is null or the tracker has no properties for it. If the map exists
     * but lacks "spm-url", Map.get yields null.
     */
    public String getSpmUrl() {
        if (context == null) {
            LogUtils2.error(TAG, "context of page " + getPageName() + " is null");
        }
        String spmUrl = "";
        if (context != null) {
            // This local map shadows the properties field: it holds the tracker's properties for
            // the Context, not the values passed to setProperties.
            Map<String, String> properties = UTAnalytics.getInstance().getDefaultTracker().getPageProperties(context);
            if (CollectionUtils2.isNotEmpty(properties)) {
                spmUrl = properties.get("spm-url");
                LogUtils2.info(TAG, "spm-url of page " + getPageName() + " is " + spmUrl);
            } else {
                LogUtils2.error(TAG, "page properties of page " + getPageName() + " is empty");
            }
        }
        return spmUrl;
    }

}
