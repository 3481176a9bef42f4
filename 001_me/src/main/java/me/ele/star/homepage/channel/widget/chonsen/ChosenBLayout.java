/*
 * Shows a titled carousel of featured-food cards in a ViewPager that loops endlessly and advances
 * itself on a timer. setData builds one ChosenBItemView per item and, for two or more items, wraps
 * the list in two copies at each end so the pager can scroll past either edge. When a scroll
 * settles on a copy, the pager jumps without animation to the matching real page. A weak-reference
 * handler posts AutoPlayRunnable every 4 seconds, touches pause it, and the page counter text is
 * rebuilt on each selection. A reflected Scroller makes every page change take 600 ms.
 */
package me.ele.star.homepage.channel.widget.chonsen;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import me.ele.star.common.waimaihostutils.api.NoLeakHandler;
import me.ele.star.common.waimaihostutils.api.NoLeakHandlerInterface;
import me.ele.star.common.waimaihostutils.utils.Spanny;
import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.homepage.R;
import me.ele.star.homepage.model.HomeModel;

public class ChosenBLayout extends LinearLayout implements NoLeakHandlerInterface {
    /**
     * Delay in milliseconds between automatic page advances, and again after a touch ends.
     */
    public static final long AUTO_SLIDE_INTERVAL_TIME = 4000;
    /**
     * Fixed duration in milliseconds of every animated page change, applied through
     * FixedDurationScroller.
     */
    public static final int AUTO_SLIDE_TIME = 600;
    public TextView mTitle;
    public ViewPager mViewPager;
    public TextView mNum;
    /**
     * Adapter position of the page on screen; with looping this is the index in the padded list,
     * so the first real item sits at 2, not 0.
     */
    public int currentIndex = 0;

    public NoLeakHandler.WeakRefHandler subjectHandler;
    public AutoPlayRunnable subjectRunnable;
    /**
     * When false, startAutoPlayer and closeAutoPlayer both do nothing.
     */
    public boolean isAutoPlayer = true;
    public Context mContext;

    public ChosenBLayout(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public ChosenBLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }


    private void initViews() {
        View view = inflate(mContext, R.layout.starhomepage_chosen_b_layout, this);
        mTitle = (TextView) view.findViewById(R.id.home_header_title);
        mTitle.setIncludeFontPadding(false);
        mNum = (TextView) view.findViewById(R.id.num_pager);
        mViewPager = (ViewPager) view.findViewById(R.id.subject_view_pager);
        mViewPager.setPageTransformer(false, new CardTransformer(mContext));
        mViewPager.setPageMargin(Utils.dip2px(mContext, 0));

        // Must run after mViewPager is found, because the reflected scroller is installed on that
        // instance.
        setPageChangeDuration(AUTO_SLIDE_TIME);
    }

