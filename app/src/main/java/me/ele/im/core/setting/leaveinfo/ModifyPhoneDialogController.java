/*
 * Shows a full-screen popup where the user enters a phone number, requests a verification code for
 * it and submits both for server-side validation. The constructor stores the activity, API names
 * and callback, then initDialog checks them, inflates the layout, wires the fetch-code, cancel,
 * confirm and text-change listeners and builds the PopupWindow. show() must be called afterwards
 * to put it on screen. The fetch-code click validates the number, sends it to sendCodeApi and
 * starts a 60-second countdown when the reply says SUCCESS. The confirm click sends number and
 * code to verifyCodeApi and reports the outcome through phoneCallback, while the error views,
 * loading view and countDownTimer are shared by all handlers.
 */
package me.ele.im.core.setting.leaveinfo;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ele.R;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.im.base.log.EIMLogUtil;
import me.ele.im.mtop.BaseResponse;
import me.ele.im.mtop.MtopRequestBuilderFactory;
import me.ele.im.mtop.MtopRequestSender;
import me.ele.im.uikit.EIMLeaveInfoPhoneCallback;
import me.ele.naivetoast.NaiveToast;

public class ModifyPhoneDialogController {

    /**
     * Every method begins by asking AndroidInstantRuntime.support whether this field's IpChange
     * handles the method's key. If so, the call goes to ipc$dispatch with this and the arguments,
     * and its result replaces the body. Each anonymous class repeats the pattern with its own
     * field.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * All setup runs inside the constructor through initDialog. When it returns, the popup either
     * exists or setup was abandoned with a toast; in the second case popupWindow stays null and
     * show() does nothing.
     */
    public ModifyPhoneDialogController(Activity activity, String source, String industryType, String sendCodeApi,
            String verifyCodeApi, EIMLeaveInfoPhoneCallback phoneCallback) {
        this.activity = activity;
        this.source = source;
        this.industryType = industryType;
        this.sendCodeApi = sendCodeApi;
        this.verifyCodeApi = verifyCodeApi;
        this.phoneCallback = phoneCallback;
        initDialog();
    }

    private static final String LOG_TAG = "ModifyPhoneDialogController";
    /**
     * Used by checkConfig only when an API name is empty and industryType is LIFE_SERVICE; other
     * industry types must pass both names.
     */
    private static final String DEFAULT_SEND_CODE_API = "mtop.alsc.aicustomer.base.verifycode.create";
    private static final String DEFAULT_VERIFY_CODE_API = "mtop.alsc.aicustomer.base.verifycode.validate";
    /**
     * Image loaded into the matching error icon each time a phone or code error is shown.
     */
    private static final String ERROR_ICON_URL = "https://cdn.example/imgextra/i2/O1CN01QUdTS81ElZyeC5c1i_!!6000000000392-2-tps-96-96.png";
    private Activity activity;
    private String source;
    private String industryType;
    /**
     * checkConfig may replace this with the default, so its final value is known only after
     * initDialog.
     */
    private String sendCodeApi;
    private String verifyCodeApi;
    /**
     * Told of a cancel through onFail and of a verified number through onSuccess. initDialog stops
     * before building anything when it is null.
     */
    private EIMLeaveInfoPhoneCallback phoneCallback;

    /**
     * Null when initDialog gave up early; show() checks this before displaying.
     */
    private PopupWindow popupWindow;

    private EditText phoneEdit;
    private EditText verifyCodeEdit;
    private TextView fetchCodeView;
    private View cancelView;
    private View confirmView;
    private ImageView phoneErrorIcon;
    private TextView phoneErrorTip;
    private ImageView codeErrorIcon;
    private TextView codeErrorTip;
    /**
     * Made visible while a send or verify request is in flight, and hidden again in each success
     * and error callback.
     */
    private View loadingView;
    /**
     * Created afresh on every fetch-code click whose number passes validation, but only started
     * when the send reply reports SUCCESS. The dismiss listener cancels it.
     */
    private CountDownTimer countDownTimer;

