/*
 * Decides whether a promotion may be shown now by layering three checks in canDisplay. The first
 * is an overall window given as epoch-millisecond strings. The second is optional weekday slots
 * matched against getDayOfWeek, and the third is an optional same-day time window per slot. Every
 * passing path still ends with a non-empty getFileHash() test from AdInfo, and any parse failure
 * yields false rather than an exception.
 */
package me.ele.application.biz.model;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.ele.service.share2.AdInfo;

public class TimedPromotion extends AdInfo implements Serializable {
    private static transient IpChange $ipChange;

    @SerializedName("beginDateTime")
    public String beginDateTime;

    @SerializedName("endDateTime")
    public String endDateTime;

    @SerializedName("subPartition")
    public List<Slot> subPartition;

    @SerializedName("customBtn")
    public String customBtn;

    @SerializedName("alsc_ad_info")
    public String alsc_ad_info;

    static {
        ReportUtil.addClassCallTime(-314691315);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * partitionValue lists day numbers separated by commas, in getDayOfWeek's numbering. showStart
     * and showEnd are HH:mm:ss times that are appended to today's date before parsing.
     */
    public static class Slot implements Serializable {

        @SerializedName("partitionValue")
        public String partitionValue;

        @SerializedName("showStart")
        public String showStart;

        @SerializedName("showEnd")
        public String showEnd;

        static {
            ReportUtil.addClassCallTime(-1724881183);
            ReportUtil.addClassCallTime(1028243835);
        }
    }

    public void setBeginDateTime(String beginDateTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43275")) {
            change.ipc$dispatch("43275", new Object[]{this, beginDateTime});
            return;
        }
        this.beginDateTime = beginDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43278")) {
            change.ipc$dispatch("43278", new Object[]{this, endDateTime});
            return;
        }
        this.endDateTime = endDateTime;
    }

    @Override
    public boolean canDisplay() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43244")) {
            return (Boolean) change.ipc$dispatch("43244", new Object[]{this});
        }
        long currentMills = System.currentTimeMillis();
        try {
            // Both bounds must be decimal milliseconds. A null or a formatted date makes parseLong
            // throw, and the outer catch turns that into false.
            long beginMills = Long.parseLong(beginDateTime);
            long endMills = Long.parseLong(endDateTime);
            // The bounds are inclusive: with begin 1000 and end 2000, a current time of 2000 still
            // passes.
            if (currentMills >= beginMills && currentMills <= endMills) {
                // Slots restrict display to certain weekdays and, optionally, a time window on those days
                if (subPartition != null && subPartition.size() > 0) {
                    int today = getDayOfWeek();
                    for (Slot slot : subPartition) {
                        String userType = slot.partitionValue;
                        // A slot with an empty partitionValue ends the loop at once with the
                        // file-hash result, so later slots are never examined.
                        if (!TextUtils.isEmpty(userType)) {
                            String[] uTypes = userType.split(",");      //1,2,3,4,5,6,7
                            if (uTypes.length > 0) {
                                for (String x : uTypes) {
                                    // Tokens are compared as exact strings, so "3" matches
                                    // Wednesday but " 3" does not.
                                    if (TextUtils.equals(String.valueOf(today), x)) {
                                        Date x1 = new Date();
                                        String x2 = new SimpleDateFormat("yyyy-MM-dd").format(x1);
                                        // The pattern has no separator between date and time,
                                        // which matches the plain concatenation below.
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
                                        if (!TextUtils.isEmpty(slot.showStart) && !TextUtils.isEmpty(slot.showEnd)) {
                                            try {
                                                long start = sdf.parse(x2 + slot.showStart).getTime();
                                                long end = sdf.parse(x2 + slot.showEnd).getTime();
                                                // With showStart "10:00:00" and showEnd "14:00:00",
                                                // a check at 12:30 passes, while one at 15:00 moves
                                                // on to the next token or slot. An end earlier than
                                                // its start never matches.
                                                if (currentMills >= start && currentMills <= end) {
                                                    return getFileHash() != null && getFileHash().length() > 0;
                                                }
                                            } catch (Exception e) {
                                                // A malformed time ends the whole check instead of
                                                // trying the remaining slots.
                                                return false;
                                            }
                                        } else {
                                            return getFileHash() != null && getFileHash().length() > 0;
                                        }
                                    }
                                }
                            }
                        } else {
                            return getFileHash() != null && getFileHash().length() > 0;
                        }
                    }
                } else {
                    return getFileHash() != null && getFileHash().length() > 0;
                }
                // Reached when no slot lists today, or every matching slot is outside its time
                // window.
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    // Day of week with Monday = 1 ... Sunday = 7
    public static int getDayOfWeek() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43262")) {
            return (Integer) change.ipc$dispatch("43262", new Object[0]);
        }
        // Calendar reports Sunday as 1 through Saturday as 7, in the default time zone.
        // Subtracting 1 makes Wednesday's 4 into 3 and Sunday's 1 into 0, which is then remapped
        // to 7.
        Calendar ca = Calendar.getInstance();
        int mDay = ca.get(Calendar.DAY_OF_WEEK) - 1;
        if (mDay == 0) {
            mDay = 7;
        }
        return mDay;
    }
}
