/*
 * Callback contract that the host app implements to receive analytics events. The tracking manager
 * passes spm values here with the registered prefix already added.
 */
package me.ele.im.base.ut;

import android.app.Activity;
import android.view.View;

import java.util.Map;

public interface EIMUTTracker {

    void trackPVForPageAppear(Activity activity,String pageName,String spm,Map<String,String> args);

    /**
     * Variant of page appear that the manager calls when the page must not be skipped.
     */
    void trackPVForPageAppearDonotSkip(Activity activity, String pageName, String spm, Map<String, String> args);

    void trackPVForPageDisappear(Activity activity,String pageName,String spm,Map<String,String> args);

    /**
     * Takes pageName before argName.
     */
    void trackClickEvent(View view,String pageName,String argName,String spm,Map<String,String> args);

    void startExposureTrack(Activity activity);

    void trackBackPressed(Activity activity);

    void trackStage(Activity activity,TraceStage stage);

    void trackExposureView(View view,String pageName,String argName,String spm,Map<String,String> args);

    /**
     * Passed through from the manager unchanged.
     */
    void skipPage(Activity activity);

}