    /**
     * Order matters here. The null checks and checkConfig run before inflation, so a failed check
     * leaves every view field and popupWindow null. The bind calls must come after the
     * findViewById assignments because they dereference those views.
     */
    public void initDialog() {
        if (AndroidInstantRuntime.support($ipChange, "16412")) {
            $ipChange.ipc$dispatch("16412", new Object[]{this});
            return;
        }
        // Without an activity there is nothing to inflate or anchor to, and without a callback the
        // result could not be delivered, so setup stops here.
        if (activity == null || phoneCallback == null) {
            EIMLogUtil.e(LOG_TAG, "activity或callback为空, 报错退出");
            NaiveToast.makeText(activity, "系统出错了", 1500).show();
            return;
        }
        if (!checkConfig()) {
            return;
        }
        View contentView = LayoutInflater.from(activity).inflate(R.layout.im_dialog_leaveinfo_phone, null);
        phoneEdit = contentView.findViewById(R.id.edit_phone);
        verifyCodeEdit = contentView.findViewById(R.id.edit_verifycode);
        fetchCodeView = contentView.findViewById(R.id.fetch_verifycode);
        cancelView = contentView.findViewById(R.id.cancel);
        confirmView = contentView.findViewById(R.id.confirm);
        phoneErrorIcon = contentView.findViewById(R.id.error_icon1);
        phoneErrorTip = contentView.findViewById(R.id.error_tip1);
        codeErrorIcon = contentView.findViewById(R.id.error_icon2);
        codeErrorTip = contentView.findViewById(R.id.error_tip2);
        loadingView = contentView.findViewById(R.id.loading);
        bindFetchCodeClick();
        bindCancelClick();
        bindConfirmClick();
        bindTextWatchers();
        // -1 for width and height fills the parent. The true flag makes the window focusable so
        // the two EditTexts can take keyboard input.
        popupWindow = new PopupWindow(contentView, -1, -1, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Taps outside do not dismiss the popup; cancel and a successful verification call dismiss
        // explicitly.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onDismiss() {
                if (AndroidInstantRuntime.support($ipChange, "16502")) {
                    $ipChange.ipc$dispatch("16502", new Object[]{this});
                    return;
                }
                // Stops the countdown so onTick and onFinish no longer touch fetchCodeView after
                // the popup closes. countDownTimer is still null if no code was ever requested.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        });
    }

    /**
     * Returns false, after a log entry and a toast, when either API name is empty and industryType
     * is not LIFE_SERVICE; otherwise it fills each empty name with its default. Example:
     * industryType "LIFE_SERVICE", sendCodeApi null and verifyCodeApi "x" leave sendCodeApi =
     * DEFAULT_SEND_CODE_API and verifyCodeApi unchanged. The same inputs with any other
     * industryType fail.
     */
    public boolean checkConfig() {
        if (AndroidInstantRuntime.support($ipChange, "16417")) {
            return (Boolean) $ipChange.ipc$dispatch("16417", new Object[]{this});
        }
        if ((TextUtils.isEmpty(sendCodeApi) || TextUtils.isEmpty(verifyCodeApi))
                && !"LIFE_SERVICE".equals(industryType)) {
            EIMLogUtil.e(LOG_TAG, "url为空，industryType!='LIFE_SERVICE'，报错退出");
            NaiveToast.makeText(activity, "系统出错了", 1500).show();
            return false;
        }
        if (TextUtils.isEmpty(sendCodeApi)) {
            sendCodeApi = DEFAULT_SEND_CODE_API;
        }
        if (TextUtils.isEmpty(verifyCodeApi)) {
            verifyCodeApi = DEFAULT_VERIFY_CODE_API;
        }
        return true;
    }

    /**
     * Resets the fetch button to its clickable orange state with its first label, then installs
     * the handler. This handler is where countDownTimer and the send request are created.
     */
    public void bindFetchCodeClick() {
        if (AndroidInstantRuntime.support($ipChange, "16394")) {
            $ipChange.ipc$dispatch("16394", new Object[]{this});
            return;
        }
        fetchCodeView.setClickable(true);
        fetchCodeView.setTextColor(Color.parseColor("#EF7100"));
        fetchCodeView.setText("获取验证码");
        fetchCodeView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "16556")) {
                    $ipChange.ipc$dispatch("16556", new Object[]{this, v});
                    return;
                }
                String phone = getPhone();
                // The phone must be non-empty and pass isValidPhone. Otherwise checkPhoneForCode
                // has already shown the phone error and nothing is sent.
                if (checkPhoneForCode(phone)) {
                    loadingView.setVisibility(View.VISIBLE);
                    // 60 000 ms in total with a tick every 1 000 ms. The timer is only built here
                    // and is started later, in onSuccess.
                    countDownTimer = new CountDownTimer(60_000, 1_000) {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onTick(long millisUntilFinished) {
                            if (AndroidInstantRuntime.support($ipChange, "16483")) {
                                $ipChange.ipc$dispatch("16483", new Object[]{this, millisUntilFinished});
                                return;
                            }
                            // Integer division truncates, so 42 500 ms remaining shows "42s".
                            fetchCodeView.setText((millisUntilFinished / 1000) + "s");
                        }

                        @Override
                        public void onFinish() {
                            if (AndroidInstantRuntime.support($ipChange, "16479")) {
                                $ipChange.ipc$dispatch("16479", new Object[]{this});
                                return;
                            }
                            // Once the 60 seconds run out, the button becomes clickable again and
                            // gets a retry label.
                            fetchCodeView.setClickable(true);
                            fetchCodeView.setTextColor(Color.parseColor("#EF7100"));
                            fetchCodeView.setText("重新获取");
                        }
                    };
                    // GET request without a session that carries only the mobile parameter. The
                    // typed Data payload is ignored and the outcome is read from the strings
                    // array.
                    MtopRequestBuilderFactory.newBuilder().setApi(sendCodeApi).setVersion("1.0").setPost(false)
                            .setNeedSession(false).addParam("mobile", (Object) phone).build().execute(
                            new MtopRequestSender.ResultCallback<LeaveInfoResponse.Data>() {
                                private static transient IpChange $ipChange;

                                @Override
                                public void onSuccess(LeaveInfoResponse.Data data, String[] strings) {
                                    if (AndroidInstantRuntime.support($ipChange, "16640")) {
                                        $ipChange.ipc$dispatch("16640", new Object[]{this, data, strings});
                                        return;
                                    }
                                    // Loading is hidden for every outcome before branching.
                                    loadingView.setVisibility(View.GONE);
                                    // Fallback toast text, used when strings[0] is missing or has
                                    // no message part.
                                    String msg = "获取验证码失败";
                                    if (strings != null && strings.length > 0 && !TextUtils.isEmpty(
                                            strings[0])) {
                                        // result is "CODE::message"
                                        String[] split = strings[0].split("::", 2);
                                        // For strings[0] = "SUCCESS::ok", the split gives
                                        // ["SUCCESS", "ok"] and the countdown starts. For
                                        // "LIMIT::too often", it gives ["LIMIT", "too often"] and
                                        // the toast shows "too often". A bare "SUCCESS" also
                                        // matches, since split then has one element.
                                        if (!TextUtils.isEmpty(split[0]) && "SUCCESS".equals(split[0].trim())) {
                                            // The button is disabled and greyed while counting
                                            // down, so another code cannot be requested until
                                            // onFinish re-enables it.
                                            fetchCodeView.setClickable(false);
                                            fetchCodeView.setTextColor(Color.parseColor("#999999"));
                                            countDownTimer.start();
                                            return;
                                        }
                                        if (split.length >= 2 && !TextUtils.isEmpty(split[1])) {
                                            msg = split[1].trim();
                                        }
                                    }
                                    EIMLogUtil.e(LOG_TAG, "获取验证码出错");
                                    NaiveToast.makeText(fetchCodeView.getContext(), msg, 1_500).show();
                                }

                                @Override
                                public void onError(int code, String errCode, String errMsg) {
                                    if (AndroidInstantRuntime.support($ipChange, "16631")) {
                                        $ipChange.ipc$dispatch("16631",
                                                new Object[]{this, Integer.valueOf(code), errCode, errMsg});
                                        return;
                                    }
                                    // On a transport or server error, loading is hidden and errMsg
                                    // is toasted as is. The button stays clickable and the timer
                                    // is never started.
                                    loadingView.setVisibility(View.GONE);
                                    EIMLogUtil.e(LOG_TAG, String.format("获取验证码出错, code:%s, errCode:%s, errMsg:%s", code, errCode, errMsg));
                                    NaiveToast.makeText(fetchCodeView.getContext(), errMsg, 1_500).show();
                                }

                                @Override
                                public void onStart() {
                                    // Nothing happens at request start beyond the dispatch check;
                                    // loading was already shown before execute.
                                    if (AndroidInstantRuntime.support($ipChange, "16637")) {
                                        $ipChange.ipc$dispatch("16637", new Object[]{this});
                                    }
                                }
                            }, LeaveInfoResponse.class);
                }
            }
        });
    }

    /**
     * Cancel closes the popup first, which also cancels any running countdown through the dismiss
     * listener. It then reports onFail with code 0 and errCode "0".
     */
    public void bindCancelClick() {
        if (AndroidInstantRuntime.support($ipChange, "16357")) {
            $ipChange.ipc$dispatch("16357", new Object[]{this});
            return;
        }
        cancelView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "16330")) {
                    $ipChange.ipc$dispatch("16330", new Object[]{this, v});
                    return;
                }
                popupWindow.dismiss();
                phoneCallback.onFail(0, "0", "取消修改手机号");
            }
        });
    }

    /**
     * Confirm only checks that both fields are non-empty; the format rule in isValidPhone is not
     * applied on this path.
     */
    public void bindConfirmClick() {
        if (AndroidInstantRuntime.support($ipChange, "16452")) {
            $ipChange.ipc$dispatch("16452", new Object[]{this});
            return;
        }
        confirmView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "16511")) {
                    $ipChange.ipc$dispatch("16511", new Object[]{this, v});
                    return;
                }
                String phone = getPhone();
                String verifyCode = getVerifyCode();
                if (checkPhoneAndCode(phone, verifyCode)) {
                    loadingView.setVisibility(View.VISIBLE);
                    // Same request shape as the send call, with the verifyCode parameter added and
                    // sent to verifyCodeApi.
                    MtopRequestBuilderFactory.newBuilder().setApi(verifyCodeApi).setVersion("1.0").setPost(false)
                            .setNeedSession(false).addParam("mobile", (Object) phone).addParam("verifyCode",
                            (Object) verifyCode).build().execute(
                            new MtopRequestSender.ResultCallback<LeaveInfoResponse.Data>() {
                                private static transient IpChange $ipChange;

                                @Override
                                public void onSuccess(LeaveInfoResponse.Data data, String[] strings) {
                                    if (AndroidInstantRuntime.support($ipChange, "16597")) {
                                        $ipChange.ipc$dispatch("16597", new Object[]{this, data, strings});
                                        return;
                                    }
                                    loadingView.setVisibility(View.GONE);
                                    String msg = "系统出错了";
                                    if (strings != null && strings.length > 0 && !TextUtils.isEmpty(
                                            strings[0])) {
                                        String[] split = strings[0].split("::", 2);
                                        // The status part gives three outcomes. SUCCESS closes the
                                        // popup and passes the submitted phone to onSuccess with
                                        // an empty second argument. VALIDATE_VERIFY_CODE_FAILED
                                        // marks the code field inline without a toast. Any other
                                        // status falls through to a toast of the message part, so
                                        // "BUSY::try later" shows "try later".
                                        if (!TextUtils.isEmpty(split[0]) && "SUCCESS".equals(split[0].trim())) {
                                            popupWindow.dismiss();
                                            phoneCallback.onSuccess(phone, "");
                                            return;
                                        } else if (!TextUtils.isEmpty(split[0]) && "VALIDATE_VERIFY_CODE_FAILED".equals(split[0].trim())) {
                                            EIMLogUtil.e(LOG_TAG, "校验验证码出错");
                                            showCodeError("验证码错误");
                                            return;
                                        }
                                        if (split.length >= 2 && !TextUtils.isEmpty(split[1])) {
                                            msg = split[1].trim();
                                        }
                                    }
                                    EIMLogUtil.e(LOG_TAG, "校验验证码出错");
                                    NaiveToast.makeText(confirmView.getContext(), msg, 1_500).show();
                                }

                                @Override
                                public void onError(int code, String errCode, String errMsg) {
                                    if (AndroidInstantRuntime.support($ipChange, "16578")) {
                                        $ipChange.ipc$dispatch("16578",
                                                new Object[]{this, Integer.valueOf(code), errCode, errMsg});
                                        return;
                                    }
                                    loadingView.setVisibility(View.GONE);
                                    EIMLogUtil.e(LOG_TAG,
                                            String.format("校验验证码出错，code:%s, errCode:%s, errMsg:%s", code, errCode, errMsg));
                                    // The wrong-code status can also arrive as errCode on the
                                    // error path and is shown inline the same way. All other
                                    // errors toast errMsg.
                                    if (!TextUtils.isEmpty(errCode) && "VALIDATE_VERIFY_CODE_FAILED".equals(
                                            errCode)) {
                                        showCodeError("验证码错误");
                                        return;
                                    }
                                    NaiveToast.makeText(confirmView.getContext(), errMsg, 1_500).show();
                                }

                                @Override
                                public void onStart() {
                                    if (AndroidInstantRuntime.support($ipChange, "16588")) {
                                        $ipChange.ipc$dispatch("16588", new Object[]{this});
                                    }
                                }
                            }, LeaveInfoResponse.class);
                }
            }
        });
    }

    /**
     * Both watchers clear both error areas on any edit, so a message shown after validation
     * disappears as soon as either field changes. afterTextChanged and beforeTextChanged do
     * nothing beyond the dispatch check.
     */
    public void bindTextWatchers() {
        if (AndroidInstantRuntime.support($ipChange, "16390")) {
            $ipChange.ipc$dispatch("16390", new Object[]{this});
            return;
        }
        phoneEdit.addTextChangedListener(new TextWatcher() {
            private static transient IpChange $ipChange;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (AndroidInstantRuntime.support($ipChange, "16544")) {
                    $ipChange.ipc$dispatch("16544",
                            new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)});
                    return;
                }
                hidePhoneError();
                hideCodeError();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (AndroidInstantRuntime.support($ipChange, "16527")) {
                    $ipChange.ipc$dispatch("16527", new Object[]{this, s});
                    return;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (AndroidInstantRuntime.support($ipChange, "16536")) {
                    $ipChange.ipc$dispatch("16536",
                            new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(after)});
                    return;
                }
            }
        });
        verifyCodeEdit.addTextChangedListener(new TextWatcher() {
            private static transient IpChange $ipChange;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (AndroidInstantRuntime.support($ipChange, "16308")) {
                    $ipChange.ipc$dispatch("16308",
                            new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)});
                    return;
                }
                hidePhoneError();
                hideCodeError();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (AndroidInstantRuntime.support($ipChange, "16291")) {
                    $ipChange.ipc$dispatch("16291", new Object[]{this, s});
                    return;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (AndroidInstantRuntime.support($ipChange, "16297")) {
                    $ipChange.ipc$dispatch("16297",
                            new Object[]{this, s, Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(after)});
                    return;
                }
            }
        });
    }

    /**
     * Clears old errors first so only the current problem is shown. Empty and badly formatted
     * numbers get different messages, and the verification code is not looked at.
     */
    public boolean checkPhoneForCode(String phone) {
        if (AndroidInstantRuntime.support($ipChange, "16365")) {
            return (Boolean) $ipChange.ipc$dispatch("16365", new Object[]{this, phone});
        }
        hidePhoneError();
        hideCodeError();
        if (TextUtils.isEmpty(phone)) {
            showPhoneError("请输入手机号");
            return false;
        } else if (!isValidPhone(phone)) {
            showPhoneError("手机号有误");
            return false;
        }
        return true;
    }

    public boolean isValidPhone(String mobile) {
        if (AndroidInstantRuntime.support($ipChange, "16378")) {
            return (Boolean) $ipChange.ipc$dispatch("16378", new Object[]{this, mobile});
        }
        if (TextUtils.isEmpty(mobile)) {
            return false;
        } else {
            // Eleven digits starting with 1 pass: "13800000000" matches, while "1380000000" (ten
            // digits) and "23800000000" fail. Because of the ^ and $ anchors, find succeeds only
            // on the whole string, so surrounding spaces also fail.
            Pattern p = Pattern.compile("^1\\d{10}$");
            Matcher m = p.matcher(mobile);
            return m.find();
        }
    }

    /**
     * Clears both errors, then reports only the first empty field. With both fields empty, only
     * the phone error shows.
     */
    public boolean checkPhoneAndCode(String phone, String verifyCode) {
        if (AndroidInstantRuntime.support($ipChange, "16373")) {
            return (Boolean) $ipChange.ipc$dispatch("16373", new Object[]{this, phone, verifyCode});
        }
        hidePhoneError();
        hideCodeError();
        if (TextUtils.isEmpty(phone)) {
            showPhoneError("请输入手机号");
            return false;
        } else if (TextUtils.isEmpty(verifyCode)) {
            showCodeError("验证码不能为空");
            return false;
        }
        return true;
    }

    public String getPhone() {
        if (AndroidInstantRuntime.support($ipChange, "16399")) {
            return (String) $ipChange.ipc$dispatch("16399", new Object[]{this});
        }
        // A null Editable becomes "", so callers can rely on TextUtils.isEmpty. The text is not
        // trimmed.
        Editable text = phoneEdit.getText();
        String s = text != null ? text.toString() : "";
        return s;
    }

    public String getVerifyCode() {
        if (AndroidInstantRuntime.support($ipChange, "16407")) {
            return (String) $ipChange.ipc$dispatch("16407", new Object[]{this});
        }
        // Same null handling as getPhone; an empty code is then rejected by checkPhoneAndCode.
        Editable text = verifyCodeEdit.getText();
        String s = text != null ? text.toString() : "";
        return s;
    }

    public void showPhoneError(String msg) {
        if (AndroidInstantRuntime.support($ipChange, "16422")) {
            $ipChange.ipc$dispatch("16422", new Object[]{this, msg});
            return;
        }
        // The icon image is loaded again on each call before the tip shows msg.
        phoneErrorIcon.setVisibility(View.VISIBLE);
        EleImageLoader.load(ImageUrlBuilder.of(ERROR_ICON_URL)).into(phoneErrorIcon);
        phoneErrorTip.setVisibility(View.VISIBLE);
        phoneErrorTip.setText(msg);
    }

    public void hidePhoneError() {
        if (AndroidInstantRuntime.support($ipChange, "16346")) {
            $ipChange.ipc$dispatch("16346", new Object[]{this});
            return;
        }
        // GONE rather than INVISIBLE, so hidden error views take no space in the layout.
        phoneErrorIcon.setVisibility(View.GONE);
        phoneErrorTip.setVisibility(View.GONE);
    }

    /**
     * Used both for the local empty-code check and for the server's wrong-code status on either
     * callback path.
     */
    public void showCodeError(String msg) {
        if (AndroidInstantRuntime.support($ipChange, "16431")) {
            $ipChange.ipc$dispatch("16431", new Object[]{this, msg});
            return;
        }
        codeErrorIcon.setVisibility(View.VISIBLE);
        EleImageLoader.load(ImageUrlBuilder.of(ERROR_ICON_URL)).into(codeErrorIcon);
        codeErrorTip.setVisibility(View.VISIBLE);
        codeErrorTip.setText(msg);
    }

    public void hideCodeError() {
        if (AndroidInstantRuntime.support($ipChange, "16353")) {
            $ipChange.ipc$dispatch("16353", new Object[]{this});
            return;
        }
        codeErrorIcon.setVisibility(View.GONE);
        codeErrorTip.setVisibility(View.GONE);
    }

    /**
     * Centres the popup over the activity's content view. It does nothing when initDialog stopped
     * early and left popupWindow null.
     */
    public void show() {
        if (AndroidInstantRuntime.support($ipChange, "16441")) {
            $ipChange.ipc$dispatch("16441", new Object[]{this});
            return;
        }
        if (popupWindow != null) {
            ViewGroup container = activity.findViewById(android.R.id.content);
            popupWindow.showAtLocation(container, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Response type passed to execute for parsing replies. Its Data has no fields, so both request
     * paths judge the outcome from the strings array alone.
     */
    public static class LeaveInfoResponse extends BaseResponse<LeaveInfoResponse.Data> {

        public static class Data {

        }

    }

}
