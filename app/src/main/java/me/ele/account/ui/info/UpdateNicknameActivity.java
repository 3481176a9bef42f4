/*
 * Lets the user edit their nickname on one screen and send it to the server through an MTOP
 * request. onCreate reads the current nickname from the intent extras, wires the views, fills the
 * input and only then installs input filters, so the filters cover later edits but not that first
 * fill. A text watcher caps the input at 12 chars and mirrors its length into a counter. On submit
 * the trimmed text must hold 2 to 12 chars before the request is built, and the response listener
 * decides whether the screen closes.
 */
package me.ele.account.ui.info;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ele.R;
import me.ele.account.request.RespModel;
import me.ele.account.request.UpdateNicknameRequest;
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

/**
 * The router parameter declared here uses the same key that onCreate reads from the extras bundle.
 */
@Params(value = ":S{nickname_default}")
@RouterAlias("eleme://update_nick_name")
public class UpdateNicknameActivity extends BaseActionBarActivity {
    private static final String TAG = "UpdateNicknameActivity";

    protected EditText nicknameInput;
    protected TextView lengthCounter;

    /**
     * Initial nickname from the intent; it stays null when no extras were passed, and
     * setText(null) then leaves the field empty.
     */
    protected String nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_nickname);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            nickname = extras.getString("nickname_default");
        }
        initViews();
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        setupWindow();
        // The watcher is already attached by initViews, so this fill also updates the counter and
        // truncates a default longer than 12 chars.
        nicknameInput.setText(nickname);
        // Puts the cursor after the last char so typing appends to the existing name.
        nicknameInput.setSelection(nicknameInput.getText().length());

        applyInputFilters(this.nicknameInput);

        SoftKeyboardHelper.showKeyboard(this, nicknameInput);
    }

    /**
     * 设置 window 状态栏，并隐藏 toolbar
     */
    private void setupWindow() {
        // Hides the base toolbar; the cancel and submit views found in initViews handle leaving
        // and saving instead.
        getToolbar().setVisibility(View.GONE);

        // Opaque white status bar, with dark icons so they stay visible against it.
        StatusBarUtils2.setStatusBarColor(getWindow(), 0xFFFFFFFF);
        StatusBarUtils2.setDarkStatusIcons(getWindow(), true);
    }

    /**
     * Must run after setContentView, because every findViewById here searches that layout; a
     * missing id would return null and fail on the listener calls below.
     */
    private void initViews() {
        nicknameInput = (EditText) findViewById(R.id.username);
        lengthCounter = (TextView) findViewById(R.id.tv_lenght);
        View submitNickname = findViewById(R.id.setting_textview);
        View cancel = findViewById(R.id.eleme_back);
        submitNickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoftKeyboardHelper.hideKeyboard(UpdateNicknameActivity.this.getActivity());
                submitNickname();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateNicknameActivity.this.finish();
            }
        });
        nicknameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counter value: 0 for null or empty text, otherwise the length in UTF-16 chars,
                // capped at 12.
                int currentLength = 0;
                if (s != null && s.length() > 0) {

                    // Example: pasting to reach 15 chars keeps the first 12, moves the cursor to
                    // the end and shows a toast; the inner setText calls this watcher again with
                    // 12 chars, which takes the else branch, and then this outer call also writes
                    // 12.
                    if (s != null && s.length() > 12) {
                        currentLength = 12;
                        nicknameInput.setText(s.subSequence(0, currentLength));
                        nicknameInput.setSelection(currentLength);
                        NaiveToast.makeText(BaseApplication.get(), "已超出最大字数限制", 2000).show();
                    } else {
                        currentLength = s.length();
                    }
                }
                lengthCounter.setText(currentLength + "");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
        });
    }

    /**
     * Trimmed so leading or trailing spaces neither count toward the length check nor reach the
     * server.
     */
    private String getNickname() {
        return nicknameInput.getText().toString().trim();
    }

    /**
     * 限制输入，禁止输入空格、表情和特殊字符
     */
    public static void applyInputFilters(EditText editText) {
        // Each filter inspects the whole inserted text; returning an empty string discards that
        // entire insertion, while null accepts it unchanged. This one rejects an insertion that
        // equals exactly one space.
        InputFilter emptyFilter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" ")) {
                    return "";
                }
                return null;
            }
        };
        InputFilter specialWordFilter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // One char from this class anywhere in the insert rejects all of it; the pattern
                // is compiled again on every call.
                String speChat = "[`~!@#_$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）— +|{}【】‘；：”“’。，、？]";
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                if (matcher.find()) {
                    return "";
                }
                return null;
            }
        };
        InputFilter emojiFilter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The same all-or-nothing rule applies to any match of these code-unit ranges, and
                // this pattern is also rebuilt on each call.
                String emoji = "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\ud83e\udc00-\ud83e\udfff]|[\u2100-\u32ff]|[0-\u007f][\u20d0-\u20ff]|[\u0080-\u00ff]";
                Pattern pattern = Pattern.compile(emoji);
                Matcher matcher = pattern.matcher(source.toString());
                if (matcher.find()) {
                    return "";
                }
                return null;
            }
        };
        // Android runs filters in array order, each on the previous result; setFilters replaces
        // any filters the layout set, and these also apply to later setText calls such as the
        // watcher's truncation.
        editText.setFilters(new InputFilter[]{emptyFilter, specialWordFilter, emojiFilter});
    }

    /**
     * 校验并提交修改昵称的请求
     */
    protected void submitNickname() {
        SoftKeyboardHelper.hideKeyboard(this);
        String nickName = getNickname();
        // Lengths count UTF-16 chars of the trimmed text; example: "  a " trims to "a", length 1,
        // so only the toast shows and no request is sent.
        if (TextUtils.isEmpty(nickName) || nickName.length() < 2 || nickName.length() > 12) {
            NaiveToast.makeText(BaseApplication.get(), "限2~12个中文、英文或数字", 2000).show();
        } else {
            UpdateNicknameRequest updateRequest = new UpdateNicknameRequest();
            updateRequest.nickName = getNickname();
            // Sends the request and reports the outcome through the callbacks below; startRequest
            // parses the body as RespModel.
            MtopBusiness.build(MtopManager.getMtopInstance(), updateRequest)
                    .registerListener(new IRemoteBaseListener() {

                        @Override
                        public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                            // System failures only show a toast, so the screen stays open and the
                            // user can submit again.
                            NaiveToast.makeText(BaseApplication.get(), "网络错误", 2000).show();
                        }

                        @Override
                        public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo outDo, Object o) {
                            // A parsed body can still carry a business error code; then its
                            // message is shown and the screen stays open. Any other case,
                            // including a null or non-RespModel body, counts as success.
                            if (outDo != null && outDo instanceof RespModel) {
                                RespModel response = (RespModel) outDo;
                                if (response.data != null && !TextUtils.isEmpty(response.data.getErrorCode())) {
                                    NaiveToast.makeText(BaseApplication.get(), response.data.getErrorMsg(), 2000).show();
                                    return;
                                }
                            }
                            NaiveToast.makeText(BaseApplication.get(), "设置成功", 2000).show();
                            finish();
                        }

                        @Override
                        public void onError(int i, MtopResponse mtopResponse, Object o) {
                            // The server message is preferred, falling back to the generic network
                            // error text when it is null or empty.
                            String msg = mtopResponse != null ? mtopResponse.getRetMsg() : null;
                            NaiveToast.makeText(BaseApplication.get(),
                                    TextUtils.isEmpty(msg)
                                            ? "网络错误"
                                            : msg,
                                    2000).show();
                            if (mtopResponse != null && mtopResponse.getRetCode() != null) {
                                // For this code the screen closes 2000 ms later, the same value
                                // passed as the toast duration; other error codes leave it open.
                                if (mtopResponse.getRetCode().contains("PROFILE_UNDER_REVIEW")) {
                                    if (nicknameInput != null) {
                                        nicknameInput.postDelayed(new Runnable() {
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
        }
    }
}
