/*
 * Drives the page-flip effect on the home toolbar's campus toggle. init stores the context,
 * container and toggle view, then either refreshes the toggle at once or sets pendingRefresh while
 * a flip is running. showBookPageAnimation snapshots the container and lays a full-size
 * AutoBookPageView over it that turns that snapshot away, plus a fading image of the toggle. When
 * the fade ends, a Timer schedules the toggle's own head flip. The animating flag is set when a
 * flip starts and cleared by the overlay's end listener, which also removes the overlay views and
 * applies any deferred refresh; init must run first, as isReady checks.
 */
package me.ele.shopping.ui.home.toolbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.Timer;
import java.util.TimerTask;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;
import me.ele.homepage.animation.book.AutoBookPageView;
import me.ele.homepage.animation.book.BookPageAnimationListener;
import me.ele.homepage.animation.book.BookPageBitmaps;
import me.ele.homepage.utils.HomeBizConfig;
import me.ele.homepage.utils.Log;

/**
 * 校园版Toggle的翻页动画
 */
public class CampusVersionAnimation {
    /**
     * When AndroidInstantRuntime.support reports a handler for a method's id, that method forwards
     * its receiver and arguments to ipc$dispatch and skips the body below it.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    public static int BOOK_DELAY_SHORT = 100;
    public static int BOOK_DELAY_MEDIUM = 200;
    public static int BOOK_DELAY_LONG = 600;
    public static int BOOK_DELAY_MAX = 1000;

    /**
     * 189 / 350 = 0.54, the same factor the fold-width calculations below apply to the scaled
     * toolbar height.
     */
    public static final float WIDTH_RATIO = 189 * 1.0f / 350f;
    private static final String TAG = "CampusVersionAnimationH";

    /**
     * The context, container and toggleView are set only by init; realShowBookPageAnimation
     * returns early and isReady is false while any of them is null.
     */
    private Context context;
    private ViewGroup container;
    private CampusVersionToggleView toggleView;
    /**
     * True from the start of realShowBookPageAnimation until the overlay's end listener, a failure
     * in showBookPageAnimation, or a null view in startBookPageSlide or scheduleAutoStart clears
     * it; while it is true, init defers the refresh.
     */
    private boolean animating = false;
    /**
     * Set by init when a flip is running; the overlay's end listener then refreshes using
     * isCampusVersion2 instead of the flag init received, and clears it.
     */
    private boolean pendingRefresh = false;

    /**
     * Holds the one pending head-flip schedule; scheduleAutoStart cancels any previous one before
     * making a new Timer.
     */
    private Timer timer;

