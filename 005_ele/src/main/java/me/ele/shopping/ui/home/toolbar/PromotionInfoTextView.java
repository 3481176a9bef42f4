/*
 * A TextSwitcher that shows the notices of one banner loop at a time. When there is more than one
 * loop, it moves to the next every 3000 ms through a runnable posted on its own Handler.
 * setContents cancels any pending runnable, resets loopIndex to 0, stores the new list and shows
 * its first entry. The runnable, the click listener and startRotation all pick the current entry
 * as loopIndex modulo the list size. Detaching from the window cancels the pending runnable.
 */
package me.ele.shopping.ui.home.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.List;

import me.ele.ActivityUtils;
import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.TrackUtils;
import me.ele.UrlRouter3;
import me.ele.shopping.biz.model.ShopBanner.BannerLoop;

public class PromotionInfoTextView extends TextSwitcher {

    private Handler handler = new Handler();

    /**
     * The runnable posts itself again whether or not HomeFragmentToolbar allows rotation, so while
     * rotation is off it keeps checking every 3000 ms without moving. With 3 loops and loopIndex
     * 2, the pre-increment gives 3, and 3 % 3 selects the first loop again.
     */
    private Runnable rotateRunnable = new Runnable() {
        @Override
        public void run() {
            if (HomeFragmentToolbar.isTextRotationEnabled()) {
                setText(buildText(loops.get(++loopIndex % loops.size())));
            }

            handler.postDelayed(rotateRunnable, 3000);
        }
    };

    /**
     * This grows by one on each rotation and is only reduced with modulo when read. stopRotation
     * resets it to 0.
     */
    private int loopIndex;
    private List<BannerLoop> loops;

    public PromotionInfoTextView(Context context) {
        this(context, null);
    }

    public PromotionInfoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // TextSwitcher swaps between two child views, so two identical text views are added.
        addView(createTextView());
        addView(createTextView());
        // Both the incoming and the outgoing transitions last 500 ms.
        setInAnimation(ToolbarAnimations.createSlideOutAnimation(500));
        setOutAnimation(ToolbarAnimations.createSlideInAnimation(500));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending runnable stops the handler from posting again after the view leaves
        // the window.
        stopRotation();
        super.onDetachedFromWindow();
    }

    private TextView createTextView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(10);
        // -1 is MATCH_PARENT for both dimensions.
        textView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        return textView;
    }

    View.OnClickListener getOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same loopIndex modulo size as the displayed text, so the scheme opened is
                // the one of the loop on screen. With null or empty loops, nothing is opened but
                // the click is still tracked.
                if (!CollectionUtils.isEmpty(loops)) {
                    UrlRouter3.open(ActivityUtils.getActivity(v), loops.get(loopIndex % loops.size()).getScheme());
                    TrackUtils.track(PromotionInfoTextView.this, 3173, "url", loops.get(loopIndex % loops.size()).getScheme());
                }
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    void setContents(List<BannerLoop> loops) {
        // Stopping first keeps a pending runnable from reading the new list at the old index. It
        // also resets the index, so the new list starts at its first entry.
        stopRotation();
        this.loops = loops;
        startRotation();
    }

    private void startRotation() {
        if (CollectionUtils.isEmpty(loops)) {
            // A null or empty list shows blank text and never schedules rotation.
            setCurrentText("");
        } else {
            setCurrentText(buildText(loops.get(loopIndex % loops.size())));
            // A single loop is shown statically, and no runnable is posted.
            if (loops.size() > 1) {
                handler.postDelayed(rotateRunnable, 3000);
            }
        }
    }

    private void stopRotation() {
        handler.removeCallbacks(rotateRunnable);
        loopIndex = 0;
    }

    // Shows at most the first two notices, one per line.
    private String buildText(BannerLoop loop) {
        List<String> list = loop.getNotices();
        // Null or empty notices give "". Three notices "a", "b" and "c" give "a\nb".
        return CollectionUtils.isEmpty(list) ? "" : TextUtils.join("\n", list.subList(0, Math.min(list.size(), 2)));
    }
}
