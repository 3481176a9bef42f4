/*
 * Shows an mm:ss countdown until a shop opens or rests, and the view stays hidden except while a
 * countdown runs. start cancels any earlier timer, shows the view and builds a CountDownTimer that
 * ticks every second. Each tick stores the remaining millis in mLeftTime and writes the formatted
 * time into the status string. On finish it calls OnCountDownListener.onRefresh and hides the
 * view. The close button only hides the view: a running timer keeps ticking and still calls
 * onRefresh when it ends.
 */
package me.ele.star.common.waimaihostutils.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import me.ele.star.homepage.R;

public class ShopMenuCountDownView extends RelativeLayout {
    public static final int SECOND_IN_MILLS = 1000;

    /**
     * Only the minute and second fields are shown, so 3725 seconds left reads 02:05.
     */
    public SimpleDateFormat mSdf = new SimpleDateFormat("mm:ss");

    public CountDownTimer mTimer;

    public OnCountDownListener mListener;

    public TextView mText;
    public ImageView mClose;

    /**
     * Millis remaining at the last tick; start does not reset it, and it keeps its last value
     * after cancel or finish.
     */
    public long mLeftTime;

    public enum ShopStatus {
        OPEN_SOON, REST_SOON, REST_SOON_IN_CONFIRM_ORDER,
    }

    public ShopMenuCountDownView(Context context) {
        super(context);

        init(context);
    }

    public ShopMenuCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public ShopMenuCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        mListener = listener;
    }

    /**
     * Inflation must come before initView finds the children, and initData hides the view so it
     * starts out GONE.
     */
    private void init(Context context) {
        inflate(context, getLayoutResource(), this);

        initView();
        initData();
        initListener();
    }

    private void initView() {
        mText = (TextView) findViewById(R.id.text);
        mClose = (ImageView) findViewById(R.id.close);
    }

    private void initData() {
        close();
    }

    private void initListener() {
        mClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    public int getLayoutResource() {
        return R.layout.starcommon_shop_menu_count_down_view;
    }

    /**
     * A zero or negative time stops any running timer and hides the view. Otherwise the old timer
     * is cancelled first so that two timers never write the same text.
     */
    public void start(int leftTimeInSeconds, ShopStatus shopStatus) {
        if (leftTimeInSeconds <= 0) {
            cancel();
            close();
            return;
        }

        cancel();
        show();
        statTimer(leftTimeInSeconds, shopStatus);
    }

    public void cancel() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    public void refresh() {
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    public void close() {
        setVisibility(View.GONE);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public long getLeftTime() {
        return mLeftTime;
    }

    private void statTimer(int leftTimeInSeconds, final ShopStatus shopStatus) {
        // OPEN_SOON picks the open-soon string and every other status picks the rest-soon string.
        // The chosen string is used as a format with the mm:ss text as its one argument.
        String nextText = shopStatus.equals(ShopStatus.OPEN_SOON)
                ? getContext().getString(R.string.starcommon_waimai_shopmenu_shop_open_soon) :
                getContext().getString(
                        R.string.starcommon_waimai_shopmenu_shop_rest_soon);
        final String format = nextText;
        final Calendar instance = Calendar.getInstance();
        // For start(90, OPEN_SOON) this runs for 90000 ms with a tick every 1000 ms, so the first
        // tick reads near 01:30.
        mTimer = new CountDownTimer(leftTimeInSeconds
                * SECOND_IN_MILLS, SECOND_IN_MILLS) {
            @Override
            public void onTick(long millisUntilFinished) {
                mLeftTime = millisUntilFinished;
                instance.setTimeInMillis(mLeftTime);
                Date time = instance.getTime();
                String timeUntilFinished = mSdf.format(time);
                mText.setText(String.format(format, timeUntilFinished));
            }

            @Override
            public void onFinish() {
                // The listener is told to refresh before the view hides itself.
                refresh();
                close();
            }
        };
        mTimer.start();
    }

    /**
     * Implemented by the host so it can reload when the countdown ends.
     */
    public interface OnCountDownListener {
        void onRefresh();

    }
}
