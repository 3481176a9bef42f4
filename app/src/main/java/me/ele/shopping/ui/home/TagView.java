/*
 * Renders a single-line, centered text tag whose look comes entirely from a TagView.Builder.
 * update() applies the text, a rounded gradient background with a stroke, padding, text color,
 * size, weight and an optional leading image. The Builder collects values through chained setters,
 * then either builds a new view or measures a throwaway one to report its natural size. The
 * leading image shows a bundled placeholder at once and is swapped for the remote bitmap when the
 * load succeeds. With setWidthSuit(true), onMeasure makes the tag invisible instead of squeezing
 * it when its width limit is smaller than its content.
 */
package me.ele.shopping.ui.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.Size;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageCallback;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;

public class TagView extends AppCompatTextView {
    private static transient IpChange $ipChange;

    /**
     * Gap between the leading image and the text, set in the constructor.
     */
    public static final int DRAWABLE_PADDING = ScreenUtil2.dpToPx(2);
    /**
     * When true, onMeasure measures at natural width and makes the view invisible if that width
     * exceeds an AT_MOST limit.
     */
    private boolean bWidthSuit;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Single-line, centered text is fixed here, and update() never changes it, so every Builder
     * shares this layout.
     */
    public TagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine();
        setGravity(Gravity.CENTER);
        setCompoundDrawablePadding(DRAWABLE_PADDING);
    }

    public void update(Builder builder) {
        IpChange ipChange = $ipChange;
        // If the runtime reports support for this key, the call goes to ipc$dispatch and the body
        // is skipped. Most methods here use the same guard.
        if (AndroidInstantRuntime.support(ipChange, "49592")) {
            ipChange.ipc$dispatch("49592", new Object[]{this, builder});
            return;
        }

        // A null builder leaves the current look untouched.
        if (null == builder) {
            return;
        }
        // Every visual property is applied again on each call, so a reused view keeps nothing from
        // an earlier builder except the width-suit flag and its visibility.
        setText(builder.text);
        updateBackground(builder);
        updatePadding(builder);
        setTextColor(builder.textColor);
        setTextSize(builder.textSize);
        setTypeface(builder.bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // The image comes last. The placeholder set there adds its own width plus DRAWABLE_PADDING
        // to the text width.
        updateImage(builder.imageUrl);
    }

    private void updatePadding(Builder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49601")) {
            ipChange.ipc$dispatch("49601", new Object[]{this, builder});
            return;
        }

        // Values go straight to setPadding as pixels. Builder.setPadding(int) copies one value to
        // all four sides.
        setPadding(builder.paddingLeft, builder.paddingTop, builder.paddingRight, builder.paddingBottom);
    }

    private void updateImage(String imageUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49596")) {
            ipChange.ipc$dispatch("49596", new Object[]{this, imageUrl});
            return;
        }

        // If there is no URL, the else branch clears all compound drawables, so a reused view
        // drops a previous image.
        if (StringUtils2.isNotEmpty(imageUrl)) {
            // placeholder icon until the remote image is loaded
            setCompoundDrawablesWithIntrinsicBounds(ResourceHelper.getDrawable(R.drawable.sp_tag_default_icon), null, null, null);
            // The placeholder stays until onSuccess delivers a drawable. If the load fails, the
            // placeholder stays.
            EleImageLoader.load(imageUrl).callback(new ImageCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(@Nullable BitmapDrawable drawable) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "49722")) {
                        ipChange.ipc$dispatch("49722", new Object[]{this, drawable});
                        return;
                    }

                    // A null drawable on success is ignored, which keeps the placeholder.
                    if (drawable != null) {
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    }
                }

                @Override
                public void onFailure() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "49715")) {
                        ipChange.ipc$dispatch("49715", new Object[]{this});
                    }
                }
            }).fetch();
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    private void updateBackground(Builder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49595")) {
            ipChange.ipc$dispatch("49595", new Object[]{this, builder});
            return;
        }

        // Colors run left to right. The default pair of transparent colors gives an invisible
        // fill, and setGradientColor(c) gives a flat fill by passing {c, c}.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, builder.gradientColors);
        // Eight values, an x and a y radius for each of the four corners. They are all equal, so
        // every corner gets the same rounding.
        gd.setCornerRadii(new float[]{builder.cornerRadius, builder.cornerRadius, builder.cornerRadius, builder.cornerRadius, builder.cornerRadius, builder.cornerRadius, builder.cornerRadius, builder.cornerRadius});
        gd.setShape(GradientDrawable.RECTANGLE);
        // The default stroke is 1 px wide but transparent, so it draws nothing until a stroke
        // color is set.
        gd.setStroke(builder.strokeWidth, builder.strokeColor);
        // ViewCompat.setBackground also works on platform levels that lack View.setBackground.
        ViewCompat.setBackground(this, gd);
    }

    public void setWidthSuit(boolean bWidthSuit) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49588")) {
            ipChange.ipc$dispatch("49588", new Object[]{this, bWidthSuit});
            return;
        }

        this.bWidthSuit = bWidthSuit;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49583")) {
            ipChange.ipc$dispatch("49583", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }

        int size = MeasureSpec.getSize(widthMeasureSpec);
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        // Only applies when the flag is set and the parent gives an upper bound. EXACTLY and
        // UNSPECIFIED specs take the normal path below.
        if (bWidthSuit && mode == MeasureSpec.AT_MOST) {
            // measure unconstrained and hide the tag if it does not fit
            super.onMeasure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
            if (getMeasuredWidth() > size) {
                // INVISIBLE rather than GONE, so the view still takes part in layout.
                this.setVisibility(View.INVISIBLE);
            }
            // Returns without calling super again, so the unconstrained measurement stands.
            return;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Holds plain values for update(). Setters store what they are given and return this for
     * chaining, with no checks, so any ranges are up to the caller.
     */
    public static class Builder {
        private static transient IpChange $ipChange;
        private String text;
        private String imageUrl;
        private int[] gradientColors = new int[]{Color.TRANSPARENT, Color.TRANSPARENT};
        /**
         * Opaque ARGB color, with alpha FF.
         */
        private int textColor = 0xFF333333;
        private int cornerRadius = 0;
        private int strokeColor = Color.TRANSPARENT;
        private int strokeWidth = 1;
        /**
         * Computed once per Builder by spToPx(14) and handed to setTextSize in update().
         */
        private int textSize = ScreenUtil2.spToPx(14);
        private int paddingLeft = 0;
        private int paddingRight = 0;
        private int paddingTop = 0;
        private int paddingBottom = 0;
        private int spacing = 0;
        private boolean bold = false;

        public Builder setGradientColors(@Size(2) int[] gradientColors) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49611")) {
                return (Builder) ipChange.ipc$dispatch("49611", new Object[]{this, gradientColors});
            }

            // The array is stored by reference, so later changes to it show up in the next
            // update().
            this.gradientColors = gradientColors;
            return this;
        }

        public Builder setGradientColor(int color) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49613")) {
                return (Builder) ipChange.ipc$dispatch("49613", new Object[]{this, color});
            }

            return setGradientColors(new int[]{color, color});
        }

        public Builder setTextColor(int textColor) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49689")) {
                return (Builder) ipChange.ipc$dispatch("49689", new Object[]{this, textColor});
            }

            this.textColor = textColor;
            return this;
        }

        public Builder setCornerRadius(int cornerRadius) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49658")) {
                return (Builder) ipChange.ipc$dispatch("49658", new Object[]{this, cornerRadius});
            }

            this.cornerRadius = cornerRadius;
            return this;
        }

        public Builder setSpacing(int spacing) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49629")) {
                return (Builder) ipChange.ipc$dispatch("49629", new Object[]{this, spacing});
            }

            this.spacing = spacing;
            return this;
        }

        public Builder setStrokeColor(int strokeColor) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49672")) {
                return (Builder) ipChange.ipc$dispatch("49672", new Object[]{this, strokeColor});
            }

            this.strokeColor = strokeColor;
            return this;
        }

        public Builder setStrokeWidth(int strokeWidth) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49678")) {
                return (Builder) ipChange.ipc$dispatch("49678", new Object[]{this, strokeWidth});
            }

            this.strokeWidth = strokeWidth;
            return this;
        }

        public Builder setText(String text) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49684")) {
                return (Builder) ipChange.ipc$dispatch("49684", new Object[]{this, text});
            }

            this.text = text;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49633")) {
                return (Builder) ipChange.ipc$dispatch("49633", new Object[]{this, imageUrl});
            }

            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setPaddingLeft(int paddingLeft) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49644")) {
                return (Builder) ipChange.ipc$dispatch("49644", new Object[]{this, paddingLeft});
            }

            this.paddingLeft = paddingLeft;
            return this;
        }

        public Builder setPaddingRight(int paddingRight) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49649")) {
                return (Builder) ipChange.ipc$dispatch("49649", new Object[]{this, paddingRight});
            }

            this.paddingRight = paddingRight;
            return this;
        }

        public Builder setPaddingTop(int paddingTop) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49655")) {
                return (Builder) ipChange.ipc$dispatch("49655", new Object[]{this, paddingTop});
            }

            this.paddingTop = paddingTop;
            return this;
        }

        public Builder setPaddingBottom(int paddingBottom) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49641")) {
                return (Builder) ipChange.ipc$dispatch("49641", new Object[]{this, paddingBottom});
            }

            this.paddingBottom = paddingBottom;
            return this;
        }

        public Builder setTextSize(int textSize) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49695")) {
                return (Builder) ipChange.ipc$dispatch("49695", new Object[]{this, textSize});
            }

            this.textSize = textSize;
            return this;
        }

        public Builder setBold(boolean bold) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49664")) {
                return (Builder) ipChange.ipc$dispatch("49664", new Object[]{this, bold});
            }

            this.bold = bold;
            return this;
        }

        public Builder setPadding(int padding) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49636")) {
                return (Builder) ipChange.ipc$dispatch("49636", new Object[]{this, padding});
            }

            // Applies one value to all four sides through the single-side setters.
            setPaddingLeft(padding);
            setPaddingTop(padding);
            setPaddingRight(padding);
            setPaddingBottom(padding);
            return this;
        }

        public TagView build(Context context) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49621")) {
                return (TagView) ipChange.ipc$dispatch("49621", new Object[]{this, context});
            }

            // Creates the view and applies this builder at once. The view has no parent or layout
            // params yet.
            TagView tv = new TagView(context);
            tv.update(this);
            return tv;
        }

        public Pair<Integer, Integer> measure(Context context) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49625")) {
                return (Pair<Integer, Integer>) ipChange.ipc$dispatch("49625", new Object[]{this, context});
            }

            // A throwaway view. update() runs in full, including the image request when a URL is
            // set.
            TagView tagView = new TagView(context);
            tagView.update(this);
            // A spec of 0 means UNSPECIFIED mode with size 0, so the result is the natural size
            // with no limit. bWidthSuit is false on a new view, so the hiding branch never runs
            // here.
            tagView.measure(0, 0);
            // Width includes padding and whatever leading drawable is in place after update(),
            // normally the placeholder plus DRAWABLE_PADDING.
            return new Pair<>(tagView.getMeasuredWidth(), tagView.getMeasuredHeight());
        }
    }

}
