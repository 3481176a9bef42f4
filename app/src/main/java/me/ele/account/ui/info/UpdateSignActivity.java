/*
 * Lets the user edit a free-text signature and save it through an MTOP request, following the same
 * flow as the nickname screen but with a 20-char cap and no character filters. onCreate reads the
 * default from the intent extras, wires the views, attaches a length watcher and only then fills
 * the field, so a too-long default is truncated and counted. Submitting trims the text, rejects
 * empty or over-long input with a toast, and otherwise sends the request, whose listener closes
 * the screen on success or on a PROFILE_UNDER_REVIEW error.
 */
package me.ele.account.ui.info;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.R;
import me.ele.account.request.RespModel;
import me.ele.account.request.UpdateSignRequest;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.utils.SoftKeyboardHelper;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.Params;
import me.ele.router.RouterAlias;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

@Params(value = ":S{sign_default}")
@RouterAlias(value = "eleme://user_brief")
public class UpdateSignActivity extends BaseActionBarActivity {

    private static final String TAG = "UpdateSignActivity";

    protected EditText signInput;

    protected TextView lengthCounter;
    /**
     * Initial signature from the intent; null when absent, and then the field keeps whatever the
     * layout gave it.
     */
    protected String signDefault;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        setContentView(R.layout.activity_update_sign);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            signDefault = extras.getString("sign_default");
        }
        initViews();

        // Attached before the default is filled in, so that fill also updates the counter and is
        // subject to the cap.
        signInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts UTF-16 chars; example: a 25-char paste is cut to its first 20, the cursor
                // moves to the end, and the nested watcher call from setText writes 20 before this
                // call also writes 20.
                int currentLength = 0;
                if (s != null && s.length() > 0) {
                    currentLength = s.length();
                    if (s != null && s.length() > 20) {
                        currentLength = 20;
                        NaiveToast.makeText(BaseApplication.get(), "已超出最大字数限制", 2000).show();
                        signInput.setText(s.subSequence(0, currentLength));

                        signInput.setSelection(currentLength);
                    }
                }
                lengthCounter.setText(currentLength + "");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
        // An empty default skips setText, so the counter keeps the text the layout gave it.
        if (!TextUtils.isEmpty(signDefault)) {
            signInput.setText(signDefault);
            signInput.setSelection(signInput.getText().length());
        }

        SoftKeyboardHelper.showKeyboard(this, signInput);
    }

    /**
     * 设置 window 和 actionbar(需要设置不可见状态)
     */
    private void setupWindow() {
        getToolbar().setVisibility(View.GONE);
        StatusBarUtils2.setStatusBarColor(getWindow(), 0xFFFFFFFF);
        StatusBarUtils2.setDarkStatusIcons(getWindow(), true);
    }

    /**
     * Uses the same view ids as the nickname layout and must run after setContentView, since the
     * lookups search that layout.
     */
    private void initViews() {
        signInput = (EditText) findViewById(R.id.username);
        lengthCounter = (TextView) findViewById(R.id.tv_lenght);
        View submitSign = findViewById(R.id.setting_textview);
        View cancel = findViewById(R.id.eleme_back);
        submitSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyboardHelper.hideKeyboard(UpdateSignActivity.this.getActivity());
                submitSign();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateSignActivity.this.finish();
            }
        });
    }

    /**
     * Trimmed, so input made only of whitespace counts as empty in submitSign.
     */
    private String getSignText() {
        return signInput.getText().toString().trim();
    }

    /**
     * 更新用户信息
     */
    public void submitSign() {
        String signText = getSignText();
        if (TextUtils.isEmpty(signText)) {
            NaiveToast.makeText(BaseApplication.get(), "请输入签名", 2000).show();
            return;
        }

        if (!TextUtils.isEmpty(signText)) {
            // Text over 20 chars takes the else branch and gets a toast instead of being sent.
            if (signText.length() > 0 && signText.length() <= 20) {
                // The keyboard is hidden here only when the request is actually sent.
                SoftKeyboardHelper.hideKeyboard(this);
                UpdateSignRequest updateRequest = new UpdateSignRequest();
                updateRequest.intro = getSignText();
                // The callbacks follow the nickname screen: system errors only toast, a RespModel
                // carrying an error code shows its message and keeps the screen, and anything else
                // closes it.
                MtopBusiness.build(MtopManager.getMtopInstance(), updateRequest)
                        .registerListener(new IRemoteBaseListener() {
                            @Override
                            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                                NaiveToast.makeText(BaseApplication.get(), "网络错误", 2000).show();
                            }

                            @Override
                            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo outDo, Object o) {
                                if (outDo != null && outDo instanceof RespModel) {
                                    RespModel response = (RespModel) outDo;
                                    if (response.data != null && !TextUtils.isEmpty(response.data.getErrorCode())) {
                                        NaiveToast.makeText(BaseApplication.get(), response.data.getErrorMsg(), 2000).show();
                                        return;
                                    }
                                }
                                NaiveToast.makeText(BaseApplication.get(), "设置成功", 2000).show();
                                UpdateSignActivity.this.finish();
                            }

                            @Override
                            public void onError(int i, MtopResponse mtopResponse, Object o) {
                                String msg = mtopResponse != null ? mtopResponse.getRetMsg() : null;
                                NaiveToast.makeText(BaseApplication.get(),
                                        TextUtils.isEmpty(msg)
                                                ? "网络错误"
                                                : msg,
                                        2000).show();
                                // On PROFILE_UNDER_REVIEW the screen closes 2000 ms later; posting
                                // through the input view runs the finish on the main thread.
                                if (mtopResponse != null && mtopResponse.getRetCode() != null) {
                                    if (mtopResponse.getRetCode().contains("PROFILE_UNDER_REVIEW")) {
                                        if (signInput != null) {
                                            signInput.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    finish();
                                                }
                                            }, 2000L);
                                        }
                                    }
                                }
                            }
                        }).startRequest(RespModel.class);
            } else {
                NaiveToast.makeText(BaseApplication.get(), "超出限制字数，请编辑后再保存", 2000).show();
            }
        }
    }
}
