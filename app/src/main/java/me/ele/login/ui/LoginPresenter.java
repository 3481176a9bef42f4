/*
 * Builds a protocol agreement dialog from several string resources plus a clickable span that
 * opens a configured privacy URL, and records a positive answer. showAgreementDialog is the entry
 * point. Its button and cancel listeners write agreed and call the Callback, and isAgreed reads
 * that flag afterwards.
 */
package me.ele.login.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import me.ele.login.R;
import me.ele.login.util.LinkClickSpan;
import me.ele.login.util.SpannableTextBuilder;
import me.ele.service.address.ConfigProvider2;

/**
 * Holds whether the user has agreed to the service and privacy protocols on this screen, and asks
 * for it in a dialog. Agreeing calls Callback.onAgreed, refusing or cancelling Callback.onRefused.
 */
public class LoginPresenter {

    public interface Callback {

        void onAgreed();

        void onRefused();
    }

    /**
     * Config key looked up on each link tap by openPrivacyPolicy rather than cached.
     */
    private static final String PRIVACY_URL_KEY = "tips_policy_url";

    private final Activity activity;
    private final ConfigProvider2 configService;
    private final Callback callback;
    /**
     * Starts false, and only the positive button sets it. Nothing here sets it back, so refusing
     * in a later dialog keeps it true.
     */
    private boolean agreed;

    public LoginPresenter(Activity activity, ConfigProvider2 configService, Callback callback) {
        this.activity = activity;
        this.configService = configService;
        this.callback = callback;
    }

    public boolean isAgreed() {
        return agreed;
    }

    public void showAgreementDialog() {
        CharSequence message = SpannableTextBuilder.with(activity.getString(R.string.lg_sms_login_tip_2))
                .append(activity.getString(R.string.lg_user_service_protocol))
                .append(activity.getString(R.string.lg_sms_login_and))
                .append(activity.getString(R.string.lg_user_privacy_protocol))
                .clickable(new LinkClickSpan() {
                    @Override
                    public void onClick(View widget) {
                        openPrivacyPolicy();
                    }
                })
                .build();
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.aliuser_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        agreed = true;
                        callback.onAgreed();
                    }
                })
                .setNegativeButton(R.string.aliuser_protocol_disagree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onRefused();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    // Cancelling, for example with the back key, is reported the same way as the
                    // negative button.
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.onRefused();
                    }
                })
                .show();
        // Looked up after show() because the AlertDialog builds its views when shown. Without
        // LinkMovementMethod, taps on the span would not reach LinkClickSpan.
        TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
        if (messageView != null) {
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void openPrivacyPolicy() {
        // A null or empty value means the tap opens nothing.
        String url = configService.getConfig(PRIVACY_URL_KEY);
        if (!TextUtils.isEmpty(url)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
