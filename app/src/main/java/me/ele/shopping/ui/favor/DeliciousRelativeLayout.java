/*
 * Builds a two-tab header: it inflates a focus tab, a recommend tab and an indicator image, and
 * passes tab clicks to an OnTabSelectListener. It slides the indicator under the chosen tab with a
 * 300 ms linear translationX animation. Clicks do not change the selection; the owner calls
 * selectFocusPage or selectRecommendPage. Each of those resets both tab styles, then bolds and
 * recolors one tab and animates from mIndicatorOffset to that tab's center. When a tab width is
 * still zero, the offset is worked out later in a posted Runnable, and initDefaultSelect places
 * the indicator under the focus tab at start.
 */
package me.ele.shopping.ui.favor;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.DisplayUtils;
import me.ele.R;

public class DeliciousRelativeLayout extends RelativeLayout implements View.OnClickListener {
    private static transient IpChange $ipChange;
    private ImageView ivIndicator;
    private TextView tvFocus;
    private TextView tvRecommend;
    /**
     * Gap in dp assumed between the end of the focus tab and the start of the recommend tab; used
     * only for the recommend offset.
     */
    private final int TAB_DISTANCE = 60;
    /**
     * translationX from the latest animation frame; each selection starts its slide from here.
     */
    private float mIndicatorOffset;
    private OnTabSelectListener mListener;
    /**
     * releaseAnimator clears this at the start of every move, so each move builds a new animator
     * with that call's start and end values.
     */
    private ObjectAnimator translateAnimator;

    static {
        ReportUtil.addClassCallTime(456206290);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public interface OnTabSelectListener {

        void onFocusSelected();

        void onRecommendSelected();
    }

    public DeliciousRelativeLayout(Context context) {
        this(context, null);
    }

    public DeliciousRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeliciousRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The child views must exist before the listeners and the posted default selection below
        // use them.
        inflate(context, R.layout.sp_fragment_tab_favored, this);
        tvFocus = (TextView) findViewById(R.id.tv_delicous_focus);
        tvRecommend = (TextView) findViewById(R.id.tv_delicous_recommend);
        ivIndicator = (ImageView) findViewById(R.id.iv_tab_bottom_img);

        tvFocus.setOnClickListener(this);
        tvRecommend.setOnClickListener(this);
        // Runs later through post, so the tab widths can be read after this constructor returns.
        initDefaultSelect();
    }

    @Override
    public void onClick(View view) {
        if (AndroidInstantRuntime.support($ipChange, "38604")) {
            $ipChange.ipc$dispatch("38604", new Object[]{this, view});
            return;
        }
        // Only notifies the listener; this method neither restyles the tabs nor moves the
        // indicator.
        if (view.getId() == R.id.tv_delicous_focus) {
            if (mListener != null) {
                mListener.onFocusSelected();
            }
        } else if (view.getId() == R.id.tv_delicous_recommend) {
            if (mListener != null) {
                mListener.onRecommendSelected();
            }
        }
    }


    private void resetAllTabStyle() {
        if (AndroidInstantRuntime.support($ipChange, "38629")) {
            $ipChange.ipc$dispatch("38629", new Object[]{this});
            return;
        }
        tvFocus.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvRecommend.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        tvFocus.setTextColor(getResources().getColor(R.color.favor_tab_unselect));
        tvRecommend.setTextColor(getResources().getColor(R.color.favor_tab_unselect));

    }

