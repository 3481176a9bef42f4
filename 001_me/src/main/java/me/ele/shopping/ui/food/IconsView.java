/*
 * Keeps a growing list of small single-line TextView badges and styles them through IconBuilder.
 * updateIconView picks or creates the TextView at an index, hands it to the builder and calls
 * apply. apply writes the text, colors, padding, an optional left icon and a background onto that
 * view. IconBuilder collects its settings through chained setters that each return the same
 * builder, so every setter and setTextView must run before apply. Each method first checks the
 * static $ipChange field; when it holds an IpChange, the call is forwarded with a string key and
 * its arguments, and the method's own body is skipped.
 */
package me.ele.shopping.ui.food;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ViewUtils;

/**
 * Holds one LinearLayout child, made in init, and a list of badge TextViews kept by position.
 */
public class IconsView extends FrameLayout {
    public static transient volatile IpChange $ipChange;
    private final int DEFAULT_MASK_START_X = -DensityUtils.dp2px(20.0f);
    private LinearLayout rootLayout;

    /**
     * Badge views by position. The list grows by one only when updateIconView is asked for the
     * index equal to its size, so no position is ever skipped.
     */
    private List<TextView> icons;

    static {
        ReportUtil.addClassCallTime(-806324310);
    }

    /**
     * The two shorter constructors chain here, so the list is created and init runs exactly once,
     * whichever constructor is used.
     */
    public IconsView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.icons = new ArrayList();
        init();
    }

    public IconsView(@NonNull Context context) {
        this(context, null);
    }

    public IconsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        // This is the same guard every method uses: with an IpChange in $ipChange, the call is
        // forwarded under a string key and the body is skipped.
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            this.rootLayout = new LinearLayout(getContext());
            addView(this.rootLayout);
        } else {
            $ipChange.ipc$dispatch("fede197", new Object[]{this});
        }
    }

    /**
     * Removes the children of rootLayout only. The icons list keeps its TextViews, so later
     * updateIconView calls still reuse them by index.
     */
    public void reset() {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            this.rootLayout.removeAllViews();
        } else {
            $ipChange.ipc$dispatch("788e6256", new Object[]{this});
        }
    }

    /**
     * Binds builder to the badge at index and applies it. With two badges, index 2 creates and
     * stores a new TextView, index 1 restyles the existing one, and index 3 returns doing nothing.
     * Only index 0 is marked solid, which overrides any setSolid the caller made on the builder.
     */
    public void updateIconView(int index, IconBuilder builder) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            if (index > this.icons.size()) {
                return;
            }
            if (index == this.icons.size()) {
                TextView textView = new TextView(getContext());
                builder.setTextView(textView);
                this.icons.add(textView);
            } else {
                builder.setTextView(this.icons.get(index));
            }
            builder.setSolid(index == 0).apply();
            return;
        }
        $ipChange.ipc$dispatch("e880f005", new Object[]{this, new Integer(index), builder});
    }

    /**
     * Always throws InstantReloadException, naming the key it could not match along with its hash
     * code.
     */
    public static Object ipc$super(IconsView view, String name, Object... args) throws InstantReloadException {
        name.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name,
                Integer.valueOf(name.hashCode()), "me/ele/shopping/ui/food/IconsView"));
    }

    /**
     * Collects badge styling in fields through chained setters and writes it onto a single
     * TextView in apply. The same builder can style another view after a new setTextView call.
     */
    public static class IconBuilder {
        public static transient volatile IpChange $ipChange;
        private int backgroundResId;

        private int cornerRadius;
        private int iconResId;
        private int paddingVertical;
        private boolean solid;
        private int strokeColor;
        /**
         * Default stroke width used when no stroke is set. It is passed to
         * DrawableBuilder.setStroke as given, with no dp conversion.
         */
        private int strokeWidth = 1;
        private int textColor;
        private TextView textView;
        /**
         * Starts empty, so a builder that never receives text makes apply hide its view.
         */
        private String text = "";
        /**
         * Stored in pixels. The default is 3dp converted, and setPaddingHorizontal converts its dp
         * argument the same way.
         */
        private int paddingHorizontal = DensityUtils.dp2px(3.0f);
        /**
         * Passed to TextView.setTextSize(float), which reads the value as scaled pixels (sp).
         */
        private int textSize = 10;
        private Drawable backgroundDrawable;

        static {
            ReportUtil.addClassCallTime(318452424);
        }

        public IconBuilder setTextView(TextView textView) {
            if ($ipChange == null || !($ipChange instanceof IpChange)) {
                this.textView = textView;
                return this;
            }
            return (IconBuilder) $ipChange.ipc$dispatch("3c07c106", new Object[]{this, textView});
        }

        public IconBuilder setCornerRadius(int cornerRadius) {
            if ($ipChange == null || !($ipChange instanceof IpChange)) {
                this.cornerRadius = cornerRadius;
                return this;
            }
            return (IconBuilder) $ipChange.ipc$dispatch("8c98e245", new Object[]{this, new Integer(cornerRadius)});
        }

        public IconBuilder setBackgroundResource(int backgroundResId) {
            if ($ipChange == null || !($ipChange instanceof IpChange)) {
                this.backgroundResId = backgroundResId;
                return this;
            }
            return (IconBuilder) $ipChange.ipc$dispatch("93fe1764", new Object[]{this, new Integer(backgroundResId)});
        }

        public IconBuilder setBackgroundDrawable(Drawable backgroundDrawable) {
            if ($ipChange == null || !($ipChange instanceof IpChange)) {
                this.backgroundDrawable = backgroundDrawable;
                return this;
            }
            return (IconBuilder) $ipChange.ipc$dispatch("95d165b6", new Object[]{this, backgroundDrawable});
        }

        public IconBuilder setStrokeWidth(int strokeWidth) {
            if ($ipChange == null || !($ipChange instanceof IpChange)) {
                this.strokeWidth = strokeWidth;
                return this;
            }
            return (IconBuilder) $ipChange.ipc$dispatch("9b634c83", new Object[]{this, new Integer(strokeWidth)});
        }

        /**
         * Affects only the generated shape background; it has no effect when a background resource
         * or drawable is set.
         */
        public IconBuilder setSolid(boolean solid) {
            if ($ipChange == null || !($ipChange instanceof IpChange)) {
                this.solid = solid;
                return this;
            }
            return (IconBuilder) $ipChange.ipc$dispatch("e5a94d96", new Object[]{this, new Boolean(solid)});
        }

        public IconBuilder setStrokeColor(int strokeColor) {
            if ($ipChange == null || !($ipChange instanceof IpChange)) {
                this.strokeColor = strokeColor;
                return this;
            }
            return (IconBuilder) $ipChange.ipc$dispatch("a2c881a2", new Object[]{this, new Integer(strokeColor)});
        }

        /**
         * Sets both stroke fields in one call, with the same effect as calling setStrokeWidth and
         * then setStrokeColor.
         */
        public IconBuilder setStroke(int strokeWidth, int strokeColor) {
            if ($ipChange == null || !($ipChange instanceof IpChange)) {
                this.strokeWidth = strokeWidth;
                this.strokeColor = strokeColor;
                return this;
            }
            return (IconBuilder) $ipChange.ipc$dispatch("e0554ef2", new Object[]{this, new Integer(strokeWidth), new Integer(strokeColor)});
        }

        public IconBuilder setTextColor(int textColor) {
            if ($ipChange == null || !($ipChange instanceof IpChange)) {
                this.textColor = textColor;
                return this;
            }
            return (IconBuilder) $ipChange.ipc$dispatch("aa2db6c1", new Object[]{this, new Integer(textColor)});
        }

        /**
         * Replaces the text outright, while appendText and prependText join their part onto
         * whatever value is already here.
         */
        public IconBuilder setText(String text) {
            if ($ipChange == null || !($ipChange instanceof IpChange)) {
                this.text = text;
                return this;
            }
            return (IconBuilder) $ipChange.ipc$dispatch("9e1f5b5c", new Object[]{this, text});
        }

        /**
         * Adds text after the current text using join's separator, and empty input leaves the text
         * unchanged. For example, text "A" with appendText("B") gives A, separator, B; starting
         * from empty text, it gives just "B".
         */
        public IconBuilder appendText(String text) {
            if ($ipChange == null || !($ipChange instanceof IpChange)) {
                if (StringUtils2.isNotEmpty(text)) {
                    this.text = join(this.text, text);
                }
                return this;
            }
            return (IconBuilder) $ipChange.ipc$dispatch("aed5281d", new Object[]{this, text});
        }

        /**
         * Mirror of appendText that puts the new part in front of the current text.
         */
        public IconBuilder prependText(String text) {
            if ($ipChange == null || !($ipChange instanceof IpChange)) {
                if (StringUtils2.isNotEmpty(text)) {
                    this.text = join(text, this.text);
                }
                return this;
            }
            return (IconBuilder) $ipChange.ipc$dispatch("bf8af4de", new Object[]{this, text});
        }

        public IconBuilder setIconResId(int iconResId) {
            if ($ipChange == null || !($ipChange instanceof IpChange)) {
                this.iconResId = iconResId;
                return this;
            }
            return (IconBuilder) $ipChange.ipc$dispatch("b192ebe0", new Object[]{this, new Integer(iconResId)});
        }

        /**
         * Takes dp and stores pixels, so apply can hand the field straight to setPadding.
         */
        public IconBuilder setPaddingVertical(int paddingVertical) {
            if ($ipChange == null || !($ipChange instanceof IpChange)) {
                this.paddingVertical = DensityUtils.dp2px(paddingVertical);
                return this;
            }
            return (IconBuilder) $ipChange.ipc$dispatch("b8f820ff", new Object[]{this, new Integer(paddingVertical)});
        }

        public IconBuilder setPaddingHorizontal(int paddingHorizontal) {
            if ($ipChange == null || !($ipChange instanceof IpChange)) {
                this.paddingHorizontal = DensityUtils.dp2px(paddingHorizontal);
                return this;
            }
            return (IconBuilder) $ipChange.ipc$dispatch("c05d561e", new Object[]{this, new Integer(paddingHorizontal)});
        }

        public IconBuilder setTextSize(int textSize) {
            if ($ipChange == null || !($ipChange instanceof IpChange)) {
                this.textSize = textSize;
                return this;
            }
            return (IconBuilder) $ipChange.ipc$dispatch("c7c28b3d", new Object[]{this, new Integer(textSize)});
        }

        /**
         * Must follow setTextView, because every step writes to that view; on success it leaves
         * the view visible.
         */
        public void apply() {
            if ($ipChange == null || !($ipChange instanceof IpChange)) {
                // Empty text hides the view (GONE) and returns before any other setting is
                // written, so the view keeps whatever styling it had from an earlier apply.
                if (StringUtils2.isEmpty(this.text)) {
                    this.textView.setVisibility(8);
                    return;
                }
                this.textView.setText(this.text);
                this.textView.setTextColor(this.textColor);
                this.textView.setTextSize(this.textSize);
                // Horizontal padding goes on the left and right, vertical padding on the top and
                // bottom, all already in pixels.
                this.textView.setPadding(this.paddingHorizontal, this.paddingVertical, this.paddingHorizontal, this.paddingVertical);
                // A single line with an end ellipsis, so a long joined text is cut off rather than
                // wrapped.
                this.textView.setMaxLines(1);
                this.textView.setEllipsize(TextUtils.TruncateAt.END);
                applyIcon(this.textView, this.iconResId);
                // WRAP_CONTENT in both directions with a 1px bottom margin. These are LinearLayout
                // params, so they take effect under a LinearLayout parent.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
                lp.setMargins(0, 0, 0, 1);
                this.textView.setLayoutParams(lp);
                // Background priority: resource, then drawable, then a generated shape
                if (this.backgroundResId != 0) {
                    this.textView.setBackgroundResource(this.backgroundResId);
                } else if (this.backgroundDrawable != null) {
                    this.textView.setBackground(this.backgroundDrawable);
                } else {
                    DrawableBuilder drawableBuilder = new DrawableBuilder();
                    drawableBuilder.setCornerRadius(this.cornerRadius);
                    drawableBuilder.setSolid(this.solid);
                    drawableBuilder.setStroke(this.strokeWidth, this.strokeColor);
                    drawableBuilder.setStyle(1);
                    ViewUtils.setBackground(this.textView, drawableBuilder);
                }
                // Runs only after all styling is in place, and undoes a GONE left by an earlier
                // apply that had empty text.
                this.textView.setVisibility(0);
                return;
            }
            $ipChange.ipc$dispatch("56c6c68", new Object[]{this});
        }

        /**
         * A zero resource id clears all compound drawables, which removes an icon left from an
         * earlier use of the same TextView. Otherwise the drawable goes on the left at its
         * intrinsic size, with 1dp between icon and text.
         */
        private void applyIcon(TextView iconTextView, int iconResId) {
            if ($ipChange == null || !($ipChange instanceof IpChange)) {
                if (iconResId == 0) {
                    iconTextView.setCompoundDrawables(null, null, null, null);
                    return;
                }
                Drawable drawable = ResourceUtils.getDrawable(iconResId);
                iconTextView.setCompoundDrawablePadding(DensityUtils.dp2px(1.0f));
                iconTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                return;
            }
            $ipChange.ipc$dispatch("7c7b0fa7", new Object[]{this, iconTextView, new Integer(iconResId)});
        }

        // Joins the non-empty parts with a full-width comma
        private String join(String... texts) {
            if ($ipChange == null || !($ipChange instanceof IpChange)) {
                StringBuilder stringBuilder = new StringBuilder();
                for (String text : texts) {
                    if (StringUtils2.isNotEmpty(text)) {
                        // The separator goes only between kept parts, never before the first one.
                        // join("", "B") gives "B", and join("A", "B") gives A, separator, B.
                        if (stringBuilder.length() != 0) {
                            stringBuilder.append((char) 65292);
                        }
                        stringBuilder.append(text);
                    }
                }
                return stringBuilder.toString();
            }
            return (String) $ipChange.ipc$dispatch("a51c09c9", new Object[]{this, texts});
        }
    }
}
