/*
 * Builds and shows a full-screen dialog whose title, message, tips, two buttons, close button,
 * icon and optional custom view come from a Builder. A caller gets a Builder from
 * builder(context), chains setters that only record values, then calls create() or show().
 * create() runs the private constructor, which calls applyBuilder to inflate the layout and apply
 * the recorded values. onCreate later sizes the window to the screen and paints its own dim
 * background. Button, close and outside-tap handlers read the Builder when clicked, then either
 * call the caller's ButtonClickListener or dismiss the dialog.
 */
package me.ele.havana;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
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

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.utils.ViewUtils;
import me.ele.base.utils.ScreenUtil;
import me.ele.design.UiUtils;

/**
 * Dialog.
 */

public class DesignDialog extends Dialog {

    /** IPC start */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * 横向排列的按钮 ,默认值
     */
    public static final int HORIZONTAL = 0;
    /**
     * 纵向排列的按钮
     */
    public static final int VERTICAL = 1;
    /**
     * Marks a color as unset: a color field left at 0 is skipped in applyBuilder, so the layout's
     * color stays, and a requested color of exactly 0 (fully transparent black) is never applied.
     */
    private static final int DEFAULT_VALUE = 0;
    /**
     * Marks a background resource as unset: -1 keeps the button's background from the layout,
     * while any other value is passed to setBackgroundResource.
     */
    private static final int NO_RESOURCE = -1;

    /**
     * Found by applyBuilder right after setContentView during construction, so they are non-null
     * for the dialog's whole life.
     */
    private TextView titleView;
    private TextView contentView;
    private TextView tipsView;
    private TextView negativeBtn;
    private TextView positiveBtn;
    private ImageView closeBtn;
    private RelativeLayout rootContainer;

    /**
     * Receives the dialog so a handler can dismiss it; once a listener is set for a button, that
     * click no longer dismisses the dialog by itself.
     */
    public interface ButtonClickListener {
        void onClick(DesignDialog dialog);
    }

