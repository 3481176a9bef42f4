package com.alipay.antuxsys.mobilerpc;

import com.alipay.antuxsys.mobilerpc.request.sdk.QuerySdkQuestDataRequestPB;
import com.alipay.antuxsys.mobilerpc.result.sdk.QuerySdkQuestDataResultPB;

/**
 * The questionnaire config remote call; RpcResolver.getRpcProxy gives its proxy.
 */
public interface QuestionnaireConfigFacade {
    QuerySdkQuestDataResultPB querySdkQuestData(QuerySdkQuestDataRequestPB request);
}
