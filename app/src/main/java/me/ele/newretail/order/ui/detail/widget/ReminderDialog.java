/*
 * A full-screen reminder dialog, configured through a fluent Builder that only records choices
 * until build() is called. build() passes the Builder to the constructor, which inflates the
 * layout at once and shows, hides or styles each part from the Builder's values. onCreate then
 * sizes the window to the whole screen and paints the dim layer as the window's own background.
 * Button clicks read their listeners from the Builder when the click happens. So a listener set on
 * the Builder after build() still applies to that dialog.
 */
package me.ele.newretail.order.ui.detail.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import java.util.List;

import me.ele.R;
import me.ele.design.UiUtils;
import me.ele.eleadapter.image.TouchAreaBuilder;
import me.ele.newretail.order.ui.detail.mist.action.dialog.model.DialogButton;

public class ReminderDialog extends Dialog {

    public static final String DEFAULT_RESULT = "-1";
    public static final String CANCEL_RESULT = "-2";

    private ImageView iconView;

    /**
     * These equal LinearLayout's own constants, so applyBuilder can compare the Builder's
     * orientation against them directly.
     */
    public static final int ORIENTATION_HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int ORIENTATION_VERTICAL = LinearLayout.VERTICAL;

    /**
     * A color of 0 (fully transparent) means "not set" and leaves the layout's color in place, so
     * transparent text cannot be requested.
     */
    private static final int DEFAULT_TEXT_COLOR = 0;
    /**
     * Marks a background or drawable resource as not set; any other value is passed to the
     * resource APIs.
     */
    private static final int NO_RESOURCE = -1;

