/*
 * Builds a contact card view once, inflated against the activity's window decor view, and on each
 * show wraps it in a newly built design dialog. The privacy flag picks the message, button text,
 * description visibility and avatar. The contact button closes the dialog and dials the number
 * stored by the last show, so show must run before callPhone can dial anything.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import me.ele.R;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.PhoneDialer;
import me.ele.base.utils.ViewUtils5;
import me.ele.design.dialog.DesignDialog;

public class ContactDialog {

    private Context context;
    private Dialog dialog;
    private String phoneNumber;
    private View contentView;

    /**
     * Filled by bindViews from the inflated content view and restyled on every show.
     */
    Button contactButton;
    TextView descText;
    ImageView avatarView;

    void bindViews(View view) {
        contactButton = (Button) view.findViewById(R.id.contact);
        descText = (TextView) view.findViewById(R.id.desc);
        avatarView = (ImageView) view.findViewById(R.id.image);
        View contactView = view.findViewById(R.id.contact);
        if (contactView != null) {
            contactView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ContactDialog.this.callPhone();
                }
            });
        }
    }

    public ContactDialog(@NonNull Context context) {
        this.context = context;

        ViewGroup decorView = (ViewGroup) ViewUtils5.getActivity(context).getWindow().getDecorView();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing the decor view with attachToRoot false only supplies layout params; the view is
        // not added to the window and is later handed to the dialog as its custom view.
        contentView = inflater.inflate(R.layout.od_contact_dialog, decorView, false);
        bindViews(contentView);
    }

    public void show(String phone, boolean privacy) {
        this.descText.setVisibility((!privacy) ? View.GONE : View.VISIBLE);
        this.contactButton.setText(privacy ? "立即联系" : "确认拨打");
        this.avatarView.setBackgroundResource((!privacy) ? R.drawable.od_contact_dialog_normal_image : R.drawable.od_contact_dialog_anonymous_image);
        // Each call creates a new dialog around the same content view, so a dialog left from an
        // earlier show is dismissed first.
        if (dialog != null) {
            DialogDisplayer.dismissDialog(dialog);
        }
        this.dialog = DesignDialog.builder(context).setMessage((CharSequence) (privacy ? "手机号号码保护中" : "本单将使用真实号码拨打给对方")).setCustomView(contentView).setNegativeText("取消").create();
        // Stored for callPhone, which reads it when the contact button is clicked.
        this.phoneNumber = phone;
        DialogDisplayer.showDialog(this.dialog);
    }

    public void dismiss() {
        DialogDisplayer.dismissDialog(dialog);
    }

    public void callPhone() {
        // With a null or empty number nothing happens and the dialog stays open.
        if (phoneNumber != null && !phoneNumber.isEmpty()) {
            dismiss();
            PhoneDialer.dial(context, phoneNumber);
        }
    }
}
