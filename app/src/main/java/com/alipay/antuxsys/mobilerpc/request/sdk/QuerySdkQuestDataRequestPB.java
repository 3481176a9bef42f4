package com.alipay.antuxsys.mobilerpc.request.sdk;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Request for the questionnaire configs of this app version, device and user.
 */
public final class QuerySdkQuestDataRequestPB extends Message {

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
}
