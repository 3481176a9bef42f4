/*
 * Holds the views of one entrance cell and fills them from an Entrance, optionally with a live
 * countdown. bind cancels any running timer and keeps the CountdownInfo only when its id matches
 * the entrance. It then sets the click listener, title, icon, image and description, and either
 * shows the plain description or switches to countdown mode. In countdown mode updateTimeDisplay
 * writes a state label and three time parts into SimpleTimerView, and startCountDownIfNeeded
 * starts an EntranceCountDownTimer that is given this holder.
 */
package me.ele.shopping.ui.home;

import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Optional;

import me.ele.ColorUtils;
import me.ele.CountdownInfo;
import me.ele.DisplayUtils;
import me.ele.shopping.biz.model.Entrance;
import me.ele.ImageLoader;
import me.ele.ImageOptions;
import me.ele.R;
import me.ele.StringUtils;
import me.ele.base.ViewBinder;
import me.ele.shopping.widget.IconImageView;
import me.ele.shopping.widget.SimpleTimerView;

public class EntranceCellVH {

    protected View itemView;

    @InjectView(R.id.image)
    protected IconImageView image;

    @InjectView(R.id.title)
    protected TextView title;

    @InjectView(R.id.desc)
    protected TextView desc;

    @InjectView(R.id.timer_view)
    @Optional
    protected SimpleTimerView simpleTimerView;

    EntranceListener listener;

    /**
     * Null whenever the cell is not in countdown mode; startCountDown, startCountDownIfNeeded and
     * updateTimeDisplay all dereference it without a check.
     */
    CountdownInfo countdownInfo;

    /**
     * Kept so that a later bind or cancelCountDown can stop the running timer.
     */
    private CountDownTimer countDownTimer;

    /**
     * A three-slot buffer for fillTimeParts, allocated on first use and reused after that.
     */
    private String[] timeParts;

    public EntranceCellVH(View itemView) {
        this.itemView = itemView;
        ViewBinder.inject(this, itemView);
    }

    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void bind(final Entrance entrance, CountdownInfo countdownInfo) {
        // Cancelled first so that a timer from an earlier bind of this reused holder does not keep
        // running.
        cancelCountDown();
        // Info for a different entrance is dropped: if the entrance id and countdownInfo.getId()
        // differ, the cell binds without a countdown.
        this.countdownInfo = countdownInfo != null && StringUtils.isEqual(entrance.getId(), countdownInfo.getId()) ?
                countdownInfo : null;

        itemView.setOnClickListener(new EntranceClickListener(this, entrance));

        title.setText(entrance.getTitle());
        title.setTextColor(ColorUtils.parseColor(entrance.getTitleColor()));

        // Clearing the icon first stops a reused cell from showing the previous entrance's icon
        // while the new one loads through IconLoadCallback.
        image.setIcon((Bitmap) null);
        if (!TextUtils.isEmpty(entrance.getIconUrl())) {
            ImageLoader.getInstance().options(new ImageOptions(false, image.getIconWidth(), image.getIconHeight()))
                    .load(entrance.getIconUrl()).callback(new IconLoadCallback(this)).fetch();
        }

        // The image is requested at the view's current size, which is 0x0 before the view has been
        // laid out.
        ImageLoader.getInstance().options(new ImageOptions(false, image.getWidth(), image.getHeight()))
                .load(entrance.getImageUrl()).into(image);

        if (simpleTimerView != null) {
            simpleTimerView.setVisibility(View.GONE);
        }
        // The plain branch also clears the clock drawable and its padding, so a cell that showed a
        // countdown earlier is reset. It is taken when either the countdown info or the optional
        // timer view is missing.
        if (this.countdownInfo == null || simpleTimerView == null) {
            desc.setText(entrance.getDescription());
            desc.setCompoundDrawablePadding(0);
            desc.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            // Countdown mode adds a clock icon with 2dp padding. It refreshes the info before both
            // the display update and the timer start, so both read the refreshed values.
            desc.setCompoundDrawablePadding(DisplayUtils.dp2px(2.0F));
            desc.setCompoundDrawablesWithIntrinsicBounds(R.drawable.clock_icon, 0, 0, 0);
            this.countdownInfo.refresh();
            updateTimeDisplay();
            startCountDownIfNeeded();
        }
    }

    private void startCountDown() {
        // An activity that has already ended only updates the display to its ended state and
        // starts no timer.
        if (countdownInfo.getSecondsToEnd() <= 0) {
            updateTimeDisplay();
            return;
        }
        // The duration is secondsToEnd converted to milliseconds, with a 1000 ms tick; for
        // example, 90 seconds gives a 90000 ms timer.
        countDownTimer = new EntranceCountDownTimer(this, countdownInfo.getSecondsToEnd() * 1000, 1000L).start();
    }

    final void startCountDownIfNeeded() {
        if (countdownInfo.needsCountDown()) {
            startCountDown();
        }
    }

    /**
     * Uses simpleTimerView without a null check, so it needs the optional timer view to exist, as
     * the countdown branch in bind guarantees.
     */
    final void updateTimeDisplay() {
        // 活动结束时隐藏计时部分，显示 "活动已结束".
        if (countdownInfo.getSecondsToEnd() <= 0) {
            desc.setText("活动已结束");
            simpleTimerView.setVisibility(View.GONE);
        } else {
            simpleTimerView.setVisibility(View.VISIBLE);
            if (timeParts == null) {
                timeParts = new String[3];
            }
            countdownInfo.fillTimeParts(timeParts);
            // A positive secondsToStart shows the "until start" label, otherwise the "until end"
            // label; the three time parts are shown in both cases.
            if (countdownInfo.getSecondsToStart() > 0) {
                desc.setText("距离开始");
            } else {
                desc.setText("距离结束");
            }
            simpleTimerView.setTime(timeParts[0], timeParts[1], timeParts[2]);
        }
    }

    public void setListener(EntranceListener listener) {
        this.listener = listener;
    }
}
