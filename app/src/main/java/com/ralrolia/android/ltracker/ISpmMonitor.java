/*
 * Declares a page-tracking monitor driven by spm strings. It covers page lifecycle callbacks
 * (create, resume, pause, destroy), click and exposure behaviour reports with their sem variants,
 * and lookup of the top page and its source spm. It also has setters for view tags, the last
 * clicked spm, home tab spms and debug mode. Pages and views are typed as Object, so each
 * implementation decides what it accepts.
 */
package com.ralrolia.android.ltracker;

import android.os.Parcelable;
import android.view.View;

import java.util.List;
import java.util.Map;

public interface ISpmMonitor {
    Parcelable getCurrentPageInfo(boolean create);

    String getSrcSpm(Object page);

    Object getTopPage();

    boolean isPageStarted(Object page);

    @Deprecated
    void upateSrcSpm(Object page, String srcSpm);

    void setCurrentPageInfo(Parcelable pageInfo);

    void behaviorClick(Object view, String spm, String eventName, Map<String, String> params);

    void behaviorExpose(Object view, String spm, String eventName, Map<String, String> params);

    void behaviorSemClk(Object view, String spm, String eventName, String semId, String semName, int position, Map<String, String> params);

    void behaviorSemExpo(Object view, String spm, String eventName, String semId, String semName, int position, Map<String, String> params);

    void pageOnCreate(Object page, String spm);

    void pageOnPause(Object page, String pageName, String spm, Map<String, String> params);

    void pageOnPause(Object page, String pageName, String spm, Map<String, String> params, String extra);

    void pageOnResume(Object page, String spm);

    void pageOnDestroy(Object page);

    void setSpmTag(View view, String spm);

    void setLastClickSpm(String spm);

    void setHomePageTabSpms(List<String> spms);

    void setIsDebug(boolean debug);

}
