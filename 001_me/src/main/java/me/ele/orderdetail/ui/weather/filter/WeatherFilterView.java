/*
 * Draws a weather overlay chosen from a WeatherInfo. render picks a filter and onDraw hands
 * painting to it. A HighTempWeatherFilter is used only for HIGH_TEMP weather with the AbTestUtils
 * switch on; otherwise the view hides with GONE.
 */
package me.ele.orderdetail.ui.weather.filter;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.order.biz.model.WeatherInfo;
import me.ele.order.utils.AbTestUtils;

public class WeatherFilterView extends View {

    static {
        ReportUtil.addClassCallTime(-2120718120);
    }

    private WeatherFilter filter;

    public WeatherFilterView(Context context) {
        this(context, null);
    }

    public WeatherFilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (filter != null)
            filter.draw(canvas);
    }

    public void render(WeatherInfo weather) {
        // A null weather returns here, so the earlier filter and visibility stay as they were.
        if (weather == null)
            return;
        // Reset first so that an earlier filter is dropped when the new weather no longer matches.
        filter = null;
        if (weather.getType() == WeatherInfo.Type.HIGH_TEMP && AbTestUtils.isWeatherFilterEnabled())
            filter = new HighTempWeatherFilter();
        if (filter == null)
            setVisibility(View.GONE);
        else
            invalidate();
    }
}
