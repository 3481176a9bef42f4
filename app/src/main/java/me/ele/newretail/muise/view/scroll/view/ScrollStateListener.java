/*
 * Turns raw scroll callbacks into start, scrolling and end phases for a ScrollChangeListener.
 * onScroll moves the state from END to START, then to MOVING on later calls, and forwards each
 * position with the current phase name. Leaving END also queues an idle check on a Handler. That
 * check re-queues itself while moves keep arriving within 100 ms; otherwise it sets END and
 * reports the last position. notifyEnd and notifyDragEnd report a phase directly without changing
 * the state.
 */
package me.ele.newretail.muise.view.scroll.view;

import android.content.Context;
import android.os.Handler;

import me.ele.newretail.muise.view.scroll.ScrollChangeListener;

public class ScrollStateListener {
    private ScrollChangeListener scrollListener;
    private ScrollableNode.ScrollState state = ScrollableNode.ScrollState.END;
    private int scrollX;
    private int scrollY;
    private boolean scrollEnabled;
    private final int idleDelay = 100;
    private long lastScrollTime;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that built this
     * listener.
     */
    private final Handler handler = new Handler();
    /**
     * Example: moves at 0, 50 and 150 ms queue checks at 100 ms (gap 50, re-queued), 200 ms (gap
     * 50, re-queued) and 300 ms (gap 150), and the last one ends the scroll.
     */
    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            if (Math.abs(System.currentTimeMillis() - lastScrollTime) >= idleDelay) {
                state = ScrollableNode.ScrollState.END;
                if (scrollListener != null) {
                    scrollListener.scrollChange(state.state, scrollX, scrollY, scrollX, scrollY);
                }
                handler.removeCallbacks(idleCheck);
            } else {
                handler.postDelayed(this, idleDelay);
            }
        }
    };

    public ScrollStateListener(Context context) {
    }

    public void setScrollListener(ScrollChangeListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void cancelIdleCheck() {
        this.handler.removeCallbacks(this.idleCheck);
    }

    private void scheduleIdleCheck() {
        this.handler.postDelayed(this.idleCheck, (long) this.idleDelay);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public void notifyEnd() {
        if (this.scrollListener != null) {
            this.scrollListener.scrollChange(ScrollableNode.ScrollState.END.state, this.scrollX, this.scrollY, this.scrollX, this.scrollY);
        }
    }

    public void notifyDragEnd() {
        if (this.scrollListener != null) {
            this.scrollListener.scrollChange(ScrollableNode.ScrollState.DRAGEND.state, this.scrollX, this.scrollY, this.scrollX, this.scrollY);
        }
    }

    public void onScroll(int x, int y, int oldX, int oldY) {
        this.scrollX = x;
        this.scrollY = y;
        if (this.state == ScrollableNode.ScrollState.END) {
            this.state = ScrollableNode.ScrollState.START;
            this.scheduleIdleCheck();
        } else if (this.state == ScrollableNode.ScrollState.START || this.state == ScrollableNode.ScrollState.MOVING) {
            this.state = ScrollableNode.ScrollState.MOVING;
            // Only MOVING updates the timestamp, and the idle check measures its gap from it.
            this.lastScrollTime = System.currentTimeMillis();
        }

        if (this.scrollListener != null) {
            this.scrollListener.scrollChange(this.state.state, x, y, oldX, oldY);
        }

    }
}
