/*
 * Lets the user change the password by typing the old and the new one. onCreate sets the layout,
 * looks up the two inputs and the submit button through initViews, and registers both inputs with
 * a FormValidator whose rules only ask for non-empty text. A tap on submit goes to checkAndSubmit,
 * which calls requestUpdatePassword only when every registered field passes. That method hides the
 * keyboard and hands both strings to AccountBiz with a callback. On success the user is sent back
 * to UserInfoActivity; on failure the error is only logged and reported to AppMonitor.
 */
package me.ele.account.ui.info;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import javax.inject.Inject;

import me.ele.R;
import me.ele.account.biz.AccountBiz;
import me.ele.android.network.NetworkRequest;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.net.NetworkCallback;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.KeyboardUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.component.widget.EasyEditText;
import me.ele.component.widget.FormItem.InputValidationListener;
import me.ele.component.widget.FormValidator;
import me.ele.performance.core.AppMethodBeat;

/**
 * Every method here starts with AppMethodBeat.i and closes each exit path with AppMethodBeat.o
 * using the same number, so a new early return needs its own AppMethodBeat.o call.
 */
public class UpdatePasswordByPasswordActivity extends BaseActionBarActivity {
    private static final String TAG = "UpdatePassword";

    /**
     * Filled by injection; requestUpdatePassword uses it as soon as a valid form is submitted, so
     * it must be set by then.
     */
    @Inject
    protected AccountBiz accountBiz;

    /**
     * These three views are assigned in initViews from the layout and stay null until onCreate has
     * set the content view.
     */
    protected EasyEditText oldPasswordInput;
    protected EasyEditText newPasswordInput;
    protected View submitButton;

