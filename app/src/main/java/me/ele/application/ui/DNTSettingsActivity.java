/*
 * Lets the user turn personalized recommendations on or off, keeping a checkbox in step with a
 * server-side opt-out flag. On creation the page asks the server for the current flag, and the
 * asynchronous reply overwrites both optedOut and the checkbox. Clicks go through toggleRecommend:
 * turning recommendations on sends a REMOVE request at once, while turning them off goes through a
 * confirmation dialog whose positive button reaches confirmOptOut, which sends ADD. Any path that
 * needs a login starts the login screen with requestCode, and onActivityResult finishes the flow
 * once it returns.
 */
package me.ele.application.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.taobao.orange.OrangeConfig;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.application.dnt.RespModel;
import me.ele.application.dnt.UserCheckRequest;
import me.ele.application.dnt.UserManagerRequest;
import me.ele.application.ui.tools.ToolbarTitleHelper;
import me.ele.base.BaseApplication;
import me.ele.base.PrivacyProtocolStore;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.log.LogUtil2;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.design.dialog.DesignDialog;
import me.ele.log.MonitorReporter;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.Route;
import me.ele.router.RouterAlias;
import me.ele.router.scheme.ActivitySchemeRequest;
import me.ele.service.account.AccountComponent;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

@Route
@RouterAlias("eleme://dnt")
public class DNTSettingsActivity extends BaseActionBarActivity {

    private CheckBox checkBox;
    private TextView messageView;

    /**
     * Remote-config namespace read when the description link is tapped; its "explain" key can
     * replace the link's built-in target.
     */
    private String orangeNamespace = "recommended_algorithm_description";
    /**
     * Mirrors the server flag: true means recommendations are turned off. Each assignment to it is
     * followed by setting the checkbox to its negation.
     */
    private boolean optedOut = false;
    private DesignDialog dialog;
    private AccountComponent accountService;
    /**
     * Request code for every login launch in this activity; onActivityResult acts only on results
     * carrying it.
     */
    private final int requestCode = 250;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToolbarTitleHelper.setupActionBarTitle(this, R.string.personal_recommend_setting, R.drawable.cp_black_back_arrow);
        setContentView(R.layout.activity_dnt_settings);

