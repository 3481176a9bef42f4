/*
 * Hosts a Weex page where the user picks a question, and hands the pick back to the caller as a
 * "qna_info" result extra. onCreate chooses the page URL, installs a callback that the page calls
 * when it finishes or goes back, and then creates the fragment with the JSON from getInitData.
 * getInitData also fills the shared model field, which the callback then updates or processBack
 * returns unchanged. Both the hardware back key and a back from the page return RESULT_OK with the
 * current model.
 */
package com.taobao.taopai.business;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.ut.QuestionPageTracker;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.ToastUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import me.ele.R;

public class TPQNAActivity extends ShareBaseActivity {
    public static final String K_QNA_TITLE = "title";
    public static final String K_QNA_ID = "id";
    public static final String K_BIZ_TYPE = "bizType";
    private static final String DEFAULT_URL = "http://market.m.taobao.com/app/mtb/taopai-gohi/pages/questions?wh_weex=true";

    /**
     * Reads the extra that jsFinished or processBack wrote; it returns null if the extra is
     * absent.
     */
    public static QNAModel getSelectedInfo(Intent intent) {
        return (QNAModel) intent.getSerializableExtra("qna_info");
    }

    public static class QNAModel implements Serializable {
        public String id;
        public String title;
    }

    /**
     * Builds JSON such as {"bizType":"guang","id":"7","title":"Q"}; id and title are sent only
     * when the incoming model has a non-empty title.
     */
    private String getInitData() {
        Map<String, String> map = new HashMap();
        map.put(K_BIZ_TYPE, "guang");
        // Keeping the incoming model here lets processBack return the earlier selection when the
        // user backs out.
        model = (QNAModel) getIntent().getSerializableExtra("qna_info");
        if (model != null && !TextUtils.isEmpty(model.title)) {
            map.put(K_QNA_ID, model.id);
            map.put(K_QNA_TITLE, model.title);
        }
        return JSON.toJSONString(map);
    }

    private WeexPageFragment weexPageFragment;

    private QNAModel model;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taopai_qna_activity);
        final String url = OrangeUtil.getQNAPageUrl();
        // A null or empty configured URL falls back to DEFAULT_URL.
        String url2 = TextUtils.isEmpty(url) ? DEFAULT_URL : url;
        jsCallback = new JsFinishedCallback() {
            @Override
            public void jsFinished(Map<String, String> map) {
                // An empty result shows a toast and leaves the activity open.
                if (map == null || map.isEmpty()) {
                    ToastUtil.toastShow(TPQNAActivity.this, getResources().getString(R.string.tp_gohi_link_item_no_result));
                } else {
                    final Intent intent = new Intent();
                    if (model == null) {
                        model = new QNAModel();
                    }
                    // A result without an id comes back as id "-1" with an empty title, so
                    // {"title":"x"} yields id -1.
                    if (!TextUtils.isEmpty(map.get(K_QNA_ID))) {
                        model.id = map.get(K_QNA_ID);
                        model.title = map.get(K_QNA_TITLE);
                    } else {
                        model.id = "-1";
                        model.title = "";
                    }
                    // The model sent back is the same object getInitData set, now changed in
                    // place.
                    intent.putExtra("qna_info", model);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void jsBack() {
                processBack();
            }
        };
        weexPageFragment = (WeexPageFragment) WeexPageFragment.newInstanceWithUrl(this, WeexPageFragment.class, url2, url2, null, getInitData(),
                R.id.fl_weex_root);
    }

    /**
     * Returns RESULT_OK rather than a cancel, carrying the model unchanged, which may be null if
     * none came in.
     */
    private void processBack() {
        Intent intent = new Intent();
        intent.putExtra("qna_info", model);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the default back handling from running, so the result set
        // in processBack is the one the caller gets.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            processBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onActivityPause in onPause so the tracker sees each visible period of the
        // page.
        QuestionPageTracker.TRACKER.onActivityResume(this, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        QuestionPageTracker.TRACKER.onActivityPause(this);
    }
}
