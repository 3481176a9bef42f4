/*
 * Wire protobuf message of seven optional string fields; each field's tag, not its name, fixes its
 * place on the wire, so tags must not be renumbered or reused.
 */
package com.alipay.antuxsys.mobilerpc.request.sdk;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Request that asks the server whether a questionnaire is to be shown to this user.
 */
public final class JudgeShowSdkQuestRequestPB extends Message {

    /**
     * Unset fields stay null and are left out of the encoded message.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String sdkVersion;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String appVersion;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String deviceId;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public String platform;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String userId;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public String uuid;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public String collectionUuid;
}
