/*
 * A four-cell SMS verification code input with a resend countdown and a voice-code option. The
 * four SmsEditText cells share one text watcher, key listener, focus listener and paste listener;
 * only one cell is focusable at a time. mCurrentIndex tracks the position: a typed digit moves
 * focus forward, delete moves it back, and a digit in the last cell hands the joined four-digit
 * code to the LoginActionListener. setData must be called before use, because it resets the cells
 * and index, sets the tip text and starts the countdown that switches between the countdown label
 * and the resend layout.
 */
package me.ele.havana.fragment.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.R;
import me.ele.base.utils.DialogDisplayer;
import me.ele.design.dialog.DesignDialog;
import me.ele.havana.fragment.ui.LoginUiHelper;
import me.ele.havana.fragment.ui.model.LoginActionListener;
import me.ele.havana.fragment.ui.model.SmsPasteListener;
import me.ele.havana.utils.AccountTracker;

// 验证码布局 view
public class LoginSmsVerifyCodeView extends FrameLayout implements View.OnClickListener, SmsPasteListener {

    /**
     * Read only by initCountDownTimer; zero or a negative value skips the countdown and shows the
     * resend layout at once.
     */
    private long mMillSecond; // 验证码倒计时时间，毫秒
    /**
     * Passed with the finished code to onLoginResult; set true by the voice dialog's confirm
     * button and false by resend.
     */
    private boolean mIsVoice = false; // 是否为语音验证码
    private TextView mSendCodeTipTv;
    private View mResendLayout; // 重发验证码布局
    private View mVoiceTv, mVoiceTipTv; // 语音验证码按钮
    private SmsEditText mCode1Et, mCode2Et, mCode3Et, mCode4Et; // 验证码 View
    private TextWatcher mCodeTextWatcher;
    private TextView mCountdownTv;
    private CountDownTimer countDownTimer;
    /**
     * Kept in step with real focus by mOnFocusListener; setData resets it to the first cell.
     */
    private SmsEditText mCurrentEdit; // 当前验证码View
    /**
     * Moved by the text watcher and the delete key; it counts digits entered rather than reading
     * which cell holds focus.
     */
    private int mCurrentIndex = 0; // 当前验证码位置
    private View.OnKeyListener mOnKeyListener;
    private View.OnFocusChangeListener mOnFocusListener;
    /**
     * List order defines cell positions for indexing, pasting and joining the code.
     */
    private final List<SmsEditText> mList = new ArrayList<>();
    private LoginActionListener mListener;
    /**
     * Country code joined directly to the raw number; used only as a tracking parameter in the
     * voice dialog.
     */
    private String mPhoneNumber = "";
    private String interestpoint;
    /**
     * Lets the exposure event in setData fire once per view instance, however often setData runs.
     */
    private final AtomicBoolean isExpo = new AtomicBoolean(false);

    public LoginSmsVerifyCodeView(@NonNull Context context) {
        this(context, null);
    }

    public LoginSmsVerifyCodeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginSmsVerifyCodeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Attaches the layout to this view, so the findViewById calls below can resolve it.
        LayoutInflater.from(context).inflate(R.layout.view_login_sms_verifycode, this, true);
        // Must run before initCodeEditViews, which hands these listener fields to each cell;
        // otherwise the cells would get null listeners.
        initTextWatcher();
        mVoiceTipTv = findViewById(R.id.view_login_sms_voice_tip);
        mVoiceTv = findViewById(R.id.view_login_sms_voice_tv);
        mSendCodeTipTv = findViewById(R.id.view_login_sms_sended_tip);
        mResendLayout = findViewById(R.id.view_login_sms_resend_rl);
        mCode1Et = findViewById(R.id.view_login_sms_code_num1);
        mCode2Et = findViewById(R.id.view_login_sms_code_num2);
        mCode3Et = findViewById(R.id.view_login_sms_code_num3);
        mCode4Et = findViewById(R.id.view_login_sms_code_num4);
        mCountdownTv = findViewById(R.id.view_login_sms_resend_countdown_tv);
        mSendCodeTipTv.setOnClickListener(this);
        mVoiceTv.setOnClickListener(this);
        findViewById(R.id.view_login_sms_resend_tv).setOnClickListener(this);
        initCodeEditViews();
    }

    /**
     * 是否显示短信语音验证码
     */
    private boolean isShowSmsVoice() {
        // Remote switch: only the exact value "1" enables the voice option; the default "0" keeps
        // it hidden.
        return OrangeConfig.getInstance().getConfig("login_setting", "is_show_sms_voice", "0").equals("1");
    }

    private void initCodeEditViews() {
        // Cleared first so a second call does not add the cells twice.
        mList.clear();
        mList.add(mCode1Et);
        mList.add(mCode2Et);
        mList.add(mCode3Et);
        mList.add(mCode4Et);
        for (SmsEditText smsEditText : mList) {
            smsEditText.setOnPasteListener(this);
            smsEditText.addTextChangedListener(mCodeTextWatcher);
            smsEditText.setOnKeyListener(mOnKeyListener);
            smsEditText.setOnFocusChangeListener(mOnFocusListener);
            smsEditText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping any cell reopens the keyboard on the focused cell, not the tapped
                    // one, because only that cell is focusable.
                    if (mCurrentEdit != null) {
                        LoginUiHelper.showKeyboard(getContext(), mCurrentEdit);
                    }
                }
            });
        }
    }

    private void initTextWatcher() {
        mCodeTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Catches a multi-digit insert into one cell, such as "1234" from autofill. It
                // always spreads the digits from the first cell, whichever cell received them.
                if (!TextUtils.isEmpty(s) && s.length() > 1 && s.toString().matches("\\d+")) {
                    onPaste(mCode1Et, s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Only a single digit advances; an empty cell or a non-digit leaves the index
                // alone.
                if (!TextUtils.isEmpty(text) && text.matches("\\d")) {
                    // Last cell: join all cells and report only when every cell holds a digit. For
                    // example, "1","2","3","" joins to length 3, not 4, so nothing is sent.
                    if (mCurrentIndex + 1 == mList.size()) { // 最后一个验证码
                        StringBuilder sb = new StringBuilder();
                        for (SmsEditText editText : mList) {
                            sb.append(editText.getText());
                        }
                        if (mListener != null && sb.length() == mList.size()) {
                            LoginUiHelper.hideKeyboard(getContext(), mCode4Et);
                            mListener.onLoginResult(sb.toString(), mIsVoice);
                            AccountTracker.trackSpm(false, "手机号登录页->信息输入->验证码输入", "bx1171803", "cx201332", "dx292372", LoginUiHelper.toSingleMap("Interestpoint", interestpoint));
                        }

                    } else if (mCurrentIndex < mList.size()) {
                        if (mCurrentEdit != null) {
                            changeEditFocusable(mCurrentEdit, false);
                        }
                        SmsEditText smsEditText = LoginUiHelper.getItemAt(mList, mCurrentIndex + 1);
                        if (smsEditText != null) {
                            changeEditFocusable(smsEditText, true);
                        }
                        mCurrentIndex++;
                    }
                }
            }
        };
        mOnKeyListener = new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN of delete is consumed; other keys and the key-up return
                // false.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                    // On the first cell, delete clears it and keeps focus there.
                    if (mCurrentIndex == 0) {
                        if (mCurrentEdit != null) {
                            mCurrentEdit.setText("");
                            changeEditFocusable(mCurrentEdit, true);
                        }
                    } else if (mCurrentIndex == mList.size() - 1 && mCurrentEdit != null
                            && mCurrentEdit.getText() != null && !TextUtils.isEmpty(mCurrentEdit.getText().toString())) {
                        mCurrentEdit.setText("");
                        changeEditFocusable(mCurrentEdit, true);
                    } else if (mCurrentIndex > 0 && mCurrentIndex < mList.size()) {
                        if (mCurrentEdit != null) {
                            changeEditFocusable(mCurrentEdit, false);
                        }
                        --mCurrentIndex;
                        SmsEditText smsEditText = LoginUiHelper.getItemAt(mList, mCurrentIndex);
                        if (smsEditText != null) {
                            smsEditText.setText("");
                            changeEditFocusable(smsEditText, true);
                        }

                    }
                    return true;
                }
                return false;
            }
        };
        mOnFocusListener = new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Fired by requestFocus in changeEditFocusable; this is how mCurrentEdit follows
                // the cell that gained focus.
                if (hasFocus) {
                    if (v instanceof SmsEditText) {
                        mCurrentEdit = (SmsEditText) v;
                    }
                }
            }
        };
    }

    public void setData(String countryCode, String phoneNumber, long milSecond, boolean isVoice,
                        boolean force) {
        // Index and current cell are reset before the empty-number check, so they reset even when
        // the view is then hidden.
        mMillSecond = milSecond;
        mIsVoice = isVoice;
        mCurrentIndex = 0;
        mCurrentEdit = mCode1Et;
        mPhoneNumber = countryCode + phoneNumber;
        // With no number the view is hidden, and the countdown, tip text and cell reset are
        // skipped.
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() <= 0) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // The "+86" and "86" codes enable the voice option and masked display; other codes show
        // the number unmasked with no voice button.
        boolean isChinese = "+86".equals(countryCode) || "86".equals(countryCode);
        mVoiceTv.setVisibility(isChinese && isShowSmsVoice() ? View.VISIBLE : View.GONE);
        mVoiceTipTv.setVisibility(isChinese && isShowSmsVoice() ? View.VISIBLE : View.GONE);
        // Without force, a timer already created keeps running, so repeated setData calls do not
        // restart the countdown.
        if (force || countDownTimer == null) {
            initCountDownTimer();
        }
        initPhoneNumberSpanner(countryCode + " " + (isChinese ? LoginUiHelper.maskMobile(phoneNumber) : phoneNumber));
        initCodeEditByVoiceType();
        // compareAndSet flips the flag on the first call only, so the exposure event is sent once.
        if (isExpo.compareAndSet(false, true)) {
            AccountTracker.trackSpm(true, "手机号登录页->信息输入->验证码输入", "bx1171803", "cx201332", "dx292372",
                    LoginUiHelper.toSingleMap("Interestpoint", interestpoint));
        }
    }

    public void setInterestpoint(String interestpoint){
        this.interestpoint = interestpoint;
    }

    // 重置四个验证码输入框
    private void initCodeEditByVoiceType() {
        mList.clear();
        mList.add(mCode1Et);
        mList.add(mCode2Et);
        mList.add(mCode3Et);
        mList.add(mCode4Et);
        //初始化默认状态
        for (SmsEditText smsEditText : mList) {
            // Clearing text triggers the text watcher, but afterTextChanged ignores empty text, so
            // the index is not moved.
            smsEditText.setText("");
            smsEditText.setVisibility(View.VISIBLE);
            changeEditFocusable(smsEditText, false);
        }
        //初始化第一个输入框为焦点
        changeEditFocusable(mCode1Et, true);

        // The keyboard request is posted to run 50 ms later on the view's handler, not called at
        // once.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                LoginUiHelper.showKeyboard(getContext(), mCode1Et);
            }
        }, 50);
    }

    private void initPhoneNumberSpanner(String phoneNumber) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("已向号码 ").append(phoneNumber).append(" 发送").append(mIsVoice ? "语音" : "").append("验证码");
        ForegroundColorSpan span0 = new ForegroundColorSpan(Color.parseColor("#11192D"));
        StyleSpan span1 = new StyleSpan(Typeface.BOLD);
        // Offset 5 is the length of "已向号码 ", so both spans cover exactly the number part. For
        // example, "+1 5551234" has length 10 and is styled from 5 to 15.
        ssb.setSpan(span0, 5, 5 + phoneNumber.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(span1, 5, 5 + phoneNumber.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mSendCodeTipTv.setText(ssb);
    }

    private void initCountDownTimer() {
        // Cancel any running timer so two timers never drive the same label.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (mMillSecond > 0) {
            mCountdownTv.setVisibility(View.VISIBLE);
            mResendLayout.setVisibility(View.GONE);
            countDownTimer = new CountDownTimer(mMillSecond, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Rounded, not truncated: 59 400 ms left shows 59s, 59 600 ms shows 60s.
                    int second = Math.round((float) millisUntilFinished / 1000.0f);
                    mCountdownTv.setText("已发送（" + second + "s）");
                }

                @Override
                public void onFinish() {
                    mCountdownTv.setVisibility(View.GONE);
                    mResendLayout.setVisibility(View.VISIBLE);
                }
            };
            countDownTimer.start();
        } else {
            // No countdown time means resend is offered immediately.
            mCountdownTv.setVisibility(View.GONE);
            mResendLayout.setVisibility(View.VISIBLE);
        }
    }

    // 验证码按钮点击监听器
    public void setOnSmsCodeClickListener(LoginActionListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(final View v) {
        // Every click action needs a listener; without one, clicks on these views do nothing.
        if (mListener != null) {
            if (v.getId() == R.id.view_login_sms_voice_tv) {
                hiddenSoftInput();
                CharSequence content = LoginUiHelper.colorizeRange("语音验证码是4位数字，我们将电话告知，请注意接听", Color.parseColor("#FF4B33"), 6, 10);
                // autoDismiss is off, so each callback below closes the dialog itself through
                // DialogDisplayer.
                DesignDialog voiceDialog = DesignDialog.builder(getContext())
                        .showCloseIcon(true)
                        .cancelable(true)
                        .autoDismiss(false)
                        .title((CharSequence) "获取语音验证码")
                        .message(content)
                        .positiveText("确定")
                        .closeCallback(new DesignDialog.DialogClickListener() {
                            @Override
                            public void onClick(DesignDialog dialog) {
                                DialogDisplayer.dismissDialog(dialog);
                                AccountTracker.trackSpm(false, "手机号登录（自建）->弹窗->获取语音短信-关闭",
                                        "bx1171803", "cx201356", "dx298483", LoginUiHelper.toSingleMap("contenttext", mPhoneNumber));
                            }
                        })
                        .positiveCallback(new DesignDialog.DialogClickListener() {
                            @Override
                            public void onClick(DesignDialog dialog) {
                                DialogDisplayer.dismissDialog(dialog);
                                // Marks the next code as a voice code before asking the listener
                                // to act through onCancel.
                                mIsVoice = true;
                                mListener.onCancel();
                                AccountTracker.trackSpm(false, "手机号登录（自建）->弹窗->获取语音短信-确定",
                                        "bx1171803", "cx201356", "dx298475", LoginUiHelper.toSingleMap("contenttext", mPhoneNumber));
                            }
                        }).build();
                // Exposure events for both dialog buttons are sent when the dialog is shown,
                // before any button is pressed.
                AccountTracker.trackSpm(true, "手机号登录（自建）->弹窗->获取语音短信-确定",
                        "bx1171803", "cx201356", "dx298475", LoginUiHelper.toSingleMap("contenttext", mPhoneNumber));
                AccountTracker.trackSpm(true, "手机号登录（自建）->弹窗->获取语音短信-关闭",
                        "bx1171803", "cx201356", "dx298483", LoginUiHelper.toSingleMap("contenttext", mPhoneNumber));
                DialogDisplayer.showDialog(voiceDialog);

            } else if (v.getId() == R.id.view_login_sms_resend_tv) {
                // Resending returns to SMS mode, so mIsVoice is false before the listener reacts.
                mIsVoice = false;
                mListener.onSwitchAccount();
            } else if (v.getId() == R.id.view_login_sms_sended_tip) {
                hiddenSoftInput();
                mListener.onRetry();
            }
        }
    }

    private void changeEditFocusable(SmsEditText editText, boolean canFocus) {
        // Both focus flags are toggled together so the cell accepts or refuses focus from touch as
        // well as from code.
        editText.setFocusable(canFocus);
        editText.setFocusableInTouchMode(canFocus);
        if (canFocus) {
            editText.setSelected(true);
            editText.setLongClickable(true);
            // requestFocus fires mOnFocusListener, which updates mCurrentEdit to this cell.
            editText.requestFocus();
        } else {
            editText.setSelected(false);
            editText.setLongClickable(false);
            editText.clearFocus();
        }
    }

    @Override
    public void onPaste(SmsEditText editText, String text) {
        // Rejects a null target, null text, or text that is not all digits after trimming.
        if (editText == null || text == null || !text.trim().matches("\\d+") || !(text.trim().length() > 0)) {
            return;
        }
        text = text.trim();
        int length = text.length();
        // Pasting starts at the cell that received it; a cell not in the list is ignored.
        int index = mList.indexOf(editText);
        if (index >= 0 && index < mList.size()) {
            // Digits that do not fit are dropped. For example, "123456" pasted at index 2 gives
            // endIndex 2 + min(6, 2) = 4, so cells three and four get "1" and "2".
            int endIndex = index + Math.min(length, mList.size() - index);
            for (int i = index; i < endIndex; i++) {
                SmsEditText smsEditText = LoginUiHelper.getItemAt(mList, i);
                if (smsEditText != null) {
                    String item = LoginUiHelper.charAtOrEmpty(text, i - index);
                    if (!TextUtils.isEmpty(item)) {
                        // Each setText fires the text watcher, which advances the index. From
                        // index 0, four pasted digits move it to 3, and the fourth digit reports
                        // the code.
                        smsEditText.setText(item);
                    }
                }
            }
        }
    }

    public void hiddenSoftInput() {
        // Hides the keyboard through the focused cell; if no cell has been recorded yet, nothing
        // happens.
        if (getContext() != null && mCurrentEdit != null) {
            LoginUiHelper.hideKeyboard(getContext(), mCurrentEdit);
        }
    }
}
