package com.taobao.taolive.room.business.linklive;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/** Identity-check result of a link-live applicant; code 1 means verified. */
public class AuditStatus implements INetDataObject {
    public int code;
}
