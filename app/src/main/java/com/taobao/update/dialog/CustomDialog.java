/*
 * Builds and shows an update prompt dialog from the custom_update_dialog layout. Builder collects
 * a message, callbacks and other values, and create inflates the layout, ties the close button,
 * the image button and cancellation to those callbacks, and returns the dialog. Closing or
 * cancelling dismisses the dialog and reports button -2 to the negative listener; the image button
 * dismisses it and reports -1 to the positive listener. show sizes and styles the window after the
 * superclass has shown it.
 */
package com.taobao.update.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;

public class CustomDialog extends Dialog {

	transient private static IpChange $ipChange;

	/**
	 * The setters return this so calls can be chained; nothing is checked until create.
	 */
	public static class Builder {

		transient private static IpChange $ipChange;

		private Context context;
		private String message;
		private String title;
		private String positiveButtonText;
		private OnClickListener positiveButtonClickListener;
		private OnClickListener negativeButtonClickListener;
		private View contentView;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the Dialog message from String
		 */
		public Builder setMessage(String message) {
			if (AndroidInstantRuntime.support($ipChange, "154616")) {
				return (Builder) $ipChange.ipc$dispatch("154616", new Object[] {
						this, message });
			}
			this.message = message;
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 */
		public Builder setMessage(int message) {
			if (AndroidInstantRuntime.support($ipChange, "154621")) {
				return (Builder) $ipChange.ipc$dispatch("154621", new Object[] {
						this, message });
			}
			// getText returns a CharSequence, and this cast assumes the resource is plain text;
			// the same holds for the other resource setters.
			this.message = (String) context.getText(message);
			return this;
		}

		public Builder setTitle(int title) {
			if (AndroidInstantRuntime.support($ipChange, "154644")) {
				return (Builder) $ipChange.ipc$dispatch("154644", new Object[] {
						this, title });
			}
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setTitle(String title) {
			if (AndroidInstantRuntime.support($ipChange, "154647")) {
				return (Builder) $ipChange.ipc$dispatch("154647", new Object[] {
						this, title });
			}
			this.title = title;
			return this;
		}

		/**
		 * Set the Dialog confirmButton from resource
		 */
		public Builder setPositiveButton(int positiveButtonText,
				OnClickListener listener) {
			if (AndroidInstantRuntime.support($ipChange, "154631")) {
				return (Builder) $ipChange.ipc$dispatch("154631", new Object[] {
						this, positiveButtonText, listener });
			}
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the Dialog confirmButton from String
		 */
		public Builder setPositiveButton(String positiveButtonText,
				OnClickListener listener) {
			if (AndroidInstantRuntime.support($ipChange, "154639")) {
				return (Builder) $ipChange.ipc$dispatch("154639", new Object[] {
						this, positiveButtonText, listener });
			}
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the Dialog cancel listener
		 */
		public Builder setNegativeButton(OnClickListener listener) {
			if (AndroidInstantRuntime.support($ipChange, "154627")) {
				return (Builder) $ipChange.ipc$dispatch("154627", new Object[] {
						this, listener });
			}
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setContentView(View v) {
			if (AndroidInstantRuntime.support($ipChange, "154611")) {
				return (Builder) $ipChange.ipc$dispatch("154611", new Object[] {
						this, v });
			}
			this.contentView = v;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public CustomDialog create() {
			if (AndroidInstantRuntime.support($ipChange, "154605")) {
				return (CustomDialog) $ipChange.ipc$dispatch("154605",
						new Object[] { this });
			}
			// Inflating with a null parent leaves the layout params to addContentView below.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the custom_update_dialog.xml
			final CustomDialog dialog = new CustomDialog(context);
			final View layout = inflater.inflate(
					R.layout.custom_update_dialog, null);
			// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
			dialog.addContentView(
					layout, new ViewGroup.LayoutParams(-1, -2));

			final View cardView = layout.findViewById(R.id.card_view);

			// set the cancel listener
			if (negativeButtonClickListener != null) {
				// A listener is copied only when it is non-null, so a listener left unset on the
				// builder leaves the dialog's field null.
				dialog.mNegativeButtonClickListener = negativeButtonClickListener;
			}

			// set the update listener
			if (positiveButtonClickListener != null) {
				dialog.mPositiveButtonClickListener = positiveButtonClickListener;
			}
			// Touching outside or pressing back cancels the dialog, which runs the listener below.
			dialog.setCanceledOnTouchOutside(true);
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
					if (AndroidInstantRuntime.support($ipChange, "154562")) {
						$ipChange.ipc$dispatch("154562", new Object[] { this,
								arg0 });
						;
						return;
					}
					// The dialog is dismissed first, then the negative button is reported as -2,
					// DialogInterface.BUTTON_NEGATIVE.
					arg0.dismiss();
					if (negativeButtonClickListener != null) {
						negativeButtonClickListener.onClick(arg0, -2);
					}
				}
			});

			// close_btn must exist in the layout, or findViewById returns null and this call
			// throws.
			layout.findViewById(R.id.close_btn).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (AndroidInstantRuntime.support($ipChange,
									"154671")) {
								$ipChange.ipc$dispatch("154671", new Object[] {
										this, v });
								;
								return;
							}
							dialog.dismiss();
							if (negativeButtonClickListener != null) {
								negativeButtonClickListener.onClick(dialog, -2);
							}
						}
					});
			// Without a positive listener, the image button gets no click handler.
			if (this.positiveButtonClickListener != null) {
				cardView.findViewById(R.id.image_button).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (AndroidInstantRuntime.support($ipChange,
										"154708")) {
									$ipChange.ipc$dispatch("154708",
											new Object[] { this, v });
									;
									return;
								}
								dialog.dismiss();
								// -1 is DialogInterface.BUTTON_POSITIVE.
								positiveButtonClickListener.onClick(dialog, -1);
							}
						});
			}
			// set the content message
			if (!TextUtils.isEmpty(message)) {
				((TextView) layout.findViewById(R.id.text_content))
						.setText(message);
			}

			// set the content view
			dialog.setContentView(layout);
			// By this point a null or empty message has left text_content as it was inflated, and
			// setContentView has made layout the dialog's only content.
			return dialog;
		}

	}

	private CustomDialog(Context context) {
		super(context);
	}

	/**
	 * Filled by Builder.create from the builder's listeners.
	 */
	private DialogInterface.OnClickListener mNegativeButtonClickListener;
	private DialogInterface.OnClickListener mPositiveButtonClickListener;

	@Override
	public void show() {
		if (AndroidInstantRuntime.support($ipChange, "154697")) {
			$ipChange.ipc$dispatch("154697", new Object[] { this });
			return;
		}
		super.show();
		// Window attributes are changed after super.show and then written back with setAttributes.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// 0 turns off dimming behind the dialog.
		params.dimAmount = 0.0f;
		// px2dip scales by half the density; at density 3, 560 gives 840 px and the height of 840
		// gives 1260 px.
		params.width = px2dip(getContext(), 560f);
		params.height = px2dip(getContext(), 840f);
		getWindow().setAttributes(params);
		// A transparent window background leaves only the inflated layout visible.
		getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
	}

	public static int dip2px(Context context, float dpValue) {
		if (AndroidInstantRuntime.support($ipChange, "154681")) {
			return (int) $ipChange.ipc$dispatch("154681",
					new Object[] { context, dpValue });
		}
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel; 10 dp at density 2.75 gives
		// 27.5 + 0.5, which is 28.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		if (AndroidInstantRuntime.support($ipChange, "154690")) {
			return (int) $ipChange.ipc$dispatch("154690",
					new Object[] { context, pxValue });
		}
		final float scale = context.getResources().getDisplayMetrics().density;
		// The result is pxValue times half the density, truncated; at density 2 the value comes
		// back unchanged, so 560 stays 560.
		return (int) (pxValue * (scale / 2));
	}
}
