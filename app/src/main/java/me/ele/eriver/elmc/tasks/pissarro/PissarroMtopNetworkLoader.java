/*
 * Adapts the pissarro NetworkLoader interface to Mtop. sendRequest converts the generic Request
 * into an MtopRequest, sends it through the "OPEN" Mtop instance with a registered callback, and
 * converts each callback's MtopResponse back into a generic Response before handing it to the
 * caller's listener. System errors and business errors both arrive as listener.onError.
 */
package me.ele.eriver.elmc.tasks.pissarro;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.pissarro.adaptive.network.IRemoteListener;
import com.taobao.android.pissarro.adaptive.network.NetworkLoader;
import com.taobao.android.pissarro.adaptive.network.Request;
import com.taobao.android.pissarro.adaptive.network.Response;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.taobao.windmill.bundle.WML;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.intf.Mtop;

public class PissarroMtopNetworkLoader implements NetworkLoader {
    @Override
    public void sendRequest(final Request request, final IRemoteListener listener) {
        final MtopRequest mtopRequest = convertMtopRequest(request);
        Mtop mtop = Mtop.instance("OPEN", WML.getInstance().getApplicationContext(),
                (String) WML.getInstance().getEnviroments().get("ttid"));
        // The business object takes the ttid from the Mtop instance's config rather than reading
        // the environment again.
        MtopBusiness mtopBusiness = MtopBusiness.build(mtop, mtopRequest, mtop.getMtopConfig().ttid);
        // Registered before any configuration or startRequest; this callback is the only route by
        // which results reach the caller's listener.
        mtopBusiness.registerListener(new IRemoteBaseListener() {
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                listener.onError(convertResponse(mtopResponse));
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                listener.onSuccess(convertResponse(mtopResponse));
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                listener.onError(convertResponse(mtopResponse));
            }
        });

        // Every request uses the secure protocol, whatever the Request's own settings are.
        mtopBusiness.protocol(ProtocolEnum.HTTPSECURE);

        // Only POST and GET are mapped; any other type leaves the builder's default method.
        if (request.getType() == Request.RequestType.POST) {
            mtopBusiness.reqMethod(MethodEnum.POST);
        } else if (request.getType() == Request.RequestType.GET) {
            mtopBusiness.reqMethod(MethodEnum.GET);
        }
        if (request.isNeedWua()) {
            mtopBusiness.useWua();
        }
        mtopBusiness.setBizId(82);
        // Sent last, after protocol, method, security and business id are all set on the builder.
        mtopBusiness.startRequest();
    }

    private MtopRequest convertMtopRequest(Request request) {
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(request.getApiName());
        mtopRequest.setVersion(request.getVersion());
        mtopRequest.setNeedEcode(request.isNeedEcode());
        mtopRequest.setNeedSession(request.isNeedSession());
        Map<String, Serializable> parameters = request.getParameters();
        // Parameters are merged as top-level keys into JSON parsed from the request's current
        // data, e.g. {a=1, b="x"} adds keys a and b, and a key already present is overwritten.
        // With null or no parameters the data is left as is.
        if (parameters != null && !parameters.isEmpty()) {
            JSONObject jsonObject = JSONObject.parseObject(mtopRequest.getData());
            for (Map.Entry<String, Serializable> entry : parameters.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
            mtopRequest.setData(jsonObject.toString());
        }
        return mtopRequest;
    }


    private Response convertResponse(MtopResponse mtopResponse) {
        Response response = new Response();
        response.setStatusCode(mtopResponse.getResponseCode());
        response.setErrorCode(mtopResponse.getRetCode());
        response.setErrorMsg(mtopResponse.getRetMsg());
        // Body bytes are decoded as UTF-8 only when present; with no body, or if decoding throws,
        // data stays unset while status, code and message are still copied.
        if (mtopResponse.getBytedata() != null) {
            try {
                response.setData(new String(mtopResponse.getBytedata(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return response;
    }
}
