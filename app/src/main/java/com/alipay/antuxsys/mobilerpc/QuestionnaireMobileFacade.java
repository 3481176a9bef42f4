package com.alipay.antuxsys.mobilerpc;

import com.alipay.antuxsys.mobilerpc.request.JudgeShowQuestionnaireRequestPB;
import com.alipay.antuxsys.mobilerpc.result.JudgeShowQuestionnaireResultPB;

/**
 * The questionnaire display check remote call; RpcResolver.getRpcProxy gives its proxy.
 */
public interface QuestionnaireMobileFacade {
    JudgeShowQuestionnaireResultPB judgeShowQuestionnaire(JudgeShowQuestionnaireRequestPB request);
}
