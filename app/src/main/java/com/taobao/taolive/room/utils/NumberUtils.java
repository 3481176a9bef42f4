/*
 * Turns raw counts, prices and millisecond durations into short display strings for a live room,
 * scaling large numbers into 万 (ten-thousand), 千万 or 亿 (hundred-million) units with a
 * unit-specific DecimalFormat and threshold set. Each public method first asks the IpChange hook
 * whether it handles that method's key and, if so, returns the hook's result unchanged. A remote
 * config flag read by isShowPv picks whether page-view or join counts feed the viewer figures.
 * formatSliceTime builds on formatTimePeriod's fixed "dd:hh:mm:ss" output by cutting leading
 * fields off it.
 */
package com.taobao.taolive.room.utils;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.JoinNotifyMessage;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class NumberUtils {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(897453258);
    }

    /**
     * Default HALF_EVEN rounding with up to one decimal and no trailing zero, so 12.3456 gives
     * "12.3" and 12.0 gives "12"; shared by several methods, so changing its settings changes all
     * of them.
     */
    private static DecimalFormat FORMART = new DecimalFormat("#.#");
    /**
     * Always prints one decimal, so 1.0 becomes "1.0" rather than "1".
     */
    private static DecimalFormat PK_FORMART = new DecimalFormat("0.0");
    private static DecimalFormat ONLINE_FORMAT = new DecimalFormat("#.##");
    private static DecimalFormat PRICE_FORMAT_1 = new DecimalFormat("#.#");
    private static DecimalFormat PRICE_FORMAT_2 = new DecimalFormat("#.##");
    /**
     * Durations below are in milliseconds; a day is 86,400,000, which still fits in an int.
     */
    private static final int oneDay = 24 * 3600 * 1000;
    private static final int oneHour = 3600 * 1000;
    private static final int oneMin = 60 * 1000;

    public static String formatOverTenMillionNumber(long value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93946")) {
            return (String) ipChange.ipc$dispatch("93946", new Object[]{value});
        }

        // Values up to 99999 print raw; 123456 becomes 12.3456, printed as "12.3万".
        if (value < 100000) {
            return value + "";
        } else {
            return FORMART.format(value * 1.0 / 10000) + "万";
        }
    }

    /**
     * 是否显示PV数
     */
    public static boolean isShowPv() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94021")) {
            return (Boolean) ipChange.ipc$dispatch("94021", new Object[0]);
        }

        // Reads key "ShowPv" of group "tblive", falling back to "true" when unset, so PV display
        // is on by default.
        String showPv = TLiveAdapter.getInstance().getLiveConfig().getString("tblive", "ShowPv", "true");
        return StringUtil.parseBoolean(showPv);
    }

    public static long getLiveCnt(JoinNotifyMessage msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94010")) {
            return (Long) ipChange.ipc$dispatch("94010", new Object[]{msg});
        }

        if (null == msg) {
            return 0;
        }
        // A null message yields 0; otherwise the config flag picks page views or the total count.
        return isShowPv() ? msg.pageViewCount : msg.totalCount;
    }

    public static long getLiveInitCnt(VideoInfo videoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94017")) {
            return (Long) ipChange.ipc$dispatch("94017", new Object[]{videoInfo});
        }

        if (null == videoInfo) {
            return 0;
        }
        // Same choice as getLiveCnt but from the room's initial VideoInfo, so the starting figure
        // and later join-message updates come from matching fields.
        return isShowPv() ? videoInfo.viewCount : videoInfo.totalJoinCount;
    }

    public static String formatOnLineNumber(long value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93929")) {
            return (String) ipChange.ipc$dispatch("93929", new Object[]{value});
        }

        // Two decimals below a million (123456 gives "12.35万"), one decimal up to a hundred
        // million (1234567 gives "123.5万"), then two decimals in 亿 (250000000 gives "2.5亿").
        if (value < 100000) {
            return value + "";
        } else if (value < 1000000) {
            return ONLINE_FORMAT.format(value * 1.0 / 10000) + "万";
        } else if (value < 100000000) {
            return FORMART.format(value * 1.0 / 10000) + "万";
        } else {
            return ONLINE_FORMAT.format(value * 1.0 / 100000000) + "亿";
        }
    }

    public static String formatStageNumber(long value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93980")) {
            return (String) ipChange.ipc$dispatch("93980", new Object[]{value});
        }

        // Scales from 10000 upward, unlike formatOnLineNumber's 100000; 12000 gives "1.2万", and
        // both 万 branches use two decimals.
        if (value < 10000) {
            return value + "";
        } else if (value < 1000000) {
            return ONLINE_FORMAT.format(value * 1.0 / 10000) + "万";
        } else if (value < 100000000) {
            return ONLINE_FORMAT.format(value * 1.0 / 10000) + "万";
        } else {
            return ONLINE_FORMAT.format(value * 1.0 / 100000000) + "亿";
        }
    }

    public static String formatHotNumber(long value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93918")) {
            return (String) ipChange.ipc$dispatch("93918", new Object[]{value});
        }

        DecimalFormat decimalFormat = new DecimalFormat();
        // A grouping size of 0 keeps large scaled values free of separators, and FLOOR truncates
        // instead of rounding up.
        decimalFormat.setGroupingSize(0);
        decimalFormat.setRoundingMode(RoundingMode.FLOOR);
        if (value <= 99999) {
            return value + "";
        } else if (value <= 9999999) {
            decimalFormat.setMaximumFractionDigits(2);
            return decimalFormat.format(value / 10000f) + "万";
        } else {
            decimalFormat.setMaximumFractionDigits(1);
            return decimalFormat.format(value / 10000f) + "万";
        }
    }

    /**
     * PK互动中数字显示
     */
    public static String formatPKNumber(long value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93954")) {
            return (String) ipChange.ipc$dispatch("93954", new Object[]{value});
        }

        // 12345 gives "1.2万"; from 100000 the long division drops the fraction, so 123456 gives
        // "12万"; a million or more is capped at "99万+".
        if (value < 10000) {
            return value + "";
        } else if (value < 100000) {
            return PK_FORMART.format(value * 1.0 / 10000) + "万";
        } else if (value < 1000000) {
            return (value / 10000) + "万";
        }

        return "99万+";
    }

    public static String formatOnLineNumber4Million(long value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93940")) {
            return (String) ipChange.ipc$dispatch("93940", new Object[]{value});
        }

        // Only two units: 15000 gives "1.5万", and 万 values run up to 9999.9 before switching to 亿.
        if (value < 10000) {
            return value + "";
        } else if (value < 100000000) {
            return FORMART.format(value * 1.0 / 10000) + "万";
        } else {
            return FORMART.format(value * 1.0 / 100000000) + "亿";
        }
    }

    public static String formatPrice(String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93961")) {
            return (String) ipChange.ipc$dispatch("93961", new Object[]{value});
        }

        // Only prefixes the yuan sign; the string is used as given.
        return "￥" + value;
    }

    public static String formatPrice(float value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93965")) {
            return (String) ipChange.ipc$dispatch("93965", new Object[]{value});
        }

        // Math.floor returns a double, so 25000000 prints "￥2.0千万"; the 万 branch floors thousands
        // then divides by ten, so 123456 gives 123 then "￥12.3万".
        if (value >= 10000000) {
            return "￥" + Math.floor(value / 10000000) + "千万";
        } else if (value >= 100000) {
            return "￥" + (float) Math.floor(value / 1000) / 10 + "万";
        } else {
            return "￥" + value;
        }
    }

    public static String formatStagePrice(float value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93986")) {
            return (String) ipChange.ipc$dispatch("93986", new Object[]{value});
        }

        // A fresh FLOOR-rounding format per call, so one decimal is truncated, never rounded up.
        DecimalFormat df = new DecimalFormat("#.#");
        df.setRoundingMode(RoundingMode.FLOOR);
        if (value >= 10000000) {
            // 123456 becomes 123.456 then 12.3456, printed "￥12.3万"; 25000000 prints "￥2.5千万".
            return "￥" + df.format(new BigDecimal(value / 10000000f)) + "千万";
        } else if (value >= 100000) {
            return "￥" + df.format(new BigDecimal(value / 1000 / 10f)) + "万";
        } else {
            // Going through String.valueOf keeps the float's short decimal form, so 19.99f is
            // floored from "19.99" to "￥19.9" rather than from its longer binary expansion.
            return "￥" + df.format(new BigDecimal(String.valueOf(value)));
        }
    }

    /**
     * Same scaling and truncation as formatStagePrice, without the "￥" prefix.
     */
    public static String formatStagePrice4UnPrefix(float value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93995")) {
            return (String) ipChange.ipc$dispatch("93995", new Object[]{value});
        }

        DecimalFormat df = new DecimalFormat("#.#");
        df.setRoundingMode(RoundingMode.FLOOR);
        if (value >= 10000000) {
            return df.format(new BigDecimal(value / 10000000f)) + "千万";
        } else if (value >= 100000) {
            return df.format(new BigDecimal(value / 1000 / 10f)) + "万";
        } else {
            return df.format(new BigDecimal(String.valueOf(value)));
        }
    }

    public static String formatSliceTime(long sliceTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93974")) {
            return (String) ipChange.ipc$dispatch("93974", new Object[]{sliceTime});
        }

        // Zero or negative durations give an empty string, matching formatTimePeriod's own guard.
        if (sliceTime <= 0) {
            return "";
        }
        String sliceDurationStr = formatTimePeriod(sliceTime, "");
        if (!TextUtils.isEmpty(sliceDurationStr)) {
            // Drops the "dd:" field of the default layout, so days are discarded; 3725000 ms gives
            // "00:01:02:05" and then "01:02:05".
            sliceDurationStr = sliceDurationStr.substring(3);
            if (sliceDurationStr.startsWith("00")) {
                // A zero hour field is also dropped, so 125000 ms ends as "02:05".
                sliceDurationStr = sliceDurationStr.substring(3);
            }
        }
        return sliceDurationStr;
    }

    /**
     * 格式化时间戳 如：dd:hh:mm:ss
     *
     * @param second 时间戳，单位毫秒
     * @param format 要输出的格式，如dd:hh:mm
     */
    public static String formatTimePeriod(long second, String format) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94002")) {
            return (String) ipChange.ipc$dispatch("94002", new Object[]{second, format});
        }

        if (second <= 0) {
            return "";
        }
        // Each step removes the whole units just counted, so the remainder feeds the next smaller
        // unit; 90061000 ms splits into 1 day, 1 hour, 1 minute, 1 second.
        long day = second / oneDay;
        second = second - day * oneDay;
        long hour = second / oneHour;
        second = second - hour * oneHour;
        long min = second / oneMin;
        second = second - min * oneMin;
        long sec = second / 1000;

        String destFormat;
        // A null or empty format falls back to "dd:hh:mm:ss"; a custom layout that omits "dd" does
        // not fold days into hours, so 90000000 ms with "hh:mm" gives "01:00".
        if (TextUtils.isEmpty(format)) {
            destFormat = "dd:hh:mm:ss";
        } else {
            destFormat = format;
        }
        String formatTime = new String(destFormat);
        // Each field is padded to two digits below 10; larger values print in full, so 123 days
        // stays "123".
        formatTime = formatTime.replace("dd", day >= 0 && day < 10 ? ("0" + day) : (day < 0 ? "00" : String.valueOf(day)));
        formatTime = formatTime.replace("hh", hour >= 0 && hour < 10 ? ("0" + hour) : (hour < 0 ? "00" : String.valueOf(hour)));
        formatTime = formatTime.replace("mm", min >= 0 && min < 10 ? ("0" + min) : (min < 0 ? "00" : String.valueOf(min)));
        return formatTime.replace("ss", sec >= 0 && sec < 10 ? ("0" + sec) : (sec < 0 ? "00" : String.valueOf(sec)));
    }

}
