/*
 * Implements the questionnaire remote API. The local-info, config, exclusivity and save calls are
 * logged and forwarded unchanged to DataResolver. The two request methods look up a question by id
 * and send an invitation to the current top activity, but only for action 1 and the matching
 * question type. getLiteProcessQuestionConfigs gathers each registered question's config into one
 * JSON object keyed by question id.
 */
package com.alipay.mobile.rapidsurvey.question;

import com.alipay.mobile.columbus.common.CommonResolver;
import com.alipay.mobile.columbus.common.ConfigResolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.api.QuestionnaireRemoteApi;
import com.alipay.mobile.rapidsurvey.behaviorquestion.BehaviorQuestion;

import org.json.JSONObject;

public class QuestionnaireRemoteService implements QuestionnaireRemoteApi {

    private static final String TAG = "[Questionnaire]RemoteService";

    @Override
    public String getLocalInfo() {
        LogUtil.info(TAG, "QuestionnaireRemoteApi收到调用：getLocalInfo");

        return DataResolver.getLocalInfo();
    }

    @Override
    public String getConfig(String key) {
        LogUtil.info(TAG, "QuestionnaireRemoteApi收到调用：getConfig");

        return DataResolver.getConfig(key);
    }

    @Override
    public boolean exclusiveCheck(String key) {
        LogUtil.info(TAG, "QuestionnaireRemoteApi收到调用：exclusiveCheck");

        return DataResolver.exclusiveCheck(key);
    }

    @Override
    public void save(String key, int value) {
        LogUtil.info(TAG, "QuestionnaireRemoteApi收到调用：save");

        DataResolver.save(key, value);
    }

    @Override
    public void request(String key, int value) {
        LogUtil.info(TAG, "QuestionnaireRemoteApi收到调用：request question:" + key + ", action:" + value);

        Question question = Questionnaire.getInstance().getQuestion(key);

        // An unknown id, a non-AutoQuestion or any action other than 1 is ignored. A null question
        // fails instanceof, so it never reaches the cast.
        if(question instanceof AutoQuestion && value == 1){
            AutoQuestion autoQuestion = (AutoQuestion)question;
            autoQuestion.onInvite(CommonResolver.getTopActivity(), null);
        }
    }


    @Override
    public void npsRequest(String key, String pageInfo, String value, int action) {
        LogUtil.info(TAG, "QuestionnaireRemoteApi NPS问卷收到调用：request question:" + value + ", action:" + action);

        // Unlike request, the question id comes from value here, while key and pageInfo are passed
        // on to npsInvitate.
        Question question = Questionnaire.getInstance().getQuestion(value);

        if (question instanceof BehaviorQuestion && action == 1) {
            BehaviorQuestion behaviorQuestion = (BehaviorQuestion) question;
            behaviorQuestion.npsInvitate(key, pageInfo, CommonResolver.getTopActivity(), null);
        }
    }

    /**
     * 获取轻流程类型的问卷配置
     * @return json字符串
     */
    @Override
    public String getLiteProcessQuestionConfigs(){
        JSONObject configs = new JSONObject();
        Question autoQuestion = null;
        // A single try wraps the whole loop. The first failure stops collection and whatever JSON
        // was built so far is returned. An empty registry yields "{}".
        try{
            for(Question question : Questionnaire.getInstance().questions.values()){
                autoQuestion = question;
                configs.put(autoQuestion.questionId, ConfigResolver.getConfig(autoQuestion.questionId));

            }
        } catch (Throwable e){
            LogUtil.warn(TAG, e);
            // autoQuestion still holds the last question reached, so the log names the one being
            // processed when the failure happened. It is null if the failure came before any
            // question was reached.
            LogUtil.info(TAG, "异常问卷:" + (autoQuestion == null ? null : autoQuestion.questionId) + "," + autoQuestion);
        }
        return configs.toString();
    }
}
