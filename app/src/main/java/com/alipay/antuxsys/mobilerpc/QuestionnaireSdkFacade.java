package com.alipay.antuxsys.mobilerpc;

import com.alipay.antuxsys.mobilerpc.request.sdk.JudgeShowSdkQuestRequestPB;
import com.alipay.antuxsys.mobilerpc.request.sdk.ReportSdkBehaviorRequestPB;
import com.alipay.antuxsys.mobilerpc.result.sdk.JudgeShowSdkQuestResultPB;
import com.alipay.antuxsys.mobilerpc.result.sdk.ReportSdkBehaviorResultPB;

/**
 * The questionnaire SDK's remote calls; RpcResolver.getRpcProxy gives its proxy.
 */
public interface QuestionnaireSdkFacade {
    JudgeShowSdkQuestResultPB judgeShowSdkQuest(JudgeShowSdkQuestRequestPB request);

    ReportSdkBehaviorResultPB reportSdkBehavior(ReportSdkBehaviorRequestPB request);
}
