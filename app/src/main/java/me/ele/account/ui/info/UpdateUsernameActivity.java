/*
 * Provides a screen for changing the account name: one text field capped at 24 characters, a live
 * length counter, and a confirm button that checks the trimmed name is 5 to 24 characters long and
 * sends it as an UpdateUserNameRequest over MTOP. onCreate sets up the window, binds the views and
 * attaches the length watcher. The confirm click leads to submitUsername, whose listener reports
 * each outcome through NaiveToast and AccountTracker events. The listener closes the page on a
 * successful save, or after a 2-second delay when the error return code contains
 * PROFILE_UNDER_REVIEW.
 */
package me.ele.account.ui.info;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.account.request.UpdateUserNameRequest;
import me.ele.account.request.UserNameRespModel;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.PageCategoryProvider;
import me.ele.base.utils.SoftKeyboardHelper;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.havana.utils.AccountTracker;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.RouterAlias;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

@RouterAlias("eleme://update_user_name")
public class UpdateUsernameActivity extends BaseActionBarActivity implements PageCategoryProvider {
    public static final String MTOP_SWITCH_KEY = "eleme_update_username_from_mtop_switch";
    private static final String TAG = "UpdateUsernameActivity";
    /**
     * Assigned in bindViews; besides holding the name, it is the view that onError posts its
     * delayed finish on.
     */
    protected EditText usernameInput;
    /**
     * Shows the untrimmed character count, refreshed on every text change.
     */
    protected TextView lengthCounter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initWindow();
        this.setContentView(R.layout.activity_update_username);
        // Must run before the listener is attached below, because it assigns usernameInput and
        // lengthCounter, which would otherwise still be null.
        this.bindViews();

