/*
 * Shows a dialog offering to call a phone number under a number-protection title. The constructor
 * inflates the content view once and wires its button to callContact. show must run before
 * callContact can act, because it stores the number and builds the dialog that callContact
 * dismisses.
 */
package me.ele.im.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import me.ele.R;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.PhoneDialer;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.ViewUtils;
import me.ele.design.dialog.DesignDialog;

public class ContactDialog {

	private View contentView;
	private Dialog dialog;
	private Context context;
	private String phoneNumber;

	public ContactDialog(Context context) {
		this.context = context;
		// Any exception while inflating or wiring is only printed, so contentView may stay null or
		// have no click handler.
		try {
			ViewGroup decor = (ViewGroup) ViewUtils.getActivity(context).getWindow().getDecorView();
			// The decor view supplies layout parameters without attaching, since the dialog takes
			// the view as its content.
			contentView = LayoutInflater.from(context).inflate(R.layout.im_contact_dialog, decor, false);
			ImageView anonymousImageView = contentView.findViewById(R.id.anonymous_image_view);
			if (anonymousImageView != null) {
				EleImageLoader.load(ImageUrlBuilder.of("https://images.example/im/anonymous_contact.png"))
					.placeholder(R.drawable.im_icon_default_app)
					.into(anonymousImageView);
			}
			Button b = contentView.findViewById(R.id.contact);
			b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callContact();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void show(String phoneNumber) {
		// A new dialog is built on every call and reuses the same content view.
		dialog = DesignDialog.builder(context)
				.setTitle((CharSequence) "手机号号码保护中")
				.setContentView(contentView)
				.setNegativeText("取消")
				.build();
		this.phoneNumber = phoneNumber;
		DialogDisplayer.showDialog(dialog);
	}

	public void callContact() {
		// A null or empty number does nothing; otherwise the dialog is dismissed before the dialer
		// opens.
		if(!TextUtils.isEmpty(phoneNumber)) {
			DialogDisplayer.dismissDialog(dialog);
			PhoneDialer.dial(context, phoneNumber);
		}
	}

}
