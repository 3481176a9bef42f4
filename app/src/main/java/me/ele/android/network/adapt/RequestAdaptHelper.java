/*
 * Converts the library's own header, body and media-type objects into their OkHttp equivalents.
 * toRequestBody dispatches on the body's content type. FORM and PARTS bodies must be the matching
 * concrete subclasses, and each multipart part is converted recursively through toHeaders and
 * toRequestBody. toMediaType supplies a JSON type when none is given.
 */
package me.ele.android.network.adapt;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.List;
import java.util.Map;

import me.ele.android.network.form.FormRequestBody;
import me.ele.android.network.http.Headers2;
import me.ele.android.network.http.MediaType2;
import me.ele.android.network.http.RequestBody2;
import me.ele.android.network.log.NetworkLog;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Converts Headers2, RequestBody2 and MediaType2 to their okhttp3 counterparts.
 */
public class RequestAdaptHelper {

    @NonNull
    public static Headers toHeaders(Headers2 headers) {
        // A null input yields null.
        if (headers == null) {
            return null;
        }

        Headers.Builder builder = new Headers.Builder();
        for (int i = 0; i < headers.size(); i++) {
            // Headers.Builder.add throws on an invalid name or value; such an entry is logged and
            // dropped while the rest are kept.
            try {
                builder.add(headers.name(i), headers.value(i));
            } catch (Throwable throwable) {
                NetworkLog.warn("RequestAdaptHelper", throwable.getMessage());
            }
        }

        return builder.build();
    }

    public static RequestBody toRequestBody(RequestBody2 body) {
        if (body == null) {
            return null;
        }

        RequestBody2.BodyContent content = body.getContent();
        // Resolved before the content check; a missing content type becomes application/json.
        MediaType mediaType = toMediaType(body.getContentType());
        if (content == null) {
            return null;
        }
        RequestBody2.BodyType type = content.getType();
        // Each case casts the content value to the type its tag implies, so a mismatched value
        // raises ClassCastException.
        switch (type) {
            case FILE:
                return RequestBody.create(mediaType, (File) content.getValue());
            case STRING:
                return RequestBody.create(mediaType, (String) content.getValue());
            case BYTE:
                return RequestBody.create(mediaType, (byte[]) content.getValue());
            case FORM:
                if (!(body instanceof FormRequestBody)) {
                    throw new IllegalStateException("form type must be FormBody");
                }
                // Names and values from FormRequestBody were canonicalized by its builder, so
                // addEncoded passes them on without encoding them again.
                Map<String, String> values = (Map<String, String>) ((FormRequestBody) body).getContent().getValue();
                FormBody.Builder bodyBuilder = new FormBody.Builder();
                for (Map.Entry<String, String> entry : values.entrySet()) {
                    bodyBuilder.addEncoded(entry.getKey(), entry.getValue());
                }
                return bodyBuilder.build();
            case PARTS:
                if (!(body instanceof me.ele.android.network.form.MultipartBody)) {
                    throw new IllegalStateException("part type must be MultipartBody");
                }
                List<me.ele.android.network.form.MultipartBody.MultipartPart> parts = (List<me.ele.android.network.form.MultipartBody.MultipartPart>) ((me.ele.android.network.form.MultipartBody) body).getContent().getValue();
                MultipartBody.Builder builder = new MultipartBody.Builder();
                // OkHttp's setType accepts only a multipart media type and throws
                // IllegalArgumentException for any other.
                builder.setType(mediaType);
                for (me.ele.android.network.form.MultipartBody.MultipartPart part : parts) {
                    // Recurses for each part, converting both its headers and its body.
                    builder.addPart(toHeaders(part.headers()), toRequestBody(part.body()));
                }
                return builder.build();
            default:
                return null;
        }
    }

    public static MediaType toMediaType(me.ele.android.network.http.MediaType2 mediaType) {
        if (mediaType == null) {
            // Default used whenever the caller gives no media type.
            return MediaType.parse("application/json");
        }
        // MediaType.get throws on a malformed string, unlike parse, which returns null.
        return MediaType.get(mediaType.toString());
    }
}