    /**
     * Private so dialogs come only from Builder.create(); all views are set up here, during
     * construction, before onCreate runs.
     */
    private DesignDialog(Builder builder) {
        super(builder.context);
        applyBuilder(builder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When AndroidInstantRuntime.support reports this id as handled, the call and its
        // arguments go to ipc$dispatch and nothing below runs, not even super.onCreate; the same
        // guard opens every method and click handler here.
        IpChange $ipChange = DesignDialog.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "68121")) {
            $ipChange.ipc$dispatch("68121", new Object[] {this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);

        // getWindow() can return null, in which case every window change below is skipped.
        Window window = getWindow();
        if (window != null) {
            // From API 21, clearing translucent status and letting the window draw the system bar
            // backgrounds lets this window paint the status bar area.
            if (Build.VERSION.SDK_INT >= 21) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            // The window fills the screen, so the dim area is this window's own background, and
            // rootContainer over it handles outside taps set up in applyBuilder.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(
                    ContextCompat.getColor(getContext(), R.color.design_dialog_dim)));
            // The platform dim is turned off because the background color already dims; keeping
            // both would stack the two effects.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // An animation resource of 0 removes the window's enter and exit animations.
            window.setWindowAnimations(0);
        }
    }

    /**
     * Also filled in applyBuilder: dialogContainer is the area inside rootContainer that must not
     * dismiss on tap, customContainer holds the custom view and btnContainer arranges the two
     * buttons.
     */
    private FrameLayout dialogContainer;
    private FrameLayout customContainer;
    private LinearLayout btnContainer;
    private ImageView iconView;

    private void applyBuilder(final Builder builder) {
        IpChange $ipChange = DesignDialog.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "68097")) {
            $ipChange.ipc$dispatch("68097", new Object[] {this, builder});
            return;
        }
        // Android requires window features to be requested before content is added, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.design_dialog_eleme);
        titleView = findViewById(R.id.title);
        contentView = findViewById(R.id.content);
        tipsView = findViewById(R.id.tips);
        negativeBtn = findViewById(R.id.negative_btn);
        positiveBtn = findViewById(R.id.positive_btn);
        closeBtn = findViewById(R.id.close_btn);
        rootContainer = (RelativeLayout) findViewById(R.id.root_container);
        dialogContainer = (FrameLayout) findViewById(R.id.dialog_container);
        customContainer = (FrameLayout) findViewById(R.id.custom_container);
        btnContainer = (LinearLayout) findViewById(R.id.btn_container);
        iconView = (ImageView) findViewById(R.id.icon);

        titleView.setVisibility(View.GONE);
        titleView.setText(builder.title);
        titleView.setSingleLine(builder.singleLine);

        if (builder.titleColor != 0) {
            titleView.setTextColor(builder.titleColor);
        }

        contentView.setText(builder.content);
        // LinkMovementMethod makes ClickableSpan links in a Spanned content respond to taps; plain
        // text is unaffected.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        if (builder.contentColor != 0) {
            contentView.setTextColor(builder.contentColor);
        }

        // A null tips leaves tipsView with the layout's own visibility; any non-null value, even
        // an empty one, makes it visible.
        if (builder.tips != null) {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(builder.tips);
            tipsView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // A null negativeText hides the button and attaches no listener; an empty but non-null
        // text still shows it.
        if (builder.negativeText != null) {
            negativeBtn.setText(builder.negativeText);

            if (builder.negativeTextColor != 0) {
                negativeBtn.setTextColor(builder.negativeTextColor);
            }

            if (builder.negativeBackgroundRes != NO_RESOURCE) {
                negativeBtn.setBackgroundResource(builder.negativeBackgroundRes);
            }

            // The handler keeps the Builder itself, so it reads negativeListener at click time;
            // calling setNegativeListener after create() still changes what this dialog calls.
            negativeBtn.setOnClickListener(new View.OnClickListener() {
                /** IPC start */
                private static transient /* synthetic */ IpChange $ipChange;

                /**
                 * Called when a view has been clicked.
                 *
                 * @param v The view that was clicked.
                 */
                @Override
                public void onClick(View v) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "67986")) {
                        change.ipc$dispatch("67986", new Object[] {this, v});
                        return;
                    }

                    // With a listener set the dialog stays open unless the listener dismisses it;
                    // without one, a click just dismisses.
                    if (builder.negativeListener != null) {
                        builder.negativeListener.onClick(DesignDialog.this);
                    } else {
                        dismiss();
                    }
                }
            });
        } else {
            negativeBtn.setVisibility(View.GONE);
        }
        // Same rules as the negative button: null text hides it, a 0 color and a -1 background
        // leave the layout's values, and a click goes to positiveListener read at click time or
        // else dismisses.
        if (builder.positiveText != null) {
            positiveBtn.setText(builder.positiveText);

            if (builder.positiveTextColor != 0) {
                positiveBtn.setTextColor(builder.positiveTextColor);
            }

            if (builder.positiveBackgroundRes != NO_RESOURCE) {
                positiveBtn.setBackgroundResource(builder.positiveBackgroundRes);
            }

            positiveBtn.setOnClickListener(new View.OnClickListener() {
                /** IPC start */
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "69330")) {
                        change.ipc$dispatch("69330", new Object[] {this, v});
                        return;
                    }

                    if (builder.positiveListener != null) {
                        builder.positiveListener.onClick(DesignDialog.this);
                    } else {
                        dismiss();
                    }
                }
            });
        } else {
            positiveBtn.setVisibility(View.GONE);
        }

        // Any value other than VERTICAL, including unknown ints, keeps the layout's horizontal
        // arrangement.
        if (builder.orientation == VERTICAL) {
            btnContainer.setOrientation(LinearLayout.VERTICAL);

            // Weight 0 with MATCH_PARENT width makes each button span the full width instead of
            // sharing it by weight; the casts require both buttons to be direct children of a
            // LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) negativeBtn.getLayoutParams();
            layoutParams.weight = 0;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            negativeBtn.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) positiveBtn.getLayoutParams();
            layoutParams1.weight = 0;
            layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
            positiveBtn.setLayoutParams(layoutParams1);

            // bringChildToFront moves negativeBtn to the end of btnContainer's children, so in the
            // vertical stack it is laid out last, below positiveBtn.
            btnContainer.bringChildToFront(negativeBtn);
        }

        // A View can have only one parent, so a customView still attached to one dialog can't be
        // added to another; with no custom view the container is removed from layout.
        if (builder.customView != null) {
            customContainer.addView(builder.customView);
        } else {
            customContainer.setVisibility(View.GONE);
        }

        // Both the content container and contentView are hidden, so the text, color and movement
        // method set above have no visible effect.
        if (builder.hideContent) {
            findViewById(R.id.content_container).setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
        }

        // The close button is shown by default; ViewUtils.expandTouchArea enlarges its tap area
        // using 8 dp converted to pixels.
        if (builder.closeButtonVisible) {
            ViewUtils.expandTouchArea(closeBtn, ScreenUtil.dpToPx(8.0F));
            closeBtn.setOnClickListener(new View.OnClickListener() {
                /** IPC start */
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "67873")) {
                        change.ipc$dispatch("67873", new Object[] {this, v});
                        return;
                    }

                    // As with the buttons, a closeListener takes over the click and must dismiss
                    // the dialog itself.
                    if (builder.closeListener != null) {
                        builder.closeListener.onClick(DesignDialog.this);
                    } else {
                        dismiss();
                    }
                }
            });
            // The hasCloseDescription flag, not a null check, decides this, so
            // setCloseContentDescription(null) still applies a null description.
            if (builder.hasCloseDescription) {
                closeBtn.setContentDescription(builder.closeDescription);
            }
        } else {
            closeBtn.setVisibility(View.GONE);
        }

        // Taps on rootContainer around the dialog dismiss it directly, without calling
        // closeListener or any other ButtonClickListener.
        if (builder.canceledOnTouchOutside) {
            rootContainer.setOnClickListener(new View.OnClickListener() {
                /** IPC start */
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "68411")) {
                        change.ipc$dispatch("68411", new Object[] {this, v});
                        return;
                    }

                    dismiss();
                }
            });
            // A clickable dialogContainer consumes taps that land inside the dialog, so they don't
            // reach rootContainer and dismiss it; non-clickable children inside it pass taps up to
            // it.
            dialogContainer.setClickable(true);
        }

        // These Dialog settings are applied on every path: cancelable controls the back key, and
        // canceledOnTouchOutside is passed even when no root listener was added.
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        setCancelable(builder.cancelable);

        if (builder.icon != null) {
            iconView.setImageDrawable(builder.icon);
            iconView.setVisibility(View.VISIBLE);
            // The icon has no height before it is measured, so the margin is computed in a posted
            // Runnable that runs after the view has been laid out.
            iconView.post(new Runnable() {
                /** IPC start */
                private static transient /* synthetic */ IpChange $ipChange;

                /**
                 * Starts executing the active part of the class' code. This method is
                 * called when a thread is started that has been created with a class which
                 * implements {@code Runnable}.
                 */
                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "68418")) {
                        change.ipc$dispatch("68418", new Object[] {this});
                        return;
                    }

                    // A negative top margin of 40% of the icon's height pulls it upward: a 100 px
                    // icon gets (int)(-40.0) = -40, and a 73 px icon gets (int)(-29.2), which
                    // truncates toward zero to -29; requestLayout applies the changed params.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iconView.getLayoutParams();
                    layoutParams.setMargins(0, (int) (-iconView.getHeight() * 0.4), 0, 0);
                    iconView.requestLayout();
                }
            });
            // With an icon the title gets a 10 dp top margin; the params are changed in place and
            // take effect in the layout pass that follows.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            layoutParams.setMargins(0, UiUtils.dpToPx(getContext(), 10), 0, 0);
        } else {
            iconView.setVisibility(View.GONE);
        }
    }

    /**
     * Entry point for callers, since the Builder constructor is private.
     */
    public static Builder builder(Context context) {
        IpChange $ipChange = DesignDialog.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "68088")) {
            return (Builder) $ipChange.ipc$dispatch("68088", new Object[] {context});
        }

        return new Builder(context);
    }

    /**
     * Marks setOrientation's parameter; the values applyBuilder acts on are HORIZONTAL and
     * VERTICAL.
     */
    public @interface Orientation {
    }

    /**
     * Holds values until create(); setters return the same instance for chaining and do no
     * validation. The field defaults below decide what a dialog shows when a setter is never
     * called.
     */
    public static class Builder {
        /** IPC start */
        private static transient /* synthetic */ IpChange $ipChange;

        /**
         * Passed to the Dialog constructor when create() builds the dialog.
         */
        private Context context;

        private CharSequence title;
        /**
         * Defaults to false, so the title gets setSingleLine(false) unless changed.
         */
        private boolean singleLine;
        private int titleColor = DEFAULT_VALUE;
        private CharSequence content;
        private int contentColor = DEFAULT_VALUE;
        private CharSequence tips;
        private CharSequence negativeText;
        private int negativeTextColor = DEFAULT_VALUE;
        private int negativeBackgroundRes = NO_RESOURCE;
        private ButtonClickListener negativeListener;
        private CharSequence positiveText;
        private int positiveTextColor = DEFAULT_VALUE;
        private int positiveBackgroundRes = NO_RESOURCE;
        private ButtonClickListener positiveListener;
        private int orientation = HORIZONTAL;
        private View customView;
        private boolean hideContent = false;
        /**
         * Close button, back-key cancel and outside-tap dismissal are on by default, while
         * hideContent and hasCloseDescription start false.
         */
        private boolean closeButtonVisible = true;
        private boolean hasCloseDescription = false;
        private String closeDescription = null;
        private ButtonClickListener closeListener;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private Drawable icon;


        private Builder(Context context) {
            this.context = context;
        }

        /**
         * Stored as given; a null title gives the title view empty text.
         */
        public Builder setTitle(CharSequence title) {
            IpChange $ipChange = Builder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "69284")) {
                return (Builder) $ipChange.ipc$dispatch("69284", new Object[] {this, title});
            }

            this.title = title;
            return this;
        }

        public Builder setSingleLine(boolean singleLine) {
            IpChange $ipChange = Builder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "69303")) {
                return (Builder) $ipChange.ipc$dispatch("69303", new Object[] {this, singleLine});
            }

            this.singleLine = singleLine;
            return this;
        }

        /**
         * Any int is stored; 0 means the layout's title color is kept when the dialog is built.
         */
        public Builder setTitleColor(@ColorInt int titleColor) {
            IpChange $ipChange = Builder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "69289")) {
                return (Builder) $ipChange.ipc$dispatch("69289", new Object[] {this, titleColor});
            }

            this.titleColor = titleColor;
            return this;
        }

        public Builder setContent(CharSequence content) {
            IpChange $ipChange = Builder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "69180")) {
                return (Builder) $ipChange.ipc$dispatch("69180", new Object[] {this, content});
            }

            this.content = content;
            return this;
        }

        public Builder setContentColor(@ColorInt int contentColor) {
            IpChange $ipChange = Builder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "69186")) {
                return (Builder) $ipChange.ipc$dispatch("69186", new Object[] {this, contentColor});
            }

            this.contentColor = contentColor;
            return this;
        }

        public Builder setTips(CharSequence tips) {
            IpChange $ipChange = Builder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "69279")) {
                return (Builder) $ipChange.ipc$dispatch("69279", new Object[] {this, tips});
            }

            this.tips = tips;
            return this;
        }

        public Builder setNegativeText(CharSequence negativeText) {
            IpChange $ipChange = Builder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "69222")) {
                return (Builder) $ipChange.ipc$dispatch("69222", new Object[] {this, negativeText});
            }

            this.negativeText = negativeText;
            return this;
        }

        public Builder setNegativeTextColor(@ColorInt int negativeTextColor) {
            IpChange $ipChange = Builder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "69218")) {
                return (Builder) $ipChange.ipc$dispatch("69218", new Object[] {this, negativeTextColor});
            }

            this.negativeTextColor = negativeTextColor;
            return this;
        }

        /**
         * Takes a drawable resource id; passing -1 restores the default of keeping the layout's
         * background.
         */
        public Builder setNegativeBackground(@DrawableRes int negativeBackgroundRes) {
            IpChange $ipChange = Builder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "69213")) {
                return (Builder) $ipChange.ipc$dispatch("69213", new Object[] {this, negativeBackgroundRes});
            }

            this.negativeBackgroundRes = negativeBackgroundRes;
            return this;
        }

        public Builder setNegativeListener(ButtonClickListener negativeListener) {
            IpChange $ipChange = Builder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "69242")) {
                return (Builder) $ipChange.ipc$dispatch("69242", new Object[] {this, negativeListener});
            }

            this.negativeListener = negativeListener;
            return this;
        }

        public Builder setPositiveText(CharSequence positiveText) {
            IpChange $ipChange = Builder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "69262")) {
                return (Builder) $ipChange.ipc$dispatch("69262", new Object[] {this, positiveText});
            }

            this.positiveText = positiveText;
            return this;
        }

        public Builder setPositiveTextColor(@ColorInt int positiveTextColor) {
            IpChange $ipChange = Builder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "69256")) {
                return (Builder) $ipChange.ipc$dispatch("69256", new Object[] {this, positiveTextColor});
            }

            this.positiveTextColor = positiveTextColor;
            return this;
        }

        public Builder setPositiveBackground(@DrawableRes int positiveBackgroundRes) {
            IpChange $ipChange = Builder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "69251")) {
                return (Builder) $ipChange.ipc$dispatch("69251", new Object[] {this, positiveBackgroundRes});
            }

            this.positiveBackgroundRes = positiveBackgroundRes;
            return this;
        }

        public Builder setPositiveListener(ButtonClickListener positiveListener) {
            IpChange $ipChange = Builder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "69247")) {
                return (Builder) $ipChange.ipc$dispatch("69247", new Object[] {this, positiveListener});
            }

            this.positiveListener = positiveListener;
            return this;
        }

        public Builder setOrientation(@Orientation int orientation) {
            IpChange $ipChange = Builder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "69163")) {
                return (Builder) $ipChange.ipc$dispatch("69163", new Object[] {this, orientation});
            }

            this.orientation = orientation;
            return this;
        }

        public Builder setCustomView(View customView) {
            IpChange $ipChange = Builder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "69193")) {
                return (Builder) $ipChange.ipc$dispatch("69193", new Object[] {this, customView});
            }

            this.customView = customView;
            return this;
        }

        /**
         * Hide the content area.
         */
        public Builder hideContent() {
            IpChange $ipChange = Builder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "69199")) {
                return (Builder) $ipChange.ipc$dispatch("69199", new Object[] {this});
            }

            // One-way: no setter clears this flag once it is set on this builder.
            hideContent = true;
            return this;
        }

        /**
         * false hides the close button and attaches no handler, so closeListener and the close
         * description are then ignored.
         */
        public Builder setCloseButtonVisible(boolean closeButtonVisible) {
            IpChange $ipChange = Builder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "69177")) {
                return (Builder) $ipChange.ipc$dispatch("69177", new Object[] {this, closeButtonVisible});
            }

            this.closeButtonVisible = closeButtonVisible;
            return this;
        }

        /**
         * Sets the content description of the close button.
         */
        public Builder setCloseContentDescription(String closeDescription) {
            IpChange $ipChange = Builder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "69192")) {
                return (Builder) $ipChange.ipc$dispatch("69192", new Object[] {this, closeDescription});
            }

            // The flag is set even for a null description, which applyBuilder then applies as is.
            this.hasCloseDescription = true;
            this.closeDescription = closeDescription;
            return this;
        }

        public Builder setCloseListener(ButtonClickListener closeListener) {
            IpChange $ipChange = Builder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "69237")) {
                return (Builder) $ipChange.ipc$dispatch("69237", new Object[] {this, closeListener});
            }

            this.closeListener = closeListener;
            return this;
        }

        /**
         * Set the dialog can be dismissed by back
         */
        public Builder setCancelable(boolean cancelable) {
            IpChange $ipChange = Builder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "69168")) {
                return (Builder) $ipChange.ipc$dispatch("69168", new Object[] {this, cancelable});
            }

            this.cancelable = cancelable;
            return this;
        }

        /**
         * Set the dialog can be dismissed by touch outside
         */
        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            IpChange $ipChange = Builder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "69171")) {
                return (Builder) $ipChange.ipc$dispatch("69171", new Object[] {this, canceledOnTouchOutside});
            }

            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Display icon at the top of dialog
         */
        public Builder setIcon(Drawable icon) {
            IpChange $ipChange = Builder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "69202")) {
                return (Builder) $ipChange.ipc$dispatch("69202", new Object[] {this, icon});
            }

            this.icon = icon;
            return this;
        }

        /**
         * Each call builds a new dialog from the builder's current values; views and handlers are
         * wired inside this call, not when the dialog is shown.
         */
        public DesignDialog create() {
            IpChange $ipChange = Builder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "69154")) {
                return (DesignDialog) $ipChange.ipc$dispatch("69154", new Object[] {this});
            }

            return new DesignDialog(this);
        }

        /**
         * Builds a new dialog and shows it without returning it, so afterwards only the
         * ButtonClickListener callbacks receive that dialog.
         */
        public void show() {
            IpChange $ipChange = Builder.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "69271")) {
                $ipChange.ipc$dispatch("69271", new Object[] {this});
                return;
            }

            create().show();
        }
    }
}
