/*
 * Shows a full-screen translucent dialog for calling a contact, either by plain number or in an
 * encrypted mode that displays a formatted masked number. Builder collects the options and passes
 * them to the constructor. The constructor inflates the layout, binds views and click handlers,
 * stores the call data, then sets up the visible content once. Contact dismisses the dialog and
 * dials phoneNumber, change dismisses it and opens ContactShopDialog with the same data, and close
 * only dismisses.
 */
package me.ele.order.ui.detail.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import me.ele.R;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.PhoneDialer;
import me.ele.base.utils.StringUtils2;

public class NewContactDialog extends Dialog {

    protected TextView titleText;
    protected ImageView dogImage;
    protected TextView anonymousLabel;
    protected TextView phoneText;
    protected TextView changeText;
    protected TextView descText;
    protected Button contactButton;

    protected String phoneNumber;
    protected String sourceId;
    protected boolean privacyMode;
    protected int comeFrom;
    protected int typeId;

    /**
     * Views are looked up on the dialog, so this must run after setContentView. Each click handler
     * is attached only when its view exists in the layout.
     */
    void bindViews(Dialog dialog) {
        titleText = (TextView) dialog.findViewById(R.id.title);
        dogImage = (ImageView) dialog.findViewById(R.id.image);
        anonymousLabel = (TextView) dialog.findViewById(R.id.anonymous_label);
        phoneText = (TextView) dialog.findViewById(R.id.phone);
        changeText = (TextView) dialog.findViewById(R.id.change);
        descText = (TextView) dialog.findViewById(R.id.desc);
        contactButton = (Button) dialog.findViewById(R.id.contact);
        View contactView = dialog.findViewById(R.id.contact);
        if (contactView != null) {
            contactView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewContactDialog.this.callPhone();
                }
            });
        }
        View changeView = dialog.findViewById(R.id.change);
        if (changeView != null) {
            changeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewContactDialog.this.changeNumber();
                }
            });
        }
        View closeView = dialog.findViewById(R.id.close);
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewContactDialog.this.close();
                }
            });
        }
    }

    public NewContactDialog(@NonNull Context context, boolean encrypted, String encryptedNumber, String phoneNumber,
                            String sourceId, boolean privacyMode, int comeFrom, int typeId) {
        // The theme gives a full-screen window without a title bar; the dim background is set
        // later in onCreate.
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        setContentView(R.layout.od_dialog_new_contact);
        bindViews(this);

        this.sourceId = sourceId;
        this.comeFrom = comeFrom;
        this.privacyMode = privacyMode;
        this.phoneNumber = phoneNumber;
        this.typeId = typeId;

        // Runs after the fields are set but depends only on its arguments. The encrypted number is
        // shown and never stored, so calls always use phoneNumber.
        updateContent(encrypted, encryptedNumber);
    }

    public void showDialog() {
        DialogDisplayer.showDialog(this);
    }

    private void updateContent(boolean encrypted, String encryptedNumber) {
        // In plain mode only the title is made visible. The number, label, change link and
        // description keep whatever visibility the layout gives them.
        if (!encrypted) {
            contactButton.setText("立即呼叫");
            titleText.setVisibility(View.VISIBLE);
            dogImage.setBackgroundResource(R.drawable.od_contact_dialog_normal_dog);
        } else {
            contactButton.setText("立即呼叫（加密）");
            // The masked number is shown through StringUtils2.formatPhoneNumber rather than as
            // received.
            String formatEncryptedNumber = StringUtils2.formatPhoneNumber(encryptedNumber);
            phoneText.setText(formatEncryptedNumber);
            phoneText.setVisibility(View.VISIBLE);
            anonymousLabel.setVisibility(View.VISIBLE);
            changeText.setVisibility(View.VISIBLE);
            descText.setVisibility(View.VISIBLE);
            dogImage.setBackgroundResource(R.drawable.od_contact_dialog_anonymous_dog);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // getWindow is null-checked before the dim color is applied as the window background.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.design_dialog_dim)));
        }
    }

    public void callPhone() {
        // Unlike ContactDialog, the dialog closes even when there is no number to dial.
        DialogDisplayer.dismissDialog(this);
        if (!TextUtils.isEmpty(phoneNumber)) {
            PhoneDialer.dial(getContext(), phoneNumber);
        }
    }

    public void changeNumber() {
        DialogDisplayer.dismissDialog(this);
        // The new dialog gets the same phone, source id, privacy flag, comeFrom and typeId. The
        // encrypted flag and encrypted number are not passed on.
        new ContactShopDialog(getContext(), phoneNumber, sourceId, privacyMode, comeFrom, typeId).showDialog();
    }

    public void close() {
        DialogDisplayer.dismissDialog(this);
    }

    /**
     * Unset options keep Java defaults: false, null or 0. Each build call creates a new dialog
     * from the current values.
     */
    public static class Builder {

        private Context context;
        private boolean encrypted;
        private String encryptedPhone;
        private String phoneNumber;
        private boolean privacyMode;
        private String sourceId;
        private int comeFrom;
        private int typeId;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder withEncrypted(boolean encrypted) {
            this.encrypted = encrypted;
            return this;
        }

        public Builder withEncryptedPhone(String encryptedPhone) {
            this.encryptedPhone = encryptedPhone;
            return this;
        }

        public Builder withPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        public Builder withPrivacyMode(boolean privacyMode) {
            this.privacyMode = privacyMode;
            return this;
        }

        public Builder withSourceId(String sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        public Builder withComeFrom(int comeFrom) {
            this.comeFrom = comeFrom;
            return this;
        }

        public Builder withTypeId(int typeId) {
            this.typeId = typeId;
            return this;
        }

        public NewContactDialog build() {
            return new NewContactDialog(context, encrypted, encryptedPhone, phoneNumber, sourceId, privacyMode, comeFrom, typeId);
        }
    }

}