        this.usernameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s != null) s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counter value; it stays 0 when the text is null or empty.
                int i = 0;
                if (s != null && s.length() > 0) {
                    if (s == null || s.length() <= 24) {
                        i = s.length();
                    } else {
                        // Cut the input back to the 24-character limit
                        NaiveToast.makeText(BaseApplication.get(), "已超出最大字数限制", 2000).cancel();
                        usernameInput.setText(s.subSequence(0, 24));
                        // setText moves the cursor, so it is put back at the end. setText also
                        // re-enters onTextChanged with the 24-character text, which takes the
                        // first branch. For example, pasting 30 characters keeps the first 24, and
                        // the counter ends at 24.
                        usernameInput.setSelection(24);
                        i = 24;
                    }
                }

                // The int is turned into a String because TextView.setText(int) would treat the
                // number as a string resource id.
                lengthCounter.setText(i + "");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Opens the soft keyboard on the name field so typing can start at once.
        SoftKeyboardHelper.showKeyboard(this, this.usernameInput);
    }

    private void initWindow() {
        // The action bar toolbar is hidden, and the layout's eleme_back view handles going back
        // instead. The status bar is set to white with dark icons so the icons stay visible.
        this.getToolbar().setVisibility(View.GONE);
        StatusBarUtils2.setStatusBarColor(this.getWindow(), Color.WHITE);
        StatusBarUtils2.setDarkStatusIcons(this.getWindow(), true);
    }

    private void bindViews() {
        this.usernameInput = (EditText) findViewById(R.id.username);
        this.lengthCounter = (TextView) findViewById(R.id.tv_lenght);
        final View mTextView = findViewById(R.id.setting_textview);
        View backView = findViewById(R.id.eleme_back);

        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden, then the name is validated and submitted, then the
                // confirm click is tracked.
                SoftKeyboardHelper.hideKeyboard(getActivity());
                submitUsername();
                AccountTracker.trackSpm(false, "账号修改->信息输入->确认修改", "bx1179203", "cx206779", "dx303875", null);
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without sending anything.
                finish();
            }
        });
    }

    /**
     * Trimmed, so leading and trailing spaces neither count toward the 5 to 24 rule nor get sent.
     * For example, "  abcd " shows 7 on the counter but trims to 4 and is rejected.
     */
    private String getUsername() {
        return this.usernameInput.getText().toString().trim();
    }

    private void showConfirmDialog() {
        String message = getString(R.string.update_username_alert_message, this.getUsername());
        new StableAlertDialogBuilder(getContext())
                .setTitleRes(R.string.modify_username)
                .setPositiveTextRes(R.string.confirm_update)
                .setNegativeTextRes(R.string.cancel)
                .setContent(message)
                .setButtonCallback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        submitUsername();
                    }
                })
                .buildAndShow();
    }

    private void submitUsername() {
        final Map<String, String> eventContents;
        SoftKeyboardHelper.hideKeyboard(this);

        String mCurrentUserName = this.getUsername();
        // Only a trimmed name of 5 to 24 characters reaches the request; every other case only
        // logs a toast event and shows a message.
        if (TextUtils.isEmpty(mCurrentUserName) || mCurrentUserName.length() < 5 || mCurrentUserName.length() > 24) {
            // An empty name and a short name share the same "too short" message; isEmpty is
            // checked first, so a null or empty value never reaches length().
            if (TextUtils.isEmpty(mCurrentUserName) || mCurrentUserName.length() < 5) {
                eventContents = new HashMap<>();
                eventContents.put("contenttext", "账号名称不能少于5个字符");
                AccountTracker.trackSpm(true, "账号修改->toast->toast", "bx1179203", "cx243524", "dx376372", eventContents);
                NaiveToast.makeText(BaseApplication.get(), "账号名称不能少于5个字符", 2000).cancel();
            } else {
                eventContents = new HashMap<>();
                eventContents.put("contenttext", "已超出最大字数限制");
                AccountTracker.trackSpm(true, "账号修改->toast->toast", "bx1179203", "cx243524", "dx376372", eventContents);
                NaiveToast.makeText(BaseApplication.get(), "账号名称不能超过24个字符", 2000).cancel();
            }

        } else {
            final UpdateUserNameRequest request = new UpdateUserNameRequest();
            // Reads the same trimmed value that passed the checks above.
            request.userName = this.getUsername();

            // Built on the shared instance from MtopManager. startRequest(UserNameRespModel.class)
            // names the class the response is parsed into, which is why onSuccess checks for that
            // type.
            MtopBusiness.build(MtopManager.getMtopInstance(), request)
                    .registerListener(new IRemoteBaseListener() {
                        @Override
                        public void onSuccess(final int i, final MtopResponse mtopResponse, BaseOutDo baseOutDo, final Object o) {
                            // Starts as the success text and is replaced by the server message or
                            // the network-error text, then it is sent as contenttext in the final
                            // tracking event.
                            String contenttext = "保存成功";
                            // A transport success is not yet a saved name. Only data.isSuccess()
                            // closes the page. A false result shows the server's message, and
                            // missing data or an unexpected response type counts as a network
                            // error.
                            if (baseOutDo != null && baseOutDo instanceof UserNameRespModel) {
                                UserNameRespModel userNameRespModel = (UserNameRespModel) baseOutDo;
                                if (userNameRespModel.data != null) {
                                    if (userNameRespModel.data.isSuccess()) {
                                        NaiveToast.makeText(BaseApplication.get(), "保存成功", 2000).cancel();
                                        finish();
                                    } else {
                                        contenttext = userNameRespModel.data.getMessage();
                                        NaiveToast.makeText(BaseApplication.get(), userNameRespModel.data.getMessage(), 2000).cancel();
                                    }
                                } else {
                                    contenttext = "网络错误";
                                    NaiveToast.makeText(BaseApplication.get(), "网络错误", 2000).cancel();
                                }
                            } else {
                                contenttext = "网络错误";
                                NaiveToast.makeText(BaseApplication.get(), "网络错误", 2000).cancel();
                            }
                            // Every branch of onSuccess ends with the same pair of events, the
                            // second carrying the message chosen above.
                            AccountTracker.trackSpm(true, "账号修改->toast", "bx1179203", "cx243524", "", null);
                            Map<String, String> eventContents = new HashMap<>();
                            eventContents.put("contenttext", contenttext);
                            AccountTracker.trackSpm(true, "账号修改->toast->toast", "bx1179203", "cx243524", "dx376372", eventContents);
                        }

                        @Override
                        public void onError(final int i, final MtopResponse mtopResponse, final Object o) {
                            // The server's retMsg is preferred; the fixed network-error text is
                            // used when the response is null or its message is empty.
                            String message = mtopResponse != null ? mtopResponse.getRetMsg() : null;
                            message = TextUtils.isEmpty(message) ? "网络错误" : message;
                            NaiveToast.makeText(BaseApplication.get(), message, 2000).cancel();
                            // Profile is under review: close the page once the toast has been shown
                            if (mtopResponse != null && mtopResponse.getRetCode() != null &&
                                    mtopResponse.getRetCode().contains("PROFILE_UNDER_REVIEW") && usernameInput != null) {
                                // Posting on the field delays finish by 2000 ms, the same duration
                                // passed to the toast. The usernameInput null check above guards
                                // this post.
                                usernameInput.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 2000);
                            }
                            AccountTracker.trackSpm(true, "账号修改->toast", "bx1179203", "cx243524", "", null);
                            Map<String, String> eventContents = new HashMap<>();
                            eventContents.put("contenttext", message);
                            AccountTracker.trackSpm(true, "账号修改->toast->toast", "bx1179203", "cx243524", "dx376372", eventContents);
                        }

                        @Override
                        public void onSystemError(final int i, final MtopResponse mtopResponse, final Object o) {
                            // A system error always uses the fixed network-error text, whatever
                            // the response holds.
                            NaiveToast.makeText(BaseApplication.get(), "网络错误", 2000).cancel();
                            AccountTracker.trackSpm(true, "账号修改->toast", "bx1179203", "cx243524", "", null);
                            Map<String, String> eventContents = new HashMap<>();
                            eventContents.put("contenttext", "网络错误");
                            AccountTracker.trackSpm(true, "账号修改->toast->toast", "bx1179203", "cx243524", "dx376372", eventContents);
                        }
                    })
                    .startRequest(UserNameRespModel.class);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so these events are sent again each time the page returns to the
        // foreground. The first call passes false, as the click handlers do, and the other four
        // pass true, one for the page and one for each control.
        AccountTracker.trackSpm(false, "账号修改->信息输入->账号名输入", "bx1179203", "cx206779", "dx303867", null);
        AccountTracker.trackSpm(true, "账号修改->信息输入", "bx1179203", "cx206779", "", null);
        AccountTracker.trackSpm(true, "账号修改->信息输入->返回", "bx1179203", "cx206779", "dx303859", null);
        AccountTracker.trackSpm(true, "账号修改->信息输入->账号名输入", "bx1179203", "cx206779", "dx303867", null);
        AccountTracker.trackSpm(true, "账号修改->信息输入->确认修改", "bx1179203", "cx206779", "dx303875", null);

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Tracks the up-navigation as the back control before the default handling runs.
        AccountTracker.trackSpm(false, "账号修改->信息输入->返回", "bx1179203", "cx206779", "dx303859", null);
        return super.onSupportNavigateUp();
    }

    @Override
    public String getCategory() {
        return "a2ogi";
    }


    @Override
    public String getSpmb() {
        // Matches the bx1179203 value passed to every trackSpm call in this class.
        return "bx1179203";
    }


}
