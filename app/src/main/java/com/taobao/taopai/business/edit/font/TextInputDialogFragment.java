/*
 * Collects a line of text in a dialog that fills the visible window, with a color chosen from a
 * row of swatches, and reports the outcome as an Intent through an onActivityResult call. Builder
 * packs the starting text, typeface, color, index and read-only flag into the fragment's
 * arguments. onCreate and onCreateView read them back to set up the editor and to preselect the
 * matching swatch. Confirming non-empty text sends result code -1 with the text, size, color and
 * typeface, and cancelling sends -2 with empty values. Results go to the target fragment if one is
 * set, otherwise to a hosting Activity that implements OnActivityResult when a positive request
 * code was given; the static getters read the returned Intent.
 */
package com.taobao.taopai.business.edit.font;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taobao.taopai.business.publish.ShootParam;
import com.taobao.taopai.business.publish.ShootUtil;
import com.taobao.taopai.business.ui.common.OnActivityResult;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.view.FontEditText;
import com.taobao.taopai.business.view.SquareImageView;
import com.taobao.taopai.stage.Typefaces;

import me.ele.R;

public class TextInputDialogFragment
	extends DialogFragment
	implements View.OnClickListener {

	private static final String KEY_TEXT = "text";
	private static final String KEY_TYPEFACE = "typeface";
	private static final String KEY_TEXT_COLOR = "text-color";
	private static final String KEY_TEXT_SIZE = "text-size";
	private static final String KEY_INDEX = "index";
	private static final String KEY_REQUEST_CODE = "request-code";
	private static final String KEY_RO_TEXT_COLOR = "ro-text-color";

	/**
	 * Returns null after a cancel, because sendResult puts a null text.
	 */
	public static String getText(Intent data) {
		return data.getStringExtra(KEY_TEXT);
	}

	public static int getTypeface(Intent data) {
		return data.getIntExtra(KEY_TYPEFACE, -1);
	}

	public static int getTextColor(Intent data) {
		return data.getIntExtra(KEY_TEXT_COLOR, -1);
	}

	/**
	 * Defaults to 1.0 when the extra is absent; after a confirm it holds the editor's text size in
	 * pixels, and after a cancel it holds 0.
	 */
	public static float getTextSize(Intent data) {
		return data.getFloatExtra(KEY_TEXT_SIZE, 1.0f);
	}

	/**
	 * The index comes back unchanged, because sendResult copies every argument into the result.
	 */
	public static int getIndex(Intent data) {
		return data.getIntExtra(KEY_INDEX, -1);
	}

	private FontEditText etInput;
	private View vCancel;
	private View vConfirm;

	private Drawable mHintDrawable;

	private ViewGroup llColorPicker;
	/**
	 * Both start at -1 and are replaced in onCreate from the arguments; textColor then follows the
	 * last swatch picked.
	 */
	private int typeface = -1;
	private int textColor = -1;
	/**
	 * Index of the enlarged swatch in llColorPicker, or -1 while none is selected.
	 */
	private int lastChooseTag = -1;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_Taopai_Dialog_TextInput);
		Bundle bundle = getArguments();
		textColor = bundle.getInt(KEY_TEXT_COLOR, -1);
		typeface = bundle.getInt(KEY_TYPEFACE, -1);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		Dialog dialog = getDialog();
		Window window = dialog.getWindow();
		// requestFeature must come before super, which installs the dialog's content view;
		// requesting a feature after that throws.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		super.onActivityCreated(savedInstanceState);

		int height = 0;
		if (getActivity() != null) {
			height = getContextRect(getActivity());
		}
		// The height of the Activity's visible display frame keeps the dialog within the visible
		// area; a height of 0 falls back to MATCH_PARENT.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : height);
	}

	private int getContextRect(FragmentActivity activity) {
		Rect rectgle = new Rect();
		Window window = activity.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
		return rectgle.height();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.tp_edit_font_input_panel, container, false);

		etInput = (FontEditText) contentView.findViewById(R.id.et_font_input);
		// soft input ignored  when dialog shown on Android(<21)
		if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
			etInput.setShowSoftInputOnFocus(true);
		}

		vCancel = contentView.findViewById(R.id.tv_font_input_cancel);
		vCancel.setOnClickListener(this);
		vConfirm = contentView.findViewById(R.id.tv_font_input_confirm);
		vConfirm.setOnClickListener(this);

		// consume send/done actions and the enter key from hw keyboard
		etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int i, @Nullable KeyEvent keyEvent) {
				return i == EditorInfo.IME_ACTION_SEND
					|| i == EditorInfo.IME_ACTION_DONE
					|| (keyEvent != null
					&& KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode()
					&& keyEvent.getAction() == KeyEvent.ACTION_DOWN);
			}
		});

		Bundle args = getArguments();
		boolean isReadOnlyTextColor = args.getBoolean(KEY_RO_TEXT_COLOR, false);
		String hintText = args.getString(KEY_TEXT);
		// When getBuiltin returns null, the editor keeps its default typeface.
		Typeface typefaceFromAsset = Typefaces.getBuiltin(typeface);
		// The supplied text is appended as editable content, so the cursor ends up after it.
		if (hintText != null) {
			etInput.append(hintText);
		}

		etInput.setTextColor(textColor);
		if (typefaceFromAsset != null) {
			etInput.setTypeface(typefaceFromAsset);
		}

		final View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				view.setSelected(true);
				onColorPickerColorClick(((ViewGroup) view.getParent()).getChildAt(0));
				if (lastChooseTag != -1) {
					ViewGroup viewGroup = (ViewGroup) llColorPicker.getChildAt(lastChooseTag);
					viewGroup.getChildAt(1).setSelected(false);
				}
				lastChooseTag = (int) ((ViewGroup) view.getParent()).getTag();
			}
		};

		llColorPicker = (ViewGroup) contentView.findViewById(R.id.color_picker);
		TypedArray typedArray = getResources().obtainTypedArray(R.array.taopai_edit_color_picker);
		int len = typedArray.length();
		for (int i = 0; i < len; i++) {
			SquareImageView view = (SquareImageView) inflater.inflate(R.layout.taopai_item_color_picker_color, llColorPicker, false);
			int color = typedArray.getColor(i, Color.BLACK);
			// The tag is the swatch's index, which is used later to find the swatch that was
			// chosen before.
			view.setTag(i);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onColorPickerColorClick(view);
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
					// The chosen swatch grows to weight 6 and the one chosen before shrinks back
					// to 5, so that one swatch stands out.
					layoutParams.weight = 6.0f;
					view.setLayoutParams(layoutParams);
					if (lastChooseTag != -1) {
						((LinearLayout.LayoutParams) ((ImageView) llColorPicker.getChildAt(lastChooseTag)).getLayoutParams()).weight = 5.0f;
						view.setLayoutParams(layoutParams);
					}
					lastChooseTag = (int) ((ImageView) view).getTag();
				}
			});
			view.setImageDrawable(new ColorDrawable(color));
			view.setColor(color);
			llColorPicker.addView(view);
			if (color == textColor) {
				// The click runs after addView, so lastChooseTag points to a child that is
				// attached. This preselects the swatch whose color equals the starting color. If
				// several match, the last one wins; if none matches, no swatch is enlarged.
				view.performClick();
			}
		}
		typedArray.recycle();

		// The row is hidden after preselection, so the starting color still applies even though it
		// cannot be changed.
		if (isReadOnlyTextColor) {
			llColorPicker.setVisibility(View.GONE);
		}

		return contentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		etInput.requestFocus();
		// show soft input when dialog shown
		if (Build.VERSION_CODES.LOLLIPOP > Build.VERSION.SDK_INT) {
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(etInput, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	private void onConfirm() {
		String text = etInput.getText().toString();
		// Empty text keeps the dialog open and sends no result.
		if (TextUtils.isEmpty(text)) {
			ToastUtil.toastShow(getContext(), R.string.taopai_text_empty_error_toast);
			return;
		}
		float textSize = etInput.getTextSize();
		// dismiss does not trigger onCancel, so only the confirm result is sent.
		dismiss();
		// -1: confirmed
		sendResult(-1, text, textSize, textColor, typeface);
	}

	/**
	 * Called by the dialog on back press or a touch outside, and called directly by the cancel
	 * button.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		// -2: cancelled
		sendResult(-2, null, 0, 0, 0);
	}

	private void sendResult(int resultCode, String text, float textSize, int color, int typeface) {
		Bundle extra = getArguments();
		Intent data = new Intent();
		// Every argument, including index and request code, is copied first so the receiver can
		// match the result to its request; the four puts below then overwrite the starting values.
		data.putExtras(extra);
		data.putExtra(KEY_TEXT, text);
		data.putExtra(KEY_TYPEFACE, typeface);
		data.putExtra(KEY_TEXT_SIZE, textSize);
		data.putExtra(KEY_TEXT_COLOR, color);
		Fragment target = getTargetFragment();
		int requestCode = extra.getInt(KEY_REQUEST_CODE);
		// A target fragment takes priority and uses its own target request code. The Activity path
		// needs a request code above 0, so a missing code, read as 0, delivers nothing.
		if (target != null) {
			target.onActivityResult(getTargetRequestCode(), resultCode, data);
		} else if (getActivity() instanceof OnActivityResult && requestCode > 0) {
			((OnActivityResult) getActivity()).onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// release the hint drawable's callback once the view is gone
		if (mHintDrawable != null) {
			mHintDrawable.setCallback(null);
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (R.id.tv_font_input_cancel == id) {
			// dismiss alone would not call onCancel, so the cancel result is sent explicitly
			// first.
			onCancel(getDialog());
			dismiss();
		} else if (R.id.tv_font_input_confirm == id) {
			onConfirm();
			if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
				ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-Baocune", "a2f12", "b21656", "c55309", "d114517", null);
			} else if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_C) {
				ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-Baocunec", "a13", "b21656", "c55309", "d114517", null);
			}
		}
	}

	private void onColorPickerColorClick(View view) {
		textColor = ((SquareImageView) view).getColor();
		etInput.setTextColor(textColor);
	}

	/**
	 * Defaults are typeface -1, white text, index 0 and a color the user can change.
	 */
	static public class Builder {
		private String text;
		private int typeface = -1;
		/**
		 * white is default color
		 */
		private int textColor = Color.WHITE;
		private int index;
		private boolean roTextColor = false;

		public Builder setText(String text) {
			this.text = text;
			return this;
		}

		public Builder setTextColor(int textColor) {
			this.textColor = textColor;
			return this;
		}

		public Builder setTypeface(int typeface) {
			this.typeface = typeface;
			return this;
		}

		public Builder setIndex(int index) {
			this.index = index;
			return this;
		}

		public Builder setReadOnlyTextColor(boolean roTextColor) {
			this.roTextColor = roTextColor;
			return this;
		}

		public Bundle getArguments() {
			Bundle arguments = new Bundle();
			arguments.putString(KEY_TEXT, text);
			arguments.putInt(KEY_INDEX, index);
			arguments.putInt(KEY_TYPEFACE, typeface);
			arguments.putInt(KEY_TEXT_COLOR, textColor);
			arguments.putBoolean(KEY_RO_TEXT_COLOR, roTextColor);
			return arguments;
		}

		/**
		 * Adds requestCode so sendResult can route the result to an Activity that implements
		 * OnActivityResult; no target fragment is set here.
		 */
		public TextInputDialogFragment get(OnActivityResult target, int requestCode) {
			Bundle arguments = getArguments();
			arguments.putInt(KEY_REQUEST_CODE, requestCode);
			TextInputDialogFragment fragment = new TextInputDialogFragment();
			fragment.setArguments(arguments);
			return fragment;
		}
	}
}
