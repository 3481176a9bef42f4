/*
 * Drives a flash-sale countdown from a server "current_time" (HH:mm:ss) and a list of "periods"
 * (HH:mm:ss~HH:mm:ss). loadRanges must run first: it keeps the valid periods that have not yet
 * ended, sorts them by start and rewrites them as relative wait and length values. nextRange pops
 * the next period into currentSeconds (time to wait) and pendingSeconds (time it lasts).
 * tickCountdown drains the wait first and then the length, and formatCountdown renders whichever
 * is still running as hh, mm and ss strings.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import me.ele.CollectionUtils;

public class FlashSellCountdown {

    @SerializedName("current_time")
    private String currentTime;

    @SerializedName("periods")
    private List<String> periods;

    /**
     * After consumeRanges, entries hold relative seconds, not clock times.
     */
    private transient List<TimeRange> ranges;

    private transient int currentSeconds = 0;
    private transient int pendingSeconds = 0;

    private static boolean isValidRange(String range) {
        // Accepts only 00:00:00 to 23:59:59 on both sides of "~". That fixes the string at 17
        // characters, which the substring(0, 8) and substring(9, 17) calls rely on.
        return Pattern.compile("^(0\\d{1}|1\\d{1}|2[0-3]):[0-5]\\d{1}:([0-5]\\d{1})~(0\\d{1}|1\\d{1}|2[0-3]):[0-5]\\d{1}:([0-5]\\d{1})$").matcher(range).matches();
    }

    private static boolean isValidTime(String time) {
        return Pattern.compile("^(0\\d{1}|1\\d{1}|2[0-3]):[0-5]\\d{1}:([0-5]\\d{1})$").matcher(time).matches();
    }

    private static int parseSeconds(String time) {
        // Assumes an already validated HH:mm:ss string: "12:30:05" gives 12*3600 + 30*60 + 5 =
        // 45005.
        int hour = (time.charAt(0) - '0') * 10 + (time.charAt(1) - '0');
        int minute = (time.charAt(3) - '0') * 10 + (time.charAt(4) - '0');
        int second = (time.charAt(6) - '0') * 10 + (time.charAt(7) - '0');
        return hour * 3600 + minute * 60 + second;
    }

    private static String formatTwoDigits(int digit) {
        return String.format(Locale.US, "%02d", digit);
    }

    public boolean loadRanges() {
        int rangeSize = CollectionUtils.size(periods);
        // No periods means there is nothing to count down, so the method returns false and leaves
        // ranges unchanged.
        if (rangeSize <= 0) {
            return false;
        }
        if (!isValidTime(currentTime)) {
            return false;
        }
        ranges = new ArrayList<>(rangeSize);
        int now = parseSeconds(currentTime);
        for (String rangeDis : periods) {
            if (!isValidRange(rangeDis)) {
                continue;
            }
            int start = parseSeconds(rangeDis.substring(0, 8));
            int end = parseSeconds(rangeDis.substring(9, 17));
            // Skips empty or reversed periods and any that end at or before now; a period ending
            // exactly now is dropped.
            if (start >= end || end <= now) {
                continue;
            }
            addRange(start, end);
        }
        // Returns false when every period was skipped.
        if (CollectionUtils.isEmpty(ranges)) {
            return false;
        }
        consumeRanges(now);
        return true;
    }

    /**
     * Inserts after the last entry whose start is less than or equal to the new start, so equal
     * starts keep their arrival order. For starts [10, 30], adding 20 stops at index 0 and inserts
     * at 1, giving [10, 20, 30].
     */
    private void addRange(int start, int end) {
        if (ranges == null) {
            ranges = new ArrayList<>();
        }
        int count = CollectionUtils.size(ranges);
        int insertPos = 0;
        for (int i = count - 1; i >= 0; --i) {
            TimeRange last = ranges.get(i);
            if (start >= last.start) {
                insertPos = i + 1;
                break;
            }
        }
        ranges.add(insertPos, new TimeRange(start, end));
    }

    public boolean nextRange() {
        if (CollectionUtils.isEmpty(ranges)) {
            return false;
        }
        TimeRange range = ranges.remove(0);
        currentSeconds = range.start;
        pendingSeconds = range.end;
        // Returns true when there is still a wait or length to count down.
        return pendingSeconds + currentSeconds > 0;
    }

    /**
     * The loop runs backwards so that ranges[i - 1].end is still an absolute time when ranges[i]
     * is rewritten. For now = 100 with periods 200–300 and 400–600, the second becomes start 100,
     * end 200 and the first becomes start 100, end 100. For now = 250, the first becomes start 0,
     * end 50.
     */
    private void consumeRanges(int seconds) {
        int count = CollectionUtils.size(ranges);
        if (count == 0) {
            return;
        }
        // ranges[i].start 用来存 ranges[i] - ranges[i - 1] 的右坐标 （除了第一个）
        // ranges[i].end 用来存ranges[i]的长度（注意不是右坐标）
        for (int i = count - 1; i > 0; --i) {
            TimeRange cur = ranges.get(i);
            TimeRange last = ranges.get(i - 1);
            cur.end -= cur.start;
            cur.start -= last.end;
        }
        // 特别处理当前这个范围, 这个范围的start和平时用的不一样, 直接把秒数消耗掉就可以
        TimeRange firstRange = ranges.get(0);
        if (seconds >= firstRange.start) {
            firstRange.start = 0;
            firstRange.end -= seconds;
        } else {
            firstRange.end -= firstRange.start;
            firstRange.start -= seconds;
        }
    }

    public void tickCountdown() {
        // The wait to the start is counted down before the length, so getTotalSeconds reaches 0
        // only when the period is over.
        if (currentSeconds > 0) {
            --currentSeconds;
        } else if (pendingSeconds > 0) {
            --pendingSeconds;
        }
    }

    /**
     * Stops the current countdown; ranges still queued are kept for nextRange.
     */
    public void reset() {
        currentSeconds = 0;
        pendingSeconds = 0;
    }

    public int getCurrentSeconds() {
        return currentSeconds;
    }

    public int getTotalSeconds() {
        return pendingSeconds + currentSeconds;
    }

    /**
     * set time[0] hour, time[1] minute, time[2] second
     *
     * @param time 数组长度至少为3
     */
    public void formatCountdown(String[] time) {
        if (time == null || time.length < 3) {
            throw new IllegalArgumentException("time should contains 3 elements at least");
        }
        // Formats the wait while it is positive, otherwise the remaining length. For example, 3725
        // seconds gives "01", "02", "05". Hours are not capped.
        int second = currentSeconds > 0 ? currentSeconds : pendingSeconds;
        int hour = second / 3600;
        second -= hour * 3600;
        int minute = second / 60;
        second -= minute * 60;
        time[0] = formatTwoDigits(hour);
        time[1] = formatTwoDigits(minute);
        time[2] = formatTwoDigits(second);
    }

    /**
     * Mutable on purpose: consumeRanges overwrites start and end in place.
     */
    private static class TimeRange {
        protected int start;
        protected int end;

        public TimeRange(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }
}
