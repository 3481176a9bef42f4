/*
 * Shows a non-cancelable confirmation dialog with a title, an HTML-formatted secondary tip, two
 * remotely loaded images and agree and disagree buttons. onCreate applies the dialog theme,
 * onCreateView inflates and wires the layout, and onStart sizes the window. Callers register
 * callbacks with setPositive and setNagetive. Each button dismisses the dialog and then calls its
 * callback, which is read from the field at click time, so it can be set after showing.
 */
package com.taobao.login4android.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ali.user.mobile.utils.ImageUtil;

import me.ele.R;

public class TaobaoRegKeepDialogFragment extends DialogFragment {

	private View.OnClickListener mPositiveListener;
	private View.OnClickListener mNagetiveListener;
	private TextView mTitleTV;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setStyle(0, R.style.AliUserDialogTheme);
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null) {
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Width is 90% of the screen width in pixels, truncated, so a 1080 px wide display
			// gives 972 px; height wraps the content.
			dialog.getWindow().setLayout((int) (dm.widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);

		}
	}

	/**
	 * Subclasses can override this to supply another layout, but it must still contain the title
	 * and secondary tip views, since those are used without null checks.
	 */
	protected int getLayoutContent() {
		return R.layout.aliuser_reg_keep_dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A window feature has to be requested before the dialog's content is set, which is why
		// this runs first in onCreateView.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(getLayoutContent(), container);
		// Tapping the root view runs the negative callback but, unlike the disagree button, leaves
		// the dialog open.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mNagetiveListener) {
					mNagetiveListener.onClick(v);
				}
			}
		});

		mTitleTV = (TextView) view.findViewById(R.id.aliuser_operation_tip);
		// Lets a long title scroll inside its TextView.
		mTitleTV.setMovementMethod(ScrollingMovementMethod.getInstance());

		TextView sencondaryTipTV = (TextView) view.findViewById(R.id.aliuser_operation_sencondary_tip);
		CharSequence sencondaryTipCs = Html.fromHtml(getString(R.string.aliuser_reg_keep_secondary_tips));
		sencondaryTipTV.setText(sencondaryTipCs);

		ImageView bgImv = (ImageView) view.findViewById(R.id.aliuser_operation_bg);
		if (bgImv != null) {
			ImageUtil.updateImage(bgImv, "https://gw.alicdn.com/tfs/TB179cEiRFR4u4jSZFPXXanzFXa-647-781.png", 640);
		}

		ImageView iconImv = (ImageView) view.findViewById(R.id.aliuser_operation_icon);
		if (iconImv != null) {
			ImageUtil.updateImage(iconImv, "https://gw.alicdn.com/tfs/TB17KEfTxD1gK0jSZFsXXbldVXa-208-265.png");
		}

		Button agreeBtn = (Button) view.findViewById(R.id.aliuser_operation_agree);
		if (agreeBtn != null) {
			agreeBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Dismissing while allowing state loss avoids a crash if the host has already
					// saved its state; the dialog closes before the callback runs.
					dismissAllowingStateLoss();
					if (null != mPositiveListener) {
						mPositiveListener.onClick(v);
					}
				}
			});
		}

		Button disAgreeBtn = (Button) view.findViewById(R.id.aliuser_operation_disagree);
		if (disAgreeBtn != null) {
			disAgreeBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismissAllowingStateLoss();
					if (null != mNagetiveListener) {
						mNagetiveListener.onClick(v);
					}
				}
			});
		}

		// Back presses and outside touches cannot close the dialog, so only the buttons or the
		// root view react.
		setCancelable(false);
		return view;
	}

	/**
	 * 设置positive按钮回调
	 */
	public void setPositive(View.OnClickListener listener) {
		this.mPositiveListener = listener;
	}

	/**
	 * 设置nagetive按钮回调
	 */
	public void setNagetive(View.OnClickListener listener) {
		this.mNagetiveListener = listener;
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// An IllegalStateException, such as one raised after the host saved its state, is
		// swallowed, so the dialog is simply not shown.
		try{
			super.show(manager, tag);
		}catch (IllegalStateException e){
		}
	}
}
