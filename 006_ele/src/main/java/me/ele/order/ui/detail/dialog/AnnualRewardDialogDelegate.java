/*
 * Shows the annual reward popup over the current top activity in one of two forms. show picks the
 * form from rewardInfo.isPopupActive(). The image form is a fresh dialog that appears only after
 * its image loads. The content form is one shared static dialog, rebound each time with the reward
 * amount, the description and a progress bar. dismiss closes and drops the shared content dialog,
 * so the next show builds a new one for the activity that is current then.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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

import me.ele.ClickTracker;
import me.ele.ColorUtils;
import me.ele.DialogUtils;
import me.ele.DisplayUtils;
import me.ele.StringUtils2;
import me.ele.UrlRouter3;
import me.ele.base.ActivityTracker;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageInfo2;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.component.widget.NumTextView;
import me.ele.order.R;
import me.ele.order.biz.model.RewardInfo;
import me.ele.order.widget.HighlightSpanBuilder;

public class AnnualRewardDialogDelegate {

	/**
	 * Shared content dialog, created on first use with the activity current at that time and kept
	 * until dismiss().
	 */
	private static AnnualRewardContentDialog contentDialog;

	public static void show(final RewardInfo rewardInfo) {
		Activity activity = ActivityTracker.getInstance().getTopActivity();

		// With no top activity nothing is shown.
		if (activity != null) {
			if (rewardInfo.isPopupActive()) {
				// The image dialog is only shown once its image has loaded
				final AnnualRewardImageDialog[] dialog1 = new AnnualRewardImageDialog[] {new AnnualRewardImageDialog(activity)};
				// onFailure does nothing here: the dialog was never shown, and bindImage has
				// already dismissed it.
				dialog1[0].bindImage(rewardInfo, new AnnualRewardImageDialog.ImageLoadCallback() {
					@Override
					public void onSuccess() {
						DialogUtils.show(dialog1[0]);
					}

					@Override
					public void onFailure() {
					}
				});
			}
			else {
				if (contentDialog == null) {
					contentDialog = new AnnualRewardContentDialog(activity);
				}

				// A content dialog that is already visible is dismissed first, then rebound and
				// shown again, so repeated calls update one dialog instead of stacking new ones.
				if (contentDialog.isShowing()) {
					DialogUtils.dismiss(contentDialog);
				}

				contentDialog.bindData(rewardInfo);
				DialogUtils.show(contentDialog);
			}
		}

	}

	public static void dismiss() {
		if (contentDialog != null) {
			DialogUtils.dismiss(contentDialog);
			// Dropping the reference makes the next content show create a new dialog.
			contentDialog = null;
		}
	}

	/**
	 * Image variant: a full-screen image with share and close views. A new instance is made for
	 * every show.
	 */
	static class AnnualRewardImageDialog extends Dialog {

		@BindView(R.id.payment_limit)
		ImageView imageView;
		@BindView(R.id.pay_methods_thirdparty)
		TextView shareView;
		@BindView(R.id.easy_edit_text)
		ImageView closeView;

		public AnnualRewardImageDialog(@NonNull Context context) {
			super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			setContentView(R.layout.od_dialog_image_annual_reward);
			setCanceledOnTouchOutside(false);
			ViewInjector.inject(this);
		}

		/**
		 * Loads only for a non-empty image hash; otherwise no callback fires and show() never
		 * displays the dialog. On success the image and share views are made visible before
		 * onSuccess, so they are already visible when the dialog appears. The click handlers are
		 * set right away, whether or not the load succeeds.
		 */
		public void bindImage(final RewardInfo reward, final AnnualRewardDialogDelegate.AnnualRewardImageDialog.ImageLoadCallback callback) {
			String imageHash = reward.getImageHash();

			if (StringUtils2.isNotEmpty(imageHash)) {
				ImageLoader.getInstance().load(imageHash).listener(new ImageLoadListener() {
					@Override
					public void onLoadFailed(String s, View view, ImageInfo2 imageInfo2) {
						DialogUtils.dismiss(AnnualRewardImageDialog.this);
						if (callback != null) {
							callback.onFailure();
						}
					}

					@Override
					public void onLoadSuccess(String s, View view, Drawable drawable) {
						imageView.setVisibility(View.VISIBLE);
						shareView.setVisibility(View.VISIBLE);
						if (callback != null) {
							callback.onSuccess();
						}
					}
				}).into(imageView);

			}

			closeView.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View view) {
					DialogUtils.dismiss(AnnualRewardImageDialog.this);

					try {
						ClickTracker.trackClick(view, this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// Tapping the image dismisses the dialog, then opens the reward scheme with the view's
			// context.
			imageView.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View view) {
					DialogUtils.dismiss(AnnualRewardImageDialog.this);
					UrlRouter3.open(view.getContext(), reward.getScheme());

					try {
						ClickTracker.trackClick(view, this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		}

		public interface ImageLoadCallback {

			void onSuccess();

			void onFailure();

		}

	}

	/**
	 * Content variant: the reward amount, a description with highlighted text, and a progress bar
	 * from leftNum to rightNum with a label and an arrow marking the current amount.
	 */
	static class AnnualRewardContentDialog extends Dialog {

		@BindView(R.id.pay_timeout)
		NumTextView amount;
		@BindView(R.id.container_order_name)
		TextView hint;
		@BindView(R.id.easy_edit_switch_pic_code)
		ImageView arrow;
		@BindView(R.id.pay_order_name)
		ProgressBar progressBar;
		@BindView(R.id.expand_order_desc)
		TextView progressStart;
		@BindView(R.id.pay_thirdparty)
		TextView progressValue;
		@BindView(R.id.label_pay_thirdparty)
		TextView progressEnd;
		@BindView(R.id.pay_methods_thirdparty)
		TextView shareButton;
		@BindView(R.id.easy_edit_text)
		ImageView close;

		/**
		 * Gap of 4dp, in pixels, kept between the value label and an end label when the label is
		 * clamped.
		 */
		private static final int edgeMargin = DisplayUtils.dp2px(4.0f);
		private static final String EMPTY_TEXT = "";

		/**
		 * Bar width of 196dp, in pixels, used to place the label and the arrow; the placement math
		 * assumes the bar has this width.
		 */
		private static final int progressWidth = DisplayUtils.dp2px(196.f);

		public AnnualRewardContentDialog(@NonNull Context context) {
			super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			setContentView(R.layout.od_dialog_annual_reward);
			setCanceledOnTouchOutside(false);
			ViewInjector.inject(this);
			// The close handler is set once here, because the dialog is reused across binds.
			close.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View view) {
					DialogUtils.dismiss(AnnualRewardContentDialog.this);

					try {
						ClickTracker.trackClick(view, this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		public void bindData(final RewardInfo reward) {
			String amountStr = StringUtils2.formatNumber(reward.getReward());

			SpannableString spanString = new SpannableString(amountStr + EMPTY_TEXT);
			spanString.setSpan(new RelativeSizeSpan(.375f), amountStr.length(), spanString.length(), Spannable
					.SPAN_INCLUSIVE_EXCLUSIVE);
			// Bold covers exactly the characters of the formatted amount.
			spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, amountStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			amount.setText(spanString);

			hint.setText(
					new HighlightSpanBuilder(reward.getDescription().getText())
							.highlight(reward.getDescription().getHighlight())
							.color(ColorUtils.parseColor(EMPTY_TEXT))
							.build());

			int leftNum = reward.getLeftNum();
			double restRewardAmount = reward.getRestRewardAmount();
			int rightNum = reward.getRightNum();

			progressStart.setText(String.valueOf(leftNum));
			progressValue.setText(StringUtils2.formatNumber(restRewardAmount));
			progressEnd.setText(String.valueOf(rightNum));

			// Fraction of the way from leftNum to rightNum. For example, left 0, right 100 and
			// rest 30 give 0.3, and the bar progress becomes 30.
			final double progress = ((restRewardAmount - leftNum) / (rightNum - leftNum));

			progressBar.setProgress((int) (progress * 100));

			// The value label is hidden when the amount is at or beyond either end; the arrow is
			// still placed.
			if (restRewardAmount <= leftNum || restRewardAmount >= rightNum) {
				progressValue.setVisibility(View.GONE);
			}
			else {
				progressValue.setVisibility(View.VISIBLE);
			}

			// Center the value label and the arrow over the current progress, clamped to the bar's bounds
			progressValue.post(new Runnable() {
				@Override
				public void run() {
					// Deferred through post, so getLeft and getWidth are read after layout. Moves
					// the label's centre to progressWidth * progress. For example, a 200px bar,
					// progress 0.3, left 0 and a 40px label give 60 - 0 - 20 = 40.
					float translate = (float) (progressWidth * progress - progressValue.getLeft() - (progressValue
							.getWidth() / 2.f));
					// If the label would overlap the start label, the shift resets to edgeMargin.
					// If it would overrun the end label, it is placed with its right edge
					// edgeMargin before that label.
					if (progressValue.getLeft() + translate < progressStart.getRight()) {
						translate = edgeMargin;
					}
					else if (progressValue.getRight() + translate > progressEnd.getLeft()) {
						translate = progressEnd.getLeft() - progressValue.getWidth() - progressValue
								.getLeft() - edgeMargin;
					}

					// A negative result from any branch falls back to edgeMargin.
					if (translate < 0f) {
						translate = edgeMargin;
					}

					progressValue.setTranslationX(translate);

					// Centres the arrow at the same point, clamped to between 0 and progressWidth
					// minus the arrow width. For example, a 200px bar, a 20px arrow and progress
					// 1.0 give 190, which is clamped to 180.
					translate = (float) (progressWidth * progress - arrow.getWidth() / 2.f);

					if (translate < 0) {
						translate = 0f;
					}
					else if (translate > progressWidth - arrow.getWidth()) {
						translate = progressWidth - arrow.getWidth();
					}
					arrow.setTranslationX(translate);
				}
			});

			// Share opens the reward scheme, then dismisses. Each bind replaces the previous
			// listener, so the newest reward's scheme is used.
			shareButton.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public void doClick(View view) {
					UrlRouter3.open(getContext(), reward.getScheme());
					DialogUtils.dismiss(AnnualRewardContentDialog.this);

					try {
						ClickTracker.trackClick(view, this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		}

	}

}
