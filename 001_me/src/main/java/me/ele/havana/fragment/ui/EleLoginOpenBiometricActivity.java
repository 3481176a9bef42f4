/*
 * Shows a post-login prompt that offers to turn on fingerprint login, then shows whether that
 * worked. onCreate builds the views, reads the login type and token from the intent, and registers
 * a pop with PopManager. The pop's onShow callback stores the pop id and logs exposure events.
 * Clicks move through two phases, held in awaitingChoice and biometricSucceeded. While awaiting a
 * choice, the positive button calls VerifyApi.openBiometric; its callback, or the negative button,
 * calls showResult, which switches the same views into a result layout. finish hands control to
 * ExtlinkManager with the intent's openLoginSource, and onDestroy removes the pop by its stored
 * id.
 */
package me.ele.havana.fragment.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.user.mobile.helper.ActivityUIHelper;
import com.ali.user.mobile.helper.IDialogHelper;
import com.ali.user.mobile.model.CommonCallback;
import com.ali.user.mobile.verify.VerifyApi;
import com.ali.user.mobile.verify.model.VerifyParam;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.havana.other.ExtlinkManager;
import me.ele.havana.utils.AccountTracker;
import me.ele.pops2.PopManager;
import me.ele.pops2.Pops2Node;
import me.ele.pops2.PopFilterConfig;

/**
 * Acts as its own click listener for the close view and both buttons, and tells them apart by
 * object identity in onClick.
 */
public class EleLoginOpenBiometricActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stays empty until the pop's onShow records the unique id; onDestroy passes whatever it holds
     * to removePop.
     */
    private String popsId = "";
    private String loginToken = "";
    /**
     * bxCode, cxCode and pageName are chosen in readIntent from the login type and reused by every
     * tracking call on this screen.
     */
    private String bxCode = "";
    private String cxCode = "";
    private String pageName = "";
    private TextView titleView;
    private TextView titleTwoView;
    private TextView titleThirdView;
    private TextView bodyTextView;
    private View closeView;
    private Button negativeButton;
    private Button positiveButton;
    protected IDialogHelper dialogHelper;
    private ImageView logoView;
    private RoundedImageView topBgView;
    /**
     * True until showResult runs. After that, the close and positive buttons log result events and
     * close the screen instead of starting enrollment.
     */
    private boolean awaitingChoice = true;
    /**
     * Only meaningful once awaitingChoice is false; it picks between the success and failure event
     * codes in onClick.
     */
    private boolean biometricSucceeded = false;
    /**
     * Each method of this class first checks this hook. When AndroidInstantRuntime.support accepts
     * the method's key, the call goes to ipc$dispatch and the local body is skipped.
     */
    private static transient IpChange $ipChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of the three calls matters: initViews must fill the view fields before
        // anything can touch them, and readIntent must set pageName and the codes before the pop's
        // onShow logs with them.
        IpChange $ipChange = EleLoginOpenBiometricActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "68674")) {
            $ipChange.ipc$dispatch("68674", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // ColorDrawable(0) is fully transparent, so the dialog-shaped layout appears over whatever
        // screen lies beneath.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.ele_login_activity_transparent);
        initViews();
        readIntent();
        showPopsDialog();
    }

    private void initViews() {
        IpChange $ipChange = EleLoginOpenBiometricActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "68641")) {
            $ipChange.ipc$dispatch("68641", new Object[]{this});
        } else {
            // Window and status bar styling are applied before the views are looked up.
            setupWindowFlags();

            closeView = findViewById(R.id.act_openbio_dl_cmn_close);
            titleView = findViewById(R.id.act_openbio_dl_cmn_title);
            titleTwoView = findViewById(R.id.login_dl_cmn_title_two);
            titleThirdView = findViewById(R.id.login_dl_cmn_title_third);
            logoView = findViewById(R.id.act_openbio_dl_cmn_logo2);
            bodyTextView = findViewById(R.id.act_openbio_dl_cmn_text);
            negativeButton = findViewById(R.id.act_openbio_dl_cmn_negative_btn);
            positiveButton = findViewById(R.id.act_openbio_dl_cmn_positive_btn);
            topBgView = findViewById(R.id.act_openbio_dl_cmn_top_bg);

            // Held for showProgress and dismissProgress; both check it for null.
            dialogHelper = new ActivityUIHelper(this);

            // Sets up the choice layout: the second title is visible and the third hidden, the
            // body text and logo are set as shown, and both buttons are visible. showResult later
            // hides the second title, negative button and logo and shows the third title and body.
            titleView.setText("登录设置");
            titleTwoView.setText("登录成功! 推荐开启指纹登录");
            titleTwoView.setVisibility(View.VISIBLE);
            titleThirdView.setVisibility(View.GONE);
            logoView.setVisibility(View.VISIBLE);
            bodyTextView.setVisibility(View.GONE);
            negativeButton.setText("下次再说");
            negativeButton.setVisibility(View.VISIBLE);
            positiveButton.setText("一键开启");
            positiveButton.setVisibility(View.VISIBLE);
            // All three click targets share this activity as listener, so onClick must compare the
            // view reference to route each click.
            negativeButton.setOnClickListener(this);
            closeView.setOnClickListener(this);
            positiveButton.setOnClickListener(this);


        }
    }

    @SuppressLint("ObsoleteSdkInt")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setupWindowFlags() {
        IpChange $ipChange = EleLoginOpenBiometricActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "68653")) {
            $ipChange.ipc$dispatch("68653", new Object[]{this});
        } else {
            // Any Throwable from the styling calls is swallowed, so onCreate continues with
            // default bars.
            try {
                // On Lollipop and later, translucent status is replaced by drawing the bar
                // background ourselves, with content laid out full screen behind a stable status
                // bar.
                if (AppUtils2.isAtLeastLollipop()) {
                    this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }

                // Colour 0 makes the status bar transparent, and passing false keeps light status
                // icons.
                StatusBarUtils2.setStatusBarColor(this.getWindow(), 0);
                StatusBarUtils2.setDarkStatusIcons(this.getWindow(), false);
            } catch (Throwable ignored) {
            }

        }
    }

    private void readIntent() {
        IpChange $ipChange = EleLoginOpenBiometricActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "68646")) {
            $ipChange.ipc$dispatch("68646", new Object[]{this});
        } else {
            if (getIntent() != null) {
                // The type extra only selects tracking codes; loginToken is later copied into the
                // VerifyParam for openBiometric.
                String type = getIntent().getStringExtra("type");
                loginToken = getIntent().getStringExtra("loginToken");
                // For example, "sms" gives bx1171803 and the phone-login page name. Any other
                // non-null string, not only the password flow, falls through to the default
                // account-password codes.
                switch (type) {
                    case "one_key":
                        bxCode = "bx1171819";
                        cxCode = "cx204171";
                        pageName = "一键登录（自建）->弹窗";
                        break;
                    case "sms":
                        bxCode = "bx1171803";
                        cxCode = "cx204171";
                        pageName = "手机号登录（自建）->弹窗";
                        break;
                    default:
                        bxCode = "bx1171811";
                        cxCode = "cx204171";
                        pageName = "账密登录（自建）->弹窗";
                        break;
                }
                // The page exposure event is logged once, right after the codes are set.
                AccountTracker.trackSpm(true, pageName, bxCode, cxCode, "", null);

            }

        }
    }

    private void showPopsDialog() {
        IpChange $ipChange = EleLoginOpenBiometricActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "68685")) {
            $ipChange.ipc$dispatch("68685", new Object[]{this});
        } else {
            PopFilterConfig config = new PopFilterConfig();
            // The required config is passed with the pop key "pops2_login_finger_setting" and
            // scene "login"; display timing is left to PopManager, which calls onShow.
            config.setRequired(true);
            PopManager.getInstance().createPopWithOptions(this, new Pops2Node.OnPopShowListener() {

                private static transient IpChange $ipChange;

                @Override
                public void onShow(Pops2Node pop, Context context) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "68577")) {
                        change.ipc$dispatch("68577", new Object[]{this, pop, context});
                    } else {
                        // Without a unique id the screen closes at once, and finish still forwards
                        // to openLoginSource.
                        if (TextUtils.isEmpty(pop.getUniqueId())) {
                            finish();
                            return;
                        }
                        // Saved so that onDestroy can remove this same pop later.
                        popsId = pop.getUniqueId();
                        PopManager.getInstance().onPopShown(popsId, new Dialog(EleLoginOpenBiometricActivity.this));
                        // Exposure events (first argument true) for the three choice controls.
                        // onClick logs matching click events with false and the same dx codes.
                        AccountTracker.trackSpm(true, pageName + "->生物指纹开启一键开启", bxCode, cxCode, "dx302443", buildTrackParams());
                        AccountTracker.trackSpm(true, pageName + "->生物指纹开启下次再说", bxCode, cxCode, "dx302451", buildTrackParams());
                        AccountTracker.trackSpm(true, pageName + "->生物指纹开启关闭", bxCode, cxCode, "dx302459", buildTrackParams());

                    }
                }
            }, 0, "pops2_login_finger_setting", "login", config);
        }
    }

    @Override
    public void onClick(View view) {
        IpChange $ipChange = EleLoginOpenBiometricActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "68656")) {
            $ipChange.ipc$dispatch("68656", new Object[]{this, view});
        } else {
            // Which close event is logged depends on the phase: dx302459 while still choosing,
            // dx302475 after a successful enrollment, and dx302491 after a failure or a decline.
            if (view == closeView) {
                if (awaitingChoice) {
                    AccountTracker.trackSpm(false, pageName + "->生物指纹开启关闭", bxCode, cxCode, "dx302459", buildTrackParams());
                } else if (biometricSucceeded) {
                    AccountTracker.trackSpm(false, pageName + "->生物指纹开启成功关闭", bxCode, cxCode, "dx302475", buildTrackParams());
                } else {
                    AccountTracker.trackSpm(false, pageName + "->生物指纹开启失败关闭", bxCode, cxCode, "dx302491", buildTrackParams());
                }
                finish();
            } else if (view == negativeButton) {
                AccountTracker.trackSpm(false, pageName + "->生物指纹开启下次再说", bxCode, cxCode, "dx302451", buildTrackParams());
                showResult(false);
            } else if (view == positiveButton) {
                // The positive button has two roles: during the choice phase it starts enrollment;
                // once a result is showing it closes the screen.
                if (awaitingChoice) {
                    openBiometric();
                } else {
                if (biometricSucceeded) {
                    AccountTracker.trackSpm(false, pageName + "->生物指纹开启成功好的", bxCode, cxCode, "dx302467", buildTrackParams());
                } else {
                    AccountTracker.trackSpm(false, pageName + "->生物指纹开启失败好的", bxCode, cxCode, "dx302483", buildTrackParams());
                }
                finish();
            }
            }
        }
    }

    private void openBiometric() {
        IpChange $ipChange = EleLoginOpenBiometricActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "68668")) {
            $ipChange.ipc$dispatch("68668", new Object[]{this});
        } else {
            // The progress dialog shown here is dismissed only inside showResult, after
            // isFinishing is checked.
            showProgress();
            VerifyParam param = new VerifyParam();
            // Fixed scene name; loginToken comes from the intent as read in readIntent.
            param.requestScene = "login_success";
            param.loginToken = loginToken;
            VerifyApi.openBiometric(this, param, new CommonCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "68719")) {
                        change.ipc$dispatch("68719", new Object[]{this});
                    } else {
                        showResult(true);
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "68715")) {
                        change.ipc$dispatch("68715", new Object[]{this, errorCode, errorMsg});
                    } else {
                        // Error code 4003 returns without calling showResult, so awaitingChoice
                        // stays true and the positive button can start enrollment again.
                        if (errorCode == 4003) {
                            return;
                        }

                        showResult(false);
                    }
                }
            });
            // The click event is logged right after openBiometric is called, before its callback
            // reports a result.
            AccountTracker.trackSpm(false, pageName + "->生物指纹开启一键开启", bxCode, cxCode, "dx302443", buildTrackParams());

        }
    }



    private void showResult(boolean success) {
        IpChange $ipChange = EleLoginOpenBiometricActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "68689")) {
            $ipChange.ipc$dispatch("68689", new Object[]{this, success});
        } else {
            // The state flags are updated before the isFinishing check, so the later click routing
            // stays consistent even when the UI update is skipped.
            awaitingChoice = false;
            biometricSucceeded = success;
            if (!isFinishing()) {
                dismissProgress();
                titleView.setText("登录设置");
                if (success) {
                    titleThirdView.setText("成功开启指纹登录");
                } else {
                    titleThirdView.setText("指纹登录开启失败");
                }
                titleTwoView.setVisibility(View.GONE);
                titleThirdView.setVisibility(View.VISIBLE);

                // The same follow-up text about the settings path is shown for both success and
                // failure.
                bodyTextView.setText("后续可在[我的]-[设置]-[账号与安全]\n中管理该功能");
                bodyTextView.setVisibility(View.VISIBLE);

                logoView.setVisibility(View.GONE);
                negativeButton.setVisibility(View.GONE);
                // The negative button is hidden and the positive button is relabelled, so the only
                // controls left are "好的" and close, both of which end in finish.
                positiveButton.setText("好的");
                // Exposure events for the two result controls. They use the same dx codes that
                // onClick logs when those controls are tapped.
                if (success) {
                    AccountTracker.trackSpm(true, pageName + "->生物指纹开启成功好的", bxCode, cxCode, "dx302467", buildTrackParams());
                    AccountTracker.trackSpm(true, pageName + "->生物指纹开启成功关闭", bxCode, cxCode, "dx302475", buildTrackParams());

                } else {
                    AccountTracker.trackSpm(true, pageName + "->生物指纹开启失败好的", bxCode, cxCode, "dx302483", buildTrackParams());
                    AccountTracker.trackSpm(true, pageName + "->生物指纹开启失败关闭", bxCode, cxCode, "dx302491", buildTrackParams());
                }

            }
        }
    }

    /**
     * The check is inverted compared with the other methods: the local map is built when the hook
     * is not supported. Each call returns a new map holding the single entry type=2.
     */
    private Map<String, String> buildTrackParams() {
        IpChange $ipChange = EleLoginOpenBiometricActivity.$ipChange;
        if (!AndroidInstantRuntime.support($ipChange, "68634")) {
            Map<String, String> params = new HashMap<>();
            params.put("type", "2");
            return params;
        } else {
            Object object$ipChange = $ipChange.ipc$dispatch("68634", new Object[]{this});
            return (Map) object$ipChange;
        }

    }


    private void showProgress() {
        IpChange $ipChange = EleLoginOpenBiometricActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "68697")) {
            $ipChange.ipc$dispatch("68697", new Object[]{this});
        } else if (this.dialogHelper != null) {
            // Opens the progress dialog through the helper created in initViews, passing an empty
            // message and true.
            this.dialogHelper.showProgressDialog(this, "", true);
        }

    }

    private void dismissProgress() {
        IpChange $ipChange = EleLoginOpenBiometricActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "68625")) {
            $ipChange.ipc$dispatch("68625", new Object[]{this});
        } else if (this.dialogHelper != null) {
            this.dialogHelper.dismissProgressDialog();
        }

    }

    @Override
    public void finish() {
        IpChange $ipChange = EleLoginOpenBiometricActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "68630")) {
            $ipChange.ipc$dispatch("68630", new Object[]{this});
        } else {
            super.finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            String openLoginSource = getIntent().getStringExtra("openLoginSource");
            ExtlinkManager.getInstance().goPage(openLoginSource);
        }
    }

    @Override
    public void onDestroy() {
        IpChange $ipChange = EleLoginOpenBiometricActivity.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "68681")) {
            $ipChange.ipc$dispatch("68681", new Object[]{this});
        } else {
            super.onDestroy();
            // Removes the pop registered in showPopsDialog, using the id stored in onShow.
            PopManager.getInstance().removePop(popsId);
        }
    }
}