    /**
     * Replaces ViewPager's private scroller so that its smooth scrolls use the fixed duration; if
     * the field lookup or set fails, the trace is printed and the default scroller stays.
     */
    private void setPageChangeDuration(int duration) {
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedDurationScroller scroller = new FixedDurationScroller(getContext(), duration);
            mScroller.set(mViewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or empty input leaves the view unchanged, including its title and pager visibility.
     */
    public void setData(final List<HomeModel.Result.Chosen> items) {
        if (items != null && items.size() > 0) {
            final int size = items.size();
            currentIndex = 0;
            mViewPager.setVisibility(VISIBLE);

            ArrayList<View> views = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                HomeModel.Result.Chosen subjectItem = items.get(i);
                ChosenBItemView chosenStaleItemView = new ChosenBItemView(mContext);
                chosenStaleItemView.setData(subjectItem, i + 1);
                views.add(chosenStaleItemView);
            }

            // Padded order for items A..N is [N-1, N, A..N, A, B], so the adapter count is size +
            // 4; for size 2 the copies repeat the same two items.
            if (size > 1) {//size  > 1, 需要设置循环轮播
                HomeModel.Result.Chosen chosen = items.get(0);
                ChosenBItemView last = new ChosenBItemView(mContext);
                last.setAutoPlay(false);
                last.setData(chosen, 1);
                views.add(last);

                chosen = items.get(1);
                ChosenBItemView last2 = new ChosenBItemView(mContext);
                last2.setAutoPlay(false);
                last2.setData(chosen, 2);
                views.add(last2);

                chosen = items.get(items.size() - 1);
                ChosenBItemView first = new ChosenBItemView(mContext);
                first.setAutoPlay(false);
                first.setData(chosen, size);
                views.add(0, first);

                chosen = items.get(items.size() - 2);
                ChosenBItemView first2 = new ChosenBItemView(mContext);
                first2.setAutoPlay(false);
                first2.setData(chosen, size - 1);
                views.add(0, first2);

                // Position 2 is the first real item, A, in the padded list.
                currentIndex = 2;
                mNum.setVisibility(VISIBLE);
                // Leaves 30dp free at the right edge of the pager's content area when several
                // cards are shown.
                mViewPager.setPadding(0, 0, Utils.dip2px(mContext, 30), 0);
            } else {    //size  = 1
                mNum.setVisibility(GONE);
                currentIndex = 0;
                mViewPager.setPadding(0, 0, 0, 0);
            }

            // Keeps every page alive, so copies and real pages are never re-created while
            // scrolling.
            mViewPager.setOffscreenPageLimit(views.size() > 0 ? views.size() : 1);
            mViewPager.setAdapter(new ChosenBAdapter(views));
            mViewPager.setCurrentItem(currentIndex);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(final int position) {
                    // This updates the field that onPageScrollStateChanged reads once the scroll
                    // settles.
                    currentIndex = position;
                    int count = mViewPager.getAdapter().getCount();
                    String cp = "";
                    if (position == 0) {
                        cp = String.valueOf(size - 2);
                    } else if (1 == position) {
                        cp = String.valueOf(size - 1);
                    } else if ((count - 2) == position) {
                        cp = "1";
                    } else if ((count - 1) == position) {
                        cp = "2";
                    } else {
                        // Real pages map to their 1-based item number, e.g. position 2 gives "1".
                        cp = String.valueOf(position - 1);
                    }
                    Spanny spanny = new Spanny();
                    if (!TextUtils.isEmpty(cp)) {
                        spanny.append(cp, new ForegroundColorSpan(Color.parseColor("#333333")));
                    }
                    spanny.append("/" + size);
                    mNum.setText(spanny);
                    // Selecting a real page restarts the 4 s timer, which is how auto-play keeps
                    // advancing; copies do not restart it, because the settle jump below lands on
                    // a real page and triggers its own selection.
                    if (1 < count) {
                        if (position == 0 || 1 == position || (count - 1) == position || (count - 2) == position) {
                            // 不自动播放
                        } else {
                            startAutoPlayer();
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Waiting for IDLE lets the swipe or animation finish before the invisible
                    // jump. With 3 items (count 7, [B C A B C A B]), 6 goes to 3, 5 to 2, 1 to 4,
                    // and 0 to 3, each landing on the same item.
                    if (state == ViewPager.SCROLL_STATE_IDLE && 1 < mViewPager.getAdapter().getCount()) {
                        int count = mViewPager.getAdapter().getCount();
                        if ((count - 1) == currentIndex) {
                            mViewPager.setCurrentItem(3, false);
                        } else if ((count - 2) == currentIndex) {
                            mViewPager.setCurrentItem(2, false);
                        } else if (1 == currentIndex) {
                            mViewPager.setCurrentItem(count - 3, false);
                        } else if (currentIndex == 0) {
                            mViewPager.setCurrentItem(count - 4, false);
                        }

                    }
                }
            });

            mTitle.setVisibility(VISIBLE);
            mTitle.setText("精选美食");
            // Starts the first 4 s countdown; later ones are chained from onPageSelected.
            startAutoPlayer();

        }
    }

    /**
     * 开启自动播放功能
     *
     * @param autoPlayer 是否自动播放
     */
    public void setAutoPlayer(boolean autoPlayer) {
        isAutoPlayer = autoPlayer;
    }

    /**
     * The handler and runnable are created lazily and reused; removing before posting keeps at
     * most one pending advance.
     */
    public void startAutoPlayer() {
        if (isAutoPlayer) {
            if (subjectHandler == null) {
                subjectHandler = new NoLeakHandler(this).handler();
            }
            if (subjectRunnable == null) {
                subjectRunnable = new AutoPlayRunnable();
            }
            subjectHandler.removeCallbacks(subjectRunnable);
            subjectHandler.postDelayed(subjectRunnable, AUTO_SLIDE_INTERVAL_TIME);
        }

    }

    /**
     * Clearing subjectRunnable makes the next startAutoPlayer build a fresh runnable.
     */
    public void closeAutoPlayer() {
        if (isAutoPlayer) {
            if (subjectHandler != null && subjectRunnable != null) {
                subjectHandler.removeCallbacks(subjectRunnable);
            }
            subjectRunnable = null;
        }
    }

    public class AutoPlayRunnable implements Runnable {
        @Override
        public void run() {
            // Advances one page with animation; the modulo wraps count - 1 back to 0, but the
            // looping copies normally intercept the edges first. Single-item pagers never move.
            if (mViewPager != null && mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % (mViewPager.getAdapter().getCount()));
            }
        }
    }


    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void handleMessage(Message message) {

    }

    /**
     * 触摸时暂停自动播放, 抬起或取消后重新开始计时
     *
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handle = true;
        handle = super.dispatchTouchEvent(ev);
        // Auto-play is only paused or resumed for touches that this view or its children consumed.
        if (handle) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    closeAutoPlayer();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    startAutoPlayer();
                    break;
            }
        }
        return handle;
    }

    /**
     * A Scroller that ignores the duration passed to startScroll and uses its own field instead,
     * 600 ms by default.
     */
    public class FixedDurationScroller extends Scroller {
        public int duration = AUTO_SLIDE_TIME;

        public FixedDurationScroller(Context context) {
            super(context);
        }

        public FixedDurationScroller(Context context, int duration) {
            super(context);
            this.duration = duration;
        }

        public FixedDurationScroller(Context context, int duration, Interpolator interpolator) {
            super(context, interpolator);
            this.duration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, this.duration);
        }
    }
}
