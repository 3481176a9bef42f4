/*
 * Shows an annual reward dialog over the top activity, picking an image-only dialog or a content
 * dialog from the model's style. The image dialog is created anew on each call and is shown only
 * when its image finishes loading, through the listener passed to bind. The content dialog is kept
 * in a static field, reused and rebound on each call, and dismiss closes it and drops it. Both
 * dialogs are full screen and translucent, ignore touches outside, and have their fields injected
 * right after setContentView.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import me.ele.base.ActivityStack;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoadCallback2;
import me.ele.base.image.ImageLoader;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UrlRouter;
import me.ele.component.widget.NumTextView;
import me.ele.order.R;
import me.ele.order.biz.model.AnnualRewardModel;
import me.ele.order.widget.HintTextBuilder;

public class AnnualRewardDialogDelegate {

    /**
     * Built with whichever activity was on top at the first show; it is replaced only after
     * dismiss clears it.
     */
    private static AnnualRewardContentDialog contentDialog;

    public static void show(final AnnualRewardModel annualRewardModel) {
        // With no activity to attach to, the call does nothing.
        Activity target = ActivityStack.getInstance().getTopActivity();
        if (target == null) {
            return;
        }
        if (annualRewardModel.isImageStyle()) {
            // The image dialog is not shown here; DialogUtils.show runs only from onImageLoaded.
            final AnnualRewardImageDialog imageDialog = new AnnualRewardImageDialog(target);
            imageDialog.bind(annualRewardModel, new AnnualRewardImageDialog.ImageDialogListener() {
                @Override
                public void onImageLoaded() {
                    DialogUtils.show(imageDialog);
                }

                @Override
                public void onImageFailed() {
                    // Nothing to do; the dialog dismisses itself when the image fails to load.
                }
            });
        } else {
            if (contentDialog == null) {
                contentDialog = new AnnualRewardContentDialog(target);
            }
            // A reused dialog that is already visible is closed before it is rebound and shown
            // again.
            if (contentDialog.isShowing()) {
                DialogUtils.dismiss(contentDialog);
            }
            contentDialog.bind(annualRewardModel);
            DialogUtils.show(contentDialog);
        }
    }

    public static void dismiss() {
        if (contentDialog != null) {
            DialogUtils.dismiss(contentDialog);
            // Clearing the field makes the next show build a fresh dialog for the activity that is
            // on top then.
            contentDialog = null;
        }
    }

    public static class AnnualRewardImageDialog extends Dialog {

        @BindView(R.id.iv_image)
        public ImageView imageView;
        @BindView(R.id.iv_close)
        public ImageView closeView;
        @BindView(R.id.tv_share)
        public TextView shareView;

        public AnnualRewardImageDialog(@NonNull Context context) {
            super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            setContentView(R.layout.order_dialog_annual_reward_image);
            setCanceledOnTouchOutside(false);
            // Injection must follow setContentView, because the views are looked up in that
            // content.
            ViewInjector.inject(this);
        }

        public void bind(final AnnualRewardModel annualRewardModel, final ImageDialogListener listener) {
            // With an empty URL no load starts and neither listener method is called, so show
            // never displays this dialog.
            if (StringUtils2.isNotEmpty(annualRewardModel.getImageUrl())) {
                ImageLoader.load(annualRewardModel.getImageUrl()).listener(new ImageLoadCallback2() {
                    @Override
                    public void onSuccess(@NonNull final BitmapDrawable drawable) {
                        // The image and share views become visible only once the image has loaded.
                        imageView.setVisibility(View.VISIBLE);
                        shareView.setVisibility(View.VISIBLE);
                        if (listener != null) {
                            listener.onImageLoaded();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        DialogUtils.dismiss(AnnualRewardImageDialog.this);
                        if (listener != null) {
                            listener.onImageFailed();
                        }
                    }
                }).into(imageView).start();
            }
            closeView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    DialogUtils.dismiss(AnnualRewardImageDialog.this);
                }
            });
            imageView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    DialogUtils.dismiss(AnnualRewardImageDialog.this);
                    // The dialog is dismissed before routing to the model's target URL.
                    UrlRouter.open(v.getContext(), annualRewardModel.getTargetUrl());
                }
            });
        }

        public interface ImageDialogListener {
            void onImageLoaded();

            void onImageFailed();
        }
    }

    public static class AnnualRewardContentDialog extends Dialog {

        @BindView(R.id.tv_amount)
        public NumTextView amount;
        @BindView(R.id.tv_hint)
        public TextView hint;
        @BindView(R.id.iv_arrow)
        public ImageView arrow;
        @BindView(R.id.pb_horizontal)
        public ProgressBar progressBar;
        @BindView(R.id.tv_progress_start)
        public TextView progressStart;
        @BindView(R.id.tv_progress_value)
        public TextView progressValue;
        @BindView(R.id.tv_progress_end)
        public TextView progressEnd;
        @BindView(R.id.tv_share)
        public TextView shareButton;
        @BindView(R.id.iv_close)
        public ImageView close;

        private static final String unit = "\u5143";
        /**
         * Gap in pixels kept between the value label and the start or end label.
         */
        private static final int edgePadding = DensityUtils.dp2px(4.0F);
        /**
         * Pixel width that the progress ratio is multiplied by to place the label and arrow.
         */
        private static final int trackWidth = DensityUtils.dp2px(196.0F);

        public AnnualRewardContentDialog(@NonNull Context context) {
            super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            setContentView(R.layout.order_dialog_annual_reward_content);
            setCanceledOnTouchOutside(false);
            ViewInjector.inject(this);
            // Set once here, because the dialog is reused; the share listener is instead replaced
            // in every bind.
            close.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    DialogUtils.dismiss(AnnualRewardContentDialog.this);
                }
            });
        }

        public void bind(final AnnualRewardModel model) {
            String amountString = StringUtils2.formatNumber(model.getAmount());
            // For example, if formatNumber gives "12.5", the text is "12.5" plus the unit, with
            // the digits bold and the unit at 0.375 of the size.
            SpannableString spannableAmount = new SpannableString(amountString + unit);
            spannableAmount.setSpan(new RelativeSizeSpan(0.375f), amountString.length(), spannableAmount.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableAmount.setSpan(new StyleSpan(Typeface.BOLD), 0, amountString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            amount.setText(spannableAmount);

            // The highlight text inside the hint is drawn in red.
            hint.setText(new HintTextBuilder(model.getHint().getText()).highlight(model.getHint().getHighlightText()).color(ColorUtils.parseColor("#ff1800")).build());

            final int startValue = model.getStartValue();
            final double currentValue = model.getCurrentValue();
            final int endValue = model.getEndValue();

            progressStart.setText(String.valueOf(startValue));
            progressValue.setText(StringUtils2.formatNumber(currentValue));
            progressEnd.setText(String.valueOf(endValue));

            // Example: start 0, end 200, current 50 gives ratio 0.25 and progress 25. Equal start
            // and end values divide by zero in double arithmetic, giving NaN or an infinity rather
            // than an exception.
            final double ratio = (currentValue - startValue) / (double) (endValue - startValue);

            progressBar.setProgress((int) (ratio * 100));

            // At or past either end, the value label is hidden, since the start and end labels
            // already cover those spots.
            if (currentValue <= startValue || currentValue >= endValue) {
                progressValue.setVisibility(View.GONE);
            } else {
                progressValue.setVisibility(View.VISIBLE);
            }

            // Once laid out, place the value label and the arrow over the progress position,
            // keeping both inside the track.
            progressValue.post(new Runnable() {

                @Override
                public void run() {
                    // This centres the label at trackWidth times ratio within its parent. For
                    // example, trackWidth 588, ratio 0.25, left 100 and width 40 give 147 - 100 -
                    // 20 = 27.
                    float valueTranslationX = (float) (trackWidth * ratio - progressValue.getLeft() - progressValue.getWidth() / 2.0);
                    // A label that would overlap the start label snaps to edgePadding. One that
                    // would overlap the end label is pushed left so it ends edgePadding before it.
                    if (progressValue.getLeft() + valueTranslationX < progressStart.getRight()) {
                        valueTranslationX = edgePadding;
                    } else if (progressValue.getRight() + valueTranslationX > progressEnd.getLeft()) {
                        valueTranslationX = progressEnd.getLeft() - progressValue.getWidth() - progressValue.getLeft() - edgePadding;
                    }
                    // Any negative result from the end-side clamp falls back to edgePadding.
                    if (valueTranslationX < 0) {
                        valueTranslationX = edgePadding;
                    }
                    progressValue.setTranslationX(valueTranslationX);

                    // The arrow is centred at the same x, then clamped to the range from 0 to
                    // trackWidth minus its width. With 588 and 0.25 and a width of 24, it sits at
                    // 135.
                    float arrowTranslationX = (float) (trackWidth * ratio - arrow.getWidth() / 2.0);
                    if (arrowTranslationX < 0) {
                        arrowTranslationX = 0;
                    } else if (arrowTranslationX > trackWidth - arrow.getWidth()) {
                        arrowTranslationX = trackWidth - arrow.getWidth();
                    }
                    arrow.setTranslationX(arrowTranslationX);
                }
            });

            // Replaced on every bind, so the click opens the latest model's URL and then dismisses
            // the dialog.
            shareButton.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    UrlRouter.open(getContext(), model.getTargetUrl());
                    DialogUtils.dismiss(AnnualRewardContentDialog.this);
                }
            });
        }
    }
}
