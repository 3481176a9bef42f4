/*
 * Decides whether an AdInfo subtype may be shown now. It combines an overall window, given as
 * epoch-millisecond strings, with optional per-weekday daily time slots. canDisplay parses the
 * window and matches getDayOfWeek against each SubPartition's comma-separated day list. It then
 * builds that slot's start and end from today's date through parseTimeMillis, and finally requires
 * hasFileHash.
 */
package me.ele.application.biz.model;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.ele.service.share2.AdInfo;

public class TimedPartition extends AdInfo implements Serializable {
    private static transient IpChange $ipChange;
    @SerializedName("alsc_ad_info")
    public String alsc_ad_info;
    @SerializedName("beginDateTime")
    public String beginDateTime;
    @SerializedName("customBtn")
    public String customBtn;
    @SerializedName("endDateTime")
    public String endDateTime;
    @SerializedName("subPartition")
    public List<SubPartition> subPartition;

    /**
     * A plain JSON holder with no accessors. partitionValue lists weekdays such as "1,3,5" using
     * Monday=1, and showStart and showEnd are times of day in HH:mm:ss.
     */
    public static class SubPartition implements Serializable {
        @SerializedName("partitionValue")
        public String partitionValue;
        @SerializedName("showEnd")
        public String showEnd;
        @SerializedName("showStart")
        public String showStart;
    }

    public void setBeginDateTime(String str) {
        if (AndroidInstantRuntime.support($ipChange, "37559")) {
            $ipChange.ipc$dispatch("37559", new Object[]{this, str});
        } else {
            this.beginDateTime = str;
        }
    }

    public void setEndDateTime(String str) {
        if (AndroidInstantRuntime.support($ipChange, "37566")) {
            $ipChange.ipc$dispatch("37566", new Object[]{this, str});
        } else {
            this.endDateTime = str;
        }
    }

    /**
     * Displayable when now lies within [beginDateTime, endDateTime] and, if sub-partitions are set,
     * today's weekday is listed in one whose daily time window (if any) contains now.
     */
    @Override
    public boolean canDisplay() {
        if (AndroidInstantRuntime.support($ipChange, "37515")) {
            return ((Boolean) $ipChange.ipc$dispatch("37515", new Object[]{this})).booleanValue();
        }
        long currentTimeMillis = System.currentTimeMillis();
        try {
            // A null or non-numeric begin or end throws NumberFormatException, and the catch below
            // turns that into false.
            long beginMillis = Long.parseLong(this.beginDateTime);
            long endMillis = Long.parseLong(this.endDateTime);
            // Both bounds are inclusive. With no sub-partitions, the only further requirement is a
            // file hash.
            if (currentTimeMillis >= beginMillis && currentTimeMillis <= endMillis) {
                List<SubPartition> list = this.subPartition;
                if (list == null || list.isEmpty()) {
                    return hasFileHash();
                }
                int dayOfWeek = getDayOfWeek();
                // The date prefix uses the default time zone, so slot times are local wall-clock
                // times.
                String format = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                for (SubPartition item : this.subPartition) {
                    String partitionValue = item.partitionValue;
                    if (!TextUtils.isEmpty(partitionValue)) {
                        // Days must match exactly as strings. If today is Wednesday (3), "1,3"
                        // matches but "1, 3" does not, because of the space.
                        for (String day : partitionValue.split(",")) {
                            if (TextUtils.equals(String.valueOf(dayOfWeek), day)) {
                                // A matching slot with either bound blank counts for the whole
                                // day, and the first such match decides the result.
                                if (TextUtils.isEmpty(item.showStart) || TextUtils.isEmpty(item.showEnd)) {
                                    return hasFileHash();
                                }
                                // For example, showStart "08:00:00" is appended to today's date
                                // string and parsed as that local moment. An unparseable start
                                // yields Long.MIN_VALUE, which passes the lower check. An
                                // unparseable end also yields Long.MIN_VALUE, which fails the
                                // upper check.
                                long startTimeMillis = parseTimeMillis(format + item.showStart);
                                long endTimeMillis = parseTimeMillis(format + item.showEnd);
                                // A slot that does not cover now falls through, so later days and
                                // later sub-partitions can still match.
                                if (currentTimeMillis >= startTimeMillis && currentTimeMillis <= endTimeMillis) {
                                    return hasFileHash();
                                }
                            }
                        }
                    }
                }
                return false;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    private boolean hasFileHash() {
        if (AndroidInstantRuntime.support($ipChange, "37536")) {
            return ((Boolean) $ipChange.ipc$dispatch("37536", new Object[]{this})).booleanValue();
        }
        String fileHash = getFileHash();
        // Gates every positive result of canDisplay, so a timed ad without a file hash is never
        // displayable.
        return (fileHash == null || fileHash.isEmpty()) ? false : true;
    }

    private long parseTimeMillis(String str) {
        if (AndroidInstantRuntime.support($ipChange, "37550")) {
            return ((Long) $ipChange.ipc$dispatch("37550", new Object[]{this, str})).longValue();
        }
        try {
            return new SimpleDateFormat("yyyy-MM-ddHH:mm:ss").parse(str).getTime();
        } catch (ParseException e) {
            return Long.MIN_VALUE;
        }
    }

    /** Day of week with Monday = 1 through Sunday = 7. */
    public static int getDayOfWeek() {
        if (AndroidInstantRuntime.support($ipChange, "37545")) {
            return ((Integer) $ipChange.ipc$dispatch("37545", new Object[0])).intValue();
        }
        // Calendar field 7 is DAY_OF_WEEK, with Sunday=1 through Saturday=7. Subtracting 1 gives
        // Monday=1 but Sunday=0, which the next check remaps to 7; for example, Saturday gives
        // 7-1=6.
        int i = Calendar.getInstance().get(7) - 1;
        if (i == 0) {
            return 7;
        }
        return i;
    }
}
