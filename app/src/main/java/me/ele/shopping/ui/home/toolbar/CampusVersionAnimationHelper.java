/*
 * Runs the home toolbar's page-flip animation for switching between the campus and normal header.
 * show() records the container, context and toggle view and either lays out the header's resting
 * curl or, while an animation runs, defers that work. showBookPageAnimation() snapshots the
 * container and lays that snapshot over it as a full-size AutoBookPageView that flips away. At the
 * same time a right-aligned image of the other header fades out, after which a Timer delays a
 * second flip on the header's own book view. The shared animating and pendingRestore flags tie
 * these steps together, and the flip's end listener clears both and removes the overlays.
 */
package me.ele.shopping.ui.home.toolbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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
import me.ele.homepage.animation.book.ViewSnapshotUtils;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.Log;

public class CampusVersionAnimationHelper {
    /**
     * Every method first hands its call to this dispatcher when AndroidInstantRuntime.support
     * reports its key, and runs the body below only otherwise.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    public static int firstAnimDelay = 100;
    public static int secondAnimDelay = 200;
    public static int shortAnimDuration = 600;

    private static final String TAG = "CampusVersionAnimationH";

    // 翻页偏移相对书页宽度的比例
    public static final float WIDTH_RATIO = 0.54f;

    /**
     * Set true once the snapshot is taken; cleared by the snapshot flip's end listener, by the
     * catch in showBookPageAnimation, or when startBookPage or scheduleAutoStart gets a null view.
     */
    private boolean animating = false;
    /**
     * Set by show() during an animation so that onAnimationEnd reapplies the header state once the
     * overlay is gone.
     */
    private boolean pendingRestore = false;
    public static int longAnimDuration = 1000;
    /**
     * These three references are written only by show(); isReady and doShowBookPageAnimation do
     * nothing useful until all three are non-null.
     */
    private ViewGroup container;
    private Context context;
    private CampusVersionToggleView toggleView;

    /**
     * Holds the timer for the delayed header flip so that a second schedule can cancel the first
     * before replacing it.
     */
    private Timer timer;

