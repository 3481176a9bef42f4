/*
 * Shows a banner with a restaurant's status message and promotion icons over a background color
 * chosen by its status. Each constructor inflates the same layout and looks up the status text and
 * icon views. setContent stores the restaurant and styles the banner by status. For a closing
 * restaurant it also starts a countdown timer, which the caller stops with cancelCountdown.
 */
package me.ele.shopping.ui.food;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import me.ele.R;
import me.ele.shopping.biz.model.Restaurant;
import me.ele.component.widget.IconView;

public class RestaurantNoticeView extends FrameLayout {

    TextView statusView;
    Restaurant restaurant;

    private IconView activitiesIcon;
    private CountDownTimer closingTimer;

    public RestaurantNoticeView(Context context) {
        super(context);
        initView();
    }

    public RestaurantNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RestaurantNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.restaurant_status_view, this, true);
        statusView = (TextView) findViewById(R.id.status);
        activitiesIcon = (IconView) findViewById(R.id.status_activities);
    }

    public void setContent(final Restaurant restaurant) {
        // Stored before the switch because startClosingCountdown reads the closing time from this
        // field.
        this.restaurant = restaurant;
        switch (restaurant.getStatus()) {
            // Only the open case sets the text color and the speaker and arrow images; the other
            // cases leave those as they already are.
            case OPEN:
                setBackgroundColor(getResources().getColor(R.color.background_open));
                statusView.setTextColor(Color.parseColor("#666666"));
                ImageView statusSpeaker = (ImageView) findViewById(R.id.status_speaker);
                statusSpeaker.setImageResource(R.drawable.food_icon_notice_open2);
                ImageView statusArrow = (ImageView) findViewById(R.id.status_arrow);
                statusArrow.setImageResource(R.drawable.arrow_right_gray);
                break;
            case BOOK_ONLY:
                setBackgroundColor(getResources().getColor(R.color.background_book));
                break;
            case BUSY:
                setBackgroundColor(getResources().getColor(R.color.background_busy));
                break;
            // Closing uses the busy background and also starts the countdown.
            case CLOSING:
                setBackgroundColor(getResources().getColor(R.color.background_busy));
                startClosingCountdown();
                break;
            // Any status not listed above falls back to the rest background.
            default:
                setBackgroundColor(getResources().getColor(R.color.background_rest));
                break;
        }
        statusView.setText(restaurant.getStatusMessage());
        activitiesIcon.setIcons(restaurant.getPromotions());
    }

    private void startClosingCountdown() {
        long countDownInterval = 1000L;
        // closing countdown is given in seconds
        if (closingTimer == null) {
            // The timer is built only once, so its duration comes from the restaurant at the first
            // closing binding; a countdown of 90 gives 90000 ms, ticking every 1000 ms. Later
            // calls reuse that timer, and start runs it again from that same full duration.
            closingTimer = new ClosingCountdown(RestaurantNoticeView.this, restaurant.getClosingCountDown() * 1000L, countDownInterval);
        }
        closingTimer.start();
    }

    public void cancelCountdown() {
        // Nothing in this view cancels the timer itself, and this call does nothing when no
        // countdown has been started.
        if (closingTimer != null) {
            closingTimer.cancel();
        }
    }

}