    /**
     * Config switch that decides whether the toggle is drawn as an AutoBookPageView or as the
     * plain TUrlImageView.
     */
    public static boolean isBookPageEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40203")) {
            return ((Boolean) ipChange.ipc$dispatch("40203", new Object[0])).booleanValue();
        }
        return HomeBizConfig.getInstance().isCampusToggleAnimationEnabled();
    }

    /**
     * Other classes use this together with isReady to learn whether a flip is still in progress.
     */
    public boolean isAnimating() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "40251") ? ((Boolean) ipChange.ipc$dispatch("40251", new Object[]{this})).booleanValue() : animating;
    }

    /**
     * 移除翻页相关的View
     */
    private void removeBookViews(ViewGroup container) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40220")) {
            ipChange.ipc$dispatch("40220", new Object[]{this, container});
            return;
        }

        if (container == null) {
            return;
        }

        View bookView = container.findViewWithTag("view_campus_book");
        // Each view found is destroyed, hidden and detached, so the next flip starts with no
        // leftover overlay.
        if (bookView instanceof AutoBookPageView) {
            ((AutoBookPageView) bookView).destory();
            bookView.setVisibility(View.GONE);
            container.removeView(bookView);
        }

        View imageView = container.findViewWithTag("view_campus_img");
        if (imageView instanceof AutoBookPageView) {
            ((AutoBookPageView) imageView).destory();
            imageView.setVisibility(View.GONE);
            container.removeView(imageView);
        }

    }

    /**
     * Can be called repeatedly; each call replaces the stored views and clears any older deferred
     * refresh before deciding again.
     */
    public void init(Context context, ViewGroup container, CampusVersionToggleView toggleView, boolean campusFlag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40226")) {
            ipChange.ipc$dispatch("40226", new Object[]{this, context, container, toggleView, Boolean.valueOf(campusFlag)});
            return;
        }
        this.container = container;
        this.context = context;
        this.toggleView = toggleView;
        pendingRefresh = false;
        // Refreshing mid-flip would reset the head view the flip is still using, so the refresh
        // waits for the overlay's end listener.
        if (!animating) {
            refreshToggle(campusFlag);
        } else {
            // 动画进行中，结束后再刷新
            pendingRefresh = true;
        }

    }

    /**
     * 刷新Toggle
     */
    private void refreshToggle(boolean campusFlag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40265")) {
            ipChange.ipc$dispatch("40265", new Object[]{this, Boolean.valueOf(campusFlag)});
            return;
        }
        if (toggleView != null) {
            TUrlImageView ivToggle = toggleView.getIvToggle();
            AutoBookPageView autoBookPageView = toggleView.getHeadBookPageView();
            if (isBookPageEnabled()) {
                autoBookPageView.setVisibility(View.VISIBLE);
                ivToggle.setVisibility(View.GONE);
                setupBookPage(autoBookPageView, campusFlag);
            } else {
                autoBookPageView.setVisibility(View.GONE);
                ivToggle.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 创建一个指定大小的透明图
     */
    private Bitmap createBlankBitmap(int width, int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40192")) {
            return (Bitmap) ipChange.ipc$dispatch("40192", new Object[]{this, Integer.valueOf(width), Integer.valueOf(height)});
        }
        Bitmap dstBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dstBmp);
        canvas.drawColor(Color.TRANSPARENT);
        return dstBmp;
    }

    private int getToolbarHeight() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "40213") ? ((Integer) ipChange.ipc$dispatch("40213", new Object[]{this})).intValue() : HomeFragmentToolbar.getToolBarNormalHeight();
    }

    /**
     * Scales the toolbar height by 441/414. For example, a height of 138 gives 441 * 138 / 414 =
     * 147.
     */
    private int getScaledToolbarHeight() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "40217") ? ((Integer) ipChange.ipc$dispatch("40217", new Object[]{this})).intValue() : (int) (441.0f * HomeFragmentToolbar.getToolBarNormalHeight() / 414.0f);
    }

    /**
     * Decodes the toggle image for the given flag (true picks home_change_normal_nocorner, false
     * picks home_change_campus_nocorner) and shows it resting in its start position.
     */
    private void setupBookPage(final AutoBookPageView headBookPageView, boolean campusFlag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40244")) {
            ipChange.ipc$dispatch("40244", new Object[]{this, headBookPageView, Boolean.valueOf(campusFlag)});
        } else if (!isBookPageEnabled()) {
            return;
        } else {
            Bitmap srcBitmap = BitmapFactory.decodeResource(context.getResources(), campusFlag ? R.drawable.home_change_normal_nocorner : R.drawable.home_change_campus_nocorner);
            // The last argument is the same 441/414-scaled toolbar height that
            // getScaledToolbarHeight returns.
            headBookPageView.setBitmaps(createBlankBitmap(srcBitmap.getWidth(), srcBitmap.getHeight()), srcBitmap, true, (int) (441.0f * HomeFragmentToolbar.getToolBarNormalHeight() / 414.0f));
            headBookPageView.setTransparentMode(false);
            headBookPageView.setCancelAnimationWhenFinish(false);
            headBookPageView.setRightRadius(ScreenUtil2.dpToPx(20.0f));
            // Clearing the listener stops a listener set earlier from firing when this resting
            // flip runs.
            headBookPageView.setAnimationListener(null);
            // Posted so start runs after layout, when getViewWidth has a measured value.
            headBookPageView.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "40175")) {
                        ipChange.ipc$dispatch("40175", new Object[]{this});
                        return;
                    }
                    int scaledToolbarHeight = getScaledToolbarHeight();
                    float viewWidth = (float) headBookPageView.getViewWidth();
                    // With a scaled height of 147, the fold is 147 * 0.54 = 79.38; for a view 1080
                    // wide, start gets 1001 and 79.
                    float foldWidth = scaledToolbarHeight * 0.54f;
                    headBookPageView.start((int) (viewWidth - foldWidth), (int) foldWidth);
                }
            });
        }
    }

    /**
     * All three fields are set only together, by init, so this is false until init has run with
     * non-null arguments.
     */
    public boolean isReady() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "40238") ? ((Boolean) ipChange.ipc$dispatch("40238", new Object[]{this})).booleanValue() : container != null && context != null && toggleView != null;
    }

    /**
     * head的翻页
     */
    public void showBookPageAnimation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40262")) {
            ipChange.ipc$dispatch("40262", new Object[]{this});
            return;
        }

        Log.d(TAG, "showBookPageAnimation");

        try {
            realShowBookPageAnimation();
        } catch (Throwable e) {
            e.printStackTrace();
            animating = false;
            removeBookViews(container);
        }
    }

    public void realShowBookPageAnimation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40256")) {
            ipChange.ipc$dispatch("40256", new Object[]{this});
            return;
        }
        if (container == null || context == null || toggleView == null) {
            Log.d(TAG, "realshowBookPageAnimation has null");
            return;
        }

        Log.d(TAG, "realshowBookPageAnimation");

        // Hiding the toggle only for the capture keeps it out of the snapshot the overlay will
        // turn away; it is shown again at once.
        toggleView.setVisibility(View.INVISIBLE);
        final Bitmap srcBitmap = BookPageBitmaps.captureView(container);
        toggleView.setVisibility(View.VISIBLE);

        animating = true;

        final AutoBookPageView headBookPageView = toggleView.getHeadBookPageView();
        // The head view is given the image for the current version, starting from a transparent
        // page, and started at its full width with 0 as the second argument.
        Bitmap dstBitmap = BitmapFactory.decodeResource(context.getResources(), CampusVersionManager.getInstance().isCampusVersion2() ? R.drawable.home_change_campus_nocorner : R.drawable.home_change_normal_nocorner);
        headBookPageView.setBitmaps(createBlankBitmap(dstBitmap.getWidth(), dstBitmap.getHeight()), dstBitmap, true, (int) (441.0f * HomeFragmentToolbar.getToolBarNormalHeight() / 414.0f));
        headBookPageView.setAreaBRadius(0f);
        headBookPageView.start(headBookPageView.getViewWidth(), 0);

        // A temporary copy of the toggle with the other version's image, sized to the scaled
        // toolbar height by the toolbar height and pinned right, so it covers the head view while
        // it fades out.
        final TUrlImageView ivToggle = new TUrlImageView(context);
        ivToggle.setVisibility(View.VISIBLE);
        ivToggle.setTag("view_campus_img");
        ivToggle.setImageUrl(SchemeInfo.wrapRes(CampusVersionManager.getInstance().isCampusVersion2() ? R.drawable.home_change_normal_nocorner : R.drawable.home_change_campus_nocorner));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(getScaledToolbarHeight(), getToolbarHeight());
        lp.gravity = Gravity.RIGHT;
        ivToggle.setLayoutParams(lp);
        container.addView(ivToggle);

        // Added after the image copy, so in the FrameLayout it is drawn on top of it and fills the
        // container, turning the captured snapshot with transparent mode on.
        final AutoBookPageView bookPageView = new AutoBookPageView(context);
        bookPageView.setTag("view_campus_book");
        bookPageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bookPageView.setBitmaps(srcBitmap, srcBitmap, true, ScreenUtil2.screenWidth());
        bookPageView.setTransparentMode(true);
        bookPageView.setRightRadius(ScreenUtil2.dpToPx(20.0f));
        bookPageView.setAnimationListener(new BookPageAnimationListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationStart() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40509")) {
                    ipChange.ipc$dispatch("40509", new Object[]{this});
                }
            }

            @Override
            public void onAnimationEnd() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40507")) {
                    ipChange.ipc$dispatch("40507", new Object[]{this});
                    return;
                }
                Log.d("ZFMAN", "realshowBookPageAnimation onAnimationEnd");
                Log.d(TAG, "realshowBookPageAnimation onAnimationEnd");
                animating = false;
                bookPageView.destory();
                removeBookViews(container);
                if (pendingRefresh) {
                    refreshToggle(CampusVersionManager.getInstance().isCampusVersion2());
                }
                pendingRefresh = false;
            }
        });
        container.addView(bookPageView);

        // The slide is started before the fade, so the snapshot flip and the fade of the image
        // copy run at the same time.
        startBookPageSlide(bookPageView);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        // fillAfter keeps the copy at zero opacity until its end callback sets it to GONE, so it
        // does not flash back in between.
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setDuration(HomeBizConfig.getInstance().getCampusAnimHeadHideTime());
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationStart(Animation animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40497")) {
                    ipChange.ipc$dispatch("40497", new Object[]{this, animation});
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40493")) {
                    ipChange.ipc$dispatch("40493", new Object[]{this, animation});
                    return;
                }
                Log.d(TAG, "right alpha onAnimationEnd");
                ivToggle.setVisibility(View.GONE);
                // The head flip is scheduled only after the copy covering it has faded.
                scheduleAutoStart(headBookPageView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40495")) {
                    ipChange.ipc$dispatch("40495", new Object[]{this, animation});
                }
            }
        });
        ivToggle.startAnimation(alphaAnimation);
    }

    /**
     * A null head view clears animating and returns without scheduling anything.
     */
    private void scheduleAutoStart(final AutoBookPageView headBookPageView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40206")) {
            ipChange.ipc$dispatch("40206", new Object[]{this, headBookPageView});
            return;
        }
        if (headBookPageView == null) {
            animating = false;
            return;
        }

        // Cancelling the previous Timer means a second call in quick succession leaves only one
        // head flip pending.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40502")) {
                    ipChange.ipc$dispatch("40502", new Object[]{this});
                    return;
                }
                // TimerTask runs on the Timer's own thread, so the view work is posted back to the
                // head view's thread.
                headBookPageView.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "40132")) {
                            ipChange.ipc$dispatch("40132", new Object[]{this});
                            return;
                        }
                        int scaledToolbarHeight = getScaledToolbarHeight();
                        int startY = headBookPageView.getViewWidth();
                        float viewWidth = headBookPageView.getViewWidth();
                        float foldWidth = scaledToolbarHeight * 0.54f;
                        // With a view 1080 wide and a fold of 79, autoStart gets false, 1080, 0,
                        // 1001, 79 and the configured head time; these values match the rest
                        // position setupBookPage uses.
                        headBookPageView.autoStart(false, startY, 0, (int) (viewWidth - foldWidth), (int) foldWidth, HomeBizConfig.getInstance().getCampusAnimHeadTime());
                    }
                });
            }
        }, HomeBizConfig.getInstance().getCampusAnimHeadDelayTime());
    }

    /**
     * A null view clears animating and returns; otherwise the slide is posted so the overlay has
     * been measured after being added.
     */
    private void startBookPageSlide(final AutoBookPageView bookPageView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40210")) {
            ipChange.ipc$dispatch("40210", new Object[]{this, bookPageView});
            return;
        }
        if (bookPageView == null) {
            animating = false;
            return;
        }
        bookPageView.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "40147")) {
                    ipChange.ipc$dispatch("40147", new Object[]{this});
                    return;
                }
                int scaledToolbarHeight = getScaledToolbarHeight();
                int startX = bookPageView.getViewWidth();
                int foldWidth = (int) (scaledToolbarHeight * 0.54f);
                // For a view 1080 wide and 2000 tall with a fold of 79, autoStart gets true, 1001,
                // 79, -1080, 3080 and the configured page time.
                bookPageView.autoStart(true, startX - foldWidth, foldWidth, -bookPageView.getViewWidth(), bookPageView.getViewHeight() + bookPageView.getViewWidth(), HomeBizConfig.getInstance().getCampusAnimPageTime());
            }
        });
    }
}