    /**
     * Holds the two required-field rules built in onCreate; checkAndSubmit asks it whether all of
     * them pass.
     */
    private FormValidator formValidator;
    /**
     * When set and supporting a method's key, that method forwards its arguments to ipc$dispatch
     * and returns its result instead of running the body below it.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    static {
        AppMethodBeat.i(36964);
        ReportUtil.addClassCallTime(1564765205);
        AppMethodBeat.o(36964);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(36959);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24844")) {
            change.ipc$dispatch("24844", new Object[]{this, savedInstanceState});
            AppMethodBeat.o(36959);
        } else {
            // setContentView must come before initViews, since findViewById only finds these ids
            // once the layout is set.
            super.onCreate(savedInstanceState);

            setTitle(R.string.modify_password);
            setContentView(R.layout.activity_update_password_by_old_password);

            // Must run before the click listener and the validator are set up, because both use
            // the views it assigns.
            initViews();

            this.submitButton.setOnClickListener(new View.OnClickListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    AppMethodBeat.i(36948);
                    ReportUtil.addClassCallTime(500809570);
                    ReportUtil.addClassCallTime(-1201612728);
                    AppMethodBeat.o(36948);
                }

                @Override
                public void onClick(View v) {
                    AppMethodBeat.i(36947);
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24719")) {
                        change.ipc$dispatch("24719", new Object[]{this, v});
                        AppMethodBeat.o(36947);
                    } else {
                        // Validation and the request both go through checkAndSubmit, so a tap with
                        // an empty field sends nothing.
                        checkAndSubmit();
                        AppMethodBeat.o(36947);
                    }
                }
            });

            // Both fields get the same rule, non-empty text only; nothing compares the new
            // password with the old one or checks its length.
            formValidator = new FormValidator();

            formValidator.addField(oldPasswordInput, getString(R.string.old_password), new InputValidationListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    AppMethodBeat.i(36951);
                    ReportUtil.addClassCallTime(500809571);
                    ReportUtil.addClassCallTime(-138975333);
                    AppMethodBeat.o(36951);
                }

                @Override
                public boolean isValid(String text) {
                    AppMethodBeat.i(36949);
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24768")) {
                        boolean booleanValue = ((Boolean) change.ipc$dispatch("24768",
                            new Object[]{this, text})).booleanValue();
                        AppMethodBeat.o(36949);
                        return booleanValue;
                    }
                    // Empty text, as judged by StringUtils2.isNotEmpty, fails, and the validator
                    // then asks getErrorMessage for the prompt.
                    boolean valid = StringUtils2.isNotEmpty(text);
                    AppMethodBeat.o(36949);
                    return valid;
                }

                @Override
                public String getErrorMessage(String text) {
                    AppMethodBeat.i(36950);
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "24762")) {
                        String str = (String) change.ipc$dispatch("24762", new Object[]{this, text});
                        AppMethodBeat.o(36950);
                        return str;
                    }
                    AppMethodBeat.o(36950);
                    // The same fixed prompt is returned whatever the text is, since the only
                    // failing case is an empty field.
                    return "请填写旧密码";
                }
            });

            formValidator.addField(newPasswordInput, getString(R.string.new_password), new InputValidationListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    AppMethodBeat.i(36954);
                    ReportUtil.addClassCallTime(500809572);
                    ReportUtil.addClassCallTime(-138975333);
                    AppMethodBeat.o(36954);
                }

                @Override
                public boolean isValid(String text) {
                    AppMethodBeat.i(36952);
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "25062")) {
                        boolean booleanValue = ((Boolean) change.ipc$dispatch("25062",
                            new Object[]{this, text})).booleanValue();
                        AppMethodBeat.o(36952);
                        return booleanValue;
                    }
                    // Same non-empty check as the old-password rule.
                    boolean valid = StringUtils2.isNotEmpty(text);
                    AppMethodBeat.o(36952);
                    return valid;
                }

                @Override
                public String getErrorMessage(String text) {
                    AppMethodBeat.i(36953);
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "25057")) {
                        String str = (String) change.ipc$dispatch("25057", new Object[]{this, text});
                        AppMethodBeat.o(36953);
                        return str;
                    }
                    AppMethodBeat.o(36953);
                    // Fixed prompt for an empty new-password field.
                    return "请填写新密码";
                }
            });

            // Opens the keyboard on the old-password editor so the user can type at once; it runs
            // last, after the views and rules exist.
            KeyboardUtils.showKeyboard(this, this.oldPasswordInput.getEditText());
            AppMethodBeat.o(36959);
        }
    }

    private void initViews() {
        AppMethodBeat.i(36960);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24839")) {
            change.ipc$dispatch("24839", new Object[]{this});
            AppMethodBeat.o(36960);
            return;
        }
        // The casts assume the layout declares these ids as EasyEditText; any other widget type
        // there throws ClassCastException.
        this.oldPasswordInput = (EasyEditText) findViewById(R.id.old_password);
        this.newPasswordInput = (EasyEditText) findViewById(R.id.new_password);
        this.submitButton = findViewById(R.id.submit);
        AppMethodBeat.o(36960);
    }

    private void checkAndSubmit() {
        AppMethodBeat.i(36961);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24859")) {
            change.ipc$dispatch("24859", new Object[]{this});
            AppMethodBeat.o(36961);
        } else if (formValidator.isAllValid()) {
            requestUpdatePassword();
            AppMethodBeat.o(36961);
        } else {
            AppMethodBeat.o(36961);
        }
    }

    private void requestUpdatePassword() {
        AppMethodBeat.i(36962);
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24857")) {
            change.ipc$dispatch("24857", new Object[]{this});
            AppMethodBeat.o(36962);
            return;
        }
        // The keyboard is hidden before the request is issued, so it is already gone when the
        // result arrives.
        KeyboardUtils.hideKeyboard(this);
        NetworkCallback<Void> callback = new NetworkCallback<Void>() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                AppMethodBeat.i(36958);
                ReportUtil.addClassCallTime(500809573);
                AppMethodBeat.o(36958);
            }

            @Override
            public void onSuccess(NetworkRequest networkRequest, int tag, Void object) {
                AppMethodBeat.i(36957);
                // onSuccess has no dispatch check of its own and forwards to handleSuccess, which
                // holds the body that can be redirected.
                handleSuccess(networkRequest, tag, (Void) object);
                AppMethodBeat.o(36957);
            }

            public void handleSuccess(NetworkRequest networkRequest, int i,
                                      Void aVoid) {
                AppMethodBeat.i(36955);
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "25000")) {
                    change.ipc$dispatch("25000", new Object[]{this, networkRequest, Integer.valueOf(i), aVoid});
                    AppMethodBeat.o(36955);
                    return;
                }
                // Go back to the existing user info screen, clearing the screens above it
                Intent intent = new Intent(UpdatePasswordByPasswordActivity.this.getContext(), UserInfoActivity.class);
                // These are the values of Intent.FLAG_ACTIVITY_CLEAR_TOP (0x04000000) and
                // FLAG_ACTIVITY_SINGLE_TOP (0x20000000); together they let a running
                // UserInfoActivity take the intent instead of a new copy being created.
                intent.addFlags(67108864);
                intent.addFlags(536870912);
                UpdatePasswordByPasswordActivity.this.startActivity(intent);
                AppMethodBeat.o(36955);
            }

            @Override
            public void onFailure(GatewayException error) {
                AppMethodBeat.i(36956);
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "24993")) {
                    change.ipc$dispatch("24993", new Object[]{this, error});
                    AppMethodBeat.o(36956);
                    return;
                }
                // Uses literal tags rather than TAG; the whole error is passed to Log so its stack
                // trace is logged too.
                Log.i("UpdatePassword", "requestUpdatePassword", error);
                // A null error reports an empty message instead of calling getMessage on null.
                AppMonitor.Alarm.commitFail("UpdatePassword", "requestUpdatePassword", "1", error == null ? "" : error.getMessage());
                AppMethodBeat.o(36956);
            }
        };

        // Binds the callback to this activity before the request is sent.
        callback.bind(this);
        // Both values are read only after formValidator.isAllValid() has passed.
        String newPassword = this.newPasswordInput.getTextString();
        String oldPassword = this.oldPasswordInput.getTextString();

        // The new password is passed first and the old one second.
        accountBiz.updatePassword(newPassword, oldPassword, callback);
        AppMethodBeat.o(36962);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs the normal focus handling first, then reports the change to AppMethodBeat.
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
