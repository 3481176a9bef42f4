/*
 * Builds and shows a configurable modal dialog from a fluent Builder. The Builder only records
 * settings; build() passes it to the private constructor, which inflates one fixed layout and, in
 * setupContent, shows, hides, styles and wires each part from those settings. The window is styled
 * later, in onCreate, when the dialog is first shown. Click handlers keep a reference to the
 * Builder and read its listeners and autoDismiss flag at click time. Each public or private method
 * first asks AndroidInstantRuntime.support whether $ipChange should handle it; if so, the call and
 * its arguments go to ipc$dispatch and the method's own body is skipped.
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

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.utils.ViewUtils;
import me.ele.design.DimenUtils;

public class ElemeDialog extends Dialog {
    /**
     * Shared by every instance; checked at the top of each method before its own body runs.
     */
    private static transient IpChange $ipChange;

    public static final int ORIENTATION_HORIZONTAL = LinearLayout.HORIZONTAL;
    public static final int ORIENTATION_VERTICAL = LinearLayout.VERTICAL;

    private static final int DEFAULT_ORIENTATION = ORIENTATION_HORIZONTAL;

    /**
     * Marks "no background resource chosen", so setBackgroundResource is called only for ids that
     * a setter supplied.
     */
    private static final int DEFAULT_RES_ID = -1;

    private TextView titleView;
    private ViewGroup contentContainer;
    private TextView contentView;

    private TextView tipsView;
    private TextView negativeBtn;
    private TextView positiveBtn;
    private ImageView closeBtn;
    private RelativeLayout dialogContainer;
    private ViewGroup rootContainer;
    private FrameLayout customContainer;

    private LinearLayout btnContainer;

    private ImageView iconView;

    /**
     * With immersed off, theme id 0 makes Dialog use the context's default dialog theme.
     * setupContent runs here rather than in onCreate, so all views exist and are configured as
     * soon as build() returns.
     */
    private ElemeDialog(Builder builder) {
        super(builder.context, builder.immersed ? R.style.DegisnImmersedDialogStyle : 0);
        setupContent(builder);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "82702")) {
            $ipChange.ipc$dispatch("82702", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);

        // Runs once, the first time the dialog is shown, after setupContent has already set the
        // content view.
        Window window = getWindow();
        if (window != null) {
            // From API 21, clearing translucent status and asking to draw the system bar
            // backgrounds lets the window paint behind the status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            // Full-screen window with its own dim color instead of the system dim
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.design_dialog_dim)));
            // The system dim is turned off so it does not stack on top of the dim colour drawn as
            // the window background; window animations are set to none.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setWindowAnimations(0);
        }
    }

    private void setupContent(final Builder builder) {
        if (AndroidInstantRuntime.support($ipChange, "82660")) {
            $ipChange.ipc$dispatch("82660", new Object[]{this, builder});
            return;
        }
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.design_dialog_eleme);

        titleView = findViewById(R.id.title);
        contentContainer = findViewById(R.id.content_container);
        contentView = findViewById(R.id.content);
        tipsView = findViewById(R.id.tips);
        negativeBtn = findViewById(R.id.negative_btn);
        positiveBtn = findViewById(R.id.positive_btn);
        closeBtn = findViewById(R.id.close_btn);
        rootContainer = findViewById(R.id.root_container);
        dialogContainer = findViewById(R.id.dialog_container);
        customContainer = findViewById(R.id.custom_container);
        btnContainer = findViewById(R.id.btn_container);

        iconView = findViewById(R.id.icon);

        // A null title hides the view; an empty string still shows it. A colour of 0 means "keep
        // the layout's colour", so fully transparent (0x00000000) cannot be chosen through
        // setTitleColor.
        if (builder.title != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(builder.title);
            titleView.setSingleLine(builder.titleSingleLine);

            if (builder.titleColor != 0) {
                titleView.setTextColor(builder.titleColor);
            }
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (builder.content != null) {
            contentContainer.setVisibility(View.VISIBLE);
            contentView.setText(builder.content);
            // LinkMovementMethod makes ClickableSpans in the content tappable, so spanned text can
            // carry links.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());

            if (builder.contentColor != 0) {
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

        // Setting no negative text hides the button, and its colour, background and listener
        // settings are then ignored.
        if (builder.negativeText != null) {
            negativeBtn.setText(builder.negativeText);

            if (builder.negativeColor != 0) {
                negativeBtn.setTextColor(builder.negativeColor);
            }

            // The resource background is applied first and a Drawable background second, so if
            // both are set the Drawable wins. For example, setNegativeBackgroundRes(r) plus
            // setNegativeBackground(d) leaves d on screen.
            if (builder.negativeBgRes != DEFAULT_RES_ID) {
                negativeBtn.setBackgroundResource(builder.negativeBgRes);
            }

            if (builder.negativeBackground != null) {
                negativeBtn.setBackground(builder.negativeBackground);
            }

            // The lambda captures the Builder, so the listener and autoDismiss values are read
            // when the button is tapped, not copied at build time.
            negativeBtn.setOnClickListener(v -> onNegativeClick(builder, v));
        } else {
            negativeBtn.setVisibility(View.GONE);
        }

        if (builder.positiveText != null) {
            positiveBtn.setText(builder.positiveText);

            if (builder.positiveColor != 0) {
                positiveBtn.setTextColor(builder.positiveColor);
            }

            if (builder.positiveBgRes != DEFAULT_RES_ID) {
                positiveBtn.setBackgroundResource(builder.positiveBgRes);
            }

            if (builder.positiveBackground != null) {
                positiveBtn.setBackground(builder.positiveBackground);
            }

            // Fake bold is applied even when positiveBold is false, which turns off bolding that
            // the paint may already have.
            positiveBtn.getPaint().setFakeBoldText(builder.positiveBold);

            positiveBtn.setOnClickListener(v -> onPositiveClick(builder, v));
        } else {
            positiveBtn.setVisibility(View.GONE);
        }

        // Vertical layout: both buttons full width, negative button moved to the end
        if (builder.orientation == ORIENTATION_VERTICAL) {
            // The casts rely on both buttons being direct children of btnContainer, which is a
            // LinearLayout. The weights are zeroed so that MATCH_PARENT width, not weight sharing,
            // decides each button's size.
            btnContainer.setOrientation(ORIENTATION_VERTICAL);

            LinearLayout.LayoutParams negLp = (LinearLayout.LayoutParams) negativeBtn.getLayoutParams();
            negLp.weight = 0;
            negLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            negativeBtn.setLayoutParams(negLp);

            LinearLayout.LayoutParams posLp = (LinearLayout.LayoutParams) positiveBtn.getLayoutParams();
            posLp.weight = 0;
            posLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            positiveBtn.setLayoutParams(posLp);

            // bringChildToFront moves the negative button to the last child index, so in a
            // vertical stack it ends up below the positive button. This reordering happens only in
            // vertical mode.
            btnContainer.bringChildToFront(negativeBtn);
        }

        // The bar is hidden only when both texts are null. If one text is set, the bar stays
        // visible with that single button.
        if (builder.negativeText == null && builder.positiveText == null) {
            btnContainer.setVisibility(View.GONE);
        } else {
            btnContainer.setVisibility(View.VISIBLE);
        }

        if (builder.customView != null) {
            // addView throws IllegalStateException if the view already has a parent. This includes
            // calling build() twice on the same Builder with the same custom view.
            customContainer.addView(builder.customView);
        } else {
            customContainer.setVisibility(View.GONE);
        }

        // Applied after the content block, so it hides the content area even when content text was
        // set.
        if (builder.hideContent) {
            contentContainer.setVisibility(View.GONE);
        }

        if (builder.closeVisible) {
            // The 8 dp padding enlarges the close button's touch area without changing its icon.
            ViewUtils.setPadding(closeBtn, DimenUtils.dpToPx(8));
            closeBtn.setOnClickListener(v -> onCloseClick(builder, v));
            // The flag records that setCloseDescription was called at all, so a description set to
            // null is still applied and clears any description from the layout.
            if (builder.hasCloseDescription) {
                closeBtn.setContentDescription(builder.closeDescription);
            }
        } else {
            closeBtn.setVisibility(View.GONE);
        }

        // The window fills the screen, so taps on the dimmed area land on rootContainer. Making
        // dialogContainer clickable makes it consume taps inside the card, so they never reach the
        // root listener and close the dialog.
        if (builder.cancelOnTouchOutside) {
            rootContainer.setOnClickListener(v -> onRootClick(v));
            dialogContainer.setClickable(true);
        }

        setCanceledOnTouchOutside(builder.cancelOnTouchOutside);

        // Controls whether the back key cancels the dialog. This is separate from the outside-tap
        // handling above.
        setCancelable(builder.cancelable);

        if (builder.icon != null) {
            iconView.setImageDrawable(builder.icon);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }

        if (builder.centerText) {
            titleView.setGravity(Gravity.CENTER);
            contentView.setGravity(Gravity.CENTER);
        }

        if (builder.largeText) {
            // Dimension resources are already in pixels, so the sizes are set in COMPLEX_UNIT_PX
            // to avoid scaling them a second time. The title gets the 40 size and all other text
            // gets the 36 size.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.ALSC_FONT_SIZE_40));
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.ALSC_FONT_SIZE_36));
            negativeBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.ALSC_FONT_SIZE_36));
            positiveBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.ALSC_FONT_SIZE_36));
            tipsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.ALSC_FONT_SIZE_36));
        }
    }

    /**
     * With a listener, the dialog stays open after the callback unless autoDismiss is true (false
     * by default). Without a listener, a tap simply dismisses it. For example, listener set and
     * autoDismiss false means the listener runs and the dialog remains visible.
     */
    private void onNegativeClick(Builder builder, View v) {
        if (AndroidInstantRuntime.support($ipChange, "82689")) {
            $ipChange.ipc$dispatch("82689", new Object[]{this, builder, v});
            return;
        }
        if (builder.negativeListener != null) {
            builder.negativeListener.onClick(this);
            if (builder.autoDismiss) {
                dismiss();
            }
        } else {
            dismiss();
        }
    }

    /**
     * Follows the same rule as the negative button: listener first, then dismiss only if
     * autoDismiss is true, or plain dismiss when no listener is set.
     */
    private void onPositiveClick(Builder builder, View v) {
        if (AndroidInstantRuntime.support($ipChange, "82693")) {
            $ipChange.ipc$dispatch("82693", new Object[]{this, builder, v});
            return;
        }
        if (builder.positiveListener != null) {
            builder.positiveListener.onClick(this);
            if (builder.autoDismiss) {
                dismiss();
            }
        } else {
            dismiss();
        }
    }

    /**
     * A close listener fully replaces the default dismiss, and autoDismiss is not consulted here.
     * The listener must call dismiss itself if the dialog should close.
     */
    private void onCloseClick(Builder builder, View v) {
        if (AndroidInstantRuntime.support($ipChange, "82699")) {
            $ipChange.ipc$dispatch("82699", new Object[]{this, builder, v});
            return;
        }
        if (builder.closeListener != null) {
            builder.closeListener.onClick(this);
        } else {
            dismiss();
        }
    }

    /**
     * Uses dismiss rather than cancel, so an outside tap does not go through the dialog's cancel
     * path.
     */
    private void onRootClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "82685")) {
            $ipChange.ipc$dispatch("82685", new Object[]{this, v});
            return;
        }
        dismiss();
    }

    public static Builder newBuilder(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "82654")) {
            return (Builder) $ipChange.ipc$dispatch("82654", new Object[]{context});
        }
        return new Builder(context);
    }

    /**
     * Receives the dialog itself, so a handler can dismiss it or read its state.
     */
    public interface ButtonClickListener {
        void onClick(ElemeDialog dialog);
    }

    /**
     * Mutable and not tied to any single dialog. Each build() creates a new dialog that keeps a
     * reference to this Builder for its click handlers, so changing listeners after build() still
     * affects that dialog's taps.
     */
    public static class Builder {
        private static transient IpChange $ipChange;

        private Context context;
        private boolean immersed = false;
        private boolean largeText = false;

        private CharSequence title;
        private Drawable icon;
        private CharSequence content;
        private CharSequence tips;
        private CharSequence negativeText;
        private CharSequence positiveText;
        private View customView;

        private int titleColor = 0;
        private int contentColor = 0;

        private int negativeColor = 0;
        private int negativeBgRes = DEFAULT_RES_ID;
        private Drawable negativeBackground;

        private int positiveColor = 0;
        private int positiveBgRes = DEFAULT_RES_ID;
        private Drawable positiveBackground;
        /**
         * True by default, so the positive button is bold unless setPositiveBold(false) is called.
         */
        private boolean positiveBold = true;

        /**
         * Only ORIENTATION_VERTICAL changes the layout; any other value keeps the horizontal
         * button bar from the layout.
         */
        private int orientation = DEFAULT_ORIENTATION;

        /**
         * The close button, cancelable and outside-tap cancel all start enabled, so a caller must
         * turn each one off explicitly.
         */
        private boolean closeVisible = true;
        private boolean hasCloseDescription = false;
        private String closeDescription = null;

        private boolean cancelable = true;
        private boolean cancelOnTouchOutside = true;
        /** Also closes the dialog after a button's listener has run. */
        private boolean autoDismiss;
        private boolean centerText = false;

        /**
         * Once set by hideContentContainer it cannot be reset, since no setter takes false.
         */
        private boolean hideContent;
        private boolean titleSingleLine;
        private ButtonClickListener closeListener;
        private ButtonClickListener negativeListener;
        private ButtonClickListener positiveListener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setImmersed(boolean immersed) {
            if (AndroidInstantRuntime.support($ipChange, "82800")) {
                return (Builder) $ipChange.ipc$dispatch("82800", new Object[]{this, immersed});
            }
            this.immersed = immersed;
            return this;
        }

        public Builder setLargeText(boolean largeText) {
            if (AndroidInstantRuntime.support($ipChange, "82783")) {
                return (Builder) $ipChange.ipc$dispatch("82783", new Object[]{this, largeText});
            }
            this.largeText = largeText;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            if (AndroidInstantRuntime.support($ipChange, "82884")) {
                return (Builder) $ipChange.ipc$dispatch("82884", new Object[]{this, title});
            }
            this.title = title;
            return this;
        }

        public Builder setTitleSingleLine(boolean singleLine) {
            if (AndroidInstantRuntime.support($ipChange, "82890")) {
                return (Builder) $ipChange.ipc$dispatch("82890", new Object[]{this, singleLine});
            }
            this.titleSingleLine = singleLine;
            return this;
        }

        public Builder setTitleColor(@ColorInt int color) {
            if (AndroidInstantRuntime.support($ipChange, "82885")) {
                return (Builder) $ipChange.ipc$dispatch("82885", new Object[]{this, color});
            }
            this.titleColor = color;
            return this;
        }

        public Builder setContent(CharSequence content) {
            if (AndroidInstantRuntime.support($ipChange, "82764")) {
                return (Builder) $ipChange.ipc$dispatch("82764", new Object[]{this, content});
            }
            this.content = content;
            return this;
        }

        public Builder setContentColor(@ColorInt int color) {
            if (AndroidInstantRuntime.support($ipChange, "82769")) {
                return (Builder) $ipChange.ipc$dispatch("82769", new Object[]{this, color});
            }
            this.contentColor = color;
            return this;
        }

        public Builder setTips(CharSequence tips) {
            if (AndroidInstantRuntime.support($ipChange, "82880")) {
                return (Builder) $ipChange.ipc$dispatch("82880", new Object[]{this, tips});
            }
            this.tips = tips;
            return this;
        }

        public Builder setNegativeText(CharSequence negativeText) {
            if (AndroidInstantRuntime.support($ipChange, "82832")) {
                return (Builder) $ipChange.ipc$dispatch("82832", new Object[]{this, negativeText});
            }
            this.negativeText = negativeText;
            return this;
        }

        public Builder setNegativeTextColor(@ColorInt int color) {
            if (AndroidInstantRuntime.support($ipChange, "82825")) {
                return (Builder) $ipChange.ipc$dispatch("82825", new Object[]{this, color});
            }
            this.negativeColor = color;
            return this;
        }

        public Builder setNegativeBackgroundRes(@DrawableRes int negativeBgRes) {
            if (AndroidInstantRuntime.support($ipChange, "82813")) {
                return (Builder) $ipChange.ipc$dispatch("82813", new Object[]{this, negativeBgRes});
            }
            this.negativeBgRes = negativeBgRes;
            return this;
        }

        public Builder setNegativeBackground(Drawable negativeBackground) {
            if (AndroidInstantRuntime.support($ipChange, "82820")) {
                return (Builder) $ipChange.ipc$dispatch("82820", new Object[]{this, negativeBackground});
            }
            this.negativeBackground = negativeBackground;
            return this;
        }

        public Builder setNegativeListener(ButtonClickListener listener) {
            if (AndroidInstantRuntime.support($ipChange, "82846")) {
                return (Builder) $ipChange.ipc$dispatch("82846", new Object[]{this, listener});
            }
            negativeListener = listener;
            return this;
        }

        public Builder setPositiveText(CharSequence positiveText) {
            if (AndroidInstantRuntime.support($ipChange, "82868")) {
                return (Builder) $ipChange.ipc$dispatch("82868", new Object[]{this, positiveText});
            }
            this.positiveText = positiveText;
            return this;
        }

        public Builder setPositiveTextColor(@ColorInt int color) {
            if (AndroidInstantRuntime.support($ipChange, "82862")) {
                return (Builder) $ipChange.ipc$dispatch("82862", new Object[]{this, color});
            }
            this.positiveColor = color;
            return this;
        }

        public Builder setPositiveBackgroundRes(@DrawableRes int positiveBgRes) {
            if (AndroidInstantRuntime.support($ipChange, "82855")) {
                return (Builder) $ipChange.ipc$dispatch("82855", new Object[]{this, positiveBgRes});
            }
            this.positiveBgRes = positiveBgRes;
            return this;
        }

        public Builder setPositiveBackground(Drawable positiveBackground) {
            if (AndroidInstantRuntime.support($ipChange, "82858")) {
                return (Builder) $ipChange.ipc$dispatch("82858", new Object[]{this, positiveBackground});
            }
            this.positiveBackground = positiveBackground;
            return this;
        }

        public Builder setPositiveBold(boolean positiveBold) {
            if (AndroidInstantRuntime.support($ipChange, "82806")) {
                return (Builder) $ipChange.ipc$dispatch("82806", new Object[]{this, positiveBold});
            }
            this.positiveBold = positiveBold;
            return this;
        }

        public Builder setPositiveListener(ButtonClickListener listener) {
            if (AndroidInstantRuntime.support($ipChange, "82852")) {
                return (Builder) $ipChange.ipc$dispatch("82852", new Object[]{this, listener});
            }
            positiveListener = listener;
            return this;
        }

        /**
         * The value is stored without checking it; only a match with ORIENTATION_VERTICAL changes
         * the result in setupContent.
         */
        public Builder setOrientation(@Orientation int orientation) {
            if (AndroidInstantRuntime.support($ipChange, "82729")) {
                return (Builder) $ipChange.ipc$dispatch("82729", new Object[]{this, orientation});
            }
            this.orientation = orientation;
            return this;
        }

        /**
         * The view is attached only when the dialog is built, so it must not have a parent at that
         * point.
         */
        public Builder setCustomView(View customView) {
            if (AndroidInstantRuntime.support($ipChange, "82775")) {
                return (Builder) $ipChange.ipc$dispatch("82775", new Object[]{this, customView});
            }
            this.customView = customView;
            return this;
        }

        public Builder hideContentContainer() {
            if (AndroidInstantRuntime.support($ipChange, "82778")) {
                return (Builder) $ipChange.ipc$dispatch("82778", new Object[]{this});
            }
            hideContent = true;
            return this;
        }

        public Builder setCloseButtonVisible(boolean closeVisible) {
            if (AndroidInstantRuntime.support($ipChange, "82758")) {
                return (Builder) $ipChange.ipc$dispatch("82758", new Object[]{this, closeVisible});
            }
            this.closeVisible = closeVisible;
            return this;
        }

        /**
         * Any call, even with null, marks the description to be applied. The value takes effect
         * only when the close button is visible.
         */
        public Builder setCloseDescription(String closeDescription) {
            if (AndroidInstantRuntime.support($ipChange, "82771")) {
                return (Builder) $ipChange.ipc$dispatch("82771", new Object[]{this, closeDescription});
            }
            hasCloseDescription = true;
            this.closeDescription = closeDescription;
            return this;
        }

        public Builder setCloseListener(ButtonClickListener listener) {
            if (AndroidInstantRuntime.support($ipChange, "82840")) {
                return (Builder) $ipChange.ipc$dispatch("82840", new Object[]{this, listener});
            }
            closeListener = listener;
            return this;
        }

        /**
         * title, setMessage and the close and cancel variants below only forward to the main
         * setters. They share those setters' state, so whichever call comes last wins.
         */
        public Builder title(CharSequence value) {
            return setTitle(value);
        }

        public Builder setMessage(CharSequence value) {
            return setContent(value);
        }

        public Builder setCloseVisible(boolean value) {
            return setCloseButtonVisible(value);
        }

        public Builder setCloseable(boolean value) {
            return setCloseButtonVisible(value);
        }

        public Builder setShowClose(boolean value) {
            return setCloseButtonVisible(value);
        }

        public Builder setCanceledOnTouchOutside2(boolean value) {
            return setCanceledOnTouchOutside(value);
        }

        public Builder setCancelable3(boolean value) {
            return setCancelable(value);
        }

        /**
         * Affects only the positive and negative buttons, and only when they have a listener. It
         * has no effect on the close button or outside taps.
         */
        public Builder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            if (AndroidInstantRuntime.support($ipChange, "82737")) {
                return (Builder) $ipChange.ipc$dispatch("82737", new Object[]{this, cancelable});
            }
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancelOnTouchOutside) {
            if (AndroidInstantRuntime.support($ipChange, "82747")) {
                return (Builder) $ipChange.ipc$dispatch("82747", new Object[]{this, cancelOnTouchOutside});
            }
            this.cancelOnTouchOutside = cancelOnTouchOutside;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            if (AndroidInstantRuntime.support($ipChange, "82792")) {
                return (Builder) $ipChange.ipc$dispatch("82792", new Object[]{this, icon});
            }
            this.icon = icon;
            return this;
        }

        public Builder setCenterText(boolean centerText) {
            if (AndroidInstantRuntime.support($ipChange, "82876")) {
                return (Builder) $ipChange.ipc$dispatch("82876", new Object[]{this, centerText});
            }
            this.centerText = centerText;
            return this;
        }

        /**
         * Returns a new, unshown dialog on each call. All views are already configured, but the
         * window styling in onCreate is applied only when the dialog is shown.
         */
        public ElemeDialog build() {
            if (AndroidInstantRuntime.support($ipChange, "82723")) {
                return (ElemeDialog) $ipChange.ipc$dispatch("82723", new Object[]{this});
            }
            return new ElemeDialog(this);
        }

        /**
         * Builds a new dialog on every call and keeps no reference to it. A caller who needs to
         * dismiss it from code should use build() and then call show() on the result.
         */
        public void show() {
            if (AndroidInstantRuntime.support($ipChange, "82870")) {
                $ipChange.ipc$dispatch("82870", new Object[]{this});
                return;
            }
            build().show();
        }

    }

    /**
     * Used to annotate setOrientation's parameter; its body declares no elements.
     */
    public @interface Orientation {

    }

}
