package com.alibaba.triver.appinfo.channel;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;

/** An app-info answer for one app: the app's model, and whether the server could give it. */
public class TriverAppModel extends AppModel {

    public boolean success;

    public String errorCode;

    public String errorMsg;

    public JSONObject extInfo;
}
