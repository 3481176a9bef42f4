/*
 * Declares two WeChat OAuth HTTP calls, the token exchange and the user-info fetch. Each takes its
 * query parameters as a map, sends the header Ignore-Http-Policy: true and parses the reply into a
 * nested WeixinApi type.
 */
package me.ele.login.thirdparty;

import java.util.Map;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.Header2;
import me.ele.QueryMap;

@ApiService
/**
 * Weixin specific APIs
 */
public interface WeixinApiService {
    @Header2("Ignore-Http-Policy: true")
    @ApiPath("https://api.weixin.qq.com/sns/oauth2/access_token")
    retrofit2.g<WeixinApi.WeixinTokenResponse> fetchAccessToken(@QueryMap Map<String, Object> queryMap);

    @Header2("Ignore-Http-Policy: true")
    @ApiPath("https://api.weixin.qq.com/sns/userinfo")
    retrofit2.g<WeixinApi.WeixinUserInfo> fetchUserInfo(@QueryMap Map<String, Object> queryMap);
}
