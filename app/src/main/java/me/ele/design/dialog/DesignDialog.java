/*
 * Builds and shows a full-screen modal dialog from one inflated layout. A Builder collects text,
 * colors, backgrounds, listeners and flags, and create() hands itself to the private constructor,
 * which inflates the layout and applies the options in one pass. Each optional part (title,
 * content, tips, each button, custom view, icon, close button) is shown only when the builder
 * holds a value for it, and is set to GONE otherwise. onCreate runs when the dialog is first
 * shown; it stretches the window over the screen and paints the dim color itself. Click handlers
 * keep a reference to the builder and read its listeners and flags at click time, not at build
 * time.
 */
package me.ele.design.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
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

import me.ele.R;
import me.ele.base.utils.ViewUtils3;
import me.ele.design.DensityUtils;

public class DesignDialog extends Dialog {

    /**
     * Values for setOrientation; applyBuilder tests only for ORIENTATION_VERTICAL, so any other
     * int gives the horizontal row.
     */
    public static final int ORIENTATION_HORIZONTAL = 0;
    public static final int ORIENTATION_VERTICAL = 1;
    /**
     * Marks a color as unset. A color int of 0 is also fully transparent black, so passing 0 to a
     * color setter keeps the layout's own color instead of making the text invisible.
     */
    private static final int NONE = 0;
    /**
     * Marks a drawable resource as unset; applyBuilder skips setBackgroundResource for this value.
     */
    private static final int NO_RESOURCE = -1;
    /**
     * Views looked up once in applyBuilder from design_dialog_eleme. None of them is null-checked,
     * so that layout must contain every one of these ids.
     */
    private TextView titleView;
    private TextView contentView;
    private TextView tipsView;
    private TextView positiveButton;
    private TextView negativeButton;
    private RelativeLayout dialogContainer;
    private LinearLayout buttonContainer;
    private ViewGroup rootContainer;
    private ViewGroup contentContainer;
    private FrameLayout customContainer;
    private ImageView iconView;
    private ImageView closeButton;

