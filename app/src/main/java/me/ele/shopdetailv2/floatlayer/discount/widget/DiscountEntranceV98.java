/*
 * Renders a discount entry pill that grows from a compact state (short text) to an expanded state
 * (touch panel with longer text and arrow) and back. setOrderHelpPO binds the texts, colours,
 * gradient background and logo image. requestExpandAt queues timed steps on a main-looper Handler:
 * start the logo animation, widen the background, then swap the short text for the touch panel,
 * which in turn queues a shrink five seconds later. hasExpand keeps repeated expand or shrink
 * requests from stacking. Clicks go to the external listener and cancel pending expand steps, and
 * detaching drops every queued task.
 */
package me.ele.shopdetailv2.floatlayer.discount.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.SafeClickListener2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.shopdetailv2.floatlayer.discount.HelpOrderEntry;

public class DiscountEntranceV98 extends FrameLayout {

    /**
     * External click callback invoked by onClicked before the pending expand steps are cancelled;
     * when null, a click only cancels.
     */
    @Nullable
    private View.OnClickListener mOnClick;

    /**
     * Created by init() at the start of findViews in every constructor, so it is non-null after
     * construction; runOnUiThread, cancelExpand and onDetachedFromWindow rely on that.
     */
    @Nullable
    private Handler mUiHandler;

    private TextView normalView;
    private TextView touchView;
    /**
     * Holds the same text as touchView; its measured width is used to work out how far the
     * background must grow.
     */
    private TextView touchView_tmp;
    private EleImageView arrowIcon;
    private TUrlImageView logo;

    private HelpOrderEntry mOrderHelpPO;
    /**
     * Its alpha animation from 0 to 1 serves as the progress fraction that drives the width
     * changes in both doExpand and doShrink.
     */
    private View mAlphaThumb;
    private View tipsBackground;
    private View touchPanel;
    /**
     * Background width captured when the expand animation starts; expandWidth is the amount added
     * to it, and endWidth is the width captured when shrinking starts.
     */
    private int originWidth;
    private int endWidth;
    private int expandWidth;
    /**
     * Set true at the start of doExpand and false at the start of doShrink; playApng, doExpand and
     * doShrink return early based on it.
     */
    private boolean hasExpand;
    /**
     * Stays null until the logo's animated image loads, and while it is null playApng does
     * nothing.
     */
    private AnimatedImageDrawable mAnimatedImageDrawable;
    private String mShopId;
    private static final float PADDING = 0.5f;

    public void setOnClick(@Nullable View.OnClickListener onClick) {
        mOnClick = onClick;
    }

    /**
     * Posts through the main-looper handler even when already on the main thread, so a delay of 0
     * still runs on a later loop pass; a null runnable is ignored.
     */
    public void runOnUiThread(Runnable runnable, long delay) {
        if (runnable == null) {
            return;
        }
        mUiHandler.postDelayed(runnable, delay);
    }

    public DiscountEntranceV98(@NonNull Context context) {
        super(context);
        findViews();
    }

    public DiscountEntranceV98(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        findViews();
    }

    public DiscountEntranceV98(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        findViews();
    }

    public void setOrderHelpPO(HelpOrderEntry orderHelpPO,String shopId) {
        mOrderHelpPO = orderHelpPO;
        mShopId = shopId;
        bindData();
    }

    private Runnable hideNormalViewTask = new Runnable() {
        @Override
        public void run() {
            hideNormalView();
        }
    };

    /**
     * Delays are relative to the call. For example, after=1000 starts the logo at 1000 ms, widens
     * the background at 1400 ms and fades the short text at 1600 ms.
     */
    public void requestExpandAt(long after) {
        runOnUiThread(playApngTask, after);
        runOnUiThread(expandTask, after + 400);
        runOnUiThread(hideNormalViewTask, after + 400 + 200);
    }

    /**
     * Removes only the three expand steps: a queued shrinkTask stays queued, and animators that
     * are already running are not stopped.
     */
    public void cancelExpand() {
        mUiHandler.removeCallbacks(playApngTask);
        mUiHandler.removeCallbacks(expandTask);
        mUiHandler.removeCallbacks(hideNormalViewTask);
    }

    private Runnable shrinkTask = new Runnable() {
        @Override
        public void run() {
            doShrink();
        }
    };

    /**
     * showTouchPanel calls this with 5000, so the expanded state lasts about five seconds after
     * the panel has faded in.
     */
    public void requestShrinkAt(long after) {
        runOnUiThread(shrinkTask, after);
    }

    private void init() {
        mUiHandler = new Handler(Looper.getMainLooper());
    }

    private Runnable playApngTask = new Runnable() {
        @Override
        public void run() {
            playApng();
        }
    };

