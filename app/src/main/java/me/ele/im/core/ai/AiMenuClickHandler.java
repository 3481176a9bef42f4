/*
 * Handles AI chat menu clicks by opening a report page through UrlRouter. Type 1 opens a fixed
 * feedback form, type 2 builds a complaint URL carrying user and conversation identifiers, and any
 * other type does nothing. Each URL is logged under PRO_IM_SDK_REPORT before it is opened.
 */
package me.ele.im.core.ai;

import android.content.Context;
import android.net.Uri;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.UrlRouter;
import me.ele.im.IManager;
import me.ele.im.ImLog;
import me.ele.im.base.ai.EIMAiMenuClick;
import me.ele.im.core.setting.IMenuCallback;
import me.ele.im.util.ImJsonUtils;

public class AiMenuClickHandler implements EIMAiMenuClick {
    private static transient IpChange $ipChange;

    @Override
    public void onClick(Context context, int menuType, String cid) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "16127")) {
            change.ipc$dispatch("16127", new Object[]{this, context, menuType, cid});
            return;
        }
        if (menuType == 1) {
            String reportUrl = "https://survey.example/apps/feedback/form";
            ImLog.logFormattedWithThrowable("IMSDK", "PRO_IM_SDK_REPORT", null, "report:" + reportUrl);
            UrlRouter.open(context, reportUrl);
        } else if (menuType == 2) {
            // These entries become the query params of the complaint URL. The cid passes through
            // ImJsonUtils.stripEleSuffix before it is added, and userId comes from IManager.
            Map<String, String> report = new HashMap<>();
            report.put("domain", "eleme");
            report.put("appName", "ELEME");
            report.put("userId", IManager.getElemeUserId());
            report.put("userTypeCode", "10");
            report.put("cid", ImJsonUtils.stripEleSuffix(cid));
            report.put("industryType", "AI_COMMON");
            Uri reportUri = IMenuCallback.buildUri(IMenuCallback.getComplaintUrl(), report);
            // When buildUri returns null, nothing is logged or opened.
            if (reportUri != null) {
                String reportUrl = reportUri.toString();
                ImLog.logFormattedWithThrowable("IMSDK", "PRO_IM_SDK_REPORT", null, "report:" + reportUrl);
                UrlRouter.open(context, reportUrl);
            }
        }
    }
}
