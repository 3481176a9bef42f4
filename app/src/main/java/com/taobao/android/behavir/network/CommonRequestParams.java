/*
 * JSON-backed mtop request payload carrying API name and version fields, both empty strings until
 * set.
 */
package com.taobao.android.behavir.network;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CommonRequestParams extends JSONObject implements Serializable, IMTOPDataObject {

    public String API_NAME = "";

    public String VERSION = "";
}
