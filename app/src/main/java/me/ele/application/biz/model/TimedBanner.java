/*
 * Models a banner, mapped by Gson on top of AdInfo, whose canDisplay decides whether it may be
 * shown at the current moment. The outer window is beginDateTime to endDateTime, both
 * epoch-millisecond strings. An optional subPartition list narrows that window to weekdays
 * numbered 1 (Monday) to 7 (Sunday) by getDayOfWeek, and optionally to a daily time span that
 * parseTime turns into milliseconds. Each path that passes the time checks still returns true only
 * when hasFileHash finds a non-empty hash from the inherited getFileHash.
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

import me.ele.service.share.AdInfo;

public class TimedBanner extends AdInfo implements Serializable {
    private static transient IpChange $ipChange;
    @SerializedName("customBtn")
    public String customBtn;
    @SerializedName("beginDateTime")
    public String beginDateTime;
    @SerializedName("endDateTime")
    public String endDateTime;
    @SerializedName("subPartition")
    public List<PartitionSchedule> subPartition;
    @SerializedName("alsc_ad_info")
    public String alsc_ad_info;

    public void setBeginDateTime(String beginDateTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34994")) {
            change.ipc$dispatch("34994", new Object[]{this, beginDateTime});
            return;
        }
        this.beginDateTime = beginDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35004")) {
            change.ipc$dispatch("35004", new Object[]{this, endDateTime});
            return;
        }
        this.endDateTime = endDateTime;
    }


    /**
     * One weekday rule: partitionValue is a comma-separated list of weekday numbers, and showStart
     * and showEnd are optional HH:mm:ss bounds for those days.
     */
    public static class PartitionSchedule implements Serializable {
        @SerializedName("partitionValue")
        public String partitionValue;
        @SerializedName("showStart")
        public String showStart;
        @SerializedName("showEnd")
        public String showEnd;
    }

    // 校验是否在展示时间段内
    @Override
    public boolean canDisplay() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34938")) {
            return (Boolean) change.ipc$dispatch("34938", new Object[]{this});
        }
        long now = System.currentTimeMillis();
        try {
            // A null or non-numeric bound makes parseLong throw, and the catch below returns
            // false.
            long start = Long.parseLong(beginDateTime);
            long end = Long.parseLong(endDateTime);

            // 检查是否在开始-结束时间范围内
            if (now < start || now > end) {
                return false;
            }
            // 如果不配置分区，判断时间范围就好了
            if (subPartition == null || subPartition.isEmpty()) {
                // 检查文件hash
                return hasFileHash();
            }
            // 判断分区和时间间隔
            int currentWeekDay = getDayOfWeek();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String todayStr = format.format(new Date());
            for (PartitionSchedule schedule : subPartition) {
                String weekStr = schedule.partitionValue;
                if (TextUtils.isEmpty(weekStr)) {
                    continue;
                }
                // The parts are not trimmed, so "1, 2" yields " 2", which never matches a weekday
                // number.
                String[] weekPartitions = weekStr.split(",");
                for(String part : weekPartitions){
                    if (TextUtils.equals(String.valueOf(currentWeekDay),part)){
                        // 没有时间配置，认为全天
                        if (TextUtils.isEmpty(schedule.showStart) || TextUtils.isEmpty(schedule.showEnd)) {
                            // 检查文件hash
                            return hasFileHash();
                        }
                        // The date and time are joined with no separator, for example today's
                        // yyyy-MM-dd followed by "08:00:00", which matches parseTime's
                        // "yyyy-MM-ddHH:mm:ss" pattern.
                        long dayStart = parseTime(todayStr + schedule.showStart);
                        long dayEnd = parseTime(todayStr + schedule.showEnd);
                        // If showStart fails to parse, dayStart is Long.MIN_VALUE and the lower
                        // bound always passes. If showEnd fails to parse, dayEnd is Long.MIN_VALUE
                        // and this test always fails. A non-matching rule does not end the loop;
                        // later parts and schedules are still tried.
                        if (now >= dayStart && now <= dayEnd) {
                            // 检查文件hash
                            return hasFileHash();
                        }
                    }
                }
            }
        } catch (Exception ignored) {
            return false;
        }

        // This is reached when no schedule lists today's weekday, or when today's listed spans all
        // exclude now.
        return false;
    }

    private boolean hasFileHash() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34966")) {
            return (Boolean) change.ipc$dispatch("34966", new Object[]{this});
        }
        String fileHash = getFileHash();
        return fileHash!=null && !fileHash.isEmpty();
    }

    private long parseTime(String timeStr) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34986")) {
            return (Long) change.ipc$dispatch("34986", new Object[]{this, timeStr});
        }
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");
            Date date = df.parse(timeStr);
            return date.getTime();
        } catch (ParseException e) {
            // Long.MIN_VALUE marks a parse failure in place of throwing.
            return Long.MIN_VALUE;
        }
    }

    public static int getDayOfWeek() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "34975")) {
            return (Integer) change.ipc$dispatch("34975", new Object[0]);
        }
        // Calendar numbers Sunday as 1 and Saturday as 7. Subtracting 1 gives Monday 1 through
        // Saturday 6, and Sunday's 0 is remapped to 7.
        int weekDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        if (weekDay == 0) {
            weekDay = 7;
        }
        return weekDay;
    }
}
