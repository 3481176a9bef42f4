package com.alipay.antuxsys.mobilerpc.request;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Request that asks the server whether a questionnaire is to be shown to this user, with the
 * tiny app it is asked in.
 */
public final class JudgeShowQuestionnaireRequestPB extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String uuid;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String tinnyAppId;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String tinnyAppName;
}
