/*
 * Lets the user set a login password or, when enabled, skip that step. onCreate inflates the
 * layout and calls initViews, which binds the password field and the submit button. Both the
 * button (through submit) and the keyboard action on the field end in validateAndSubmitPassword,
 * which checks the field and passes its text to AccountBiz.setPassword. The activity finishes with
 * RESULT_OK after a successful request, and also when the user taps the skip item that the
 * injected enableSkip flag adds to the action bar, so a caller cannot tell the two cases apart by
 * result code. A failed request keeps the screen open; the error is logged and reported to
 * AppMonitor.
 */
package me.ele.account.ui.info;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.core.view.MenuItemCompat;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import javax.inject.Inject;

import me.ele.R;
import me.ele.account.biz.AccountBiz;
import me.ele.android.network.NetworkRequest;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.network.NetworkCallback;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.component.widget.EasyEditText;
import me.ele.component.widget.InputValidator;
import me.ele.inject.qualifier.NamedKey;
import me.ele.router.Route;
import me.ele.router.RouterAlias;
import me.ele.performance.core.AppMethodBeat;

@Route(value = ":B{enable_skip}")
@RouterAlias("eleme://old_set_login_password")
public class SetLoginPasswordActivity extends BaseActionBarActivity {
    /**
     * Static hook checked at the top of each method: when AndroidInstantRuntime.support reports a
     * replacement for that method's key, the call and its arguments are forwarded through
     * ipc$dispatch and the body below is not run.
     */
    private static transient IpChange $ipChange;
    public static final String ENABLE_SKIP = "enable_skip";
    private static final String LOG_TAG = "SetLoginPassword";
    @Inject
    protected AccountBiz accountService;
    /**
     * Injected under the ENABLE_SKIP key and read only by onCreateOptionsMenu to decide whether
     * the skip item exists.
     */
    @Inject
    @NamedKey(value = ENABLE_SKIP)
    protected boolean enableSkip;
    /**
     * Assigned in initViews; onCreate dereferences it right after, so initViews must have run
     * first.
     */
    protected EasyEditText passwordEditText;

    static {
        // Runs once at class load and only records tracing marks and a call-time report; it sets
        // no state that the activity reads.
        AppMethodBeat.i(36543);
        ReportUtil.addClassCallTime(-88179135);
        AppMethodBeat.o(36543);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each AppMethodBeat.i mark is closed by an o call with the same id on every exit path,
        // including the early return after dispatch, so any new return must close it too.
        AppMethodBeat.i(36536);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25095")) {
            ipChange.ipc$dispatch("25095", new Object[]{this, savedInstanceState});
            AppMethodBeat.o(36536);
            return;
        }
        super.onCreate(savedInstanceState);
        setTitle(R.string.set_login_password);
        setContentView(R.layout.activity_set_login_password);
        // Must come before the listener below is attached, because this is what assigns
        // passwordEditText; swapping the two would dereference null.
        initViews();
        this.passwordEditText.setOnImeActionClickedListener(new EasyEditText.OnImeActionClickedListener() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(36529);
                ReportUtil.addClassCallTime(1159198350);
                ReportUtil.addClassCallTime(1547264925);
                AppMethodBeat.o(36529);
            }

