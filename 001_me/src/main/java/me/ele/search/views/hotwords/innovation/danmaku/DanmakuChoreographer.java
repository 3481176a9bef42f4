/*
 * Drives a two-row, horizontally scrolling word strip. Words are split between a top and a bottom
 * DanmakuLane, and an endless ValueAnimator calls scrollTick on each frame so both lanes advance
 * by elapsed time. A shared scroll listener copies user drags from one lane to the other and loops
 * both lanes back to the start at the end. Shared flags (autoScroll, touching, adding, running)
 * pause and resume auto-scroll around touches, flings and inserts. Callers set a listener and
 * words, then call start; addDanmaku inserts into the bottom lane only while it is running and
 * auto-scrolling, and dismiss switches to a slower mode that tracks exposure.
 */
package me.ele.search.views.hotwords.innovation.danmaku;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.LogUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.search.biz.model.SearchIPResponse;
import me.ele.search.views.hotwords.innovation.HotWordsController;

public class DanmakuChoreographer {

    private static final String TAG = "DanmakuChoreographer";

    /**
     * This is the same threshold that setWords checks as a literal: below six words, neither lane
     * gets any.
     */
    public static final int MIN_SPLIT_COUNT = 6;

    private static final int ADD_DURATION = 800;
    private static final int MOVE_DURATION = 600;
    private static final int SMOOTH_SCROLL_DURATION = 800;

    /**
     * Extra distance the bottom lane slides while an inserted item animates in.
     */
    private static final int SCROLL_DISTANCE = ScreenUtil2.dpToPx(80.0f);
    private static final int LANE_OFFSET = ScreenUtil2.dpToPx(200.0f);

    /**
     * Gap added after every item by the item decoration.
     */
    private final int ITEM_SPACING = ScreenUtil2.dpToPx(8.0f);

    @NonNull
    private final DanmakuLane topLane;
    @NonNull
    private final DanmakuLane bottomLane;
    /**
     * Both lanes, top first, so the per-lane loops treat them alike.
     */
    private List<DanmakuLane> lanes = new ArrayList<>();

    private List<SearchIPResponse.Word> words;

    private DanmakuListener listener;

    /**
     * True while frames should advance the lanes; touch, drags and flings clear it, and it is set
     * again once both lanes are idle and no finger is down.
     */
    private boolean autoScroll = true;

    private boolean touching = false;

    /**
     * Set from addDanmaku until the item animator reports the add finished; it blocks further
     * inserts and keeps the bottom lane's insert slide from counting as a fling or being copied to
     * the top lane.
     */
    private boolean adding = false;

    private boolean running = false;
    /**
     * Set by each new word list so that start reports bound items once per list.
     */
    private boolean needsRender = true;
    /**
     * Cleared by dismiss; after that, every bound word is tracked for exposure.
     */
    private boolean clickEnabled = true;

    /**
     * Wall-clock start of the current auto-scroll run; 0 means the next frame only records the
     * time.
     */
    private long scrollStartTime = 0L;

    /**
     * Used only as a frame clock; its animated values are ignored.
     */
    private final ValueAnimator animator = new ValueAnimator();

    /**
     * Installed on the bottom lane only, since inserts only go there.
     */
    private final CustomItemAnimator itemAnimator = new CustomItemAnimator() {
        @Override
        public void onAddStarting(RecyclerView.ViewHolder item) {
            super.onAddStarting(item);
            adding = true;
            // Slides the bottom lane forward by SCROLL_DISTANCE over 800 ms while the new item
            // animates in.
            bottomLane.scrollSmoothly(SCROLL_DISTANCE, SMOOTH_SCROLL_DURATION);
            if (listener != null) {
                listener.onAddStart();
            }
        }

        @Override
        public void onAddFinished(RecyclerView.ViewHolder item) {
            super.onAddFinished(item);
            adding = false;
            if (listener != null) {
                listener.onAddFinish();
            }
        }
    };

