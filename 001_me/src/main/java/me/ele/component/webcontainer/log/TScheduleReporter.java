/*
 * Receives success and failure callbacks from the TSchedule analysis interface and sends them
 * through EWebReporter.reportWithLevel in silent mode, without a WebView or url. Non-empty inputs
 * become tags, with oldVersion and targetVersion stored as mainBizName and childBizName.
 * bundleResult goes in as extras only when it is a HashMap. Both callbacks catch any throwable, so
 * a reporting failure does not reach the caller.
 */
package me.ele.component.webcontainer.log;

import android.text.TextUtils;

import com.taobao.android.tschedule.ele.analysis.ITSDataReport;

import java.util.HashMap;
import java.util.Map;

import me.ele.wp.apfanswers.event.LogLevel2;

public class TScheduleReporter implements ITSDataReport {


    @Override
    public void reportFailure(String apiName, String tagId, String phasesType, String oldVersion, String targetVersion, Map<String, String> bundleResult, String failedType, String errorMsg) {
        try {

            HashMap<String, String> tags = new HashMap<>();

            if (!TextUtils.isEmpty(apiName)){
                tags.put("featureType",apiName  );
            }
            if (!TextUtils.isEmpty(tagId)){
                tags.put("tagId",tagId  );
            }
            if (!TextUtils.isEmpty(oldVersion)){
                tags.put("mainBizName",oldVersion  );
            }
            if (!TextUtils.isEmpty(targetVersion)){
                tags.put("childBizName",targetVersion  );
            }
            if(!TextUtils.isEmpty(failedType)){
                // The failure type becomes both a tag and the ab argument, so EWebReporter's
                // errorCode tag shows it instead of TSchedule_Failure unless it is empty.
                tags.put("errorCode",failedType);
            }
            HashMap<String, Object> objs = null;
            try {
                // Other Map types are dropped rather than copied, so such a result is sent without
                // extras.
                objs = bundleResult == null ? null : bundleResult instanceof HashMap ? (HashMap) bundleResult : null;
            }catch (Throwable e){
                e.printStackTrace();
            }
            // Because the url is null, the url tag is lost, and isSilent keeps that parse failure
            // out of the record.
            EWebReporter.reportWithLevel(null, null, "TSchedule_Failure", errorMsg,tags,
                    objs, failedType, LogLevel2.Warning, true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportSuccess(String apiName, String tagId, String phasesType, String oldVersion, String targetVersion, Map<String, String> bundleResult) {
        try {
            HashMap<String, String> tags = new HashMap<>();
            if (!TextUtils.isEmpty(apiName)){
                tags.put("featureType",apiName  );
            }
            if (!TextUtils.isEmpty(tagId)){
                tags.put("tagId",tagId  );
            }
            if (!TextUtils.isEmpty(oldVersion)){
                tags.put("mainBizName",oldVersion  );
            }
            if (!TextUtils.isEmpty(targetVersion)){
                tags.put("childBizName",targetVersion  );
            }

            HashMap<String, Object> objs = null;
            try {
                objs = bundleResult == null ? null : bundleResult instanceof HashMap ? (HashMap) bundleResult : null;
            }catch (Throwable e){
                e.printStackTrace();
            }
            // An empty ab makes the errorCode tag fall back to TSchedule_Success, and the Info
            // level keeps it apart from the Warning-level failures.
            EWebReporter.reportWithLevel(null, null, "TSchedule_Success","",tags,objs,"", LogLevel2.Info,true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
