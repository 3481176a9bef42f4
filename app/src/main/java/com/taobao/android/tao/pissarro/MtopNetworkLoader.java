package com.taobao.android.tao.pissarro;

import com.taobao.android.pissarro.adaptive.network.IRemoteListener;
import com.taobao.android.pissarro.adaptive.network.NetworkLoader;
import com.taobao.android.pissarro.adaptive.network.Request;
import com.taobao.android.pissarro.adaptive.network.Response;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapts Pissarro network requests to the MTOP remote business client. sendRequest turns the
 * generic Request into an MtopRequest, sends it over secure HTTP, and maps each MTOP callback back
 * to the listener as a generic Response. Both system errors and business errors reach the
 * listener's onError.
 */
public class MtopNetworkLoader implements NetworkLoader {

    @Override
    public void sendRequest(final Request request, final IRemoteListener listener) {
        RemoteBusiness business = RemoteBusiness.build(convertMtopRequest(request)).registeListener(new IRemoteBaseListener() {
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
        business.protocol(ProtocolEnum.HTTPSECURE);
        // Only POST and GET set a method; any other request type keeps the client default.
        if (request.getType() == Request.RequestType.POST) {
            business.reqMethod(MethodEnum.POST);
        } else if (request.getType() == Request.RequestType.GET) {
            business.reqMethod(MethodEnum.GET);
        }

        if (request.isNeedWua()) {
            business.useWua();
        }
        business.setBizId(82);
        business.startRequest();
    }

    private MtopRequest convertMtopRequest(Request request) {
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(request.getApiName());
        mtopRequest.setVersion(request.getVersion());
        mtopRequest.setNeedEcode(request.isNeedEcode());
        mtopRequest.setNeedSession(request.isNeedSession());
        Map<String, Serializable> params = request.getParameters();
        if (params != null && !params.isEmpty()) {
            try {
                // Parameters are merged into the JSON already held as the request data. putOpt
                // skips entries whose value is null, so those never reach the server.
                JSONObject data = new JSONObject(mtopRequest.getData());
                for (Map.Entry<String, Serializable> entry : params.entrySet()) {
                    data.putOpt(entry.getKey(), entry.getValue());
                }
                mtopRequest.setData(data.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mtopRequest;
    }

    /**
     * Copies the HTTP status, MTOP return code and message into the generic response. The body is
     * decoded as UTF-8 text and stays unset when the response carries no bytes.
     */
    private Response convertResponse(MtopResponse mtopResponse) {
        Response response = new Response();
        response.setStatusCode(mtopResponse.getResponseCode());
        response.setErrorCode(mtopResponse.getRetCode());
        response.setErrorMsg(mtopResponse.getRetMsg());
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
