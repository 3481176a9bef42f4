/*
 * Plays a single camera feedback sound, using MediaActionSound on API 16 and later and a
 * ToneGenerator beep on older versions.
 */
package me.ele.ecamera.utils;

import android.annotation.TargetApi;
import android.media.MediaActionSound;
import android.media.ToneGenerator;
import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

@TargetApi(16)
public class CameraSound {

    private static transient /* synthetic */ IpChange $ipChange;
    private static final int TONE_VOLUME = 100;

    static {
        ReportUtil.addClassCallTime(-1199655797);
    }

    public static void play() {
        if (AndroidInstantRuntime.support($ipChange, "119485")) {
            $ipChange.ipc$dispatch("119485", new Object[0]);
            return;
        }
        // The version check guards MediaActionSound, which is only available from API 16. A new
        // player object is created on every call.
        if (Build.VERSION.SDK_INT >= 16) {
            new MediaActionSound().play(1);
        } else {
            new ToneGenerator(1, 100).startTone(28);
        }
    }
}
