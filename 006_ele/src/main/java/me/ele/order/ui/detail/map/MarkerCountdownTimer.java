/*
 * Counts down on a MarkerView and rewrites its second message line as mm:ss through a caller-given
 * format on each tick. The constructor shows the starting time at once. When time runs out the
 * marker keeps only its prefix, the timer drops its reference to it, and a CountdownFinishedEvent
 * is posted on EventBus2.
 */
package me.ele.order.ui.detail.map;

import android.os.CountDownTimer;

import java.util.Locale;

import me.ele.TimeUnit2;
import me.ele.base.EventBus2;
import me.ele.order.event.CountdownFinishedEvent;

class MarkerCountdownTimer extends CountDownTimer {
    private MarkerView marker;
    private String timeFormat;
    private String message;

    MarkerCountdownTimer(MarkerView markerView, String prefix, String timeFormat, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.marker = markerView;
        this.timeFormat = timeFormat;
        this.message = prefix;
        updateCountdown(millisInFuture);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        updateCountdown(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        marker.setMessage(message, null, null);
        // The marker reference is cleared, so the timer is not meant to update anything after
        // finishing.
        marker = null;
        EventBus2.getInstance().post(new CountdownFinishedEvent());
    }

    public void updateCountdown(long millisUntilFinished) {
        // 125000 ms gives 2 minutes with 5000 ms left, shown as "02:05"; minutes above 99 simply
        // take more digits.
        long minutes = TimeUnit2.MILLISECONDS.toMinutes(millisUntilFinished);
        long seconds = TimeUnit2.MILLISECONDS.toSeconds(millisUntilFinished - minutes * 60 * 1000);
        String time = String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
        // timeFormat receives the mm:ss text as its one argument.
        String secondLine = String.format(timeFormat, time);
        marker.setMessage(message, secondLine, time);
    }
}