    /**
     * Reads the remote switch on every call, so turning it off takes effect the next time
     * updateViews or setupBookPage runs.
     */
    public static boolean isEnabled() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "49365") ? ((Boolean) ipChange.ipc$dispatch("49365", new Object[0])).booleanValue() : HomeConfigManager.getInstance().isCampusToggleAnimationEnabled();
    }

    public boolean isAnimating() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "49399") ? ((Boolean) ipChange.ipc$dispatch("49399", new Object[]{this})).booleanValue() : this.animating;
    }

    /**
     * Finds the overlays by the tags doShowBookPageAnimation gave them, destroys each one that is
     * an AutoBookPageView and detaches it; a null group is ignored.
     */
    private void removeBookViews(ViewGroup viewGroup) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49381")) {
            ipChange.ipc$dispatch("49381", new Object[]{this, viewGroup});
        } else if (viewGroup != null) {
            View findViewWithTag = viewGroup.findViewWithTag("view_campus_book");
            if (findViewWithTag instanceof AutoBookPageView) {
                ((AutoBookPageView) findViewWithTag).destory();
                findViewWithTag.setVisibility(8);
                viewGroup.removeView(findViewWithTag);
            }
            View findViewWithTag2 = viewGroup.findViewWithTag("view_campus_img");
            if (findViewWithTag2 instanceof AutoBookPageView) {
                ((AutoBookPageView) findViewWithTag2).destory();
                findViewWithTag2.setVisibility(8);
                viewGroup.removeView(findViewWithTag2);
            }
        }
    }

    /**
     * Stores the new references each time, so a later showBookPageAnimation works on the most
     * recent container and toggle view.
     */
    public void show(Context context, ViewGroup parent, CampusVersionToggleView view, boolean isCampus) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49384")) {
            ipChange.ipc$dispatch("49384", new Object[]{this, context, parent, view, Boolean.valueOf(isCampus)});
            return;
        }
        this.container = parent;
        this.context = context;
        this.toggleView = view;
        this.pendingRestore = false;
        // While a flip runs, the header is left alone and only flagged; onAnimationEnd then
        // reapplies it from the saved campus flag rather than from this call's isCampus.
        if (this.animating) {
            this.pendingRestore = true;
        } else {
            updateViews(isCampus);
        }
    }

    /**
     * When the animation switch is on, shows the header book view with a resting curl and hides
     * the plain toggle image; otherwise it does the reverse. A null toggle view leaves both
     * untouched.
     */
    private void updateViews(boolean isCampus) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49408")) {
            ipChange.ipc$dispatch("49408", new Object[]{this, Boolean.valueOf(isCampus)});
            return;
        }
        if (this.toggleView != null) {
            TUrlImageView ivToggle = this.toggleView.getIvToggle();
            AutoBookPageView headBookPageView = this.toggleView.getHeadBookPageView();
            if (isEnabled()) {
                headBookPageView.setVisibility(0);
                ivToggle.setVisibility(8);
                setupBookPage(headBookPageView, isCampus);
                return;
            }
            headBookPageView.setVisibility(8);
            ivToggle.setVisibility(0);
        }
    }

    /**
     * Gives the book view a fully transparent front page of the same size as the back image, so
     * only the back image shows under the curl.
     */
    private Bitmap createTransparentBitmap(int w, int h) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49359")) {
            return (Bitmap) ipChange.ipc$dispatch("49359", new Object[]{this, Integer.valueOf(w), Integer.valueOf(h)});
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0);
        return bitmap;
    }

    private int getToolBarHeight() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "49375") ? ((Integer) ipChange.ipc$dispatch("49375", new Object[]{this})).intValue() : HomeFragmentToolbar.getToolBarNormalHeight();
    }

    /**
     * Scales the toolbar height by 441/414; for example, a 414 px toolbar gives a 441 px book.
     */
    private int getBookWidth() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "49378") ? ((Integer) ipChange.ipc$dispatch("49378", new Object[]{this})).intValue() : (int) ((HomeFragmentToolbar.getToolBarNormalHeight() * 441.0f) / 414.0f);
    }

    /**
     * Nothing happens when the switch is off, so views shown by updateViews only ever get set up
     * while it is on.
     */
    private void setupBookPage(final AutoBookPageView autoBookPageView, boolean isCampus) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49393")) {
            ipChange.ipc$dispatch("49393", new Object[]{this, autoBookPageView, Boolean.valueOf(isCampus)});
            return;
        }
        if (isEnabled()) {
            // Uses the normal image as the back page when isCampus is true and the campus image
            // otherwise.
            Bitmap bmBottom = BitmapFactory.decodeResource(this.context.getResources(), isCampus ? R.drawable.home_change_normal_nocorner : R.drawable.home_change_campus_nocorner);
            // The last argument is the same 441/414 book width that getBookWidth computes.
            autoBookPageView.setBitmaps(createTransparentBitmap(bmBottom.getWidth(), bmBottom.getHeight()), bmBottom, true, (int) ((HomeFragmentToolbar.getToolBarNormalHeight() * 441.0f) / 414.0f));
            autoBookPageView.setTransparentMode(false);
            autoBookPageView.setCancelAnimationWhenFinish(false);
            autoBookPageView.setRightRadius(ScreenUtil2.dpToPx(20.0f));
            autoBookPageView.setAnimationListener(null);
            // Posted so that getViewWidth reads the width after layout rather than before the view
            // is measured.
            autoBookPageView.post(new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "49182")) {
                        ipChange.ipc$dispatch("49182", new Object[]{this});
                        return;
                    }
                    int w = CampusVersionAnimationHelper.this.getBookWidth();
                    float vw = autoBookPageView.getViewWidth();
                    float bw = ((float) w) * CampusVersionAnimationHelper.WIDTH_RATIO;
                    // Starts the fold WIDTH_RATIO of the book width in from the right edge; with a
                    // 1080 px view and a 441 px book, bw is 238.14, giving start(841, 238).
                    autoBookPageView.start((int) (vw - bw), (int) bw);
                }
            });
        }
    }

    /**
     * True only after show() has supplied a container, a context and a toggle view.
     */
    public boolean isReady() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "49391") ? ((Boolean) ipChange.ipc$dispatch("49391", new Object[]{this})).booleanValue() : (this.container == null || this.context == null || this.toggleView == null) ? false : true;
    }

    /**
     * Public entry point for the switch animation; call show() first, or the body only logs that a
     * reference is null.
     */
    public void showBookPageAnimation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49405")) {
            ipChange.ipc$dispatch("49405", new Object[]{this});
            return;
        }
        Log.d(TAG, "showBookPageAnimation");

        // Any failure part way through clears animating and removes whatever overlays were already
        // added, so the next show() call is not held back by a stale flag.
        try {
            doShowBookPageAnimation();
        } catch (Throwable e) {
            e.printStackTrace();
            this.animating = false;
            removeBookViews(this.container);
        }
    }

    /**
     * Call this only on the UI thread after show(): it snapshots the container and adds overlay
     * views to it. The snapshot page flip and the fade of the right-hand image start together, and
     * the header flip follows later from the fade's end.
     */
    public void doShowBookPageAnimation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49401")) {
            ipChange.ipc$dispatch("49401", new Object[]{this});
        } else if (this.container == null || this.context == null || this.toggleView == null) {
            Log.d(TAG, "realshowBookPageAnimation has null");
        } else {
            Log.d(TAG, "realshowBookPageAnimation");
            this.toggleView.setVisibility(View.INVISIBLE);//隐藏整个差异化区域，否则截的图会有差异化区域
            Bitmap bm = ViewSnapshotUtils.snapshot(this.container);
            // Restored straight away; the snapshot already holds the pixels the overlay will
            // cover, so the real view can show again underneath.
            this.toggleView.setVisibility(View.VISIBLE);
            // Set before any view is added, so show() calls made from here on only set
            // pendingRestore.
            this.animating = true;
            final AutoBookPageView bottomBookView = this.toggleView.getHeadBookPageView();
            // The header's back page is the campus image when the saved flag is campus and the
            // normal image otherwise, the opposite of the fading image below.
            Bitmap campusBmBottom = BitmapFactory.decodeResource(this.context.getResources(), CampusVersionManager.getInstance().isCampusVersion2() ? R.drawable.home_change_campus_nocorner : R.drawable.home_change_normal_nocorner);
            bottomBookView.setBitmaps(createTransparentBitmap(campusBmBottom.getWidth(), campusBmBottom.getHeight()), campusBmBottom, true, (int) ((HomeFragmentToolbar.getToolBarNormalHeight() * 441.0f) / 414.0f));
            bottomBookView.setAreaBRadius(0.0f);
            // Starts at the full view width with zero offset, which leaves the header's back page
            // uncurled until scheduleAutoStart runs.
            bottomBookView.start(bottomBookView.getViewWidth(), 0);
            // Shows the other header image on top of the header while it fades out.
            final TUrlImageView img = new TUrlImageView(this.context);
            img.setVisibility(View.VISIBLE);
            img.setTag("view_campus_img");
            img.setImageUrl(SchemeInfo.wrapRes(CampusVersionManager.getInstance().isCampusVersion2() ? R.drawable.home_change_normal_nocorner : R.drawable.home_change_campus_nocorner));
            // Sized to the book width and toolbar height, and right-aligned because gravity 5 is
            // Gravity.RIGHT.
            FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(getBookWidth(), getToolBarHeight());
            imgParams.gravity = 5;
            img.setLayoutParams(imgParams);
            this.container.addView(img);
            // Full-size overlay whose both faces are the snapshot; the end listener below removes
            // it.
            final AutoBookPageView bookView = new AutoBookPageView(this.context);
            bookView.setTag("view_campus_book");
            bookView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            // The snapshot is used for both faces, with the screen width as the page width.
            bookView.setBitmaps(bm, bm, true, ScreenUtil2.getScreenWidth());
            bookView.setTransparentMode(true);
            bookView.setRightRadius(ScreenUtil2.dpToPx(20.0f));
            bookView.setAnimationListener(new BookPageAnimationListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onAnimationEnd() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "49534")) {
                        ipChange.ipc$dispatch("49534", new Object[]{this});
                        return;
                    }
                    Log.d("ZFMAN", "realshowBookPageAnimation onAnimationEnd");
                    Log.d(CampusVersionAnimationHelper.TAG, "realshowBookPageAnimation onAnimationEnd");
                    // Clears the flag before removal so a show() arriving after this point applies
                    // at once instead of being deferred.
                    CampusVersionAnimationHelper.this.animating = false;
                    bookView.destory();
                    CampusVersionAnimationHelper.this.removeBookViews(CampusVersionAnimationHelper.this.container);
                    // Reapplies the header from the stored campus flag only if show() was called
                    // while the flip ran, then always resets the flag.
                    if (CampusVersionAnimationHelper.this.pendingRestore) {
                        CampusVersionAnimationHelper.this.updateViews(CampusVersionManager.getInstance().isCampusVersion2());
                    }
                    CampusVersionAnimationHelper.this.pendingRestore = false;
                }

                @Override
                public void onAnimationStart() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "49537")) {
                        ipChange.ipc$dispatch("49537", new Object[]{this});
                    }
                }
            });
            // Added after the fading image, so in the FrameLayout the snapshot page is drawn above
            // it until the page flips away.
            this.container.addView(bookView);
            startBookPage(bookView);
            // Fades from full opacity to none over the configured head-hide time.
            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
            // Keeps the image invisible after the fade instead of snapping back to full opacity
            // before it is hidden.
            animation.setFillAfter(true);
            animation.setDuration(HomeConfigManager.getInstance().getCampusAnimHeadHideTime());
            animation.setAnimationListener(new Animation.AnimationListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onAnimationEnd(Animation animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "49255")) {
                        ipChange.ipc$dispatch("49255", new Object[]{this, animation});
                        return;
                    }
                    Log.d(CampusVersionAnimationHelper.TAG, "right alpha onAnimationEnd");
                    // Hides the faded image, but it stays in the container because removeBookViews
                    // only detaches AutoBookPageView instances.
                    img.setVisibility(8);
                    CampusVersionAnimationHelper.this.scheduleAutoStart(bottomBookView);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "49261")) {
                        ipChange.ipc$dispatch("49261", new Object[]{this, animation});
                    }
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "49262")) {
                        ipChange.ipc$dispatch("49262", new Object[]{this, animation});
                    }
                }
            });
            img.startAnimation(animation);
        }
    }

    /**
     * A null view just clears animating. Otherwise, after the configured head delay, it curls the
     * header back page from the right edge into its resting fold.
     */
    private void scheduleAutoStart(final AutoBookPageView bottomBookView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49369")) {
            ipChange.ipc$dispatch("49369", new Object[]{this, bottomBookView});
        } else if (bottomBookView == null) {
            this.animating = false;
        } else {
            // Cancelling first keeps only the latest delayed flip pending when two schedules
            // happen close together.
            if (this.timer != null) {
                this.timer.cancel();
                this.timer = null;
            }
            this.timer = new Timer();
            this.timer.schedule(new TimerTask() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "49542")) {
                        ipChange2.ipc$dispatch("49542", new Object[]{this});
                        return;
                    }
                    // TimerTask runs on the Timer's own thread, so the view work is posted back to
                    // the view's thread.
                    bottomBookView.post(new Runnable() {
                        private static transient /* synthetic */ IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "49247")) {
                                ipChange.ipc$dispatch("49247", new Object[]{this});
                                return;
                            }
                            int w = CampusVersionAnimationHelper.this.getBookWidth();
                            int startX = bottomBookView.getViewWidth();
                            // The end point is the same fold setupBookPage uses: with a 1080 px
                            // view and a 441 px book, startX is 1080 and endX is 1080 - 238.14,
                            // which is 841 after truncation.
                            int endX = (int) (((float) bottomBookView.getViewWidth()) - (((float) w) * CampusVersionAnimationHelper.WIDTH_RATIO));
                            bottomBookView.autoStart(false, startX, 0, endX, (int) (((float) w) * CampusVersionAnimationHelper.WIDTH_RATIO), HomeConfigManager.getInstance().getCampusAnimHeadTime());
                        }
                    });
                }
            }, (long) HomeConfigManager.getInstance().getCampusAnimHeadDelayTime());
        }
    }

    /**
     * Flips the full-screen snapshot page away. A null view only clears animating; otherwise
     * onAnimationEnd ends the animation.
     */
    private void startBookPage(final AutoBookPageView bookView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49372")) {
            ipChange.ipc$dispatch("49372", new Object[]{this, bookView});
        } else if (bookView == null) {
            this.animating = false;
        } else {
            bookView.post(new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "49192")) {
                        ipChange.ipc$dispatch("49192", new Object[]{this});
                        return;
                    }
                    // The flip starts at the resting fold and moves far off the bottom-left
                    // corner; with a 1080x1920 view and a 441 px book it goes from (842, 238) to
                    // (-1080, 3000) over the configured page time.
                    int w = CampusVersionAnimationHelper.this.getBookWidth();
                    int viewWidth = bookView.getViewWidth();
                    int offset = (int) (((float) w) * CampusVersionAnimationHelper.WIDTH_RATIO);
                    int endX = -bookView.getViewWidth();
                    int endY = bookView.getViewHeight() + bookView.getViewWidth();
                    bookView.autoStart(true, viewWidth - offset, offset, endX, endY, HomeConfigManager.getInstance().getCampusAnimPageTime());
                }
            });
        }
    }
}
