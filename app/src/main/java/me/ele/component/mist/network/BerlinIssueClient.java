/*
 * Sends the Berlin issue request through the shared gateway network service and hands the parsed
 * BerlinResponse to the caller's callback. One lazily created instance is reused through
 * getInstance.
 */
package me.ele.component.mist.network;

import java.util.Map;

import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.http.HttpMethod2;
import me.ele.base.network.EmptyCallback;
import me.ele.base.network.NetService;

public class BerlinIssueClient implements ResponseCallback {

  private static BerlinIssueClient instance;

  private BerlinIssueClient() {

  }

  public static BerlinIssueClient getInstance() {
    if (instance == null) {
      synchronized (BerlinIssueClient.class) {
        instance = new BerlinIssueClient();
      }
    }
    return instance;
  }

  @Override
  public void request(Map<String, Object> params, EmptyCallback<BerlinResponse> callback) {
    // The params map goes into the request headers, not a body, and the same path serves as both
    // URL and api name.
    GatewayRequest gatewayRequest =
        new GatewayRequest.GatewayRequestBuilder("/traffic/berlin/issue")
            .setMethod(HttpMethod2.POST)
            .addHeaders(params)
            .setApi("/traffic/berlin/issue")
            .build();
    NetService.getInstance().requestAsyncByClass(gatewayRequest, BerlinResponse.class, callback);
  }
}
