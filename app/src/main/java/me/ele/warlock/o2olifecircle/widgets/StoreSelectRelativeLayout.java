/*
 * A header with two text tabs and an indicator image that slides under the chosen tab. Tab labels
 * come from a space-separated "tabs" XML attribute, and the indicator moves by a 300 ms linear
 * translationX animation. A tab click only reports to the IDeliciousTab callback; the host then
 * calls selectFocusPage or selectRecommendPage to recolor the tabs and move the indicator.
 * mIndicatorOffset, updated on every animation frame, is where the next move starts. Positions
 * depend on laid-out widths, so work that can run before layout is posted to run later.
 */
package me.ele.warlock.o2olifecircle.widgets;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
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

import me.ele.R;
import me.ele.warlock.o2olifecircle.utils.CommonUtils;

public class StoreSelectRelativeLayout extends RelativeLayout implements View.OnClickListener {
    private static transient /* synthetic */ IpChange $ipChange;
    private TextView tvFocus;
    private TextView tvRecommend;
    private ImageView ivIndicator;
    /**
     * Gap between the two tabs, in dp, passed through CommonUtils.dp2Px before being added to
     * pixel widths.
     */
    private final int TAB_DISTANCE = 120;
    /**
     * Current translationX of the indicator, written by the animator's update listener and read as
     * the start value of the next move.
     */
    private float mIndicatorOffset;

