/*
 * Renders a small single-line, centered text label whose whole look comes from a LabelBuilder.
 * Callers chain the builder's setters, then either call build for a new view or pass the builder
 * to update on an existing one. update copies the text, background, padding, text style and an
 * optional remote icon onto the view in one pass. The background is a left-to-right
 * GradientDrawable with a stroke and either one shared corner radius or four separate corner
 * radii. Most methods first ask the instant runtime whether a replacement is registered under
 * their id, and if so hand the call over instead of running their own body.
 */
package me.ele.component.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageCallback;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;

public class LabelView extends AppCompatTextView {
    /**
     * Static and transient, so all instances share it and serialization leaves it out. Each
     * guarded method reads it into a local first, so the check and the dispatch use the same
     * value.
     */
    private static transient IpChange $ipChange;

    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain here, so every label is forced to a single line and centered
     * after the superclass has applied any XML attributes.
     */
    public LabelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine();
        setGravity(Gravity.CENTER);
    }

    /**
     * A null builder leaves the view unchanged. The text and the size-affecting values are all
     * applied before requestLayout, so the next measure pass sees the new padding, text size and
     * background together. The icon is not set here; it arrives later through the loader callback.
     */
    public void update(LabelBuilder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53217")) {
            ipChange.ipc$dispatch("53217", new Object[]{this, builder});
        } else if (builder != null) {
            setText(builder.text);
            updateBackground(builder);
            updatePadding(builder);
            setTextColor(builder.textColor);
            setTextSize(builder.textSize);
            // false picks the default typeface explicitly, so reusing a view that showed a bold
            // label clears the bold.
            setTypeface(builder.bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // Only starts a load. A null or empty URL skips it and keeps whatever left drawable
            // the view already had.
            updateImage(builder.imageUrl);
            requestLayout();
        }
    }

    private void updatePadding(LabelBuilder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53246")) {
            ipChange.ipc$dispatch("53246", new Object[]{this, builder});
            return;
        }
        // All four values come from the builder, and they default to 0, so a builder that never
        // set padding also clears any padding the view had.
        setPadding(builder.paddingLeft, builder.paddingTop, builder.paddingRight, builder.paddingBottom);
    }

    private void updateImage(String imageUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53241")) {
            ipChange.ipc$dispatch("53241", new Object[]{this, imageUrl});
        } else if (StringUtils2.isNotEmpty(imageUrl)) {
            // The load runs asynchronously at a 10dp square size. Meanwhile the view keeps showing
            // its text, and it gains the icon only when onSuccess runs.
            EleImageLoader.load(ImageUrlBuilder.of(imageUrl).setSquareDp(10)).setCallback(new ImageCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(@Nullable BitmapDrawable drawable) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "53325")) {
                        ipChange.ipc$dispatch("53325", new Object[]{this, drawable});
                    } else if (drawable != null) {
                        // The bounds are sized to the drawable's minimum width and height before
                        // it goes to the left of the text. A null result leaves the view as it
                        // was.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        LabelView.this.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    }
                }

                @Override
                public void onFailure() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "53320")) {
                        ipChange.ipc$dispatch("53320", new Object[]{this});
                    }
                }
            }).start();
        }
    }

    private void updateBackground(LabelBuilder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53230")) {
            ipChange.ipc$dispatch("53230", new Object[]{this, builder});
            return;
        }
        // A new drawable is built on every call rather than changing the current background, so
        // repeated updates never share drawable state. The colors array is passed in as stored:
        // with the default {0, 0} both ends are 0, and setGradientColor gives two equal entries
        // for a flat fill.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, builder.gradientColors);
        // The eight values are x and y radius pairs for the four corners. A cornerRadius of 6
        // therefore yields eight 6s, and every corner rounds equally.
        gradientDrawable.setCornerRadii(new float[]{builder.cornerRadius, builder.cornerRadius, builder.cornerRadius, builder.cornerRadius, builder.cornerRadius, builder.cornerRadius, builder.cornerRadius, builder.cornerRadius});
        // Corners set one by one replace the common radius: top-left, top-right, bottom-right,
        // bottom-left; a corner not set is square.
        if (builder.corners != null) {
            int[] c = builder.corners;
            // For example, if only setCornerRadiusTopLeft(8) was called, c is {8, 0, 0, 0} and the
            // radii become {8, 8, 0, 0, 0, 0, 0, 0}. The shared cornerRadius is then ignored
            // entirely.
            gradientDrawable.setCornerRadii(new float[]{c[0], c[0], c[1], c[1], c[2], c[2], c[3], c[3]});
        }
        gradientDrawable.setShape(0);
        // The stroke is applied on every call. With the defaults, a width of 1 is drawn in color
        // 0.
        gradientDrawable.setStroke(builder.strokeWidth, builder.strokeColor);
        // ViewCompat is used so the same call works on platform versions that lack
        // View.setBackground.
        ViewCompat.setBackground(this, gradientDrawable);
    }

    /**
     * Holds label settings as plain fields that LabelView reads directly. Each setter returns this
     * for chaining. build and measure only read the builder, so one builder can configure several
     * views.
     */
    public static class LabelBuilder {
        private static transient IpChange $ipChange;
        private boolean bold = false;
        private int[] gradientColors = {0, 0};
        private String imageUrl;
        private int paddingBottom = 0;
        private int paddingLeft = 0;
        private int paddingRight = 0;
        private int paddingTop = 0;
        private int strokeColor = 0;
        private int strokeWidth = 1;
        private String text;
        /**
         * The text color used when setTextColor is never called.
         */
        private int textColor = -13421773;
        /**
         * Converted from 14 through ScreenUtil2.spToPx once, when the builder is created.
         */
        private int textSize = ScreenUtil2.spToPx(14.0f);
        private int cornerRadius = 0;

        /**
         * Stores the array itself, not a copy, so changing it afterwards changes what later builds
         * draw.
         */
        public LabelBuilder setGradientColors(int[] gradientColors) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "53376")) {
                return (LabelBuilder) ipChange.ipc$dispatch("53376", new Object[]{this, gradientColors});
            }
            this.gradientColors = gradientColors;
            return this;
        }

        /**
         * Sends the same color as both ends of the gradient; for example, 5 becomes {5, 5}.
         */
        public LabelBuilder setGradientColor(int color) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "53386")) {
                return (LabelBuilder) ipChange.ipc$dispatch("53386", new Object[]{this, Integer.valueOf(color)});
            }
            return setGradientColors(new int[]{color, color});
        }

        public LabelBuilder setTextColor(int textColor) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "53496")) {
                return (LabelBuilder) ipChange.ipc$dispatch("53496", new Object[]{this, Integer.valueOf(textColor)});
            }
            this.textColor = textColor;
            return this;
        }

        public LabelBuilder setCornerRadius(int cornerRadius) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "53456")) {
                return (LabelBuilder) ipChange.ipc$dispatch("53456", new Object[]{this, Integer.valueOf(cornerRadius)});
            }
            this.cornerRadius = cornerRadius;
            return this;
        }

        /**
         * Stays null until a per-corner setter runs. Once it is set, updateBackground uses it in
         * place of cornerRadius.
         */
        private int[] corners;

        /**
         * Creates the four-slot array on first use, so any corner never set stays 0. The index
         * must be 0 to 3, or the array store throws ArrayIndexOutOfBoundsException.
         */
        private LabelBuilder setCorner(int index, int radius) {
            if (corners == null) {
                corners = new int[4];
            }
            corners[index] = radius;
            return this;
        }

        public LabelBuilder setCornerRadiusTopLeft(int radius) {
            return setCorner(0, radius);
        }

        public LabelBuilder setCornerRadiusTopRight(int radius) {
            return setCorner(1, radius);
        }

        public LabelBuilder setCornerRadiusBottomRight(int radius) {
            return setCorner(2, radius);
        }

        public LabelBuilder setCornerRadiusBottomLeft(int radius) {
            return setCorner(3, radius);
        }

        public LabelBuilder setStrokeColor(int strokeColor) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "53472")) {
                return (LabelBuilder) ipChange.ipc$dispatch("53472", new Object[]{this, Integer.valueOf(strokeColor)});
            }
            this.strokeColor = strokeColor;
            return this;
        }

        public LabelBuilder setStrokeWidth(int strokeWidth) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "53479")) {
                return (LabelBuilder) ipChange.ipc$dispatch("53479", new Object[]{this, Integer.valueOf(strokeWidth)});
            }
            this.strokeWidth = strokeWidth;
            return this;
        }

        public LabelBuilder setText(String text) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "53490")) {
                return (LabelBuilder) ipChange.ipc$dispatch("53490", new Object[]{this, text});
            }
            this.text = text;
            return this;
        }

        public LabelBuilder setImageUrl(String imageUrl) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "53409")) {
                return (LabelBuilder) ipChange.ipc$dispatch("53409", new Object[]{this, imageUrl});
            }
            this.imageUrl = imageUrl;
            return this;
        }

        public LabelBuilder setPaddingLeft(int paddingLeft) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "53433")) {
                return (LabelBuilder) ipChange.ipc$dispatch("53433", new Object[]{this, Integer.valueOf(paddingLeft)});
            }
            this.paddingLeft = paddingLeft;
            return this;
        }

        public LabelBuilder setPaddingRight(int paddingRight) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "53441")) {
                return (LabelBuilder) ipChange.ipc$dispatch("53441", new Object[]{this, Integer.valueOf(paddingRight)});
            }
            this.paddingRight = paddingRight;
            return this;
        }

        public LabelBuilder setPaddingTop(int paddingTop) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "53448")) {
                return (LabelBuilder) ipChange.ipc$dispatch("53448", new Object[]{this, Integer.valueOf(paddingTop)});
            }
            this.paddingTop = paddingTop;
            return this;
        }

        public LabelBuilder setPaddingBottom(int paddingBottom) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "53424")) {
                return (LabelBuilder) ipChange.ipc$dispatch("53424", new Object[]{this, Integer.valueOf(paddingBottom)});
            }
            this.paddingBottom = paddingBottom;
            return this;
        }

        public LabelBuilder setTextSize(int textSize) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "53499")) {
                return (LabelBuilder) ipChange.ipc$dispatch("53499", new Object[]{this, Integer.valueOf(textSize)});
            }
            this.textSize = textSize;
            return this;
        }

        public LabelBuilder setBold(boolean bold) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "53464")) {
                return (LabelBuilder) ipChange.ipc$dispatch("53464", new Object[]{this, Boolean.valueOf(bold)});
            }
            this.bold = bold;
            return this;
        }

        /**
         * Goes through the four single-side setters, so each keeps its own dispatch check. A
         * padding of 4 leaves all four fields at 4.
         */
        public LabelBuilder setPadding(int padding) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "53413")) {
                return (LabelBuilder) ipChange.ipc$dispatch("53413", new Object[]{this, Integer.valueOf(padding)});
            }
            setPaddingLeft(padding);
            setPaddingTop(padding);
            setPaddingRight(padding);
            setPaddingBottom(padding);
            return this;
        }

        /**
         * Creates a new view and applies this builder to it once. Later changes to the builder
         * show only after another update call.
         */
        public LabelView build(Context context) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "53397")) {
                return (LabelView) ipChange.ipc$dispatch("53397", new Object[]{this, context});
            }
            LabelView view = new LabelView(context);
            view.update(this);
            return view;
        }

        /**
         * Works out the label's size without attaching it to any parent. It uses a throwaway view
         * configured exactly as build would configure it.
         */
        public Pair<Integer, Integer> measure(Context context) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "53405")) {
                return (Pair) ipChange.ipc$dispatch("53405", new Object[]{this, context});
            }
            LabelView labelView = new LabelView(context);
            labelView.update(this);
            // A spec of 0 means UNSPECIFIED with size 0, so the view reports its natural size for
            // its text, padding and background.
            labelView.measure(0, 0);
            // Returned as a pair of measured width and height, in pixels.
            return new Pair<>(Integer.valueOf(labelView.getMeasuredWidth()), Integer.valueOf(labelView.getMeasuredHeight()));
        }
    }
}
