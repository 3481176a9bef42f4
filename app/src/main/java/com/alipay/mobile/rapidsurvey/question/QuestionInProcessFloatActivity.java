/*
 * Shows a portrait invitation layer for a single questionnaire and reports each outcome through
 * the inherited callback with a numeric code. onCreate resolves the Question from the intent's
 * type and trigger page. If no question is found it reports -2 and finishes, and any exception
 * reports -5 and finishes. Otherwise it inflates the layout, calls onImpresion and reports 101.
 * Tapping start opens the survey through RapidSurveyHelper and reports 102, while tapping cancel
 * or pressing back calls onClose and reports 105.
 */
package com.alipay.mobile.rapidsurvey.question;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.RapidSurveyHelper;
import com.alipay.mobile.rapidsurvey.SurveyUtil;
import com.alipay.mobile.rapidsurvey.ui.BaseQuestionActivity;
import com.alipay.mobile.rapidsurvey.ui.FloatLayerInflator;

import java.util.HashMap;

import me.ele.R;

public class QuestionInProcessFloatActivity extends BaseQuestionActivity {

    private static final String TAG = "[Questionnaire]InProcessFloatActivity";
    private Question mQuestionInfo;
    /**
     * Read from the intent extra "type" with a default of 1. The values 1 and 10001 select a
     * configured question, and any other value selects an auto question looked up by trigger page.
     */
    private int mType;
    private String mTriggerPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        try {
            mType = getIntent().getIntExtra("type", 1);
            mTriggerPage = getIntent().getStringExtra("targetpage");
            getQuestionInfo();
            LogUtil.info(TAG, "questionId：" + mQuestionId + ", mQuestionInfo:" + mQuestionInfo);
            // This guard ends the activity before any layout is set, so every later method can
            // rely on mQuestionInfo being non-null.
            if (TextUtils.isEmpty(mQuestionId) || mQuestionInfo == null) {
                callback(-2);
                finish();
                return;
            }
        } catch (Throwable e) {
            LogUtil.warn(TAG, "展示流程中问卷浮层异常！", e);
            callback(-5);
            finish();
            return;
        }

        // Reached only after a question was resolved. onImpresion is called before callback 101 is
        // reported.
        setContentView(R.layout.question_in_process_floatlayer);
        initView();
        initStyle();
        mQuestionInfo.onImpresion();
        callback(101);
        // add code tracker
        LogUtil.logBehavor("UC-QTN-180101-02", "inviteshow", mQuestionId);
    }

    private void getQuestionInfo() {
        if (mType == 1
                || mType == 10001) {
            mQuestionInfo =  Questionnaire.getInstance().getQuestion(mQuestionId);
        } else {
            mQuestionInfo =  Questionnaire.getInstance().getAutoQuestionInfo(mTriggerPage, mQuestionId);
        }
    }

    private void initView() {
        if (!TextUtils.isEmpty(mQuestionInfo.title)) {
            TextView title = findViewById(R.id.tv_title);
            title.setText(mQuestionInfo.title);
        }
        View start = findViewById(R.id.tv_start);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onUserAccept(QuestionInProcessFloatActivity.this, mQuestionInfo);
                // Only the accept path sets this to false. Cancel and back leave the inherited
                // value unchanged.
                mIsClearMessenger = false;
                finish();
            }
        });

        View cancle = findViewById(R.id.tv_cancel);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onUserCancel();
            }
        });
    }

    private void onUserAccept(final Activity activity, Question question) {

        LogUtil.info(TAG, "用户选择打开问卷");

        // The map is left empty, so addExternalQuerys receives no extra parameters from this call.
        HashMap<String, String> query = new HashMap<>();

        String url = SurveyUtil.addExternalQuerys(question.url, query);

        // The current callback is handed to RapidSurveyHelper before the survey activity is
        // started with this question and url.
        RapidSurveyHelper.updateQuestionCallback(mCallback);

        RapidSurveyHelper.startQuestionActivity(activity, question, url, 1, mCallProcessName);

        // The order here is: remove the layer, call onAnswer, then report 102. The click handler
        // calls finish only after all of this returns.
        FloatLayerInflator.removeSurvey(activity);
        question.onAnswer();

        callback(102);
        LogUtil.logBehavor("UC-QTN-180101-05", "qtnaccept", question.questionId);
    }

    private void onUserCancel() {
        mQuestionInfo.onClose();
        callback(105);
        LogUtil.logBehavor("UC-QTN-180101-03", "inviteclose", mQuestionId);
        finish();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // A failing orientation request is logged instead of thrown. onCreate calls this right
        // after super.onCreate, outside its own try block.
        try {
            super.setRequestedOrientation(requestedOrientation);
        } catch (Exception e) {
            LogUtil.warn(TAG, e);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing zero for both animations makes the layer close without an exit transition.
        overridePendingTransition(0, 0);
    }

    private void initStyle() {
        // Setting the status bar colour needs API 21, so older devices keep the window's default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and handled exactly like the cancel button: onClose, callback 105, then
        // finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onUserCancel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
