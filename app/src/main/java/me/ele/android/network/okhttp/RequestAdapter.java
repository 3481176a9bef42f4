/*
 * Converts the networking layer's own header, body and media-type objects into their OkHttp
 * equivalents. toRequestBody picks a branch by the body's content kind, and calls toMediaType for
 * the content type first. The multipart branch calls back into toHeaders and toRequestBody for
 * each part. Each method first returns the dispatched result of $ipChange instead when it supports
 * that method's key.
 */
package me.ele.android.network.okhttp;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

import me.ele.android.network.form.FormRequestBody;
import me.ele.android.network.http.MultipartBuilders;
import me.ele.android.network.log.Logger2;
import me.ele.android.network.http.Headers2;
import me.ele.android.network.http.MediaType2;
import me.ele.android.network.http.RequestBody2;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RequestAdapter {
	private static transient IpChange $ipChange;

	static {
		ReportUtil.addClassCallTime(1309052515);
	}

	@NonNull
	public static Headers toHeaders(Headers2 headers) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "113934")) {
			return (Headers) change.ipc$dispatch("113934", new Object[]{headers});
		}
		if (headers == null) {
			return null;
		}

		Headers.Builder builder = new Headers.Builder();
		for (int i = 0; i < headers.size(); i++) {
			// A header the OkHttp builder rejects is logged and skipped, so the remaining headers
			// are still copied.
			try {
				builder.add(headers.name(i), headers.value(i));
			} catch (Throwable t) {
				Logger2.d("RequestAdaptHelper", t.getMessage());
			}
		}
		return builder.build();
	}

	public static RequestBody toRequestBody(RequestBody2 body) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "113904")) {
			return (RequestBody) change.ipc$dispatch("113904", new Object[]{body});
		}
		if (body == null) {
			return null;
		}
		RequestBody2.BodyContent payload = body.getContent();
		// The content type is resolved before the null-content check; a missing one becomes
		// application/json via toMediaType.
		MediaType mediaType = toMediaType(body.contentType());
		// A body with no content yields no OkHttp body at all, not an empty one.
		if (payload == null) {
			return null;
		}
		RequestBody2.BodyType type = payload.getType();
		switch (type) {
			case BYTE:
				return RequestBody.create(mediaType, (byte[]) payload.getValue());
			case STRING:
				return RequestBody.create(mediaType, (String) payload.getValue());
			case FILE:
				return RequestBody.create(mediaType, (File) payload.getValue());
			case FORM:
				if (!(body instanceof FormRequestBody)) {
					throw new IllegalStateException("form type must be FormBody");
				}
				FormRequestBody formBody = (FormRequestBody) body;
				// A FORM body's content value is expected to be a map of field names to values; a
				// different type fails this cast at runtime.
				Map<String, String> formValue = (Map<String, String>) formBody.getContent().getValue();
				FormBody.Builder formBuilder = new FormBody.Builder();
				// addEncoded takes keys and values as already percent-encoded, so they are not
				// encoded a second time.
				for (Map.Entry<String, String> entry : formValue.entrySet()) {
					formBuilder.addEncoded(entry.getKey(), entry.getValue());
				}
				return formBuilder.build();
			case PARTS:
				if (!(body instanceof me.ele.android.network.form.MultipartBody)) {
					throw new IllegalStateException("part type must be MultipartBody");
				}
				me.ele.android.network.form.MultipartBody multipartBuilders = (me.ele.android.network.form.MultipartBody) body;
				List<MultipartBuilders.MultipartPart> parts = (List<MultipartBuilders.MultipartPart>) multipartBuilders.getContent().getValue();
				MultipartBody.Builder builder = new MultipartBody.Builder();
				// OkHttp's setType accepts only a media type whose type is multipart, such as
				// multipart/form-data.
				builder.setType(mediaType);
				for (MultipartBuilders.MultipartPart part : parts) {
					// Each part's headers and body are converted recursively through toHeaders and
					// toRequestBody.
					builder.addPart(toHeaders(part.headers()), toRequestBody(part.body()));
				}
				return builder.build();
			default:
				return null;
		}
	}

	public static MediaType toMediaType(MediaType2 contentType) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "113943")) {
			return (MediaType) change.ipc$dispatch("113943", new Object[]{contentType});
		}
		if (contentType == null) {
			// A missing content type defaults to JSON.
			return MediaType.parse("application/json");
		}
		// Unlike parse, get throws on a string it cannot parse instead of returning null.
		return MediaType.get(contentType.toString());
	}
}
