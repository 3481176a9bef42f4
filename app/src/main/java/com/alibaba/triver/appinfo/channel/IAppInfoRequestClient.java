/*
 * A client that setRequestInfo sets to one router channel, which asks for app info as a list of
 * models with a JSON extra and gives a guard config.
 */
package com.alibaba.triver.appinfo.channel;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.appinfo.core.AppRequestParams;
import com.alibaba.triver.kit.api.network.CommonResponse;
import java.util.List;

public interface IAppInfoRequestClient {

    CommonResponse<List<TriverAppModel>, JSONObject> requestAppInfo(AppRequestParams requestParams);

    void setRequestInfo(RouterConfigModel.ChannelModel model);

    RouterConfigModel.GuardConfig getGuardConfig();
}
