/*
 * Shows current and total playback time as minute:second text on two TextViews found in the given
 * view.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import android.view.View;
import android.widget.TextView;

import me.ele.R;

public class VideoProgressTimeView extends VideoInfoBaseView {


    private TextView mCurTime;
    private TextView mTotalTime;

    public VideoProgressTimeView(View view) {
        super(view);
        mCurTime = (TextView) view.findViewById(R.id.tv_cur_time);
        mTotalTime = (TextView) view.findViewById(R.id.tv_total_time);
    }

    public void showSeekTime(int pos, long timeLength) {

        mCurTime.setText(getTime(pos));
        mTotalTime.setText(getTime(timeLength));
    }

    /**
     * Takes milliseconds and keeps minutes modulo 60, so hours are dropped: 125000 gives "02:05",
     * and 3725000 also gives "02:05".
     */
    private String getTime(long timeLength) {
        long second = timeLength / 1000 % 60;
        long minute = timeLength / 60000 % 60;
        return String.format("%02d:%02d", minute, second);
    }


}
