/*
 * Draws a sunny-day halo that fades in, holds, fades out and slowly turns over a repeating 15
 * second cycle; setTime stores the elapsed time and draw derives every value from it.
 */
package me.ele.order.ui.detail.weather;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.order.R;

public class ClearDayAnimation implements WeatherAnimation {

    private static final long CYCLE_DURATION = 15 * 1000;// 15 seconds

    private static final float SIZE_DP = 75;

    private static final float OFFSET_DP = 30;

    private static final int HALO_RADIUS = DisplayUtils.dp2px(156.0F);

    private Drawable halo;

    private long elapsed;

    ClearDayAnimation() {
        halo = ResourceUtils.getDrawable(R.drawable.od_weather_clear_day_halo);
        // Starts invisible so nothing shows before the first draw sets a real alpha.
        halo.setAlpha(0);
    }

    @Override
    public void draw(Canvas canvas) {
        // Progress runs from 0 up to just under 1 each cycle, e.g. elapsed 16500 gives 1500 /
        // 15000 = 0.1.
        double progress = (double) (this.elapsed % CYCLE_DURATION) / CYCLE_DURATION;
        // The remainder keeps the sign of elapsed, so a negative time skips drawing.
        if (progress < 0) {
            return;
        }
        // Places the drawable's top-left at (-HALO_RADIUS, -HALO_RADIUS) so the rotation below
        // turns it about a point inside it.
        halo.setBounds(-HALO_RADIUS, -HALO_RADIUS, halo.getIntrinsicWidth() - HALO_RADIUS, halo.getIntrinsicHeight() - HALO_RADIUS);
        int alpha;
        if (progress < 0.1) {
            // Fades in over the first 1.5 s, e.g. progress 0.05 gives alpha 127; from 0.1 to 0.9
            // it stays 255, then fades out linearly.
            alpha = (int) (progress / 0.1 * 255);
        } else if (progress < 0.9) {
            alpha = 255;
        } else {
            alpha = 255 - (int) ((progress - 0.9) / (1 - 0.9) * 255);
        }
        // Turns from 30 to 75 degrees across the cycle; the rotation is not undone here,
        // WeatherView.onDraw restores the canvas afterwards.
        canvas.rotate((float) (progress * 45 + OFFSET_DP));
        halo.setAlpha(alpha);
        halo.draw(canvas);
    }

    @Override
    public void setTime(long elapsed) {
        this.elapsed = elapsed;
    }
}
