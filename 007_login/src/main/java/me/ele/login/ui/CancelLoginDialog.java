/*
 * Shows an optional confirmation dialog when the user backs out of login. The constructor builds a
 * non-cancelable dialog and at once starts fetching its texts for the given login name. The
 * callback records that a reply came and, on success, keeps the popup data. handleBack then either
 * shows the dialog filled from that data or finishes the activity straight away. Until a reply
 * arrives, handleBack finishes the activity.
 */
package me.ele.login.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import javax.inject.Inject;
import javax.inject.Provider;

import me.ele.ApiCallback;
import me.ele.ApiError2;
import me.ele.ClickTracker;
import me.ele.DialogUtils;
import me.ele.base.ViewInjector;
import me.ele.login.R;
import me.ele.login.biz.api.CancelLoginPopupApi;
import me.ele.login.biz.api.CancelLoginPopupApi.CancelLoginPopup;

public class CancelLoginDialog {

    @Inject
    protected Provider<CancelLoginPopupApi> apiProvider;

    /**
     * Set on both success and failure, so it means only that a reply arrived, not that the data is
     * usable.
     */
    private boolean hasResult = false;

    /**
     * Stays null after a failed request; handleBack checks it before showDialog reads it.
     */
    private CancelLoginPopup cancelInfo;

    private LoginActivity activity;
    private String loginName;
    private MaterialDialog dialog;

    public CancelLoginDialog(LoginActivity activity, String loginName) {
        this.activity = activity;
        this.loginName = loginName;

        // Must come before requestCancelInfo, which dereferences the injected apiProvider.
        ViewInjector.inject(this);
        // Not cancelable, so once shown only the two buttons below can close it.
        dialog = new MaterialDialog.Builder(activity)
                .customView(R.layout.lg_cancel_login_diaolog_layout, false)
                .cancelable(false)
                .build();

        requestCancelInfo();
    }

    public void handleBack() {
        // Falls back to finishing when the request is still pending, has failed, or returned data
        // that isValid rejects.
        if (this.hasResult && cancelInfo != null && cancelInfo.isValid()) {
            showDialog();
        } else {
            activity.finish();
        }
    }

    private void showDialog() {
        View customView = dialog.getCustomView();
        TextView titleView = (TextView) customView.findViewById(R.id.title);
        TextView contentView = (TextView) customView.findViewById(R.id.content);
        Button giveUpButton = (Button) customView.findViewById(R.id.give_up);
        Button continueButton = (Button) customView.findViewById(R.id.continue_login);

        // Texts and listeners are set again on every call, so repeated back presses reuse the one
        // dialog instance with fresh bindings.
        titleView.setText(cancelInfo.getTitle());
        contentView.setText(cancelInfo.getContent());
        giveUpButton.setText(cancelInfo.getGiveUpText());
        continueButton.setText(cancelInfo.getContinueText());


        giveUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.dismiss(dialog);

                activity.finish();

                try {
                    ClickTracker.track(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Continue only dismisses the dialog, which leaves the user on the login screen.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.dismiss(dialog);

                try {
                    ClickTracker.track(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        DialogUtils.show(dialog);
    }

    private void requestCancelInfo() {
        ApiCallback<CancelLoginPopup> apiCallback = new ApiCallback<CancelLoginPopup>() {
            @Override
            protected void onSuccess(CancelLoginPopup cancelInfo) {
                super.onSuccess(cancelInfo);

                hasResult = true;
                CancelLoginDialog.this.cancelInfo = cancelInfo;
            }

            @Override
            protected void onFailure(ApiError2 error) {
                super.onFailure(error);

                hasResult = true;
            }
        };
        apiCallback.setContext(activity);
        apiProvider.get().fetchCancelLoginPopup(this.loginName).enqueue(apiCallback);
    }


}
