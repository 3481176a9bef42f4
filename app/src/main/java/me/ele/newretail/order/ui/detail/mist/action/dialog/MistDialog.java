/*
 * Builds a full-screen Android dialog from a fluent Builder, which collects the title, content,
 * tips, colours, buttons, icons and cancel settings. Builder.create() passes itself to the
 * constructor, which calls bindBuilder to inflate the layout and apply each setting to its view
 * straight away. When the dialog is first shown, onCreate stretches the window over the whole
 * screen and uses a dim colour as the window background. Button taps go to the builder's
 * ButtonClickListener, or dismiss the dialog when no listener is set.
 */
package me.ele.newretail.order.ui.detail.mist.action.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import java.util.List;

import me.ele.R;
import me.ele.base.utils.ScreenUtil2;
import me.ele.design.UiUtils;
import me.ele.eleadapter.image.TouchAreaBuilder;
import me.ele.newretail.order.ui.detail.mist.action.dialog.model.DialogButton;

public class MistDialog extends Dialog {

    /**
     * Only STYLE_LIGHT is compared in bindBuilder; a button with any other style value, null
     * included, gets the normal look.
     */
    public static final String STYLE_NORMAL = "normal";
    public static final String STYLE_LIGHT = "light";
    public static final String STYLE_CUSTOM = "custom";

    public static final int TEXT_ALIGN_START = 0;
    public static final int TEXT_ALIGN_END = 1;

    /**
     * Zero marks a colour as unset, so passing 0 to setTitleColor or setContentColor keeps the
     * layout's own colour instead of making the text transparent.
     */
    private static final int NO_COLOR = 0;
    /**
     * Sentinel for Builder.iconRes meaning no local image was given, so the content image stays in
     * its layout state.
     */
    private static final int NO_RESOURCE = -1;
    /**
     * Kept as a field because the Runnable posted in bindBuilder reads it after layout.
     */
    private ImageView iconView;

    /**
     * Views are bound during construction, so every builder setting is already applied before
     * show() triggers onCreate.
     */
    protected MistDialog(Builder builder) {
        super(builder.context);
        bindBuilder(builder);
    }

