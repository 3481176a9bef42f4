/*
 * A plain request model that holds two string maps, one for URL parameters and one for extra
 * parameters.
 */
package com.alipay.mobile.accountopenauth.api.rpc.model.req;

import java.util.Map;

public class OauthPrepareReq {
	public Map<String, String> urlParams;
	public Map<String, String> extraParams;
}
