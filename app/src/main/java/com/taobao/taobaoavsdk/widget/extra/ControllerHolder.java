/*
 * Bundles a controller's image buttons, seek bar, time labels, layouts and rate label, plus four
 * int ids, as public fields with no methods, so callers assign and read them directly.
 */
package com.taobao.taobaoavsdk.widget.extra;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ControllerHolder {
    public ImageView playOrPauseButton;
    public ImageView toggleScreenButton;
    public SeekBar seekBar;
    public TextView totalTimeTv;
    public TextView currentTimeTv;
    public View controllerPlayLayout;
    public View controllerLayout;
    public int startResId;
    public int pauseResId;
    public int fullscreenResId;
    public int unFullscreenResId;

    //播放速率视图
    public TextView mPlayRateView;

    static {
        // Runs once, when the class is first initialized, passing a fixed integer to ReportUtil.
        ReportUtil.addClassCallTime(582137703);
    }
}