    /**
     * Shared by both lanes; the recyclerView argument tells which lane fired.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LogUtils2.debug(TAG, "onScrollStateChanged " + newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_SETTLING:
                    //have fling,stop auto scroll
                    if (!adding) {
                        autoScroll = false;
                    }
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    //user touch,stop auto scroll
                    autoScroll = false;
                    break;
                case RecyclerView.SCROLL_STATE_IDLE:
                    //scroll idle,continue
                    if (!touching && topLane.recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && bottomLane.recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                        autoScroll = true;
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // When either lane reaches its right end, both jump back to the first item, so the
            // strip loops.
            if (!recyclerView.canScrollHorizontally(1)) {
                topLane.recyclerView.scrollToPosition(0);
                bottomLane.recyclerView.scrollToPosition(0);
                return;
            }
            // Movement reported while this lane is idle, such as a mirrored scrollBy from the
            // other lane, is not copied back, which prevents ping-pong between the lanes.
            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }
            // When both lanes are being dragged or flung, each keeps its own motion.
            if (topLane.recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE && bottomLane.recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }
            //sync scroll
            if (recyclerView == bottomLane.recyclerView && !adding) {
                topLane.recyclerView.scrollBy(dx, 0);
            } else if (recyclerView == topLane.recyclerView) {
                bottomLane.recyclerView.scrollBy(dx, 0);
            }
        }
    };

    /**
     * Runs on every animator frame. While auto-scroll is paused, it clears the offsets and the
     * start time, so on resume the first frame records a new start and later frames move each lane
     * by the time elapsed from there, with no jump for the paused period.
     */
    private final Runnable scrollTick = new Runnable() {
        @Override
        public void run() {
            if (running) {
                if (!autoScroll) {
                    for (DanmakuLane lane : lanes) {
                        lane.resetOffset();
                    }
                    scrollStartTime = 0;
                } else {
                    if (scrollStartTime == 0) {
                        scrollStartTime = System.currentTimeMillis();
                    } else {
                        for (DanmakuLane lane : lanes) {
                            lane.updateScroll(scrollStartTime);
                        }
                    }
                }
            }
        }
    };

    /**
     * Builds both lanes and adds them to wordsListC, top row first.
     */
    public DanmakuChoreographer(@NonNull Context context, @NonNull LinearLayout wordsListC) {
        topLane = new DanmakuLane(context, false);
        bottomLane = new DanmakuLane(context, true);
        lanes.add(topLane);
        lanes.add(bottomLane);
        setupLane(topLane, wordsListC, 0);
        setupLane(bottomLane, wordsListC, 1);
    }