    /**
     * applyBuilder runs here, during construction and before onCreate, so every view is in place
     * before the dialog is first shown.
     */
    protected ReminderDialog(Builder builder) {
        super(builder.context);
        applyBuilder(builder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window spans the screen and carries the dim color itself, so the system dim behind
        // it is cleared to avoid dimming twice. Window animations are switched off.
        Window window = getWindow();
        if (window != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.nr_design_dialog_dim)));

            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setWindowAnimations(0);
        }
    }

    protected void applyBuilder(Builder builder) {
        // Android needs window features requested before content is set, so this line must stay
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.nr_reminders_dialog);
        TextView titleView = (TextView) findViewById(R.id.title);
        TextView contentView = (TextView) findViewById(R.id.content);
        TextView tipsView = (TextView) findViewById(R.id.tips);

        TextView negativeBtn = (TextView) findViewById(R.id.negative_btn);
        TextView positiveBtn = (TextView) findViewById(R.id.positive_btn);
        RelativeLayout rootContainer = (RelativeLayout) findViewById(R.id.root_container);
        LinearLayout dialogContainer = (LinearLayout) findViewById(R.id.dialog_container);
        FrameLayout customContainer = (FrameLayout) findViewById(R.id.custom_container);
        LinearLayout btnContainer = (LinearLayout) findViewById(R.id.btn_container);
        iconView = (ImageView) findViewById(R.id.icon);
        ImageView contentDrawable = (ImageView) findViewById(R.id.content_drawable);
        TextView subTitle = (TextView) findViewById(R.id.sub_title);

        // An empty or null title hides the title view; otherwise the color is applied only when it
        // is not the 0 sentinel.
        if (TextUtils.isEmpty(builder.title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(builder.title);
            if (builder.titleColor != DEFAULT_TEXT_COLOR) {
                titleView.setTextColor(builder.titleColor);
            }
        }

        // Empty content hides both the wrapper and the text. LinkMovementMethod makes clickable
        // spans in the text respond to taps.
        if (TextUtils.isEmpty(builder.content)) {
            findViewById(R.id.content_container).setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(builder.content);
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            if (builder.contentColor != DEFAULT_TEXT_COLOR) {
                contentView.setTextColor(builder.contentColor);
            }
        }

        // Only null hides the tips here, so an empty tips string still makes the view visible.
        if (builder.tips != null) {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(builder.tips);
            tipsView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // The resource and the image URL both target the same image view; when both are set, the
        // resource is applied first and the URL tag afterwards.
        if (builder.iconResId != NO_RESOURCE) {
            contentDrawable.setVisibility(View.VISIBLE);
            contentDrawable.setImageResource(builder.iconResId);
        }

        if (!TextUtils.isEmpty(builder.imageUrl)) {
            contentDrawable.setVisibility(View.VISIBLE);
            TouchAreaBuilder.of(contentDrawable).setTag(builder.imageUrl).apply();
        }

        // A null label hides the button. With no listener a click just dismisses; with a listener
        // nothing dismisses automatically, so the listener must call dismiss itself.
        if (builder.negativeText != null) {
            negativeBtn.setText(builder.negativeText);
            if (builder.negativeColor != DEFAULT_TEXT_COLOR) {
                negativeBtn.setTextColor(builder.negativeColor);
            }
            if (builder.negativeBackground != NO_RESOURCE) {
                negativeBtn.setBackgroundResource(builder.negativeBackground);
            }
            negativeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (builder.negativeListener != null) {
                        builder.negativeListener.onClick(ReminderDialog.this);
                    } else {
                        dismiss();
                    }
                }
            });
        } else {
            negativeBtn.setVisibility(View.GONE);
        }

        if (builder.positiveText != null) {
            positiveBtn.setText(builder.positiveText);
            if (builder.positiveColor != DEFAULT_TEXT_COLOR) {
                positiveBtn.setTextColor(builder.positiveColor);
            }
            if (builder.positiveBackground != NO_RESOURCE) {
                positiveBtn.setBackgroundResource(builder.positiveBackground);
            }
            positiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (builder.positiveListener != null) {
                        builder.positiveListener.onClick(ReminderDialog.this);
                    } else {
                        dismiss();
                    }
                }
            });
        } else {
            positiveBtn.setVisibility(View.GONE);
        }

        if (builder.subTitle != null) {
            subTitle.setText(builder.subTitle);
        } else {
            subTitle.setVisibility(View.GONE);
        }

        // In a vertical row the weights would split height, so each button's weight is cleared and
        // its width fills the row. bringChildToFront moves the negative button to the end of the
        // child list, so it is laid out below the positive one.
        if (builder.orientation == ORIENTATION_VERTICAL) {
            btnContainer.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) negativeBtn.getLayoutParams();
            lp1.weight = 0;
            lp1.width = ViewGroup.LayoutParams.MATCH_PARENT;
            negativeBtn.setLayoutParams(lp1);
            LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) positiveBtn.getLayoutParams();
            lp2.weight = 0;
            lp2.width = ViewGroup.LayoutParams.MATCH_PARENT;
            positiveBtn.setLayoutParams(lp2);
            btnContainer.bringChildToFront(negativeBtn);
        }

        // A View can have only one parent, so building twice from one Builder with the same custom
        // view would throw on the second addView.
        if (builder.customView != null) {
            customContainer.addView(builder.customView);
        } else {
            customContainer.setVisibility(View.GONE);
        }

        // This runs after the content step, so hideContent wins even when content text was set.
        if (builder.hideContent) {
            findViewById(R.id.content_container).setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
        }

        // The window covers the screen, so a tap beside the card still lands inside the window and
        // the framework's outside-touch cancel never fires. The root container dismisses on click
        // instead. The card is made clickable so taps on it are consumed and don't reach the root.
        if (builder.canceledOnTouchOutside) {
            rootContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            dialogContainer.setClickable(true);
        }

        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        setCancelable(builder.cancelable);

        // The icon's height is only known after layout, hence the posted runnable. For example, a
        // 100 px icon gets a top margin of -40 px. The title gets a 10 dp top margin before the
        // first layout pass, so it needs no requestLayout.
        if (builder.icon != null) {
            iconView.setImageDrawable(builder.icon);
            iconView.setVisibility(View.VISIBLE);
            // Once measured, shift the icon up by 40% of its height so it overlaps the dialog's top edge
            iconView.post(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) iconView.getLayoutParams();
                    iconParams.setMargins(0, (int) (-iconView.getHeight() * 0.4), 0, 0);
                    iconView.requestLayout();
                }
            });
            LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            titleParams.setMargins(0, UiUtils.dpToPx(getContext(), 10), 0, 0);
        } else {
            iconView.setVisibility(View.GONE);
        }
    }

    /**
     * Builder's constructor is protected, so this is how callers outside the package or its
     * subclasses get a Builder.
     */
    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public @interface Orientation {
    }

    /**
     * Gets the dialog so a handler can dismiss it or read its state.
     */
    public interface ButtonClickListener {
        void onClick(ReminderDialog dialog);
    }

    /**
     * Each field starts at the value that applyBuilder treats as "not set". Orientation starts
     * horizontal, and both cancel options start enabled.
     */
    public static class Builder {
        private Context context;
        private CharSequence title;
        private CharSequence subTitle;
        private CharSequence content;
        private CharSequence tips;
        private CharSequence negativeText;
        private CharSequence positiveText;
        private List<DialogButton> actions;
        private int titleColor = DEFAULT_TEXT_COLOR;
        private int contentColor = DEFAULT_TEXT_COLOR;
        private int negativeColor = DEFAULT_TEXT_COLOR;
        private int negativeBackground = NO_RESOURCE;
        private int positiveColor = DEFAULT_TEXT_COLOR;
        private int positiveBackground = NO_RESOURCE;

        private String imageUrl;

        private ButtonClickListener negativeListener, positiveListener;
        private ButtonClickListener dismissListener;

        private View customView;

        private int orientation = ORIENTATION_HORIZONTAL;
        private boolean hideContent = false;

        private boolean autoDismiss = true;

        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private Drawable icon;

        private int iconResId = NO_RESOURCE;

        protected Builder(Context context) {
            this.context = context;
        }

        /**
         * A null or empty title hides the title row.
         */
        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * Pass a resolved color int, not a resource id; 0 keeps the layout's color.
         */
        public Builder setTitleColor(@ColorInt int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder setSubTitle(CharSequence subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public Builder setContentColor(@ColorInt int contentColor) {
            this.contentColor = contentColor;
            return this;
        }

        public Builder setTips(CharSequence tips) {
            this.tips = tips;
            return this;
        }

        /**
         * Setting text, even an empty string, is what makes the negative button appear.
         */
        public Builder setNegativeText(CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder setNegativeColor(@ColorInt int negativeColor) {
            this.negativeColor = negativeColor;
            return this;
        }

        /**
         * A drawable resource id; -1 keeps the layout's background.
         */
        public Builder setNegativeBackground(@DrawableRes int negativeBackground) {
            this.negativeBackground = negativeBackground;
            return this;
        }

        /**
         * Without a listener a tap only dismisses. With one, the listener decides whether to
         * dismiss.
         */
        public Builder setNegativeListener(ButtonClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        /**
         * Setting text, even an empty string, is what makes the positive button appear.
         */
        public Builder setPositiveText(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setPositiveColor(@ColorInt int positiveColor) {
            this.positiveColor = positiveColor;
            return this;
        }

        public Builder setActions(List<DialogButton> buttons) {
            this.actions = buttons;
            return this;
        }

        public Builder setPositiveBackground(@DrawableRes int positiveBackground) {
            this.positiveBackground = positiveBackground;
            return this;
        }

        /**
         * Replaces the default dismiss-on-click. The dialog stays open unless this listener closes
         * it.
         */
        public Builder setPositiveListener(ButtonClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        /**
         * Expects ORIENTATION_HORIZONTAL or ORIENTATION_VERTICAL; any other value leaves the row
         * horizontal.
         */
        public Builder setOrientation(@Orientation int orientation) {
            this.orientation = orientation;
            return this;
        }

        /**
         * The view is added as the only content of the custom container; with none, that container
         * is hidden.
         */
        public Builder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        /**
         * There is no way to undo this on the same Builder; the content area stays hidden whatever
         * setContent received.
         */
        public Builder hideContent() {
            hideContent = true;
            return this;
        }

        public Builder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder setDismissListener(ButtonClickListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Besides the framework flag, this decides whether taps on the dim area around the card
         * dismiss the dialog.
         */
        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Shown in the header icon view, lifted so it overlaps the card's top edge, unlike
         * setIconResId, which fills the content image view.
         */
        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder setIconResId(int iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        /**
         * Only a non-empty URL shows the content image view; the URL is handed to TouchAreaBuilder
         * as the view's tag.
         */
        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        /**
         * Each call inflates a new, unshown dialog from the current Builder values.
         */
        public ReminderDialog build() {
            return new ReminderDialog(this);
        }

        /**
         * Builds a new dialog on every call, so calling it twice shows two separate dialogs.
         */
        public void show() {
            build().show();
        }
    }
}
