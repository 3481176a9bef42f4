/*
 * Shows a horizontal row of location icon, address text and drop-down arrow, with the row's width
 * capped at 200dp. onMeasure lets LinearLayout measure normally. If the result is too wide, it
 * re-measures the text into the space left beside the two images and turns on a fading edge to
 * show the cut. setToolbarStyle swaps between a large and a small text-and-icon variant, and the
 * three text setters only change the address label.
 */
package me.ele.shopping.ui.home.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import me.ele.DisplayUtils;
import me.ele.ViewUtils;
import me.ele.shopping.R;

public class AddressView extends LinearLayout {
    @BindView(R.id.view_span)
    protected TextView textView;
    @BindView(R.id.action_bar_title)
    protected ImageView iconView;
    @BindView(R.id.other_panel)
    protected ImageView dropDownImage;

    /**
     * Upper bound on the whole row's width, in pixels.
     */
    private final int maxWidth = DisplayUtils.dpToPx(200.0F);

    /**
     * Last style applied, so setToolbarStyle can skip repeated calls. It starts as NO_HELLO, so a
     * first NO_HELLO call leaves the inflated layout values untouched.
     */
    private HelloState toolbarStyle = HelloState.NO_HELLO;

    public AddressView(Context context) {
        this(context, null);
    }

    public AddressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.sp_home_address_view, this);
        ButterKnife.bind(this, this);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Grows the touch area each time the view is attached. Only the last of the four edge
        // values is non-zero.
        ViewUtils.expandTouchArea(this, 0, 0, 0, 5);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: with maxWidth at 400px, a 40px icon, a 24px arrow and 8px of icon margins, the
        // text is limited to at most 328px and its overflow fades out.
        if (getMeasuredWidth() > maxWidth) {
            int avalibleWidth = getAvailableWidth();
            textView.measure(MeasureSpec.makeMeasureSpec(avalibleWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
            textView.setHorizontalFadingEdgeEnabled(true);
            // The arrow is re-measured with its current laid-out width as the limit, and both
            // children get the row's exact height.
            dropDownImage.measure(MeasureSpec.makeMeasureSpec(dropDownImage.getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
            // Forces the row itself to the cap, whatever width LinearLayout first measured.
            setMeasuredDimension(maxWidth, getMeasuredHeight());
        } else {
            textView.setHorizontalFadingEdgeEnabled(false);
        }
    }

    /**
     * Takes the cap minus the icon and arrow widths from the last layout pass, minus each one's
     * left and right margins. Margins are skipped when a child has no layout params.
     */
    private int getAvailableWidth() {
        int result = maxWidth - iconView.getWidth() - dropDownImage.getWidth();
        LayoutParams iconLayoutParams = (LayoutParams) iconView.getLayoutParams();
        if (iconLayoutParams != null) {
            result -= iconLayoutParams.rightMargin + iconLayoutParams.leftMargin;
        }

        LayoutParams dropDownLayoutParams = (LayoutParams) dropDownImage.getLayoutParams();
        if (dropDownLayoutParams != null) {
            result -= dropDownLayoutParams.rightMargin + dropDownLayoutParams.leftMargin;
        }

        return result;
    }

    public void showAddress(String address) {
        textView.setText(address);
    }

    public void showLocating() {
        textView.setText("正在定位...");
    }

    public void setDisplayText(String text) {
        textView.setText(text);
    }

    /**
     * Package-private. Each style sets the text size in sp, the icon image and the icon's right
     * margin. An enum value with no case here throws.
     */
    void setToolbarStyle(HelloState style) {
        if (style == toolbarStyle) {
            return;
        }
        toolbarStyle = style;
        MarginLayoutParams layoutParams = (MarginLayoutParams) iconView.getLayoutParams();
        switch (style) {
            case NO_HELLO:
                textView.setTextSize(18);
                layoutParams.rightMargin = DisplayUtils.dpToPx(8.0F);
                iconView.setLayoutParams(layoutParams);
                iconView.setImageResource(R.drawable.sp_home_location_icon_big);
                break;
            case WITH_HELLO:
                textView.setTextSize(13);
                iconView.setImageResource(R.drawable.sp_home_location_icon_small);
                layoutParams.rightMargin = DisplayUtils.dpToPx(6.0F);
                iconView.setLayoutParams(layoutParams);
                break;
            default:
                throw new IllegalStateException("style is wrong");
        }
    }

}
