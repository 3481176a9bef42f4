/*
 * Offers two ways to send a NetworkRequest. request returns a MagexResponse to its caller, while
 * sendRequest delivers the outcome through the given callback.
 */
package me.ele.android.lmagex.network;

import androidx.annotation.Nullable;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.api.Component2;
import me.ele.android.lmagex.model.MagexResponse;

/**
 * 网络请求发送
 */
public interface NetworkRequestHandler extends Component2 {
    MagexResponse request(@Nullable PageContext2 pageContext, NetworkRequest apiRequest);

    void sendRequest(@Nullable PageContext2 pageContext, NetworkRequest apiRequest, NetworkResponseCallback responseCallback);
}
