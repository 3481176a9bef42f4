/*
 * A plain request model that holds a scene string and a map of string parameters.
 */
package com.alipay.mobile.accountopenauth.api.rpc.model.req;

import java.util.Map;

public class OauthPreCheckReq {
	public String oauthScene;
	public Map<String, String> postParams;
}