        messageView = (TextView) findViewById(R.id.dnt_mesage);
        checkBox = findViewById(R.id.set_dnt);
        // optedOut is still false here, so the box starts checked until fetchServerStatus answers.
        checkBox.setChecked(!optedOut);
        accountService = BaseApplication.getInstance(AccountComponent.class);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleRecommend();
            }
        });

        // Fetch server settings on page entered
        fetchServerStatus();

        setupDescriptionText();
    }

    /**
     * Runs after the CheckBox has already flipped itself, so isChecked() is the state the user
     * asked for: checked means turn recommendations on, unchecked means turn them off. A
     * logged-out user asking for them with no stored protocol version only gets a toast. Any other
     * logged-out user is sent to login. Both of those branches return before the tracking code, so
     * their clicks are not tracked.
     */
    private void toggleRecommend() {
        if (checkBox.isChecked()) {
            if (!accountService.isLogin()) {
                if (!PrivacyProtocolStore.hasProtocolVersion(this)) {
                    Toast.makeText(getContext(), "未登录状态下，不使用个性化推荐", Toast.LENGTH_LONG).show();
                    return;
                }

                ActivitySchemeRequest.createFromString(getActivity(), "eleme://login").setRequestCode(requestCode).start();
                return;
            } else {
                // false maps to a REMOVE operation, which lifts the opt-out without asking for
                // confirmation.
                sendOperateRequest(false);
                showOptStateToast(false);
            }
        } else {
            if (!accountService.isLogin()) {
                ActivitySchemeRequest.createFromString(getActivity(), "eleme://login").setRequestCode(requestCode).start();
                return;
            } else {
                // Opting out waits for the dialog; the box stays unchecked while it is open, and
                // Cancel checks it again.
                showOptOutDialog();
            }
        }

        final Map<String, String> args1 = new HashMap<>();
        // Status sent with the click: 2 when the box ended checked, 1 when unchecked; only
        // logged-in clicks reach this point.
        args1.put("switch-status", checkBox.isChecked() ? "2" : "1");
        UTTrackerUtil.trackClick(checkBox, "Click_Personalized-recommendation-switch", args1, new UTTrackerUtil.ClickTrackParams() {
            @Override
            public String getSpmc() {
                return "Personalized-recommendation-switch";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });

    }

    /**
     * Completes an opt-out: sends ADD, updates the local flag and the box without waiting for the
     * reply, and records the dialog's positive button as button-type 1. Reached from the dialog
     * and from any logged-in return from login.
     */
    private void confirmOptOut() {
        sendOperateRequest(true);
        optedOut = true;
        checkBox.setChecked(!optedOut);
        showOptStateToast(true);

        final Map<String, String> args = new HashMap<>();
        args.put("button-type", "1");
        UTTrackerUtil.trackClick(checkBox, "Click_button-popup-window", args, new UTTrackerUtil.ClickTrackParams() {
            @Override
            public String getSpmc() {
                return "popup-window";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void showOptOutDialog() {
        // Built non-cancelable with autoDismiss off, so the dialog closes only through the
        // explicit dismissDialog calls in its two listeners.
        DesignDialog dialog = DesignDialog.builder(getActivity())
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .autoDismiss(false)
                .title((CharSequence) getActivity().getString(R.string.personal_recommend_title))
                .negativeText(getActivity().getString(R.string.personal_recommend_dialog_cancel))
                .positiveText(getActivity().getString(R.string.personal_recommend_dialog_close))
                .message(getActivity().getString(R.string.personal_recommend_dialog_summary))
                .onPositive(new DesignDialog.DialogClickListener() {
                    @Override
                    public void onClick(DesignDialog dialog) {
                        DialogDisplayer.dismissDialog(dialog);

                        // The login check repeats here because the session can change while the
                        // dialog is shown; a logged-out user goes to login, and onActivityResult
                        // finishes the opt-out.
                        if (!accountService.isLogin()) {
                            ActivitySchemeRequest.createFromString(getActivity(), "eleme://login").setRequestCode(requestCode).start();
                        } else {
                            confirmOptOut(); //已登录，选择关闭个性化推荐
                        }
                    }
                })
                .onNegative(new DesignDialog.DialogClickListener() {
                    @Override
                    public void onClick(DesignDialog dialog) {
                        DialogDisplayer.dismissDialog(dialog);

                        // Cancel restores the recommended state the box had before the click.
                        optedOut = false;
                        checkBox.setChecked(!optedOut);

                        final Map<String, String> args = new HashMap<>();
                        args.put("button-type", "2");
                        UTTrackerUtil.trackClick(checkBox, "Click_button-popup-window", args, new UTTrackerUtil.ClickTrackParams() {
                            @Override
                            public String getSpmc() {
                                return "popup-window";
                            }

                            @Override
                            public String getSpmd() {
                                return "2";
                            }
                        });
                    }
                })
                .build();

        dialog.show();
    }

    /**
     * Asks the server whether the current user has opted out. Only a success whose body is a
     * RespModel changes state. Errors are reported to the monitor with their numeric code and
     * leave the checkbox as it was.
     */
    private void fetchServerStatus() {
        UserCheckRequest req = new UserCheckRequest();
        MtopBusiness mtopBusiness = MtopBusiness.build(MtopManager.getMtopInstance(), req).registerListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                LogUtil2.d("lvl", "getServerStatus onSuccess: ");
                if (baseOutDo != null && baseOutDo instanceof RespModel) {
                    RespModel model = (RespModel) baseOutDo;
                    RespModel.Data data = model.getData();

                    // Reports 0 when the server says opted out and 1 otherwise.
                    MonitorReporter.commitAlarmSuccess("dnt", "value", "" + (data.isResult() ? 0 : 1), null);

                    optedOut = data.isResult();
                    checkBox.setChecked(!optedOut);
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                MonitorReporter.commitAlarmFail("dnt", "userException", "userException", i + "", null, null);
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                MonitorReporter.commitAlarmFail("dnt", "userException", "userException", i + "", null, null);
            }
        });
        mtopBusiness.startRequest(RespModel.class);
    }


    /**
     * Builds the description text whose last nine characters open the algorithm description
     * through the app's scheme dispatcher.
     */
    private void setupDescriptionText() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String intro = "关闭后，将无法根据您的兴趣爱好、日常购买习惯为您推荐店铺与商品。个性化推荐算法说明";
        ssb.append(intro);
        // The trailing nine characters form the clickable link to the algorithm description
        ssb.setSpan(new ClickableSpan() {
            private String url = "eleme://web?url=https://pages.example/wow/mod/011efb429b47f7ad46cf766b";

            @Override
            public void onClick(View widget) {
                // Looks up the link at tap time, so a remote-config value under "explain" takes
                // effect without restarting the page; the built-in url is the fallback.
                String url = OrangeConfig.getInstance().getConfig(orangeNamespace, "explain", this.url);
                SchemeDispatcher.dispatchUrl(getContext(), url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the theme's link colour but drops the underline.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, intro.length() - 9, intro.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#02B6FD")), intro.length() - 9, intro.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        messageView.setText(ssb);
        // LinkMovementMethod is what lets the ClickableSpan receive taps; without it the text
        // ignores touches.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        if (getActivity() != null) {
            // A transparent highlight keeps the link from showing a coloured selection box when
            // pressed.
            messageView.setHighlightColor(getActivity().getResources().getColor(android.R.color.transparent));
        }
    }


    private void showSystemBusyError() {
        Toast.makeText(getContext(), "系统被挤爆了，稍后再试哦～！", Toast.LENGTH_LONG).show();
    }

    /**
     * Sends the opt-out change: add true becomes ADD (turn recommendations off) and false becomes
     * REMOVE. The reply never touches the UI. A SUCCESS return code reports 1 or 0 to the monitor,
     * and a null response is reported as a failure.
     */
    private void sendOperateRequest(final boolean add) {
        UserManagerRequest req = new UserManagerRequest();
        req.operateType = add ? "ADD" : "REMOVE";
        MtopBusiness mtopBusiness = MtopBusiness.build(MtopManager.getMtopInstance(), req).registerListener(
                new IRemoteBaseListener() {
                    @Override
                    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                        if (mtopResponse != null) {
                            if ("SUCCESS".equals(mtopResponse.getRetCode())) {
                                MonitorReporter.commitAlarmSuccess("dnt", "value", "" + (add ? 1 : 0), null);
                            }
                        } else {
                            MonitorReporter.commitAlarmFail("dnt", "onSuccess", "dntResponse null", "dntResponse null", null, null);
                        }
                    }

                    @Override
                    public void onError(int i, MtopResponse mtopResponse, Object o) {
                        MonitorReporter.commitAlarmFail("dnt", "networkException", "networkException", mtopResponse.getRetMsg(), null, null);
                    }

                    @Override
                    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                        MonitorReporter.commitAlarmFail("dnt", "networkException", "networkException", mtopResponse.getRetMsg(), null, null);
                    }
                });
        mtopBusiness.startRequest(String.class);
    }

    /**
     * Chooses the closed or opened summary text from the parameter, not from the field of the same
     * name.
     */
    private void showOptStateToast(boolean optedOut) {
        NaiveToast.makeActivityToast(getActivity().getString(optedOut ? R.string.personal_recommend_close_summary : R.string.personal_recommend_open_summary), 1500)
                .cancel();
    }

    @Override
    protected void onActivityResult(int requestCodeResult, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCodeResult, resultCode, data);

        if (requestCode == requestCodeResult) {
            if (!accountService.isLogin()) {
                optedOut = true;
                checkBox.setChecked(!optedOut);
            } else {
                confirmOptOut();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "Page_Personalized-recommendation-switch";
    }

    @Override
    public String getSpmb() {
        return "b30773106";
    }
}
