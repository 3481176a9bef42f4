/*
 * Turns an event payload into the body of one shared request builder. request asks PayloadEncoder
 * to encode the JSON text under an event code. The result sets raw bytes plus a cipher header, or
 * a JSON body, or, if encoding failed, an error report and an Encryptor string. requestIfReady and
 * requestIfEnabled call request only when AppContext2 reports that state, else they take the same
 * Encryptor path. Every public method first forwards to $ipChange and returns when
 * AndroidInstantRuntime.support accepts its id.
 */
package com.lorradex.reporting;

import android.util.Pair;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adcache.RequestFactory;
import com.lorradex.adsdk.AppContext2;
import com.lorradex.imageloader.EventTracker2;
import com.lorradex.ipc.bridge.AdPayload;
import com.lorradex.ipc.bridge.RequestBuilder;
import com.lorradex.handler.AppLog;
import com.lorradex.codec.Encryptor;
import com.lorradex.codec.PayloadEncoder;
import com.lorradex.meta.VersionInfo;

import java.util.Map;

import org.json.JSONObject;

@VersionInfo(value = { 0, 1, 1977, 23 })
public class AdEventSink {
	private transient static IpChange $ipChange;

	// Every method of an instance writes into this one builder, which getSink hands out.
	public final RequestBuilder sink = RequestFactory.defaultRequest();

	public void request(JSONObject payload, String eventCode) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange,"218457")){
			ipChange.ipc$dispatch("218457",new Object[]{this,payload,eventCode});
			return;
		}
		
		// Stays null when encoding throws, so the fallback below handles that case too.
		Pair<Integer, Object> encoded = null;
		// A null payload throws here on toString, is caught and logged, and then reaches the
		// fallback as Encryptor.encrypt(null).
		try {
			encoded = PayloadEncoder.getInstance().encode(payload.toString(), eventCode);
		} catch (Throwable e) {
			AppLog.logDefault(e.getMessage());
		}

		// Both a null result and a result with no encoding kind count as failure: an error is
		// tracked with -1 placeholders, and the payload is sent as an encrypted string.
		if (encoded == null || encoded.first == null) {
			EventTracker2.getInstance().reportError(-1, -1L, eventCode, -1);
			String content = Encryptor.encrypt(payload != null ? payload.toString() : null).toString();
			sink.setEncoded(content);
		} else {
			// Kind 4 means second holds a byte array; the header then carries "4", so the receiver
			// knows the body's format. Any other kind is cast to JSONObject outside the try, so a
			// wrong type escapes to the caller.
			if (encoded.first == 4) {
				sink.setBytes((byte[]) encoded.second);
				sink.addHeader("x-pglcypher", String.valueOf(encoded.first));
			} else
				sink.setJson((JSONObject) encoded.second);
		}
	}

	public void requestIfReady(JSONObject payload, String eventCode) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange,"218447")){
			ipChange.ipc$dispatch("218447",new Object[]{this,payload,eventCode});
			return;
		}
		
		// Not ready skips PayloadEncoder entirely and uses the same encrypted-string form as a
		// failed encode.
		if (AppContext2.getInstance().isReady()) {
			request(payload, eventCode);
		} else {
			String enc = Encryptor.encrypt(payload == null ? null : payload.toString()).toString();
			sink.setEncoded(enc);
		}
	}

	public void requestIfEnabled(JSONObject payload, String eventCode) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange,"218452")){
			ipChange.ipc$dispatch("218452",new Object[]{this,payload,eventCode});
			return;
		}
		if (AppContext2.getInstance().isEnabled()) {
			request(payload, eventCode);
		} else {
			String enc = Encryptor.encrypt(payload == null ? null : payload.toString()).toString();
			sink.setEncoded(enc);
		}
	}

	public void sendRaw(String raw) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange,"218470")){
			ipChange.ipc$dispatch("218470",new Object[]{this,raw});
			return;
		}

		sink.setRaw(raw);
	}

	public void sendPayload(AdPayload payload) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange,"218477")){
			ipChange.ipc$dispatch("218477",new Object[]{this,payload});
			return;
		}

		sink.setPayload(payload);
	}

	public void sendParams(Map<String, Object> params) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange,"218484")){
			ipChange.ipc$dispatch("218484",new Object[]{this,params});
			return;
		}
		
		sink.setParams(params);
	}

	public RequestBuilder getSink() {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange,"218490")){
			return (RequestBuilder) ipChange.ipc$dispatch("218490",new Object[]{this});
		}

		return sink;
	}
}
