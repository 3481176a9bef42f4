// Stand-in for the APM SDK's activity-count recorder (com.taobao.application.common.data.ActivityCountHelper).
package com.taobao.application.common.data;

/** Records how many activities are alive. */
public class ActivityCountHelper {

    public void setActivityCount(int count) {
        AppData.VALUES.put("activityCount", count);
    }
}