    static {
        ReportUtil.addClassCallTime(1808943736);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public StoreSelectRelativeLayout(Context context) {
        this(context, null);
    }

    public StoreSelectRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Layout inflation and the four view lookups must come first, because the label and
     * default-selection steps below use these views.
     */
    public StoreSelectRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.o2o_fragment_tab_store_select, this);
        tvFocus = findViewById(R.id.tv_delicous_focus);
        tvRecommend = findViewById(R.id.tv_delicous_recommend);
        ivIndicator = findViewById(R.id.iv_tab_bottom_img);
        tvFocus.setOnClickListener(this);
        tvRecommend.setOnClickListener(this);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.StoreSelectRelativeLayout);
        // A value such as "A B" splits on single spaces into two labels. With fewer than two
        // parts, the layout's own texts stay, and only the first two parts are ever used.
        String tabs = array.getString(R.styleable.StoreSelectRelativeLayout_tabs);
        String[] splitsTabs = null;
        if (!TextUtils.isEmpty(tabs)) {
            splitsTabs = tabs.split(" ");
            if (splitsTabs != null && splitsTabs.length > 1) {
                tvFocus.setText(splitsTabs[0]);
                tvRecommend.setText(splitsTabs[1]);
            }
        }
        // Runs even when no labels were given, in which case splitsTabs is null and the fallback
        // labels are used for the estimate.
        initDefaultSelect(splitsTabs);
    }

    @Override
    public void onClick(View v) {
        // When AndroidInstantRuntime reports support for this method id, the call is forwarded
        // through ipc$dispatch and the body below is skipped; every method here starts this way.
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41356")) {
            ipChange.ipc$dispatch("41356", new Object[]{this, v});
            return;
        }
        // Only the listener is told; selection styling and the indicator are left to the host,
        // which is expected to call back into selectFocusPage or selectRecommendPage.
        if (v.getId() == R.id.tv_delicous_focus) {
            if (mListener != null) {
                mListener.onSelectFocus();
            }
        } else if (v.getId() == R.id.tv_delicous_recommend) {
            if (mListener != null) {
                mListener.onSelectRecommend();

            }
        }
    }

    private void resetAllTabStyle() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41368")) {
            ipChange.ipc$dispatch("41368", new Object[]{this});
            return;
        }
        // Both tabs go to the unselected color so the select methods only need to color the one
        // chosen tab.
        tvFocus.setTextColor(getResources().getColor(R.color.store_select_tab_unselect));
        tvRecommend.setTextColor(getResources().getColor(R.color.store_select_tab_unselect));
    }

    public void selectFocusPage() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41371")) {
            ipChange.ipc$dispatch("41371", new Object[]{this});
            return;
        }
        resetAllTabStyle();
        // A width of zero means the tab has not been laid out, so centering would use wrong sizes;
        // the move is posted to run later, by which time layout has usually happened.
        if (tvFocus.getWidth() == 0) {
            post(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1066823419);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                public void run() {
                    final IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "41295")) {
                        ipChange.ipc$dispatch("41295", new Object[]{this});
                        return;
                    }
                    // Centers the indicator under the first tab: with a tab 100 px wide and an
                    // indicator 20 px wide, tabLeft = (100 - 20) / 2 = 40.
                    int tabLeft = (tvFocus.getWidth() - ivIndicator.getWidth()) / 2;
                    move(mIndicatorOffset, tabLeft);
                }
            });
        } else {
            int tabLeft = (tvFocus.getWidth() - ivIndicator.getWidth()) / 2;
            move(mIndicatorOffset, tabLeft);
        }
        // Colors are applied immediately even when the move is deferred.
        tvFocus.setTextColor(getResources().getColor(R.color.store_select_tab_selected));
    }

    public void selectRecommendPage() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41373")) {
            ipChange.ipc$dispatch("41373", new Object[]{this});
            return;
        }
        resetAllTabStyle();
        if (tvFocus.getWidth() == 0) {
            post(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1066823418);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                public void run() {
                    final IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "41289")) {
                        ipChange.ipc$dispatch("41289", new Object[]{this});
                        return;
                    }
                    // Skips past the first tab and the gap, then centers within the second tab.
                    // With a first tab of 100 px, dp2Px(120) returning 240, a second tab of 80 px
                    // and an indicator of 20 px, tabLeft = 100 + 240 + 30 = 370.
                    int tabLeft = tvFocus.getWidth() + CommonUtils.dp2Px(TAB_DISTANCE) + (tvRecommend.getWidth() - ivIndicator.getWidth()) / 2;
                    move(mIndicatorOffset, tabLeft);
                }
            });
        } else {
            int tabLeft = tvFocus.getWidth() + CommonUtils.dp2Px(TAB_DISTANCE) + (tvRecommend.getWidth() - ivIndicator.getWidth()) / 2;
            move(mIndicatorOffset, tabLeft);
        }
        tvRecommend.setTextColor(getResources().getColor(R.color.store_select_tab_selected));
    }

    /**
     * Measures text with no width or height limit so the result is its natural one-line width;
     * null or empty text gives 0 without creating a view.
     */
    private int getTextViewWidth(String text, float textSize) {
        if (AndroidInstantRuntime.support($ipChange, "41340")) {
            return ((Integer) $ipChange.ipc$dispatch("41340", new Object[]{this, text, Float.valueOf(textSize)})).intValue();
        }
        if (text == null || text.length() == 0) {
            return 0;
        }
        TextView tv = new TextView(getContext());
        tv.setText(text);
        // The size is taken in dip units, matching the 14 passed by the caller.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        tv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return tv.getMeasuredWidth();
    }

    /**
     * Sets the first tab as selected on start and places the indicator under it with no visible
     * slide.
     */
    private void initDefaultSelect(final String[] splitsTabs) {
        if (AndroidInstantRuntime.support($ipChange, "41346")) {
            $ipChange.ipc$dispatch("41346", new Object[]{this, splitsTabs});
            return;
        }
        post(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1066823417);
                ReportUtil.addClassCallTime(-1390502639);
            }

            public void run() {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41259")) {
                    ipChange.ipc$dispatch("41259", new Object[]{this});
                    return;
                }
                resetAllTabStyle();
                tvFocus.setTextColor(getResources().getColor(R.color.store_select_tab_selected));
                int tabLeft;
                // Laid-out widths are preferred; both tabs must be nonzero before they are
                // trusted.
                if (tvFocus.getWidth() != 0 && tvRecommend.getWidth() != 0) {
                    tabLeft = (tvFocus.getWidth() - ivIndicator.getWidth()) / 2;
                } else {
                    // Views not laid out yet: estimate from the measured text width
                    String recommend;
                    String focus;
                    // With no usable labels from the attribute, these two defaults are measured
                    // instead.
                    if (splitsTabs == null || splitsTabs.length <= 1) {
                        focus = "外卖店";
                        recommend = "口碑店";
                    } else {
                        focus = splitsTabs[0];
                        recommend = splitsTabs[1];
                    }
                    int focusWidthDef = getTextViewWidth(focus, 14);
                    int recommendWidthDef = getTextViewWidth(recommend, 14);
                    // Same centering formula as above, but 20 dp converted to pixels takes the
                    // place of the indicator's width.
                    tabLeft = (focusWidthDef - CommonUtils.dp2Px(20)) / 2;
                }

                ivIndicator.setVisibility(VISIBLE);
                // Equal start and end values place the indicator without sliding, and the update
                // listener still records the position in mIndicatorOffset.
                move(tabLeft, tabLeft);
            }
        });
    }

    private ObjectAnimator translateAnimator;

    /**
     * Callers pass mIndicatorOffset as startX, so that value is read before releaseAnimator ends
     * any running animation.
     */
    private void move(float startX, float endX) {
        if (AndroidInstantRuntime.support($ipChange, "41350")) {
            $ipChange.ipc$dispatch("41350", new Object[]{this, Float.valueOf(startX), Float.valueOf(endX)});
            return;
        }
        // Because translateAnimator is always null after this call, a new animator with the given
        // start and end values is built on every move.
        releaseAnimator();
        if (translateAnimator == null) {
            translateAnimator = ObjectAnimator.ofFloat(ivIndicator, "translationX", startX, endX);
            translateAnimator.setInterpolator(new LinearInterpolator());
            translateAnimator.setDuration(300);
            translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1066823416);
                    ReportUtil.addClassCallTime(1499308443);
                }

                public void onAnimationUpdate(ValueAnimator animation) {
                    final IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "41250")) {
                        ipChange.ipc$dispatch("41250", new Object[]{this, animation});
                        return;
                    }
                    // Keeps mIndicatorOffset in step with the indicator so a later move starts
                    // from where the indicator is.
                    mIndicatorOffset = (float) animation.getAnimatedValue();
                }
            });
        }
        translateAnimator.start();
    }

    private void releaseAnimator() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41365")) {
            ipChange.ipc$dispatch("41365", new Object[]{this});
            return;
        }
        if (translateAnimator != null) {
            if (translateAnimator.isRunning()) {
                // end() jumps the animation to its final value, so the indicator and
                // mIndicatorOffset are left at the old target instead of mid-slide.
                translateAnimator.end();
            }
            translateAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41360")) {
            ipChange.ipc$dispatch("41360", new Object[]{this});
            return;
        }
        // Stops any running slide so the animator does not keep updating a view that has left the
        // window.
        releaseAnimator();
        super.onDetachedFromWindow();
    }

    private IDeliciousTab mListener;

    /**
     * Only one listener is kept; a later call replaces the earlier one, and null turns click
     * reporting off.
     */
    public void setCallBack(IDeliciousTab listener) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41374")) {
            ipChange.ipc$dispatch("41374", new Object[]{this, listener});
            return;
        }
        mListener = listener;
    }

    /**
     * Receives the two tab clicks; the host decides whether to switch pages.
     */
    public interface IDeliciousTab {
        void onSelectFocus();

        void onSelectRecommend();
    }
}
