/*
 * Bottom-anchored protocol dialog assembled from a Builder, whose title, secondary title, two
 * logos, content text and two buttons are each shown only when set. The constructor first
 * configures the window, then inflates and fills the layout from the Builder, then keeps the
 * Builder so onBackPressed can reach its LoadingHost. Every exit path dismisses the dialog and
 * then tells the LoadingHost something. Close, back and outside taps clear loading, the negative
 * button sets loading, and the positive button calls reset. Instances are created only through
 * newBuilder followed by Builder.create or Builder.show.
 */
package me.ele.havana.fragment.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.makeramen.roundedimageview.RoundedImageView;

import me.ele.R;
import me.ele.havana.fragment.ui.model.LoadingHost;

public class LoginProtocolDialog extends Dialog {

    private static final String TAG = "EleLoginProtocolDialog";

    /**
     * Assigned only after setupViews returns; the click handlers capture the constructor's builder
     * argument, while onBackPressed reads this field.
     */
    private Builder builder;

    private View rootView;
    private View closeView;
    private TextView titleView;
    private ImageView logo1View;
    private ImageView logo2View;
    private RoundedImageView topBgView;
    private TextView titleThirdView;
    private TextView contentView;
    private Button negativeButton;
    private Button positiveButton;

    private LoginProtocolDialog(@NonNull final Builder builder) {
        super(builder.context);
        applyWindowConfig(builder.context);
        setupViews(builder);
        this.builder = builder;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed only cancels when the dialog is cancelable, but the LoadingHost is
        // told loading is false either way; with setCancelable(false), a back press leaves the
        // dialog open yet still clears loading.
        super.onBackPressed();
        if (builder != null && builder.listener != null) {
            builder.listener.setLoading(false);
        }
    }

    private void applyWindowConfig(Context context) {
        Window window = getWindow();
        if (window != null) {
            // Removing the decor padding and setting the width to -1 (MATCH_PARENT) lets the
            // bottom-gravity window span the full screen width, and the transparent background
            // leaves only the inflated layout visible.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.Animation_Design_BottomSheetDialog);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = -1;
            window.setAttributes(params);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        if (context.getTheme() != null) {
            TypedValue outValue = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.dialogTheme, outValue, true);
        }
        // This default is replaced by builder.cancelable in setupViews, which runs right after.
        setCancelable(true);
    }

    private void setupViews(final Builder builder) {
        // Inflated with a null parent; setContentView below attaches it to the dialog window.
        View contentView = LayoutInflater.from(builder.context).inflate(R.layout.dialog_login_common_bottom, null);
        rootView = contentView.findViewById(R.id.login_dl_cmn_root);
        closeView = contentView.findViewById(R.id.login_dl_cmn_close);
        titleView = (TextView) contentView.findViewById(R.id.login_dl_cmn_title);
        titleThirdView = (TextView) contentView.findViewById(R.id.login_dl_cmn_title_third);
        logo1View = (ImageView) contentView.findViewById(R.id.login_dl_cmn_logo1);
        logo2View = (ImageView) contentView.findViewById(R.id.login_dl_cmn_logo2);
        this.contentView = (TextView) contentView.findViewById(R.id.login_dl_cmn_text);
        negativeButton = (Button) contentView.findViewById(R.id.login_dl_cmn_negative_btn);
        positiveButton = (Button) contentView.findViewById(R.id.login_dl_cmn_positive_btn);
        topBgView = (RoundedImageView) contentView.findViewById(R.id.login_dl_cmn_top_bg);

        setContentView(contentView);

        // Title
        if (!TextUtils.isEmpty(builder.title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(builder.title);
        } else {
            // An empty title is hidden with INVISIBLE rather than GONE, so it keeps its space in
            // the layout; the third title does the same, whereas the logos, content and buttons
            // collapse with GONE.
            titleView.setVisibility(View.INVISIBLE);
        }

        // Title third
        if (!TextUtils.isEmpty(builder.titleThird)) {
            titleThirdView.setVisibility(View.VISIBLE);
            titleThirdView.setText(builder.titleThird);
        } else {
            titleThirdView.setVisibility(View.INVISIBLE);
        }

        // Logo 1
        if (builder.logo1 != null) {
            logo1View.setVisibility(View.VISIBLE);
            logo1View.setImageDrawable(builder.logo1);
        } else {
            logo1View.setVisibility(View.GONE);
        }

        // Logo 2
        if (builder.logo2 != null) {
            logo2View.setVisibility(View.VISIBLE);
            logo2View.setImageDrawable(builder.logo2);
        } else {
            logo2View.setVisibility(View.GONE);
        }

        // Content text
        if (!TextUtils.isEmpty(builder.content)) {
            this.contentView.setVisibility(View.VISIBLE);
            this.contentView.setText(builder.content);
            // LinkMovementMethod makes clickable spans inside the content text respond to taps.
            this.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            this.contentView.setVisibility(View.GONE);
        }

        // Positive
        if (!TextUtils.isEmpty(builder.positiveText)) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(builder.positiveText);
        } else {
            positiveButton.setVisibility(View.GONE);
        }

        // Negative
        if (!TextUtils.isEmpty(builder.negativeText)) {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(builder.negativeText);
        } else {
            negativeButton.setVisibility(View.GONE);
        }

        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);

        // Listeners
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves all four targets by comparing the clicked view against the
                // stored view references.
                if (v == closeView) {
                    dismiss();
                    if (builder.listener != null) {
                        builder.listener.setLoading(false);
                    }
                } else if (v == negativeButton) {
                    dismiss();
                    if (builder.listener != null) {
                        builder.listener.setLoading(true);
                    }
                } else if (v == positiveButton) {
                    dismiss();
                    if (builder.listener != null) {
                        builder.listener.reset();
                    }
                } else if (v == rootView && builder.canceledOnTouchOutside) {
                    dismiss();
                    if (builder.listener != null) {
                        builder.listener.setLoading(false);
                    }
                }
            }
        };
        negativeButton.setOnClickListener(listener);
        rootView.setOnClickListener(listener);
        closeView.setOnClickListener(listener);
        positiveButton.setOnClickListener(listener);
    }

    /**
     * The Builder constructor is private, so this is the only way to start building a dialog.
     */
    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        /**
         * Serves both as the dialog's context and for inflating its layout.
         */
        private final Context context;

        private CharSequence title;
        private CharSequence titleThird;
        private Drawable logo1;
        private Drawable logo2;
        private CharSequence content;
        private CharSequence negativeText;
        private CharSequence positiveText;
        /**
         * Optional; every dismissal path checks it for null before calling setLoading or reset.
         */
        private LoadingHost listener;

        /**
         * By default back can cancel the dialog, but outside taps do nothing unless
         * setCanceledOnTouchOutside(true) is called.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = false;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setTitleThird(CharSequence title) {
            this.titleThird = title;
            return this;
        }

        public Builder setLogo1(Drawable drawable) {
            this.logo1 = drawable;
            return this;
        }

        public Builder setLogo2(Drawable drawable) {
            this.logo2 = drawable;
            return this;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder setNegativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder setPositiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder setListener(LoadingHost listener) {
            this.listener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Each call builds a new dialog from the current Builder state; the dialog keeps this same
         * Builder by reference, so a later setListener call changes which LoadingHost the existing
         * dialog notifies.
         */
        public LoginProtocolDialog create() {
            return new LoginProtocolDialog(this);
        }

        /**
         * Shows a fresh dialog without returning it, so the caller has no handle for dismissing it
         * in code.
         */
        public void show() {
            create().show();
        }
    }
}
