/*
 * Lets the user change the account's username. The input enables the submit view only while its
 * length is in range. Submitting hides the keyboard and asks for confirmation, and confirming
 * sends the trimmed name to AccountService. On success the name is stored in UserService and the
 * activity closes. onCreate uses usernameEditText and submitView only after setContentView has
 * inflated the layout.
 */
package me.ele.account.ui.info;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;

import javax.inject.Inject;

import me.ele.Callback2;
import me.ele.ClickTracker;
import me.ele.KeyboardUtils;
import me.ele.ResultCallback;
import me.ele.UserService;
import me.ele.account.R;
import me.ele.account.biz.AccountService;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.ui.DialogBuilder;
import me.ele.component.widget.EasyEditText;

public class UpdateUsernameActivity extends BaseActionBarActivity {

    @Inject
    protected UserService userService;

    @Inject
    protected AccountService accountBiz;

    @BindView(R.id.pay_amount_hint)
    protected View submitView;

    @BindView(R.id.food_name_view_stock)
    protected EasyEditText usernameEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.username);
        setContentView(R.layout.activity_update_username);

        usernameEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Example: "abcd" (4) disables submit and "abcde" (5) enables it. The count includes
            // any leading or trailing spaces, which getInputUsername trims before sending.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A username must be 5 to 24 characters long
                if (s == null || s.length() < 5 || s.length() > 24) {
                    submitView.setEnabled(false);
                } else {
                    submitView.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Opens the keyboard on the wrapped EditText so the user can type at once.
        KeyboardUtils.showSoftInput(this, usernameEditText.getEditText());
        submitView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the confirmation dialog appears.
                KeyboardUtils.hideSoftInput(getActivity());
                showConfirmDialog();
                // Tracking errors are caught and printed so they never stop the click from taking
                // effect.
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Used for both the confirmation text and the request, so both show the same trimmed value.
     */
    private String getInputUsername() {
        return usernameEditText.getEditText().getText().toString().trim();
    }

    private void showConfirmDialog() {
        // The dialog text shows the trimmed name. Only the positive button leads to
        // updateUsername; cancel just dismisses it.
        new DialogBuilder(getContext()).title(R.string.modify_username).positiveText(R.string.confirm_update).negativeText(R.string.cancel)
                .content(getString(R.string.update_username_alert_message, getInputUsername()))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        updateUsername();
                    }
                })
                .show();
    }

    /**
     * Captures the name once as a final value, so onSuccess stores exactly what was sent even if
     * the field changes during the request. Only onSuccess is overridden, so on failure the
     * activity stays open and ResultCallback's own handling applies.
     */
    protected void updateUsername() {
        KeyboardUtils.hideSoftInput(this);
        final String username = getInputUsername();
        Callback2 callback = new ResultCallback<Void>() {
            @Override
            protected void onSuccess(Void entity) {
                userService.setUsername(username);
                finish();
            }
        };

        // Binds the callback to this activity and shows the waiting message before the request is
        // sent.
        callback.bind(this).showLoading(getString(R.string.submiting_please_wait));

        accountBiz.updateUsername(username, callback);
    }
}
