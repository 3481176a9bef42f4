/*
 * Watches two questionnaire config keys and re-parses the matching part of the questionnaire state
 * when either changes. A total-switch change re-parses the whole Questionnaire singleton on the
 * Columbus work thread. An ext-config change is parsed directly on the thread that delivered it.
 */
package com.alipay.mobile.rapidsurvey.question;

import com.alipay.mobile.columbus.ColumbusWorkThread;
import com.alipay.mobile.columbus.adapter.ConfigChangeListener;
import com.alipay.mobile.columbus.common.LogUtil;

import java.util.LinkedList;
import java.util.List;

public class QuestionConfigChangeListener implements ConfigChangeListener {

    @Override
    public List<String> getKeys() {
        // These literals are repeated in onConfigChange. Both copies must match, or a registered
        // key would still be delivered but never acted on.
        String questionTotalSwitch = "questionnaire_total_switch";
        String questionExtConfig = "questionnaire_ext_config";
        List<String> keysList = new LinkedList<>();

        keysList.add(questionTotalSwitch);
        keysList.add(questionExtConfig);

        return keysList;
    }

    @Override
    public void onConfigChange(String key, String value) {
        LogUtil.info("[questionnaire]", key + "的值发生变化");
        String questionTotalSwitch = "questionnaire_total_switch";
        String questionExtConfig = "questionnaire_ext_config";

        // Any key other than these two is only logged.
        if (questionTotalSwitch.equals(key)) {
            LogUtil.info("[questionnaire]", "重新解析questionnaire_total_switch");
            ColumbusWorkThread.runTask(new Runnable() {
                @Override
                public void run() {
                    Questionnaire.getInstance().reparse();
                }
            });

        } else if (questionExtConfig.equals(key)) {
            LogUtil.info("[questionnaire]", "重新解析questionnaire_ext_config");
            Questionnaire.parseExtConfig();
        }
    }
}
