package me.ele.order.ui.detail.weather.filter;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import me.ele.order.biz.model.WeatherInfo;
import me.ele.order.utils.AbTestUtils;

public class WeatherFilterView extends View {

    private WeatherFilter filter;

    public WeatherFilterView(Context context) {
        this(context, null);
    }

    public WeatherFilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (filter != null) {
            filter.draw(canvas);
        }
    }

    public void render(WeatherInfo weatherInfo) {
        if (weatherInfo == null) {
            return;
        }
        // Cleared first so a filter from earlier weather never carries over when the new type gets
        // none.
        filter = null;
        // Only high temperature with its switch on gets a filter; every other type leaves filter
        // null.
        if (weatherInfo.getType() == WeatherInfo.WeatherType.HIGH_TEMP && AbTestUtils.isHighTempEnabled()) {
            filter = new HighTempFilter();
        }
        // With no filter the view is hidden rather than left drawing nothing.
        if (filter == null) {
            setVisibility(GONE);
        } else {
            invalidate();
        }
    }
}
