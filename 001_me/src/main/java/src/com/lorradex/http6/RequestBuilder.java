/*
 * Collects the settings of one request through chainable setters and turns them into a Call, which
 * it then runs blocking, queues with a callback, or cancels. buildCall picks the Call subclass by
 * the numeric method code and copies url, headers and attributes onto it. For POST, fillBody picks
 * exactly one body source by a fixed priority. setMethod must come before the multipart setters,
 * because they check the current method and throw unless it is 2. Responses reach callers wrapped
 * in ConfigAdapter.
 */
package com.lorradex.http6;

import android.text.TextUtils;
import android.util.Pair;

import com.lorradex.adcache.HttpClient;
import com.lorradex.adcache.RawResponse;
import com.lorradex.ipc.bridge.AdPayload;
import com.lorradex.ipc.bridge.Callback2;
import com.lorradex.bridge.IRequestBuilder;
import com.lorradex.bridge.Response;
import com.lorradex.call.Call;
import com.lorradex.call.FileCall;
import com.lorradex.call.GetCall;
import com.lorradex.call.PostCall;
import com.lorradex.callback.CallCallback;
import com.lorradex.meta.VersionInfo;
import com.lorradex.pool.PoolConfig;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import org.json.JSONObject;

/**
 * 请求 Builder
 * <p>
 * 提供所有必要的参数和最终生成请求或直接执行
 */
@VersionInfo(version = {0, 1, 904, 23})
public class RequestBuilder implements IRequestBuilder {
    public final PoolConfig config;
    public final HttpClient factory;
    // Read by buildCall: 1 builds a GET call, 2 a POST call and 3 a file call aimed at file. Any
    // other value, including the default 0, makes buildCall throw.
    public int method;
    public String url;
    public Callback2 requestBody;
    // Created on the first addHeader. If no header is ever added it stays null, and buildCall then
    // skips setHeaders.
    public Map<String, String> headers;
    public Map<String, Object> attributes;

    // POST method
    public String stringBody;
    public byte[] byteBody;
    // Used for both methods: on GET each entry becomes a URL parameter, and on POST the map
    // becomes the form body.
    public Map<String, String> formParams;

    // form-data
    public Map<String, Pair<String, byte[]>> fileParts;
    public Pair<String, byte[]> singleFilePart;
    public Map<String, String> multipartParams;
    public JSONObject jsonBody;
    public File file;
    // Read only on the GET path of buildCall.
    public boolean urlEncoded;

    // Stored by enqueue and read again when the call completes, so the listener in enqueue reports
    // to whatever is stored at that moment.
    public AdPayload callback;

    public RequestBuilder(PoolConfig config, HttpClient factory) {
        this.config = config;
        this.factory = factory;
    }

    @Override
    public IRequestBuilder setMethod(int method) {
        this.method = method;
        return this;
    }

