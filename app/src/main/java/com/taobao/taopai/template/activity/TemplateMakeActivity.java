/*
 * Hub for building a template video in three steps: start, doing and end. Each TemplateStepView
 * opens TemplateEditActivity with its step type, 1, 2 or 3, and the JSON that step last received,
 * so reopening a step shows its earlier edits. The JSON returned under "data" is stored for that
 * step and passed to that step view's setCoverData.
 */
package com.taobao.taopai.template.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.taobao.taopai.template.util.CommonEvent;
import com.taobao.taopai.template.view.TemplateStepView;

import me.ele.R;

import org.json.JSONArray;

public class TemplateMakeActivity extends AppCompatActivity implements CommonEvent {

    private ImageView mBackIv;
    private TextView mTitleTv;

    private TemplateStepView mStepStartTsp;
    private TemplateStepView mStepDoingTsp;
    private TemplateStepView mStepEndTsp;

    private String mTitle;
    /**
     * Extra key for the template name. The name is shown as the title and forwarded to every
     * step's edit screen.
     */
    public static final String T_NAME = "templateName";

    /**
     * Last JSON returned for the start step. It stays null until the first successful edit and is
     * passed to the edit screen as it is.
     */
    private String mStepStartData;
    /**
     * Each request code equals the step type that its click passes to TemplateEditActivity.
     */
    public static final int REQ_START = 1;
    private String mStepDoingData;
    public static final int REQ_DOING = 2;
    private String mStepEndData;
    public static final int REQ_END = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_make);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        mBackIv = findViewById(R.id.iv_back);
        mTitleTv = findViewById(R.id.tv_title);
        mStepStartTsp = findViewById(R.id.ts_template_step_start);
        mStepDoingTsp = findViewById(R.id.ts_template_step_doing);
        mStepEndTsp = findViewById(R.id.ts_template_step_end);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mTitle = intent.getStringExtra(T_NAME);
        }
        mTitleTv.setText(mTitle);
    }

    @Override
    public void initEvent() {
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mStepStartTsp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the step heading and hint text, the stored start JSON and type 1. Type 1
                // limits the edit screen to one picked video per visit.
                TemplateEditActivity.launcher(TemplateMakeActivity.this, mTitle, "第1步：开场视频", "导入一段小于4s视频作为开场", mStepStartData, 1, REQ_START);
            }
        });

        mStepDoingTsp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 2 places no practical limit on how many videos are picked.
                TemplateEditActivity.launcher(TemplateMakeActivity.this, mTitle, "第2步：制作过程", "导入准备食材、制作菜品过程的视频", mStepDoingData, 2, REQ_DOING);
            }
        });

        mStepEndTsp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TemplateEditActivity.launcher(TemplateMakeActivity.this, mTitle, "第3步：成品展示", "导入成品展示的视频素材", mStepEndData, 3, REQ_END);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // "data" is the DATA key that TemplateEditActivity writes.
            String stepData = data.getStringExtra("data");
            if (TextUtils.isEmpty(stepData)) {
                // Returning here skips the super call below.
                return;
            }
            try {
                // The JSON is parsed before the switch, so malformed JSON throws before any field
                // or step view changes, and the previous data stays in place.
                JSONArray array = new JSONArray(stepData);
                switch (requestCode) {
                    case REQ_DOING:
                        mStepDoingData = stepData;
                        mStepDoingTsp.setCoverData(array);
                        break;
                    case REQ_END:
                        mStepEndData = stepData;
                        mStepEndTsp.setCoverData(array);
                        break;
                    // Any request code other than REQ_DOING and REQ_END, unknown ones included,
                    // updates the start step.
                    case REQ_START:
                    default:
                        mStepStartData = stepData;
                        mStepStartTsp.setCoverData(array);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached for non-OK results and after every OK result that has data.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
