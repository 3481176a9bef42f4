/*
 * Builds a white MaterialDialog around the od_contact_dialog layout, binds its views, and picks
 * the description text from isPrivacyContact. show and dismiss both go through DialogUtils. The
 * contact button dismisses the dialog and then dials the stored number through PhoneCaller, while
 * the close button only dismisses.
 */
package me.ele.order.ui.detail.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;

import javax.annotation.Nonnull;

import me.ele.DialogUtils;
import me.ele.PhoneCaller;
import me.ele.base.ViewInjector;
import me.ele.order.R;

public class ContactDialog {

    @BindView(R.id.easy_edit_text_clear)
    TextView desc;

    @BindView(R.id.easy_edit_text_password_open)
    Button contact;

    private Context context;

    private String phoneNumber;
    private MaterialDialog dialog;

    public ContactDialog(@NonNull Context context, @Nonnull String phoneNumber, boolean isPrivacyContact) {
        this.context = context;
        this.dialog = new MaterialDialog.Builder(context)
                .backgroundColor(Color.WHITE)
                .customView(R.layout.od_contact_dialog, false)
                .build();

        // Binding is done against the dialog's custom view rather than an activity, and it must
        // come before the setText below, which reads desc.
        ViewInjector.bindToView(this, this.dialog.getCustomView());

        this.phoneNumber = phoneNumber;

        this.desc.setText(isPrivacyContact ? "示例平台为您提供隐私保护，骑手看不见您的真实手机号" : "本单是匿名购买，对方看不见你的真实手机号");
    }


    public void show() {
        DialogUtils.show(this.dialog);
    }

    public void dismiss() {
        DialogUtils.dismiss(this.dialog);
    }

    @OnClick(R.id.close)
    public void close() {
        dismiss();
    }

    @OnClick(R.id.contact)
    public void contact() {
        // A null or empty number makes the tap do nothing, so the dialog stays open and no call is
        // placed.
        if (this.phoneNumber == null || this.phoneNumber.isEmpty()) {
            return;
        }

        dismiss();

        PhoneCaller.call(this.context, this.phoneNumber);
    }
}
