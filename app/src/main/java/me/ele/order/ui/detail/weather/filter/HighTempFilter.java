/*
 * Paints a full-screen high-temperature overlay as three drawables stacked vertically across the
 * screen width; each instance fixes the band bounds once in its constructor, and draw paints them
 * onto the caller's canvas.
 */
package me.ele.order.ui.detail.weather.filter;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.ScreenUtils2;

public class HighTempFilter implements WeatherFilter {

    private static transient IpChange $ipChange;
    /**
     * Read once when the class loads, so no instance ever picks up a later change in screen size.
     */
    private static final int screenHeight;
    private static final int screenWidth;
    private Drawable topDrawable = ResourceUtil.getDrawable(R.drawable.od_detail_weather_filter_high_temp_1);
    private Drawable middleDrawable = ResourceUtil.getDrawable(R.drawable.od_detail_weather_filter_high_temp_2);
    private Drawable bottomDrawable = ResourceUtil.getDrawable(R.drawable.od_detail_weather_filter_high_temp_3);

    static {
        ReportUtil.addClassCallTime(1468191390);
        ReportUtil.addClassCallTime(-1018922605);
        screenHeight = ScreenUtils2.getScreenHeight();
        screenWidth = ScreenUtils2.getScreenWidth();
    }

    public HighTempFilter() {
        // Bands split the height at 20% and 63%: on a 2000 px tall screen, top covers 0 to 400,
        // middle 400 to 1260 and bottom 1260 to 2000, each band starting where the previous one
        // ends.
        this.topDrawable.setBounds(0, 0, screenWidth, (int) (screenHeight * 0.2));
        this.middleDrawable.setBounds(0, (int) (screenHeight * 0.2), screenWidth, (int) (screenHeight * 0.63));
        this.bottomDrawable.setBounds(0, (int) (screenHeight * 0.63), screenWidth, screenHeight);
    }

    @Override // me.ele.order.ui.detail.weather.filter.WeatherFilter
    public void draw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this key, the call goes to ipChange and the drawing
        // below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "39683")) {
            ipChange.ipc$dispatch("39683", new Object[]{this, canvas});
            return;
        }
        this.topDrawable.draw(canvas);
        this.middleDrawable.draw(canvas);
        this.bottomDrawable.draw(canvas);
    }
}
