/*
 * Styles a small label view. Every constructor funnels into the three-argument one, which sets a
 * 9sp text size, 2dp side padding and a starting gradient background. The three-argument
 * updateBackground then replaces the background with a left-to-right two-colour rectangle that has
 * a one-pixel stroke.
 */
package me.ele.shopping.ui.home;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.component.widget.HummingBirdTextView;

public class CellHummingBirdTextView extends HummingBirdTextView {

    public CellHummingBirdTextView(Context context) {
        // Null attributes and style 0 pass down the chain, so the styling runs once, in the
        // three-argument constructor.
        this(context, null);

        InstantFixClassMap.get(2961, 15159);
    }

    public CellHummingBirdTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        InstantFixClassMap.get(2961, 15160);
    }

    public CellHummingBirdTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        InstantFixClassMap.get(2961, 15161);
        setTextSize(9.0f);
        // The value is converted to pixels and applied to left and right only; top and bottom
        // padding stay zero.
        int padding = DensityUtils.dp(2.0f);
        setPadding(padding, 0, padding, 0);
        updateBackground("ff00AAFF", "ff0085FF");
    }

    public void updateBackground(String startColor, String endColor, int strokeColor) {
        // When a non-null IncrementalChange comes back, the call goes to its dispatch with every
        // argument, the stroke colour boxed, and this body is skipped.
        IncrementalChange incrementalChange = InstantFixClassMap.get(2961, 15162);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(15162, this, startColor, endColor, new Integer(strokeColor));
            return;
        }
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{ColorUtils.parseColor(startColor), ColorUtils.parseColor(endColor)});
        // Shape 0 is GradientDrawable.RECTANGLE.
        background.setShape(0);
        // The stroke is one pixel wide and uses the colour int exactly as passed, unlike the two
        // string colours, which are parsed.
        background.setStroke(1, strokeColor);
        ViewCompat.setBackground(this, background);
    }
}