    /**
     * With immersed set, the dialog uses the immersed style; a theme id of 0 makes Dialog take the
     * default dialog theme of the context. applyBuilder runs here, so all views exist and are
     * configured before the caller ever calls show().
     */
    private DesignDialog(Builder builder) {
        super(builder.context, builder.immersed ? R.style.DegisnImmersedDialogStyle : 0);
        applyBuilder(builder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getWindow() is checked for null, and then the window is set up once, on the first show.
        Window window = getWindow();
        if (window != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                // drop translucent status bar, let the window draw the system bar backgrounds
                window.clearFlags(67108864);
                // Still on API 21 and above, this second flag is added alongside the cleared one.
                window.addFlags(Integer.MIN_VALUE);
            }

            // Filling the whole screen lets rootContainer take the taps around the panel that
            // close the dialog.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The window background is the dim color itself. The platform dim is cleared next so
            // the two do not stack and darken the screen twice.
            window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.design_dialog_dim)));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Resource 0 turns off the window enter and exit animations.
            window.setWindowAnimations(0);
        }
    }

    /**
     * Applies every builder option to the freshly inflated views. Later steps override earlier
     * ones: hideContent is checked after the content text, and a button Drawable is set after its
     * background resource.
     */
    private void applyBuilder(Builder builder) {
        // requestWindowFeature has to come before setContentView, because the platform rejects
        // feature requests once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.design_dialog_eleme);

        titleView = findViewById(R.id.title);
        contentContainer = findViewById(R.id.content_container);
        contentView = findViewById(R.id.content);
        tipsView = findViewById(R.id.tips);
        negativeButton = findViewById(R.id.negative_btn);
        positiveButton = findViewById(R.id.positive_btn);
        closeButton = findViewById(R.id.close_btn);
        rootContainer = findViewById(R.id.root_container);
        dialogContainer = findViewById(R.id.dialog_container);
        customContainer = findViewById(R.id.custom_container);
        buttonContainer = findViewById(R.id.btn_container);
        iconView = findViewById(R.id.icon);
        if (builder.backgroundRes != NO_RESOURCE) {
            dialogContainer.setBackgroundResource(builder.backgroundRes);
        }

        if (builder.title != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(builder.title);

            // singleLine defaults to false, so a long title wraps unless the caller asks for one
            // line.
            titleView.setSingleLine(builder.singleLine);
            if (builder.titleColor != NONE) {
                titleView.setTextColor(builder.titleColor);
            }
        } else {
            titleView.setVisibility(View.GONE);
        }

        // A null content hides the whole content container, not just the text view inside it.
        if (builder.content != null) {
            contentContainer.setVisibility(View.VISIBLE);
            contentView.setText(builder.content);
            // LinkMovementMethod makes link spans in the content clickable; plain text is
            // unaffected. The tips text gets the same treatment below.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            if (builder.contentColor != NONE) {
                contentView.setTextColor(builder.contentColor);
            }
        } else {
            contentContainer.setVisibility(View.GONE);
        }

        if (builder.tips != null) {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(builder.tips);
            tipsView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            tipsView.setVisibility(View.GONE);
        }

        // A null negative text hides the negative button, and none of its color, background or
        // listener options is applied.
        if (builder.negativeText != null) {
            negativeButton.setText(builder.negativeText);
            if (builder.negativeTextColor != NONE) {
                negativeButton.setTextColor(builder.negativeTextColor);
            }
            // When both are set, the resource is applied first and the Drawable replaces it. For
            // example, setNegativeBackgroundRes(r) plus setNegativeBackground(d) ends with d.
            if (builder.negativeBackgroundRes != NO_RESOURCE) {
                negativeButton.setBackgroundResource(builder.negativeBackgroundRes);
            }
            if (builder.negativeBackground != null) {
                negativeButton.setBackground(builder.negativeBackground);
            }
            // The negative button is always fake-bold, while the positive button follows
            // positiveBold.
            negativeButton.getPaint().setFakeBoldText(true);
            // The lambda captures the builder, so a listener or autoDismiss flag set on the
            // builder after create() still affects clicks on this dialog.
            negativeButton.setOnClickListener(view -> onNegativeClick(builder, view));
        } else {
            negativeButton.setVisibility(View.GONE);
        }

        if (builder.positiveText != null) {
            positiveButton.setText(builder.positiveText);
            if (builder.positiveTextColor != NONE) {
                positiveButton.setTextColor(builder.positiveTextColor);
            }
            if (builder.positiveBackgroundRes != NO_RESOURCE) {
                positiveButton.setBackgroundResource(builder.positiveBackgroundRes);
            }
            if (builder.positiveBackground != null) {
                positiveButton.setBackground(builder.positiveBackground);
            }
            // positiveBold defaults to true in the Builder constructor, so the positive button is
            // bold unless setPositiveBold(false) is called.
            positiveButton.getPaint().setFakeBoldText(builder.positiveBold);
            positiveButton.setOnClickListener(view -> onPositiveClick(builder, view));
        } else {
            positiveButton.setVisibility(View.GONE);
        }

        // Vertical mode stacks the buttons so that each one spans the full width.
        if (builder.orientation == ORIENTATION_VERTICAL) {
            buttonContainer.setOrientation(LinearLayout.VERTICAL);

            // The cast holds only while both buttons are direct children of buttonContainer, which
            // is a LinearLayout.
            LinearLayout.LayoutParams negativeLayoutParams = (LinearLayout.LayoutParams) negativeButton.getLayoutParams();
            // Weight 0 with MATCH_PARENT width stops the horizontal weight split from acting on
            // the stacked buttons.
            negativeLayoutParams.weight = 0;
            negativeLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            negativeButton.setLayoutParams(negativeLayoutParams);
            LinearLayout.LayoutParams positiveLayoutParams = (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
            positiveLayoutParams.weight = 0;
            positiveLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            positiveButton.setLayoutParams(positiveLayoutParams);
            // bringChildToFront moves the negative button to the end of the child list. In a
            // LinearLayout this changes layout order, so the negative button is placed after, that
            // is below, the positive one.
            buttonContainer.bringChildToFront(negativeButton);
        }

        // Hides the button row when neither button has text, so no empty row of space is left.
        if (builder.negativeText == null && builder.positiveText == null) {
            buttonContainer.setVisibility(View.GONE);
        } else {
            buttonContainer.setVisibility(View.VISIBLE);
        }

        if (builder.customView != null) {
            // addView requires that the custom view has no parent yet. Building twice from one
            // builder with the same view would add it to a second container.
            customContainer.addView(builder.customView);
        } else {
            customContainer.setVisibility(View.GONE);
        }

        // Checked after the content block, so hideContent hides the content even when content text
        // was set.
        if (builder.contentHidden) {
            contentContainer.setVisibility(View.GONE);
        }

        if (builder.closeVisible) {
            // The close button gets a margin of DensityUtils.dp2px(8) on top of its layout
            // position.
            ViewUtils3.setMargin(closeButton, DensityUtils.dp2px(8));
            closeButton.setOnClickListener(view ->
                    onCloseClick(builder, view));
            // The flag lets an explicit setCloseDescription(null) still be applied, rather than
            // being treated as "not set".
            if (builder.hasCloseDescription) {
                closeButton.setContentDescription(builder.closeDescription);
            }
        } else {
            closeButton.setVisibility(View.GONE);
        }

        // With outside-cancel on, a tap on the dimmed root dismisses the dialog. Making
        // dialogContainer clickable stops taps on the panel itself from passing through to the
        // root.
        if (builder.canceledOnTouchOutside) {
            rootContainer.setOnClickListener(view -> onRootClick(view));
            dialogContainer.setClickable(true);
        }

        // The window fills the screen, so outside taps are handled by the root listener above and
        // not by the platform's own outside-touch check.
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        setCancelable(builder.cancelable);
        // Fires only on cancel, such as the back key while cancelable. The root tap and the button
        // handlers call dismiss(), which does not cancel, so they do not reach this listener.
        if (builder.secondaryListener != null) {
            setOnCancelListener(dialog -> builder.secondaryListener.onClick(this));
        }

        if (builder.iconDrawable != null) {
            iconView.setImageDrawable(builder.iconDrawable);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }

        // Centering applies only to the title and content; the tips and buttons keep their layout
        // gravity.
        if (builder.centered) {
            titleView.setGravity(Gravity.CENTER);
            contentView.setGravity(Gravity.CENTER);
        }

        if (builder.largeText) {
            // getDimension already returns pixels, so COMPLEX_UNIT_PX sets the size as given. Any
            // other unit would scale the value a second time.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.ALSC_FONT_SIZE_40));
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.ALSC_FONT_SIZE_36));
            negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.ALSC_FONT_SIZE_36));
            positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.ALSC_FONT_SIZE_36));
            tipsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.ALSC_FONT_SIZE_36));
        }
    }

    /**
     * With a listener set, the dialog stays open unless autoDismiss is on or the listener closes
     * it; with no listener, the click only dismisses. onPositiveClick below works the same way.
     */
    private void onNegativeClick(Builder builder, View view) {
        if (builder.negativeListener != null) {
            builder.negativeListener.onClick(this);
            dismissIfAuto(builder);
        } else {
            dismiss();
        }
    }

    private void onPositiveClick(Builder builder, View view) {
        if (builder.positiveListener != null) {
            builder.positiveListener.onClick(this);
            dismissIfAuto(builder);
        } else {
            dismiss();
        }
    }

    /** With autoDismiss on, a button also closes the dialog after its listener ran. */
    private void dismissIfAuto(Builder builder) {
        // isShowing skips the dismiss when the listener has already closed the dialog.
        if (builder.autoDismiss && isShowing()) {
            dismiss();
        }
    }

    /**
     * A close listener replaces the default dismiss entirely, and autoDismiss is not consulted
     * here; the listener must close the dialog itself if it should close.
     */
    private void onCloseClick(Builder builder, View view) {
        if (builder.closeListener != null) {
            builder.closeListener.onClick(this);
        } else {
            dismiss();
        }
    }

    /**
     * Uses dismiss() rather than cancel(), so an outside tap does not fire the cancel listener.
     */
    private void onRootClick(View view) {
        dismiss();
    }

    /**
     * Entry point for callers; the Builder constructor is private.
     */
    public static Builder builder(Context context) {
        return new Builder(context);
    }

    /**
     * Marks ints that take ORIENTATION_HORIZONTAL or ORIENTATION_VERTICAL.
     */
    public @interface Orientation {

    }

    /**
     * Receives the dialog itself, so a callback can dismiss it or read its state without keeping
     * its own reference.
     */
    public interface DialogClickListener {

        void onClick(DesignDialog dialog);
    }

    /** The same click callback under the name other callers use. */
    public interface ButtonClickListener extends DialogClickListener {
    }

    /** The same click callback under the name other callers use. */
    public interface OnButtonClickListener extends DialogClickListener {
    }

    /**
     * Mutable option holder. Each create() builds a new dialog from the current values, and every
     * dialog built keeps reading this builder's listeners and autoDismiss flag when it is clicked.
     */
    public static class Builder {

        private Context context;
        private boolean immersed = false;
        private boolean largeText = false;
        private CharSequence title;
        private boolean singleLine;
        private int titleColor;
        private CharSequence content;
        private int contentColor;
        private CharSequence tips;
        private CharSequence negativeText;
        private int negativeTextColor;
        private int negativeBackgroundRes;
        private Drawable negativeBackground;
        private DialogClickListener negativeListener;
        private CharSequence positiveText;
        private int positiveTextColor;
        private int positiveBackgroundRes = NO_RESOURCE;
        private Drawable positiveBackground;
        private boolean positiveBold;
        private DialogClickListener positiveListener;
        /**
         * Defaults to ORIENTATION_HORIZONTAL in the constructor.
         */
        @Orientation
        private int orientation;
        private Drawable iconDrawable;
        private View customView;
        private boolean contentHidden;
        private boolean closeVisible;
        /**
         * Tracks whether setCloseDescription was called, separately from the value, which may
         * itself be null.
         */
        private boolean hasCloseDescription;
        private String closeDescription;
        private DialogClickListener closeListener;
        private DialogClickListener secondaryListener;
        private boolean cancelable;
        private boolean canceledOnTouchOutside;
        private boolean centered;
        /**
         * Left false by default, so a button with a listener keeps the dialog open after the
         * listener runs.
         */
        private boolean autoDismiss;
        private int backgroundRes = NO_RESOURCE;

        /**
         * Defaults: close button shown, cancelable and cancel-on-outside-touch on, positive button
         * bold, horizontal buttons, no colors or background resources set.
         */
        private Builder(Context context) {
            this.titleColor = NONE;
            this.contentColor = NONE;
            this.negativeTextColor = NONE;
            this.negativeBackgroundRes = NO_RESOURCE;
            this.positiveTextColor = NONE;
            this.positiveBackgroundRes = NO_RESOURCE;
            this.positiveBold = true;
            this.orientation = ORIENTATION_HORIZONTAL;
            this.contentHidden = false;
            this.closeVisible = true;
            this.hasCloseDescription = false;
            this.closeDescription = null;
            this.cancelable = true;
            this.canceledOnTouchOutside = true;
            this.centered = false;
            this.context = context;
        }

        /**
         * Read only in the dialog constructor to choose the window style, so it must be set before
         * create().
         */
        public Builder setImmersed(boolean value) {
            this.immersed = value;
            return this;
        }

        public Builder setLargeText(boolean value) {
            this.largeText = value;
            return this;
        }

        public Builder setTitle(CharSequence value) {
            this.title = value;
            return this;
        }

        public Builder setSingleLine(boolean value) {
            this.singleLine = value;
            return this;
        }


        /**
         * A value of 0 equals NONE and leaves the layout's title color in place.
         */
        public Builder setTitleColor(@ColorInt int value) {
            this.titleColor = value;
            return this;
        }


        public Builder setContent(CharSequence value) {
            this.content = value;
            return this;
        }


        public Builder setContentColor(@ColorInt int value) {
            this.contentColor = value;
            return this;
        }


        public Builder setTips(CharSequence value) {
            this.tips = value;
            return this;
        }


        public Builder setNegativeText(CharSequence value) {
            this.negativeText = value;
            return this;
        }


        public Builder setNegativeTextColor(@ColorInt int value) {
            this.negativeTextColor = value;
            return this;
        }


        /**
         * NO_RESOURCE (-1) leaves the layout's background; any other value is passed to
         * setBackgroundResource.
         */
        public Builder setNegativeBackgroundRes(@DrawableRes int value) {
            this.negativeBackgroundRes = value;
            return this;
        }


        /**
         * Takes precedence over setNegativeBackgroundRes when both are given.
         */
        public Builder setNegativeBackground(Drawable value) {
            this.negativeBackground = value;
            return this;
        }


        public Builder setNegativeListener(DialogClickListener value) {
            this.negativeListener = value;
            return this;
        }


        public Builder setPositiveText(CharSequence value) {
            this.positiveText = value;
            return this;
        }


        public Builder setPositiveTextColor(@ColorInt int value) {
            this.positiveTextColor = value;
            return this;
        }


        public Builder setPositiveBackgroundRes(@DrawableRes int value) {
            this.positiveBackgroundRes = value;
            return this;
        }


        public Builder setPositiveBackground(Drawable value) {
            this.positiveBackground = value;
            return this;
        }


        /**
         * Affects only the positive button; the negative button is always bold.
         */
        public Builder setPositiveBold(boolean value) {
            this.positiveBold = value;
            return this;
        }


        public Builder setPositiveListener(DialogClickListener value) {
            this.positiveListener = value;
            return this;
        }


        /**
         * Only ORIENTATION_VERTICAL changes the layout; every other value keeps the buttons side
         * by side.
         */
        public Builder setOrientation(@Orientation int value) {
            this.orientation = value;
            return this;
        }


        /**
         * Added inside the custom container below the built-in parts; a null view hides that
         * container.
         */
        public Builder setCustomView(View value) {
            this.customView = value;
            return this;
        }


        /**
         * There is no setter that turns this back off on the same builder.
         */
        public Builder hideContent() {
            this.contentHidden = true;
            return this;
        }


        /**
         * With false, the close button is hidden and its listener and description are ignored.
         */
        public Builder setCloseVisible(boolean value) {
            this.closeVisible = value;
            return this;
        }


        public Builder setCloseDescription(String value) {
            this.hasCloseDescription = true;
            this.closeDescription = value;
            return this;
        }


        /**
         * Replaces the default dismiss on the close button, so the dialog stays open unless the
         * listener closes it.
         */
        public Builder setCloseListener(DialogClickListener value) {
            this.closeListener = value;
            return this;
        }

        /** Called when the dialog is cancelled (back key), besides its buttons and close icon. */
        public Builder setSecondaryListener(DialogClickListener value) {
            this.secondaryListener = value;
            return this;
        }

        /**
         * Passed to Dialog.setCancelable; with false, the back key no longer cancels, so the
         * secondary listener is not called for it.
         */
        public Builder setCancelable(boolean value) {
            this.cancelable = value;
            return this;
        }


        /**
         * Controls both the root tap listener and Dialog.setCanceledOnTouchOutside.
         */
        public Builder setCanceledOnTouchOutside(boolean value) {
            this.canceledOnTouchOutside = value;
            return this;
        }


        /**
         * A null drawable hides the icon view.
         */
        public Builder setIcon(Drawable value) {
            this.iconDrawable = value;
            return this;
        }


        /**
         * Centers only the title and content text.
         */
        public Builder setCentered(boolean value) {
            this.centered = value;
            return this;
        }


        /**
         * Returns a new dialog on every call; the builder can be reused, but see setCustomView for
         * a shared view.
         */
        public DesignDialog create() {
            return new DesignDialog(this);
        }

        public DesignDialog build() {
            return create();
        }

        // The same options under the short names other callers use.
        public Builder title(CharSequence value) {
            return setTitle(value);
        }

        public Builder message(CharSequence value) {
            return setContent(value);
        }

        public Builder content(CharSequence value) {
            return setContent(value);
        }

        public Builder setMessage(CharSequence value) {
            return setContent(value);
        }

        public Builder positiveText(CharSequence value) {
            return setPositiveText(value);
        }

        public Builder negativeText(CharSequence value) {
            return setNegativeText(value);
        }

        public Builder positiveListener(DialogClickListener value) {
            return setPositiveListener(value);
        }

        public Builder negativeListener(DialogClickListener value) {
            return setNegativeListener(value);
        }

        public Builder onPositive(DialogClickListener value) {
            return setPositiveListener(value);
        }

        public Builder onNegative(DialogClickListener value) {
            return setNegativeListener(value);
        }

        public Builder onClose(DialogClickListener value) {
            return setCloseListener(value);
        }

        public Builder setOnPositiveClickListener(DialogClickListener value) {
            return setPositiveListener(value);
        }

        public Builder setOnNegativeClickListener(DialogClickListener value) {
            return setNegativeListener(value);
        }

        public Builder setPositiveClickListener(DialogClickListener value) {
            return setPositiveListener(value);
        }

        public Builder setNegativeClickListener(DialogClickListener value) {
            return setNegativeListener(value);
        }

        public Builder cancelable(boolean value) {
            return setCancelable(value);
        }

        public Builder canceledOnTouchOutside(boolean value) {
            return setCanceledOnTouchOutside(value);
        }

        public Builder showCloseIcon(boolean value) {
            return setCloseVisible(value);
        }

        public Builder setShowClose(boolean value) {
            return setCloseVisible(value);
        }

        public Builder setShowCloseButton(boolean value) {
            return setCloseVisible(value);
        }

        public Builder onPositiveClick(DialogClickListener value) {
            return setPositiveListener(value);
        }

        public Builder onNegativeClick(DialogClickListener value) {
            return setNegativeListener(value);
        }

        public Builder positiveCallback(DialogClickListener value) {
            return setPositiveListener(value);
        }

        public Builder negativeCallback(DialogClickListener value) {
            return setNegativeListener(value);
        }

        public Builder closeCallback(DialogClickListener value) {
            return setCloseListener(value);
        }

        public Builder positiveButton(CharSequence value) {
            return setPositiveText(value);
        }

        public Builder negativeButton(CharSequence value) {
            return setNegativeText(value);
        }

        public Builder showCloseButton(boolean value) {
            return setCloseVisible(value);
        }

        public Builder closeIconVisible(boolean value) {
            return setCloseVisible(value);
        }

        public Builder customView(View value) {
            return setCustomView(value);
        }

        public Builder elderMode(boolean value) {
            return setLargeText(value);
        }

        /**
         * This is the Builder's alias for setCustomView, not Dialog.setContentView; it does not
         * replace the dialog layout.
         */
        public Builder setContentView(View value) {
            return setCustomView(value);
        }

        public Builder setCanceledOnTouchOutside2(boolean value) {
            return setCanceledOnTouchOutside(value);
        }

        public Builder setSubtitle(CharSequence value) {
            return setContent(value);
        }

        /** The negative button stands on the left, the positive one on the right. */
        public Builder leftText(CharSequence value) {
            return setNegativeText(value);
        }

        public Builder rightText(CharSequence value) {
            return setPositiveText(value);
        }

        public Builder setPositiveButtonText(CharSequence value) {
            return setPositiveText(value);
        }

        /** A dialog with no negative text shows the positive button alone. */
        public Builder singleButton() {
            // Clears any negative text set earlier. A later setNegativeText call brings the button
            // back, so call order matters.
            return setNegativeText(null);
        }

        public Builder singleButton(boolean value) {
            // With false, the builder is returned unchanged and does not restore a negative text
            // already cleared.
            return value ? singleButton() : this;
        }

        public Builder asSingleButton() {
            return singleButton();
        }

        /** Hides a title or tips already set, as no text shows no view. */
        public Builder setTitleVisible(boolean value) {
            // With true, nothing changes, so a title cleared earlier stays cleared; a later
            // setTitle call shows it again.
            return value ? this : setTitle(null);
        }

        /**
         * Same rule as setTitleVisible, for the tips text.
         */
        public Builder setTipsVisible(boolean value) {
            return value ? this : setTips(null);
        }

        /** Hides a button whose text is already set, as a button with no text is not shown. */
        public Builder setNegativeVisible(boolean value) {
            // Only false has an effect. Calling it before setNegativeText has no lasting result,
            // because the later text makes the button show again.
            return value ? this : setNegativeText(null);
        }

        /**
         * Same rule as setNegativeVisible, for the positive button.
         */
        public Builder setPositiveVisible(boolean value) {
            return value ? this : setPositiveText(null);
        }

        public Builder setCloseable(boolean value) {
            return setCloseVisible(value);
        }

        public Builder setShowCloseIcon(boolean value) {
            return setCloseVisible(value);
        }

        public Builder setElderMode(boolean value) {
            return setLargeText(value);
        }

        public Builder setCancelable3(boolean value) {
            return setCancelable(value);
        }

        public Builder cancelOnTouchOutside(boolean value) {
            return setCanceledOnTouchOutside(value);
        }

        public Builder setOutsideCancelable(boolean value) {
            return setCanceledOnTouchOutside(value);
        }

        public Builder setOnPositiveClick(DialogClickListener value) {
            return setPositiveListener(value);
        }

        public Builder setPositiveCallback(DialogClickListener value) {
            return setPositiveListener(value);
        }

        public Builder setOnNegativeClick(DialogClickListener value) {
            return setNegativeListener(value);
        }

        public Builder negativeClickListener(DialogClickListener value) {
            return setNegativeListener(value);
        }

        public Builder onCloseClick(DialogClickListener value) {
            return setCloseListener(value);
        }

        public Builder positiveBackground(Drawable value) {
            return setPositiveBackground(value);
        }

        public Builder negativeBackground(Drawable value) {
            return setNegativeBackground(value);
        }

        /** The confirming (positive) button's listener. */
        public Builder clickListener(DialogClickListener value) {
            return setPositiveListener(value);
        }

        public Builder positiveTextColor(@ColorInt int value) {
            return setPositiveTextColor(value);
        }

        public Builder buttonOrientation(@Orientation int value) {
            return setOrientation(value);
        }

        public Builder setButtonOrientation(@Orientation int value) {
            return setOrientation(value);
        }

        public Builder centerTitle(boolean value) {
            return setCentered(value);
        }

        /** The builder's own defaults are the default style. */
        public Builder defaultStyle() {
            return this;
        }

        /** With true, a button with a listener also closes the dialog after the listener ran. */
        public Builder autoDismiss(boolean value) {
            this.autoDismiss = value;
            return this;
        }

        public Builder setAutoDismiss(boolean value) {
            return autoDismiss(value);
        }

        /** Background of the dialog panel. */
        public Builder backgroundResource(@DrawableRes int value) {
            this.backgroundRes = value;
            return this;
        }

        public Builder negativeTextColor(@ColorInt int value) {
            return setNegativeTextColor(value);
        }

        public Builder positiveBackgroundResource(@DrawableRes int value) {
            return setPositiveBackgroundRes(value);
        }

        public Builder contentView(View value) {
            return setCustomView(value);
        }

        /** The negative button shows whenever negative text is set. */
        public Builder withNegativeButton() {
            return this;
        }

        /**
         * Creates and shows a fresh dialog but does not return it, so the caller cannot dismiss it
         * later except through the dialog passed to a listener.
         */
        public void show() {
            create().show();
        }

    }
}
