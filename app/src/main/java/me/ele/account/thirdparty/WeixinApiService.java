/*
 * Declares two Weixin HTTP calls, one for an access token and one for user info. Each takes its
 * query parameters as a map and sends an Ignore-Http-Policy header.
 */
package me.ele.account.thirdparty;

import java.util.Map;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.Header2;
import me.ele.QueryMap;

@ApiService
public interface WeixinApiService {
    @ApiPath("https://api.weixin.qq.com/sns/oauth2/access_token")
    @Header2("Ignore-Http-Policy: true")
    retrofit2.g<WeixinApi.AccessTokenResponse> fetchAccessToken(@QueryMap Map<String, Object> queries);
    @ApiPath("https://api.weixin.qq.com/sns/userinfo")
    @Header2("Ignore-Http-Policy: true")
    retrofit2.g<WeixinApi.UserInfo> fetchUserInfo(@QueryMap Map<String, Object> queries);
}