            @Override
            public void onImeActionClicked() {
                AppMethodBeat.i(36528);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "24817")) {
                    ipChange.ipc$dispatch("24817", new Object[]{this});
                    AppMethodBeat.o(36528);
                    return;
                }
                // The keyboard action calls validateAndSubmitPassword directly rather than submit,
                // so a subclass override of submit changes only the button path.
                SetLoginPasswordActivity.this.validateAndSubmitPassword();
                AppMethodBeat.o(36528);
            }
        });
        AppMethodBeat.o(36536);
    }

    private void initViews() {
        AppMethodBeat.i(36537);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25090")) {
            ipChange.ipc$dispatch("25090", new Object[]{this});
            AppMethodBeat.o(36537);
            return;
        }
        this.passwordEditText = (EasyEditText) findViewById(R.id.password);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(36531);
                ReportUtil.addClassCallTime(1159198351);
                ReportUtil.addClassCallTime(-1201612728);
                AppMethodBeat.o(36531);
            }

            @Override
            public void onClick(View v) {
                AppMethodBeat.i(36530);
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "24763")) {
                    ipChange.ipc$dispatch("24763", new Object[]{this, v});
                    AppMethodBeat.o(36530);
                    return;
                }
                SetLoginPasswordActivity.this.submit();
                AppMethodBeat.o(36530);
            }
        });
        AppMethodBeat.o(36537);
    }

    /**
     * Protected entry point used by the submit button; it adds nothing beyond validation and
     * sending.
     */
    protected void submit() {
        AppMethodBeat.i(36538);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25133")) {
            ipChange.ipc$dispatch("25133", new Object[]{this});
            AppMethodBeat.o(36538);
            return;
        }
        validateAndSubmitPassword();
        AppMethodBeat.o(36538);
    }

    private void validateAndSubmitPassword() {
        AppMethodBeat.i(36539);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25142")) {
            ipChange.ipc$dispatch("25142", new Object[]{this});
            AppMethodBeat.o(36539);
            return;
        }
        // When validate() returns false nothing is sent and the field keeps its text; the check
        // and its message are supplied by InputValidator with R.string.password as the field
        // label.
        if (new InputValidator(this.passwordEditText.getEditText(), R.string.password).validate()) {
            String password = this.passwordEditText.getTextString();
            NetworkCallback<Void> callback = new NetworkCallback<Void>() {
                private static transient IpChange $ipChange;

                static {
                    AppMethodBeat.i(36535);
                    ReportUtil.addClassCallTime(1159198352);
                    AppMethodBeat.o(36535);
                }

                @Override
                public void onSuccess(NetworkRequest request, int statusCode, Void data) {
                    AppMethodBeat.i(36534);
                    // The body lives in handleSuccess; the Void payload carries nothing, so only
                    // the fact of success is used.
                    handleSuccess(request, statusCode, (Void) data);
                    AppMethodBeat.o(36534);
                }

                public void handleSuccess(NetworkRequest request, int statusCode, Void value) {
                    AppMethodBeat.i(36532);
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "24706")) {
                        ipChange.ipc$dispatch("24706", new Object[]{this, request, Integer.valueOf(statusCode), value});
                        AppMethodBeat.o(36532);
                        return;
                    }
                    // -1 is Activity.RESULT_OK, the same code the skip item returns.
                    SetLoginPasswordActivity.this.setResult(-1);
                    SetLoginPasswordActivity.this.finish();
                    AppMethodBeat.o(36532);
                }

                @Override
                public void onFailure(GatewayException error) {
                    AppMethodBeat.i(36533);
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "24694")) {
                        ipChange.ipc$dispatch("24694", new Object[]{this, error});
                        AppMethodBeat.o(36533);
                        return;
                    }
                    // The default NetworkCallback failure handling runs first, then the error is
                    // logged and reported as a failure with code "1" and the exception message, or
                    // an empty message when error is null.
                    super.onFailure(error);
                    Log.i("SetLoginPassword", "requestSetPassword", error);
                    AppMonitor.Alarm.commitFail("SetLoginPassword", "requestSetPassword", "1", error == null ? "" : error.getMessage());
                    AppMethodBeat.o(36533);
                }
            };
            // Binds the callback to this activity before the request is started with it.
            callback.bind(this);
            this.accountService.setPassword(password, callback);
        }
        AppMethodBeat.o(36539);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        AppMethodBeat.i(36540);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25108")) {
            boolean result = ((Boolean) ipChange.ipc$dispatch("25108", new Object[]{this, menu})).booleanValue();
            AppMethodBeat.o(36540);
            return result;
        }
        if (this.enableSkip) {
            // Adds an item with id 0, the id onOptionsItemSelected checks; action flag 2 is
            // SHOW_AS_ACTION_ALWAYS, so it sits in the bar rather than the overflow.
            MenuItemCompat.setShowAsAction(menu.add(0, 0, 0, R.string.skip), 2);
        }
        boolean onCreateOptionsMenu = super.onCreateOptionsMenu(menu);
        AppMethodBeat.o(36540);
        return onCreateOptionsMenu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AppMethodBeat.i(36541);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "25122")) {
            boolean result = ((Boolean) ipChange.ipc$dispatch("25122", new Object[]{this, item})).booleanValue();
            AppMethodBeat.o(36541);
            return result;
        }
        // Item 0 is the "skip" action
        if (item.getItemId() == 0) {
            // Skipping reports RESULT_OK exactly as a successful save does, with no extra data.
            setResult(-1);
            finish();
            AppMethodBeat.o(36541);
            return true;
        }
        boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
        AppMethodBeat.o(36541);
        return onOptionsItemSelected;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus changes go to AppMethodBeat.at after the superclass call; unlike the other
        // methods, this one has no dispatch check.
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