    public void selectFocusPage() {
        if (AndroidInstantRuntime.support($ipChange, "38631")) {
            $ipChange.ipc$dispatch("38631", new Object[]{this});
            return;
        }
        resetAllTabStyle();
        tvFocus.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // A zero width means the focus tab has not been measured yet, so the offset is read in a
        // posted Runnable instead of now.
        if (tvFocus.getWidth() == 0) {
            post(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(327581663);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "38656")) {
                        $ipChange.ipc$dispatch("38656", new Object[]{this});
                        return;
                    }
                    // Centers the indicator under the focus tab: a 100 px tab and a 40 px
                    // indicator give (100 - 40) / 2 = 30 px.
                    int offset = (tvFocus.getWidth() - ivIndicator.getWidth()) / 2;
                    move(mIndicatorOffset, offset);
                }
            });
        } else {
            int offset = (tvFocus.getWidth() - ivIndicator.getWidth()) / 2;
            move(mIndicatorOffset, offset);
        }
        tvFocus.setTextColor(getResources().getColor(R.color.favor_tab_selected));
    }

    public void selectRecommendPage() {
        if (AndroidInstantRuntime.support($ipChange, "38639")) {
            $ipChange.ipc$dispatch("38639", new Object[]{this});
            return;
        }
        resetAllTabStyle();
        tvRecommend.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Tests the focus tab's width because the recommend offset is measured from the focus
        // tab's edge as well.
        if (tvFocus.getWidth() == 0) {
            post(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(327581664);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "38678")) {
                        $ipChange.ipc$dispatch("38678", new Object[]{this});
                        return;
                    }
                    // The focus width plus the gap gives the recommend tab's left edge, and the
                    // indicator is then centered inside it. With focus 100 px, dp2px(60) = 180 px,
                    // recommend 120 px and indicator 40 px, this gives 100 + 180 + (120 - 40) / 2
                    // = 320 px.
                    int offset = (tvFocus.getWidth() + DisplayUtils.dp2px(TAB_DISTANCE))
                            + (tvRecommend.getWidth() - ivIndicator.getWidth()) / 2;
                    move(mIndicatorOffset, offset);
                }
            });
        } else {
            int offset = (tvFocus.getWidth() + DisplayUtils.dp2px(TAB_DISTANCE))
                    + (tvRecommend.getWidth() - ivIndicator.getWidth()) / 2;
            move(mIndicatorOffset, offset);
        }
        tvRecommend.setTextColor(getResources().getColor(R.color.favor_tab_selected));
    }

    /**
     * Returns the width a throwaway TextView needs for the text at textSize dp, measured with no
     * size limit; null or empty text gives 0.
     */
    private int getTextViewWidth(String text, float textSize) {
        if (AndroidInstantRuntime.support($ipChange, "38568")) {
            return (int) $ipChange.ipc$dispatch("38568", new Object[]{this, text, textSize});
        } else {
            if (text == null || text.length() == 0) {
                return 0;
            } else {
                TextView textView = new TextView(getContext());
                textView.setText(text);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                return textView.getMeasuredWidth();
            }
        }
    }

    private void initDefaultSelect() {
        if (AndroidInstantRuntime.support($ipChange, "38587")) {
            $ipChange.ipc$dispatch("38587", new Object[]{this});
            return;
        }
        post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(327581665);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "38699")) {
                    $ipChange.ipc$dispatch("38699", new Object[]{this});
                    return;
                }
                resetAllTabStyle();
                tvFocus.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvFocus.setTextColor(getResources().getColor(R.color.favor_tab_selected));
                int offset;
                if (tvFocus.getWidth() == 0 || tvRecommend.getWidth() == 0) {
                    // Tabs not laid out yet: estimate from the measured text width
                    int shopWidth = getTextViewWidth("店铺", 14f);
                    getTextViewWidth("品牌", 14f);
                    // Uses a fixed 20 dp in place of the indicator width. Text 84 px wide and
                    // dp2px(20) = 60 px give (84 - 60) / 2 = 12 px.
                    offset = (shopWidth - DisplayUtils.dp2px(20)) / 2;
                } else {
                    offset = (tvFocus.getWidth() - ivIndicator.getWidth()) / 2;
                }

                // The indicator is shown, then placed by a move whose start equals its end, so
                // translationX jumps to offset and mIndicatorOffset records it.
                ivIndicator.setVisibility(View.VISIBLE);
                move(offset, offset);
            }
        });
    }

    private void move(float startX, float toX) {
        if (AndroidInstantRuntime.support($ipChange, "38592")) {
            $ipChange.ipc$dispatch("38592", new Object[]{this, new Float(startX), new Float(toX)});
            return;
        }
        // Ends any running slide first, which snaps the indicator to that slide's end value; the
        // new slide still starts from startX, which the caller read before this point.
        releaseAnimator();
        if (translateAnimator == null) {
            translateAnimator = ObjectAnimator.ofFloat(ivIndicator, "translationX", startX, toX);
            translateAnimator.setInterpolator(new LinearInterpolator());
            translateAnimator.setDuration(300);
            translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(327581666);
                    ReportUtil.addClassCallTime(1499308443);
                }

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (AndroidInstantRuntime.support($ipChange, "38688")) {
                        $ipChange.ipc$dispatch("38688", new Object[]{this, animation});
                        return;
                    }
                    // Keeps mIndicatorOffset in step with the indicator, so a selection made
                    // mid-slide starts from the indicator's current position.
                    mIndicatorOffset = (float) animation.getAnimatedValue();
                }
            });
        }
        translateAnimator.start();
    }

    private void releaseAnimator() {
        if (AndroidInstantRuntime.support($ipChange, "38623")) {
            $ipChange.ipc$dispatch("38623", new Object[]{this});
            return;
        }
        if (translateAnimator != null) {
            if (translateAnimator.isRunning()) {
                translateAnimator.end();
            }
            translateAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (AndroidInstantRuntime.support($ipChange, "38611")) {
            $ipChange.ipc$dispatch("38611", new Object[]{this});
            return;
        }
        // Ends the animator so it stops driving the indicator once the view leaves the window.
        releaseAnimator();
        super.onDetachedFromWindow();
    }

    public void setCallBack(OnTabSelectListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "38646")) {
            $ipChange.ipc$dispatch("38646", new Object[]{this, listener});
            return;
        }
        // A null listener is allowed; onClick checks for it before each call.
        this.mListener = listener;
    }
}