    /**
     * The window is made MATCH_PARENT and painted with the dim colour itself, and FLAG_DIM_BEHIND
     * is cleared so the system dim is not added on top of that background. Passing 0 to
     * setWindowAnimations turns off the window's enter and exit animations.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

    /**
     * Applies every Builder field to the inflated views in one pass; later steps can override
     * earlier ones, such as hideContent overriding non-empty content.
     */
    protected void bindBuilder(final Builder builder) {

        // Must run before setContentView, because Android rejects feature requests once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.nr_design_dialog_mist);

        TextView titleView = this.findViewById(R.id.title); //title
        TextView contentView = this.findViewById(R.id.content); //content
        TextView tipsView = this.findViewById(R.id.tips); //tips
        RelativeLayout rootContainer = this.findViewById(R.id.root_container);
        LinearLayout dialogContainer = this.findViewById(R.id.dialog_container);
        FrameLayout customFrameLayout = this.findViewById(R.id.custom_container);
        LinearLayout buttonContainer = this.findViewById(R.id.btn_container); //按钮
        iconView = this.findViewById(R.id.icon);
        ImageView contentImage = this.findViewById(R.id.content_drawable);
        ImageView closeButton = this.findViewById(R.id.image_close);

        // The card takes 80% of the screen width, so a 1080px-wide screen gives an 864px card.
        dialogContainer.getLayoutParams().width = (int) (ScreenUtil2.getScreenWidth() * 0.8);

        // A null or empty title hides the title view; a colour is applied only when it differs
        // from NO_COLOR.
        if (TextUtils.isEmpty(builder.title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(builder.title);
            if (builder.titleColor != NO_COLOR) {
                titleView.setTextColor(builder.titleColor);
            }
        }
        // Empty content hides both the wrapping container and the text. LinkMovementMethod lets
        // clickable spans inside the content react to taps.
        if (TextUtils.isEmpty(builder.content)) {
            this.findViewById(R.id.content_container).setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(builder.content);
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            if (builder.contentColor != NO_COLOR) {
                contentView.setTextColor(builder.contentColor);
            }
        }

        // Unlike the title, this only checks for null, so an empty tips string still makes the
        // tips view visible.
        if (builder.tips != null) {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(builder.tips);
            tipsView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // The resource image and iconUrl both target the same content image; the URL is handled
        // second and is passed to TouchAreaBuilder as the view's tag.
        if (builder.iconRes != NO_RESOURCE) {
            contentImage.setVisibility(View.VISIBLE);
            contentImage.setImageResource(builder.iconRes);
        }

        if (!TextUtils.isEmpty(builder.iconUrl)) {
            contentImage.setVisibility(View.VISIBLE);
            TouchAreaBuilder.of(contentImage)
                    .setTag(builder.iconUrl)
                    .apply();
        }

        //对buttons的处理
        if (builder.buttons != null && !builder.buttons.isEmpty()) {
            // Null entries are skipped. Each button is 40dp high, with zero width and weight 1, so
            // the buttons share the row equally; three buttons each get a third.
            for (final DialogButton button : builder.buttons) {
                if (button == null) {
                    continue;
                }
                final TextView buttonView = (TextView) getLayoutInflater().inflate(R.layout.nr_design_dialog_button_mist, buttonContainer, false);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ScreenUtil2.dpToPx(40.0F));
                layoutParams.weight = 1;
                buttonContainer.addView(buttonView, layoutParams);
                buttonView.setText(button.getText());
                int textColor;
                int textBg;
                // The light style uses the positive background with bold white text; every other
                // style uses the negative background with dark text.
                if (STYLE_LIGHT.equals(button.getButtonStyle())) {
                    // 强阳性
                    textBg = R.drawable.nr_design_selector_dialog_positive;
                    buttonView.setTypeface(buttonView.getTypeface(), Typeface.BOLD);
                    textColor = 0xffffffff;
                } else {
                    // 常规 button 弱阳性
                    textColor = Color.parseColor("#191919");
                    textBg = R.drawable.nr_design_selector_dialog_negative;
                }
                // A size of 0 keeps the layout's text size; other values go through the
                // one-argument setTextSize, which reads them as sp.
                if (button.getTextSize() != 0) {
                    buttonView.setTextSize(button.getTextSize());
                }
                if (textColor != NO_COLOR) {
                    buttonView.setTextColor(textColor);
                }
                if (textBg != 0) {
                    buttonView.setBackgroundResource(textBg);
                }
                // When a listener is set, it decides whether to dismiss; the dialog stays open
                // unless the listener closes it.
                buttonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (builder.buttonListener != null) {
                            builder.buttonListener.onButtonClick(MistDialog.this, buttonView, button);
                        } else {
                            dismiss();
                        }
                    }
                });
            }
        } else {
            buttonContainer.setVisibility(View.GONE);
        }

        // The custom view is added as given, so it must not already have a parent.
        if (builder.customView != null) { //对customView的处理
            customFrameLayout.addView(builder.customView);
        } else {
            customFrameLayout.setVisibility(View.GONE);
        }

        if (builder.showCloseButton) {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        } else {
            closeButton.setVisibility(View.GONE);
        }

        // Runs after the content branch, so it hides the content even when the content text is
        // non-empty.
        if (builder.hideContent) {
            this.findViewById(R.id.content_container).setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
        }

        // Because the window covers the whole screen, taps around the card land on the root
        // container, and its listener dismisses the dialog. Making the card clickable consumes
        // taps inside it, so they do not fall through to the root.
        if (builder.canceledOnTouchOutside) {
            rootContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            dialogContainer.setClickable(true);
        }
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        setCancelable(builder.cancelable);

        // The posted Runnable runs after layout, when the icon's height is known. A negative top
        // margin of 40% of that height pulls the icon over the card's top edge, so a 100px icon
        // moves up 40px. The title also gets a 10dp top margin.
        if (builder.iconDrawable != null) {
            iconView.setImageDrawable(builder.iconDrawable);
            iconView.setVisibility(View.VISIBLE);

            // Pull the icon up so that it overlaps the top edge of the dialog
            iconView.post(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iconView.getLayoutParams();
                    layoutParams.setMargins(0, (int) (-iconView.getHeight() * 0.4), 0, 0);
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
     * Entry point for building a dialog; the Builder constructor is protected.
     */
    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Receives the dialog, the inflated button view and the DialogButton it was built from, so a
     * single listener can tell the buttons apart.
     */
    public interface ButtonClickListener {
        void onButtonClick(MistDialog dialog, TextView button, DialogButton data);
    }



    /**
     * Defaults show the close button and allow cancelling by the back key and by tapping outside
     * the card.
     */
    public static class Builder {
        private Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence tips;
        private int titleColor = NO_COLOR;
        private int contentColor = NO_COLOR;
        private boolean hideContent = false;
        private boolean showCloseButton = true;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private List<DialogButton> buttons;
        private View customView;
        private ButtonClickListener cancelListener;
        private ButtonClickListener buttonListener;

        private Drawable iconDrawable;
        private int iconRes = NO_RESOURCE;
        private String iconUrl;

        protected Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setTitleColor(@ColorInt int color) {
            this.titleColor = color;
            return this;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder setContentColor(@ColorInt int color) {
            this.contentColor = color;
            return this;
        }

        public Builder setTips(CharSequence tips) {
            this.tips = tips;
            return this;
        }

        public Builder setButtons(List<DialogButton> buttons) {
            this.buttons = buttons;
            return this;
        }

        public Builder setButtonListener(ButtonClickListener listener) {
            this.buttonListener = listener;
            return this;
        }

        public Builder setCustomView(View view) {
            this.customView = view;
            return this;
        }

        public Builder hideContent() {
            this.hideContent = true;
            return this;
        }

        public Builder setCloseButtonVisible(boolean visible) {
            this.showCloseButton = visible;
            return this;
        }

        public Builder setCancelListener(ButtonClickListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceled) {
            this.canceledOnTouchOutside = canceled;
            return this;
        }

        public Builder setIconDrawable(Drawable drawable) {
            this.iconDrawable = drawable;
            return this;
        }

        public Builder setIconRes(int res) {
            this.iconRes = res;
            return this;
        }

        public Builder setIconUrl(String url) {
            this.iconUrl = url;
            return this;
        }

        /**
         * Each call builds a new dialog and binds all views again. With a custom view set, call it
         * only once, because a View can have only one parent.
         */
        public MistDialog create() {
            return new MistDialog(this);
        }

        /**
         * Convenience for build-and-show; it returns nothing, so the caller keeps no reference
         * with which to dismiss the dialog later.
         */
        public void show() {
            create().show();
        }
    }

    public @interface Variant {
    }

    public @interface Alignment {
    }
}
