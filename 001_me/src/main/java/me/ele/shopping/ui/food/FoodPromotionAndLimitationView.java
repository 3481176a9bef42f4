/*
 * Lays out up to two small labels for a dish in a flow: an outlined promotion tag and a filled
 * limitation tag. initViews creates both TextViews in code and adds them in that order. bind
 * styles and shows each label only when its info object is present and has a non-empty character.
 * When neither label qualifies, it hides the whole layout.
 */
package me.ele.shopping.ui.food;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import me.ele.DisplayUtils;
import me.ele.ImageTagInfo;
import me.ele.StringUtils;
import me.ele.TextStyler;
import me.ele.TextTagInfo;
import me.ele.base.widget.FlowLayout;
import me.ele.base.widget.FlowLayoutParams;

public class FoodPromotionAndLimitationView extends FlowLayout {

    private TextView tagView;
    private TextView limitationView;

    public FoodPromotionAndLimitationView(Context context) {
        this(context, null);
    }

    public FoodPromotionAndLimitationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodPromotionAndLimitationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        int horizontalPadding = DisplayUtils.dpToPx(context, 3.0F);
        // Vertical padding is half the horizontal padding, rounded down by integer division; for
        // example, 3 dp converting to 9 px gives 4 px vertically.
        int verticalPadding = horizontalPadding / 2;

        tagView = new TextView(context);
        tagView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        // setTextSize(float) takes scaled pixels, so both labels use 10 sp text.
        tagView.setTextSize(10);

        limitationView = new TextView(context);
        limitationView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        limitationView.setTextSize(10);

        addView(tagView, new FlowLayoutParams(FlowLayoutParams.WRAP_CONTENT, FlowLayoutParams.WRAP_CONTENT));
        addView(limitationView, new FlowLayoutParams(FlowLayoutParams.WRAP_CONTENT, FlowLayoutParams.WRAP_CONTENT));
    }

    public void bind(ImageTagInfo imageTagInfo, TextTagInfo textTagInfo) {
        // the whole view is hidden when neither tag is shown
        boolean hide = true;

        // Visibility depends on getCharacter being non-empty, while the text shown comes from
        // getImageText. An info object whose character is empty stays hidden whatever its text.
        if (imageTagInfo != null && StringUtils.isNotEmpty(imageTagInfo.getCharacter())) {
            // A new drawable on each bind means a rebind never alters a drawable already set on
            // the view. A 1 px stroke with no fill draws an outline, and the text uses the same
            // color as that stroke.
            final GradientDrawable drawable = new GradientDrawable();
            drawable.setStroke(1, imageTagInfo.getBackgroundColor());
            TextStyler.setBackground(tagView, drawable);
            tagView.setText(imageTagInfo.getImageText());
            tagView.setTextColor(imageTagInfo.getBackgroundColor());
            tagView.setVisibility(VISIBLE);
            hide = false;
        } else {
            // Each label's visibility is set on every call, so a rebind with a null info hides a
            // label that was shown earlier.
            tagView.setVisibility(GONE);
        }

        if (textTagInfo != null && StringUtils.isNotEmpty(textTagInfo.getCharacter())) {
            final GradientDrawable drawable = new GradientDrawable();
            // Unlike the tag, this label is a solid shape filled with the background color, with
            // white text and no stroke.
            drawable.setColor(textTagInfo.getBackgroundColor());
            TextStyler.setBackground(limitationView, drawable);
            limitationView.setText(textTagInfo.getText());
            limitationView.setTextColor(Color.WHITE);
            limitationView.setVisibility(VISIBLE);
            hide = false;
        } else {
            limitationView.setVisibility(GONE);
        }

        setVisibility(hide ? GONE : VISIBLE);
    }

}
