/*
 * Contract for an SPM tracker. It covers click and exposure events, page lifecycle hooks keyed by
 * a page object and page key, and source-SPM and current-page-info accessors. It also handles
 * chinfo handoff between pages: the setters and getters for next-page params and next-page chinfo
 * carry values from the page being left toward the one that follows. Page arguments are typed as
 * Object, so callers can pass any page representation the implementation accepts.
 */
package com.alipay.mobile.monitor.track.spm;

import android.os.Parcelable;
import android.util.Pair;
import android.view.View;

import java.util.List;
import java.util.Map;

public interface ISpmMonitor{

    void behaviorClick( Object page, String controlName,  String pageKey,  Map<String, String> params);

    void behaviorSemClk( Object page, String spm, String ctrlName,String bizType,
                         String pageKey, int position,  Map<String, String> params);

    void behaviorSemExpo(Object page, String spm, String ctrlName,String bizType,
                         String pageKey, int position,  Map<String, String> params);

    void behaviorExpose(Object page, String spm, String pageKey,  Map<String, String> params);

    void pageOnCreate(Object page, String controlName);

    void pageOnDestroy(Object page);

    void pageOnResume( Object page, String pageKey);

    void pageOnPause(Object page, String controlName,  String pageKey, Map<String, String> params);


    /**
     * Overload of pageOnPause that takes the page SPM and name plus a new chinfo string instead of
     * a control name and page key.
     */
    void pageOnPause(Object page, String pageSPM, String pageName, Map<String, String> params,
                     String newChinfo);
    @Deprecated
    void upateSrcSpm(Object page, String spm);

    String getSrcSpm(Object page);

    void setCurrentPageInfo(Parcelable parcelable);

    Parcelable getCurrentPageInfo(boolean minAndMaxOnly);

    void setSpmTag(View v, String format);

    void setPageParams(Object page, String tag,int position);

    void setPageNewChinfo(Object page, String spm, String chinfo);

    void setNextPageParams(String seedSpm, int position);

    void setNextPageNewChinfo(String spm, String chinfo);

    Pair<String, String> getNextPageNewChinfo();

    Pair<String, Integer> getNextPageParams();

    void setLastClickSpm(String spm);

    void pageStartForRpc(Object page);

    boolean isPageStarted(Object page);

    void setIsDebug(boolean isDebug);

    void setHomePageTabSpms(List<String> tabSpmIds);

    void appendChinfoWhenClick(String newChinfo);

    Object getTopPage();
}