    @Override
    public IRequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    public IRequestBuilder addHeader(String name, String value) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put(name, value);
        return this;
    }

    @Override
    public IRequestBuilder setStringBody(String body) {
        this.stringBody = body;
        return this;
    }

    @Override
    public IRequestBuilder setByteBody(byte[] body) {
        this.byteBody = body;
        return this;
    }

    @Override
    public IRequestBuilder addFormParam(String name, String value) {
        // A null name is dropped without error, while a null value is stored.
        if (name == null) return this;
        if (formParams == null) {
            formParams = new HashMap<>();
        }
        formParams.put(name, value);
        return this;
    }

    @Override
    public IRequestBuilder addMultipartParam(String name, String param) {
        // method 2 is POST
        if (method != 2) {
            throw new IllegalArgumentException("Only POST method support multipart body");
        }
        if (multipartParams == null) {
            multipartParams = new HashMap<>();
        }
        multipartParams.put(name, param);
        return this;
    }

    @Override
    public IRequestBuilder addFilePart(String name, String fileName, byte[] fileData) {
        if (method != 2) {
            throw new IllegalArgumentException("Only POST method support multipart body");
        }
        if (fileParts == null) {
            fileParts = new HashMap<>();
        }
        // The map is keyed by fileName, so a second part with the same file name replaces the
        // first.
        fileParts.put(fileName, new Pair<>(fileName, fileData));
        return this;
    }

    @Override
    public IRequestBuilder setFilePart(String name, byte[] fileData) {
        if (method != 2) {
            throw new IllegalArgumentException("Only POST method support multipart body");
        }
        // Replaces any earlier single part; in fillBody it outranks form, string and byte bodies.
        singleFilePart = new Pair<>(name, fileData);
        return this;
    }

    @Override
    public IRequestBuilder setRequestBody(Callback2 requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    // method: 2 = POST, 1 = GET, 3 = file
    private Call buildCall() {
        Call call;
        if (method == 2) {
            call = createBaseCall();
        } else if (method == 1) {
            final GetCall urlCall = new GetCall(factory.getClient());
            call = urlCall;
            if (formParams != null)
                formParams.forEach(new BiConsumer<String, String>() {
                    @Override
                    public void accept(String k, String v) {
                        addParam(k, v);
                    }

                    public void addParam(String k, String v) {
                        urlCall.addParam(k, v);
                    }
                });
            // The encoding flag is applied after the parameters are added; only setUrlEncoded can
            // turn it on.
            urlCall.setUrlEncoded(urlEncoded);
        } else if (method == 3) {
            FileCall urlCall = new FileCall(factory.getClient());
            call = urlCall;
            // setFile must have been called before building with method 3, otherwise file is null
            // and this line throws NullPointerException.
            urlCall.setFile(file.getParent(), file.getName());
        } else {
            // For example, with setMethod never called, this throws "method 0 is not supported".
            throw new IllegalArgumentException("method " + method + " is not supported");
        }

        call.setUrl(url);
        if (headers != null)
            call.setHeaders(headers);

        // Attributes are passed even when null, unlike headers.
        call.setAttributes(attributes);

        return call;
    }

    private Call createBaseCall() {
        PostCall baseCall = new PostCall(factory.getClient());
        fillBody(baseCall);

        return baseCall;
    }

    private void fillBody(PostCall baseCall) {
        // A JSON body wins outright. Otherwise the order is single file part, form params, string,
        // then bytes. If stringBody and formParams are both set, only the form body is sent; if
        // nothing is set, no body is attached.
        if (jsonBody != null) {
            baseCall.setStringBody(jsonBody.toString());
            return;
        }
        if (singleFilePart != null) {
            baseCall.setByteBody(singleFilePart.first, singleFilePart.second);
        } else if (formParams != null) {// (i) 表单参数
            baseCall.setFormBody(formParams);
        } else if (stringBody != null) {// (ii) 字符串
            baseCall.setStringBody(stringBody);
        } else if (byteBody != null) {// (iii) byte[]二进制流
            // The call is marked binary before the octet-stream byte body is set.
            baseCall.setBinary(true);
            baseCall.setByteBody("application/octet-stream", byteBody);
        }
    }

    @Override
    public Response execute() {
        Call call = buildCall();

        // Blocks until the call returns, then wraps the raw response.
        return new ConfigAdapter(call.execute());
    }

    @Override
    public void enqueue(AdPayload callback) {
        this.callback = callback;
        Call call = buildCall();
        call.enqueue(new CallCallback() {
            @Override
            public void onResponse(Call call, RawResponse response) {
                // With no callback stored, the result is dropped.
                if (RequestBuilder.this.callback == null) return;
                RequestBuilder.this.callback.onResponse(new ConfigAdapter(response));
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (RequestBuilder.this.callback == null) return;
                // Every transport failure is reported with code 0, the fixed text "onFailure" and
                // the IOException itself.
                RequestBuilder.this.callback.onFailure(0, "onFailure", e);
            }
        });

    }

    @Override
    public void cancel() {
        Call call = buildCall();
        if (call != null) call.cancel();
    }

    @Override
    public byte[] getBodyBytes() {
        // A non-empty string body wins and is encoded with the platform default charset. An empty
        // string falls through, so stringBody "" with byteBody set returns byteBody. JSON and form
        // bodies are not reflected here.
        if (!TextUtils.isEmpty(stringBody)) {
            return stringBody.getBytes();
        }

        if (byteBody != null) {
            return byteBody;
        }

        // Returns an empty array rather than null when neither body is set.
        return new byte[0];
    }

    @Override
    public IRequestBuilder setAttributes(Map<String, Object> attributes) {
        this.attributes = attributes;
        return this;
    }

    @Override
    public Map<String, Object> getAttributes() {
        return attributes;
    }

    @Override
    public IRequestBuilder setJsonBody(JSONObject json) {
        this.jsonBody = json;
        return this;
    }

    @Override
    public IRequestBuilder setFile(String path, String fileName) {
        // The path and name are joined here, and buildCall later splits them again through
        // getParent and getName.
        this.file = new File(path, fileName);
        return this;
    }

    @Override
    public IRequestBuilder setUrlEncoded() {
        this.urlEncoded = true;
        return this;
    }


}
