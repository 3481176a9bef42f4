package me.ele.android.lmagex.request;

import androidx.annotation.Nullable;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.api.Component2;
import me.ele.android.lmagex.model.MagexResponse;

/**
 * api 请求发送
 */
public interface RequestHandler extends Component2 {
    // 同步接口
    MagexResponse request(@Nullable PageContext2 pageContext, ApiRequest apiRequest);

    // 异步接口
    void sendRequest(@Nullable PageContext2 pageContext, ApiRequest apiRequest, ResponseCallback2 responseCallback);
}
