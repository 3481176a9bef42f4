/*
 * Carries the live SDK's network calls over mtop. An INetDataObject becomes a NetRequest through
 * NetUtils, and a NetRequest is copied into an MtopRequest. That request is wrapped in an
 * MtopBusiness on a named Mtop instance, with WUA, bizId, ttid, headers and request context
 * applied. It is then sent synchronously, returning a NetResponse, or asynchronously, reporting to
 * an INetworkListener. MtopResponse and BaseOutDo results are turned into SDK types by copying
 * fields or by a JSON round trip.
 */
package me.ele.live.adapterimpl.network;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;
import com.taobao.taolive.sdk.adapter.network.INetworkAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetRequest;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.utils.NetUtils;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public class NetworkAdapterImpl implements INetworkAdapter {
	
	@Override
	public void request(INetDataObject request, final INetworkListener listener) {
		// A null request gives a null NetRequest, and the guard then skips sending, so the
		// listener gets no callback at all.
		NetRequest baseRequest = buildRequest(request);

		if(request != null){
			request(baseRequest, listener);
		}
	}

	@Override
	public NetRequest buildRequest(INetDataObject request) {
		return request != null ? NetUtils.convertToNetRequest(request) : null;
	}

	@Override
	public NetResponse request(NetRequest request) {
		MtopRequest mtopRequest = toMtopRequest(request);

		MtopBusiness business = MtopBusiness.build(Mtop.instance("havana-instance-taobao", null), mtopRequest);
		applyRequestOptions(request, business);
		// syncRequest blocks the calling thread until mtop answers; a null response is returned as
		// null.
		MtopResponse mtopResponse = business.syncRequest();

		if (mtopResponse != null) {
			NetResponse netResponse = toNetResponse(mtopResponse);
			return netResponse;
		}else{
			return null;
		}
	}

	private void applyRequestOptions(NetRequest request, MtopBusiness business){
		if (request.isUseWua()) {
			business.useWua();
		}

		// An empty or non-digit bizId falls back to 59, so "123" becomes 123 and "12a" becomes 59.
		// A digit string beyond int range, such as "99999999999", makes Integer.valueOf throw
		// NumberFormatException.
		if (TextUtils.isEmpty(request.getBizId()) || !TextUtils.isDigitsOnly(request.getBizId())) {
			business.setBizId(59);
		} else {
			business.setBizId(Integer.valueOf(request.getBizId()).intValue());
		}

		if (!TextUtils.isEmpty(request.getTtid())) {
			business.ttid(request.getTtid());
		}
		if (null != request.getRequestHeaders()) {
			business.headers(request.getRequestHeaders());
		}

		if(null != request.getRequestContext()){
			// requestContext is assigned as a field, not through a builder method.
			business.requestContext = request.getRequestContext();
		}

		if(null != request.getRequestHeaders()){
			business.headers(request.getRequestHeaders());
		}
	}

	@Override
	public void request(final NetRequest request, final INetworkListener networkListener) {

		// The async path repeats the option logic inline instead of calling applyRequestOptions,
		// so a change to one must be copied to the other.
		MtopRequest mtopRequest = toMtopRequest(request);
		MtopBusiness business = MtopBusiness.build(Mtop.instance("havana-instance-taobao", null), mtopRequest)
				.registerListener(new IRemoteBaseListener() {
					@Override
					public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {

						// Each callback does nothing when networkListener is null, so a caller may
						// fire and forget.
						if (networkListener != null) {
							NetResponse netResponse = toNetResponse(mtopResponse);
							NetBaseOutDo baseOutDo1 = toNetBaseOutDo(baseOutDo);
							networkListener.onSuccess(i, netResponse, baseOutDo1, o);
						}
					}

					@Override
					public void onError(int i, MtopResponse mtopResponse, Object o) {
						if (networkListener != null) {
							networkListener.onError(i, toNetResponse(mtopResponse), o);
						}
					}

					@Override
					public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
						if (networkListener != null) {
							// The last argument is always null here, while onSuccess and onError
							// pass the received object through.
							networkListener.onSystemError(i, toNetResponse(mtopResponse), null);
						}
					}
				});
		if (request.isUseWua()) {
			business.useWua();
		}

		if (TextUtils.isEmpty(request.getBizId()) || !TextUtils.isDigitsOnly(request.getBizId())) {
			business.setBizId(59);
		} else {
			business.setBizId(Integer.valueOf(request.getBizId()).intValue());
		}

		if (!TextUtils.isEmpty(request.getTtid())) {
			business.ttid(request.getTtid());
		}
		if (null != request.getRequestHeaders()) {
			business.headers(request.getRequestHeaders());
		}

		if(null != request.getRequestContext()){
			business.requestContext = request.getRequestContext();
		}

		if(null != request.getRequestHeaders()){
			business.headers(request.getRequestHeaders());
		}

		// The request starts only after the listener and all options are set, so each one applies
		// to this call.
		business.startRequest();
	}

	private MtopRequest toMtopRequest(NetRequest request) {
		MtopRequest mtopRequest = new MtopRequest();
		mtopRequest.setApiName(request.getApiName());
		mtopRequest.setNeedEcode(request.isNeedEcode());
		mtopRequest.setNeedSession(request.isNeedSession());
		mtopRequest.setVersion(request.getVersion());
		mtopRequest.setData(request.getData());
		mtopRequest.dataParams = request.getDataParams();

		return mtopRequest;
	}

	/**
	 * The response is read without a null check, so a non-null MtopResponse is required. The
	 * numeric response code becomes text, for example 200 becomes "200".
	 */
	private NetResponse toNetResponse(MtopResponse mtopResponse) {
		NetResponse netResponse = new NetResponse();
		netResponse.setApi(mtopResponse.getApi());
		netResponse.setV(mtopResponse.getV());
		netResponse.setRetCode(mtopResponse.getRetCode());
		netResponse.setRetMsg(mtopResponse.getRetMsg());
		netResponse.setDataJsonObject(mtopResponse.getDataJsonObject());
		netResponse.setHeaderFields(mtopResponse.getHeaderFields());
		netResponse.setBytedata(mtopResponse.getBytedata());
		netResponse.setResponseCode(String.valueOf(mtopResponse.getResponseCode()));
	
		return netResponse;
	}

	private NetBaseOutDo toNetBaseOutDo(BaseOutDo baseOutDo){
		NetBaseOutDo baseOutDo1 = null;
		if (baseOutDo != null) {
			// The output object is serialized and parsed back as NetBaseOutDo, so only fields
			// fastjson can match by name carry over. A null input or empty JSON gives null.
			String str = JSON.toJSONString(baseOutDo);
			if (!TextUtils.isEmpty(str)) {
				baseOutDo1 = JSON.parseObject(str, NetBaseOutDo.class);
			}
		}
		return baseOutDo1;
	}
}
