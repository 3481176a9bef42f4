/*
 * Drives a map marker's countdown text. The constructor draws the full duration at once, and each
 * timer tick redraws the remaining time as minutes and seconds. On finish, the marker shows only
 * its title and a DetailConstants event is posted on the shared event bus.
 */
package me.ele.newretail.emagex.map.overlayer;

import android.os.CountDownTimer;

import java.util.Locale;

import me.ele.base.EventBusWrapper;
import me.ele.base.utils.TimeUnits;
import me.ele.newretail.order.model.OrderInfo;
import me.ele.newretail.order.ui.detail.holder.DetailConstants;

public class CountDownMarkerRender extends CountDownTimer {
    private MarkerView markerView;
    private String tips;
    private String title;
    private OrderInfo orderMo;

    public CountDownMarkerRender(MarkerView markerView, String title, String tips, long millisInFuture, long countDownInterval, OrderInfo orderMo) {
        super(millisInFuture, countDownInterval);
        this.markerView = markerView;
        this.tips = tips;
        this.title = title;
        this.orderMo = orderMo;
        // Draws the starting value right away, so the marker shows the full time even before
        // start() is called.
        render(millisInFuture);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        render(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        markerView.render(this.title, null, null, this.orderMo);
        // The marker reference is dropped after its final draw.
        markerView = null;

        EventBusWrapper.getDefault().post(new DetailConstants());
    }

    public void render(long millisUntilFinished) {
        String countDown;
        long min = TimeUnits.MILLISECONDS.toMinutes(millisUntilFinished);
        // Seconds come from what is left after whole minutes. For 125000 ms, min is 2, and 125000
        // - 120000 = 5000 ms gives 5 seconds, so the text is 02:05. Minutes are not capped, so one
        // hour shows as 60:00.
        long second = TimeUnits.MILLISECONDS.toSeconds(millisUntilFinished - min * 60 * 1000);
        countDown = String.format(Locale.CHINA, "%02d:%02d", min, second);
        // Every '#' in tips is replaced by the mm:ss text, which is also passed on separately.
        markerView.render(this.title, this.tips.replace("#", countDown), countDown, this.orderMo);
    }
}
