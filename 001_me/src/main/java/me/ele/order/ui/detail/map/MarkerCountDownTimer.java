/*
 * Counts down on an Android CountDownTimer and writes the remaining time as mm:ss into a marker,
 * either into the countdown item of a styled text list or into a format string. The constructor
 * renders once straight away, each tick re-renders, and onFinish renders the name with no texts,
 * drops the view and posts an EmptyEventHolderE.
 */
package me.ele.order.ui.detail.map;

import android.os.CountDownTimer;

import java.util.List;
import java.util.Locale;

import me.ele.base.EventBusManager;
import me.ele.base.utils.CollectionUtils2;
import java.util.concurrent.TimeUnit;
import me.ele.order.biz.model.StyledText;
import me.ele.order.event.EmptyEventHolderE;

public class MarkerCountDownTimer extends CountDownTimer {
    private String markerName;
    private String textFormat;
    private MarkerView markerView;
    private List<StyledText> richTextList;

    MarkerCountDownTimer(MarkerView markerView, String markerName, String textFormat,
                         List<StyledText> richTextList, long finalMillis, long intervalMillis) {
        super(finalMillis, intervalMillis);
        this.markerView = markerView;
        this.textFormat = textFormat;
        this.markerName = markerName;
        this.richTextList = richTextList;
        refreshTime(finalMillis);
    }

    @Override
    public void onTick(long l) {
        refreshTime(l);
    }

    @Override
    public void onFinish() {
        markerView.render(markerName, null, null);
        markerView=null;
        EventBusManager.getDefault().post(new EmptyEventHolderE());
    }

    public void refreshTime(long millis) {
        // Minutes are not capped at 59, and seconds are what remains after whole minutes: 125000
        // ms gives 2 and 5, shown as "02:05", while 3600000 ms shows "60:00".
        long minute = TimeUnit.MILLISECONDS.toMinutes(millis);
        long second = TimeUnit.MILLISECONDS.toSeconds(millis - minute * 60 * 1000);
        String timeRemaining = String.format(Locale.CHINA, "%02d:%02d", minute, second);

        if (CollectionUtils2.isNotEmpty(richTextList)) {
            for (StyledText styledText : richTextList) {
                // Only the first item marked as countdown gets the time; the rest of the list is
                // rendered unchanged.
                if (styledText.isTimeCountDown()) {
                    styledText.setText(timeRemaining);
                    break;
                }
            }
            markerView.renderRichText(markerName, richTextList);
        } else {
            String text = String.format(textFormat, timeRemaining);
            markerView.render(markerName, text, timeRemaining);
        }
    }
}
