package com.alipay.antuxsys.mobilerpc.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * One questionnaire's config in the SDK data query result.
 */
public final class QuestionInfoPB extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String uuid;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String collectionUuid;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String value;
}