    /**
     * Skipped once the view is expanded, so the logo animation only plays on the way into
     * expansion.
     */
    private void playApng() {
        if (hasExpand) {
            return;
        }
        if (mAnimatedImageDrawable != null) {
            mAnimatedImageDrawable.start();
        }
    }

    private Runnable expandTask = new Runnable() {
        @Override
        public void run() {
            doExpand();
        }
    };

    /**
     * Adds 0.5 before truncating, which rounds to the nearest pixel; 18 dp at density 2.75 gives
     * 49.5 + 0.5, which truncates to 50.
     */
    public int dip2px(float dpValue) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public int dp2px(float dpValue) {
        return dip2px(dpValue);
    }

    /**
     * Read once from an A/B test in findViews; when true, the animation-end and shrink-update work
     * is deferred with post() and wrapped in try/catch.
     */
    private boolean isEnableFixCrash = false;

    /**
     * Fades mAlphaThumb from 0 to 1 over 240 ms and uses that fraction to widen tipsBackground.
     * Example: originWidth 200, touchView_tmp width 300, 14 dp = 42 px, normalView width 150 gives
     * expandWidth 192; at fraction 0.5 the width is 296, and at 1 it is 392.
     */
    private void doExpand() {
        if (hasExpand) {
            return;
        }
        hasExpand = true;
        ObjectAnimator animator = ObjectAnimator.ofFloat(mAlphaThumb, "alpha", 0f, 1f);
        animator.setDuration(240);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The widths are measured when the animation starts, not when the step is
                // scheduled, so they reflect the text set by bindData after layout.
                originWidth = tipsBackground.getMeasuredWidth();
                expandWidth = touchView_tmp.getMeasuredWidth() + ScreenUtil2.dpToPxRounded(14) - normalView.getMeasuredWidth();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The exposure tag is set only after the widening has finished.
                trackExpand();
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (float) animation.getAnimatedValue();
                float newWidth = originWidth + expandWidth * currentValue;
                ViewGroup.LayoutParams params = tipsBackground.getLayoutParams();
                params.width = (int) (newWidth);
                tipsBackground.requestLayout();
            }
        });
        animator.start();
    }

    /**
     * Fades the short text out over 200 ms; when that ends, the touch panel is shown, and any
     * exception from that step is swallowed.
     */
    private void hideNormalView() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(normalView, "alpha", 1f, 0f);
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isEnableFixCrash) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                showTouchPanel();
                            } catch (Exception e) {

                            }
                        }
                    });
                } else {
                    try {
                        showTouchPanel();
                    } catch (Exception e) {
                    }
                }
            }
        });
        animator.start();
    }

    private void showNormalView() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(normalView, "alpha", 0f, 1f);
        animator.setDuration(240);
        animator.start();
    }

    /**
     * restaurant_id is added only when a shop id was given; the spm c and d values are fixed.
     */
    private void trackExpand() {
        HashMap<String, String> params = new HashMap<>();
        if (mShopId != null) {
            params.put("restaurant_id",mShopId);
        }
        //曝光
        UTTrackerUtil.setExpoTag(touchView, "exposure_manjiantool_expand", params, new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return "manjiantoolExpand";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    /**
     * The panel is made visible before its alpha fade so the fade-in can be seen. The end listener
     * is attached right after start(), while the 200 ms animation is still running.
     */
    private void showTouchPanel() {
        touchPanel.setVisibility(VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(touchPanel, "alpha", 0f, 1f);
        animator.setDuration(200);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                requestShrinkAt(5000);
            }
        });
    }

    /**
     * Fades the panel out; on end, the panel is set to GONE so it no longer takes layout space,
     * and the short text fades back in.
     */
    private void hideTouchPanel() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(touchPanel, "alpha", 1f, 0f);
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isEnableFixCrash) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                touchPanel.setVisibility(GONE);
                                showNormalView();
                            } catch (Throwable throwable) {

                            }
                        }
                    });
                } else {
                    try {
                        touchPanel.setVisibility(GONE);
                        showNormalView();
                    } catch (Throwable throwable) {
                    }
                }
            }
        });
        animator.start();
    }

    /**
     * Reverses the expansion using the expandWidth from the last expand. Example: endWidth 392 and
     * expandWidth 192 give 296 at fraction 0.5 and 200 at 1.
     */
    private void doShrink() {
        if (!hasExpand) {
            return;
        }
        hasExpand = false;
        hideTouchPanel();
        // mAlphaThumb again runs from 0 to 1 here only to supply the progress fraction; it does
        // not fade anything out.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mAlphaThumb, "alpha", 0f, 1f);
        animator.setDuration(320);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                //recalculate endWidth
                endWidth = tipsBackground.getMeasuredWidth();
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                // With the flag on, each update is posted and reads getAnimatedValue() when the
                // posted runnable runs, which can be later than the frame that triggered it.
                if (isEnableFixCrash) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                float currentValue = (float) animation.getAnimatedValue();
                                float newWidth = endWidth - expandWidth * currentValue;
                                ViewGroup.LayoutParams params = tipsBackground.getLayoutParams();
                                params.width = (int) (newWidth);
                                tipsBackground.requestLayout();
                            } catch (Exception e) {
                            }
                        }
                    });
                } else {
                    try {
                        float currentValue = (float) animation.getAnimatedValue();
                        float newWidth = endWidth - expandWidth * currentValue;
                        ViewGroup.LayoutParams params = tipsBackground.getLayoutParams();
                        params.width = (int) (newWidth);
                        tipsBackground.requestLayout();
                    } catch (Exception e) {
                    }
                }
            }
        });
        animator.start();
    }

    /**
     * init() runs before inflation so the handler exists before any public method can post to it;
     * the layout is inflated directly into this FrameLayout.
     */
    private void findViews() {
        init();
        inflate(getContext(), R.layout.spd2_discount_v98, this);
        tipsBackground = findViewById(R.id.tipsBackground);
        touchPanel = findViewById(R.id.touchPanel);
        normalView = findViewById(R.id.normalTip);
        mAlphaThumb = findViewById(R.id.alphaThumb);
        touchView = findViewById(R.id.touchTip);
        logo = findViewById(R.id.eleLogo);
        arrowIcon = findViewById(R.id.arrowIcon);
        touchView_tmp = findViewById(R.id.touchTip_tmp);
        isEnableFixCrash = AbTestHelper.isTargetValueNew("bucket_816694", "enable", "1", "1");
    }

    /**
     * A null entry leaves every view untouched; otherwise the click handler is attached to the
     * background as well as the logo.
     */
    private void bindData() {
        if (mOrderHelpPO == null) {
            return;
        }
        normalView.setText(mOrderHelpPO.normalText);
        normalView.setTextColor(ColorUtils2.parseColor(mOrderHelpPO.textColor));
        touchView.setText(mOrderHelpPO.touchText);
        touchView_tmp.setText(mOrderHelpPO.touchText);
        touchView.setTextColor(ColorUtils2.parseColor(mOrderHelpPO.textColor));
        arrowIcon.setImageUrl(mOrderHelpPO.touchArrowIcon);
        tipsBackground.setOnClickListener(new SafeClickListener2() {
            @Override
            public void onSingleClick(View v) {
                onClicked(v);
            }
        });
        bindLogo();
        tipsBackground.setBackgroundDrawable(getTagBackground(mOrderHelpPO.background, false));
    }

    /**
     * Reads mOrderHelpPO without its own null check and relies on bindData having returned early
     * when it is null.
     */
    private void bindLogo() {
        logo.setOnClickListener(new SafeClickListener2() {
            @Override
            public void onSingleClick(View v) {
                onClicked(v);
            }
        });

        logo.setImageUrl(mOrderHelpPO.animationImage);
        logo.setSkipAutoSize(true);
        // An animated logo is limited to one loop and stopped straight away, so it stays still
        // until playApng starts it; returning false passes the event on.
        logo.succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                BitmapDrawable drawable = succPhenixEvent.getDrawable();
                if (drawable instanceof AnimatedImageDrawable) {
                    AnimatedImageDrawable animatedImageDrawable = (AnimatedImageDrawable) drawable;
                    animatedImageDrawable.setMaxLoopCount(1);
                    animatedImageDrawable.stop();
                    mAnimatedImageDrawable = animatedImageDrawable;
                }
                return false;
            }
        });
    }

    /**
     * Any click on the pill or logo also stops a scheduled expansion from continuing.
     */
    private void onClicked(View view) {
        if (mOnClick != null) {
            mOnClick.onClick(view);
        }
        cancelExpand();
    }

    /**
     * Builds a top-to-bottom gradient from rgbFrom to rgbTo as a rectangle with 18 dp corners.
     */
    private GradientDrawable getTagBackground(HelpOrderEntry.HelpOrderBackground background, boolean press) {
        int conner = dp2px(18);
        int[] bg = new int[]{
                ColorUtils2.parseColor(background.rgbFrom),
                ColorUtils2.parseColor(background.rgbTo)};
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, bg);
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(conner);
        return gd;
    }

    /**
     * Clears every queued task, shrinkTask included, so nothing posted through mUiHandler runs
     * after the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mUiHandler.removeCallbacksAndMessages(null);
    }
}