    private void setupLane(@NonNull final DanmakuLane lane, @NonNull LinearLayout container, int row) {
        RecyclerView recyclerView = lane.recyclerView;
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.left = 0;
                outRect.right = ITEM_SPACING;
                outRect.bottom = 0;
                // The first item gets an extra 8 dp on its left.
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.left = ScreenUtil2.dpToPx(8.0f);
                }
            }
        });
        recyclerView.addOnScrollListener(scrollListener);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both rows keep a third of the screen width as right padding; different left paddings
        // stagger the rows, and a 5 dp gap sits between them.
        if (row > 0) {//row bottom
            recyclerView.setPadding(ScreenUtil2.dpToPx(30.0f), ScreenUtil2.dpToPx(5), ScreenUtil2.screenWidth() / 3, 0);
        } else {//row top
            recyclerView.setPadding(ScreenUtil2.dpToPx(50), 0, ScreenUtil2.screenWidth() / 3, ScreenUtil2.dpToPx(5));
        }
        container.addView(recyclerView, params);

        if (lane.reversed) {
            recyclerView.setItemAnimator(itemAnimator);
            recyclerView.getItemAnimator().setAddDuration(ADD_DURATION);
            recyclerView.getItemAnimator().setMoveDuration(MOVE_DURATION);
        }

        // Speed is in pixels per second (see DanmakuLane.updateScroll): the bottom lane moves at
        // 40 dp/s and the top at 30 dp/s, so the rows drift apart.
        lane.setSpeed(ScreenUtil2.dpToPx(lane.reversed ? 40 : 30));
        lane.adapter.setListener(new DanmakuAdapter.OnWordActionListener() {
            @Override
            public void onWordClick(View view, @NonNull SearchIPResponse.Word word) {
                if (listener != null) {
                    listener.onItemClick(view, word);
                }
            }

            @Override
            public void onWordBound(View view, SearchIPResponse.Word word) {
                // After dismiss, every bound word is tracked for exposure; before it, only words
                // of type danmaku are tracked, and only while running. A listener returning true
                // from interceptItemClick suppresses the tracking.
                if (!clickEnabled || (running && word != null && TextUtils.equals(word.type, "danmaku"))) {
                    if (listener == null || !listener.interceptItemClick(view, word)) {
                        HotWordsController.trackExposure(view, word);
                    }
                }
            }
        });
    }

    /**
     * Redistributes the words over the lanes and restarts scrolling if it was running.
     */
    public void setWords(List<SearchIPResponse.Word> words) {
        // The same non-null list instance is ignored; a new list with equal contents still resets
        // everything.
        if (words != null && words == this.words) {
            return;
        }
        this.words = words;
        // resetState clears running, so the previous value is saved here to restart below.
        boolean isRunning = running;
        needsRender = true;
        resetState();

        List<SearchIPResponse.Word> bottomWords = new ArrayList<>();
        List<SearchIPResponse.Word> topWords = new ArrayList<>();
        int length = CollectionUtils2.sizeOf(words);
        // The top lane takes the larger half: 7 words give leftLength 3 + 1 = 4, so words 0–3 go
        // to the top and 4–6 to the bottom; with fewer than 6 words, both lanes are emptied.
        if (length >= 6) {
            int leftLength = length / 2 + length % 2;
            topWords.addAll(words.subList(0, leftLength));
            bottomWords.addAll(words.subList(leftLength, length));
        }
        for (int i = 0; i < topWords.size(); i++) {
            SearchIPResponse.Word word = topWords.get(i);
            // Positions are numbered 101, 102, … in the top row and 201, 202, … in the bottom row,
            // written into the caller's Word objects.
            word.spmd = 101 + i;
        }
        for (int i = 0; i < bottomWords.size(); i++) {
            SearchIPResponse.Word word = bottomWords.get(i);
            word.spmd = 201 + i;
        }
        topLane.adapter.setData2(topWords);
        bottomLane.adapter.setData2(bottomWords);
        if (isRunning) {//old state is running
            // start() calls stop instead if the bottom lane ended up empty.
            start();
        }
    }

    /**
     * Pauses auto-scroll on finger down and halts any flings in both lanes; returns false so the
     * event is not consumed.
     */
    public boolean onTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                autoScroll = false;
                touching = true;
                for (DanmakuLane lane : lanes) {
                    lane.recyclerView.stopScroll();
                }
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // If a lane is still settling, the scroll listener's idle case resumes auto-scroll
                // once it stops, now that touching is false.
                if (bottomLane.recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && topLane.recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    autoScroll = true;
                }
                touching = false;
            }
            break;
            default:
                break;
        }
        return false;
    }

    public void setListener(DanmakuListener listener) {
        this.listener = listener;
        if (this.listener != null) {
            topLane.adapter.setItemWidth(this.listener.getPreloadCount());
            bottomLane.adapter.setItemWidth(this.listener.getPreloadCount());
        }
    }

    /**
     * Both lanes slow to 25 dp/s, renderItems stops reporting, and the bottom adapter leaves row
     * mode; from then on, resetState forces autoScroll back on.
     */
    public void dismiss() {
        clickEnabled = false;
        bottomLane.adapter.setRowMode(false);
        bottomLane.setSpeed(ScreenUtil2.dpToPx(25));
        bottomLane.disableRender();
        topLane.setSpeed(ScreenUtil2.dpToPx(25));
        topLane.disableRender();
    }

    /**
     * Returns false without inserting unless canAddDanmaku holds. adding is set before the insert,
     * so a second call is refused at once, before the animator's onAddStarting runs.
     */
    public boolean addDanmaku(SearchIPResponse.Word word, DanmakuItemView itemView) {
        if (!canAddDanmaku()) {
            return false;
        }
        adding = true;
        // itemView is handed to the item animator as the source of the add animation.
        itemAnimator.setSourceView(itemView);
        bottomLane.adapter.insertWord(word);
        return true;
    }

    /**
     * Needs a non-empty bottom lane; otherwise stop() runs and onScrollStop fires. A call while
     * already running does nothing.
     */
    public void start() {
        if (bottomLane.adapter.getItemCount() == 0) {
            stop();
            return;
        }
        if (running) {
            return;
        }
        resetState();
        running = true;
        // Reports bound items to the adapter listener once per word list.
        if (needsRender) {
            needsRender = false;
            for (DanmakuLane lane : lanes) {
                lane.renderItems();
            }
        }
        animator.setFloatValues(0, 100000f);
        // A duration of Long.MAX_VALUE keeps the animator ticking until resetState cancels it.
        animator.setDuration(Long.MAX_VALUE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTick.run();
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        if (listener != null) {
            listener.onScrollStart();
        }
        LogUtils2.debug(TAG, "startScroll");
    }

    public void stop() {
        resetState();
        if (listener != null) {
            listener.onScrollStop();
        }
        LogUtils2.debug(TAG, "stop");
    }

    /**
     * All three must hold: running, no insert in flight, and auto-scroll not paused by touch or
     * fling.
     */
    public boolean canAddDanmaku() {
        return running && !adding && autoScroll;
    }

    /**
     * Shared by setWords, start and stop: zeroes the lane offsets and start time, clears running,
     * adding and touching, and cancels the animator. autoScroll is forced back on only after
     * dismiss.
     */
    private void resetState() {
        for (DanmakuLane lane : lanes) {
            lane.resetOffset();
        }
        running = false;
        adding = false;
        touching = false;
        if (!clickEnabled) {
            autoScroll = true;
        }
        scrollStartTime = 0;
        animator.cancel();
    }

}
