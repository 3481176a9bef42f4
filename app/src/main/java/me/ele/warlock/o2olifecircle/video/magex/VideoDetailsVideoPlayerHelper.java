/*
 * Static helpers for video detail playback: two remote-config flags, a device-level check for
 * short video play, and a measure of how much of a view is on screen. The flags come from two
 * OrangeConfig groups. The first flag read registers a listener that turns each group's value into
 * a boolean and saves it in Hawk, and the getters read Hawk with a default. A getter therefore
 * returns its default until the listener has saved a value.
 */
package me.ele.warlock.o2olifecircle.video.magex;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.View;

import com.ali.alihadeviceevaluator.AliHardware;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OrangeConfig;

public class VideoDetailsVideoPlayerHelper {
    private static final String LOG_TAG = "VideoDetailsVideoPlayerHelper";

    private static long sLastTriggerPlayTimeStamp = 0;
    private static long sLastTriggerPauseTimeStamp = 0;
    private static long MINIUM_DURATION = 64;
    private static boolean sIsTipShowed = false;
    /**
     * Set only after registerListener returns without throwing, so a failed registration is tried
     * again on the next flag read.
     */
    private static volatile boolean isRegistered = false;
    private static long sLastPlayLogTimeStamp = 0;

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1423047179);
    }

    private static void registerNameSpaceIfNot() {
        if (AndroidInstantRuntime.support($ipChange, "39976")) {
            $ipChange.ipc$dispatch("39976", new Object[0]);
            return;
        }
        try {
            if (!isRegistered) {
                OrangeConfig
                        .getInstance().registerListener(new String[]{"android_ele_delicious_orange",
                        "android_ele_delicious_widescreen_config"},
                        (s, map) -> {
                            if (AndroidInstantRuntime.support($ipChange, "39973")) {
                                $ipChange.ipc$dispatch("39973", new Object[]{s, map});
                            } else {
                                if ("android_ele_delicious_orange".equals(s)) {
                                    saveConfig(s);
                                }
                                if ("android_ele_delicious_widescreen_config".equals(s)) {
                                    saveWideScreenConfig(s);
                                }
                            }
                        }, true);
                isRegistered = true;
            }
        } catch (Throwable e) {
            // registration failures are ignored; cached values stay in use
        }
    }

    public static boolean flagVideoAutoNextJarvis() {
        if (AndroidInstantRuntime.support($ipChange, "39945")) {
            return ((Boolean) $ipChange.ipc$dispatch("39945", new Object[0])).booleanValue();
        }
        registerNameSpaceIfNot();
        // Reads the value saveConfig stored under "<group>_<key>", and gives true when nothing has
        // been saved yet.
        return Hawk.get(
                "android_ele_delicious_orange" + "_" + "eleme_android_can_auto_next_video",
                true);
    }

    private static void saveConfig(String group) {
        if (AndroidInstantRuntime.support($ipChange, "39983")) {
            $ipChange.ipc$dispatch("39983", new Object[]{group});
            return;
        }
        // Reads the value with "0" as the default and stores true when the value equals "0"; any
        // other string stores false.
        String config = OrangeConfig.getInstance().getConfig(group,
                "eleme_android_can_auto_next_video", "0");
        Hawk.put(group + "_" + "eleme_android_can_auto_next_video", "0".equals(config));
    }

    public static boolean isWideScreenCloseScaleMode() {
        if (AndroidInstantRuntime.support($ipChange, "39967")) {
            return ((Boolean) $ipChange.ipc$dispatch("39967", new Object[0])).booleanValue();
        }
        registerNameSpaceIfNot();
        // Gives false until saveWideScreenConfig has stored a value.
        return Hawk.get("android_ele_delicious_widescreen_config" + "_" + "close_video_scale_mode",
                false);
    }

    private static void saveWideScreenConfig(String group) {
        if (AndroidInstantRuntime.support($ipChange, "39986")) {
            $ipChange.ipc$dispatch("39986", new Object[]{group});
            return;
        }
        String config = OrangeConfig.getInstance().getConfig(group,
                "close_video_scale_mode", "0");
        // Stores true only when the config string is exactly "1"; a missing value gives the
        // default "0", which stores false.
        Hawk.put(group + "_" + "close_video_scale_mode", "1".equals(config));
    }

    public static boolean isShortVideoPlayEnabled() {
        if (AndroidInstantRuntime.support($ipChange, "39961")) {
            return ((Boolean) $ipChange.ipc$dispatch("39961", new Object[0])).booleanValue();
        }
        if (Math.abs(SystemClock.elapsedRealtime() - sLastPlayLogTimeStamp) > 1000) {
            sLastPlayLogTimeStamp = SystemClock.elapsedRealtime();
        }
        // Returns false only when AliHardware.getDeviceLevel() returns 2; every other level
        // enables play.
        return AliHardware.getDeviceLevel() != 2;
    }

    public static double getVisibleRatio(View view) {
        if (AndroidInstantRuntime.support($ipChange, "39952")) {
            return ((Double) $ipChange.ipc$dispatch("39952", new Object[]{view})).doubleValue();
        }
        Rect rect = new Rect();

        final int mapHeight = view.getHeight();
        final int mapWidth = view.getWidth();

        // getGlobalVisibleRect fills rect with the on-screen part of the view and returns false
        // when no part is visible.
        boolean mIsVisible = view.getGlobalVisibleRect(rect);
        int seeHeight = rect.height();
        int seeWigth = rect.width();

        double per = 0;
        int s1 = seeWigth * seeHeight;
        int s2 = mapWidth * mapHeight;
        // The ratio is the visible area over the full area: a 100x200 view with a 100x50 visible
        // rect gives 5000 / 20000 = 0.25. It is 0 when the view is hidden or has zero size, which
        // also avoids dividing by zero.
        if (mIsVisible && s2 > 0) {
            per = (double) (1 * s1) / s2;
        }
        return per;
    }
}
