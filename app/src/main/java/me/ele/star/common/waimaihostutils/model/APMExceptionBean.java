/*
 * Holds a record of one failed or unusual request: product and business line, exception category
 * and text, context, host, path, request parameters, request time and response. Gson writes these
 * fields under the snake_case keys in their @SerializedName annotations. Three setters derive
 * values instead of storing them directly: setBaseURL splits a URL into domain and uri,
 * setExceptionDesc(Throwable) turns an exception into text, and setRequest(Map, Map) packs query
 * and body parameters into a JSON string through the inner RequestBean. Each method other than the
 * constructors first asks InstantFixClassMap for a replacement and hands the call to it when one
 * is registered.
 */
package me.ele.star.common.waimaihostutils.model;

import android.net.Uri;
import android.text.TextUtils;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.Map;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;

public class APMExceptionBean {

    /**
     * The annotation string, not the Java field name, is the JSON key, so renaming a field keeps
     * the output format but editing an annotation changes it; the fields are also public and can
     * be set without the setters.
     */
    @SerializedName("product_line")
    public String productLine;

    @SerializedName("business_line")
    public String businessLine;

    @SerializedName("exception_catalog")
    public String exceptionCatalog;

    @SerializedName("exception_desc")
    public String exceptionDesc;

    @SerializedName("exception_context")
    public String exceptionContext;

    @SerializedName("domain")
    public String domain;

    @SerializedName("uri")
    public String uri;

    @SerializedName("request")
    public String request;

    /**
     * Kept as a String; its format is whatever the caller passes, and nothing here parses or
     * checks it.
     */
    @SerializedName("request_time")
    public String requestTime;

    @SerializedName("response")
    public String response;

    public APMExceptionBean() {
        InstantFixClassMap.get(14043, 69434);
    }

    public String getProductLine() {
        // When InstantFixClassMap returns a change object for this method id, the call is
        // forwarded to it and the field below is not read; the same pattern opens every accessor
        // in this class.
        IncrementalChange fixPatch = InstantFixClassMap.get(14043, 69435);
        if (fixPatch != null) {
            return (String) fixPatch._access$dispatch(69435, this);
        }
        return productLine;
    }

    public void setProductLine(String productLine) {
        IncrementalChange fixPatch = InstantFixClassMap.get(14043, 69436);
        if (fixPatch != null) {
            fixPatch._access$dispatch(69436, this, productLine);
        } else {
            this.productLine = productLine;
        }
    }

    public String getBusinessLine() {
        IncrementalChange fixPatch = InstantFixClassMap.get(14043, 69437);
        if (fixPatch != null) {
            return (String) fixPatch._access$dispatch(69437, this);
        }
        return businessLine;
    }

    public void setBusinessLine(String businessLine) {
        IncrementalChange fixPatch = InstantFixClassMap.get(14043, 69438);
        if (fixPatch != null) {
            fixPatch._access$dispatch(69438, this, businessLine);
        } else {
            this.businessLine = businessLine;
        }
    }

    public String getExceptionCatalog() {
        IncrementalChange fixPatch = InstantFixClassMap.get(14043, 69439);
        if (fixPatch != null) {
            return (String) fixPatch._access$dispatch(69439, this);
        }
        return exceptionCatalog;
    }

    public void setExceptionCatalog(String exceptionCatalog) {
        IncrementalChange fixPatch = InstantFixClassMap.get(14043, 69440);
        if (fixPatch != null) {
            fixPatch._access$dispatch(69440, this, exceptionCatalog);
        } else {
            this.exceptionCatalog = exceptionCatalog;
        }
    }

    public String getExceptionDesc() {
        IncrementalChange fixPatch = InstantFixClassMap.get(14043, 69441);
        if (fixPatch != null) {
            return (String) fixPatch._access$dispatch(69441, this);
        }
        return exceptionDesc;
    }

    public void setExceptionDesc(String exceptionDesc) {
        IncrementalChange fixPatch = InstantFixClassMap.get(14043, 69442);
        if (fixPatch != null) {
            fixPatch._access$dispatch(69442, this, exceptionDesc);
        } else {
            this.exceptionDesc = exceptionDesc;
        }
    }

    /**
     * Stores only the host in domain and only the path in uri; scheme, port, query and fragment
     * are dropped. A string with no host, such as a bare relative path, leaves domain null.
     */
    public void setBaseURL(String baseURL) {
        IncrementalChange fixPatch = InstantFixClassMap.get(14043, 69443);
        if (fixPatch != null) {
            fixPatch._access$dispatch(69443, this, baseURL);
            return;
        }
        Uri uri = Uri.parse(baseURL);
        String path = uri.getPath();
        // Goes through setDomain and setUri rather than assigning the fields, so replacements
        // registered for those setters also apply here.
        setDomain(uri.getHost());
        setUri(path);
    }

    /**
     * Prefers the exception's localized message. When that is null or empty it falls back to the
     * class's canonical name, so a message-less IOException yields "java.io.IOException". The
     * throwable itself must not be null, because getLocalizedMessage is called on it directly.
     */
    public void setExceptionDesc(Throwable throwable) {
        IncrementalChange fixPatch = InstantFixClassMap.get(14043, 69444);
        if (fixPatch != null) {
            fixPatch._access$dispatch(69444, this, throwable);
            return;
        }
        String exceptionMessage = throwable.getLocalizedMessage();
        if (TextUtils.isEmpty(exceptionMessage)) {
            exceptionMessage = throwable.getClass().getCanonicalName();
        }
        // getCanonicalName returns null for anonymous and local classes, so this second check
        // makes sure exceptionDesc ends up as an empty string rather than null.
        String eDesc = TextUtils.isEmpty(exceptionMessage) ? "" : exceptionMessage;
        setExceptionDesc(eDesc);
    }

    public String getExceptionContext() {
        IncrementalChange fixPatch = InstantFixClassMap.get(14043, 69445);
        if (fixPatch != null) {
            return (String) fixPatch._access$dispatch(69445, this);
        }
        return exceptionContext;
    }

    public void setExceptionContext(String exceptionContext) {
        IncrementalChange fixPatch = InstantFixClassMap.get(14043, 69446);
        if (fixPatch != null) {
            fixPatch._access$dispatch(69446, this, exceptionContext);
        } else {
            this.exceptionContext = exceptionContext;
        }
    }

    public String getDomain() {
        IncrementalChange fixPatch = InstantFixClassMap.get(14043, 69447);
        if (fixPatch != null) {
            return (String) fixPatch._access$dispatch(69447, this);
        }
        return domain;
    }

    public void setDomain(String domain) {
        IncrementalChange fixPatch = InstantFixClassMap.get(14043, 69448);
        if (fixPatch != null) {
            fixPatch._access$dispatch(69448, this, domain);
        } else {
            this.domain = domain;
        }
    }

    public String getUri() {
        IncrementalChange fixPatch = InstantFixClassMap.get(14043, 69449);
        if (fixPatch != null) {
            return (String) fixPatch._access$dispatch(69449, this);
        }
        return uri;
    }

    public void setUri(String uri) {
        IncrementalChange fixPatch = InstantFixClassMap.get(14043, 69450);
        if (fixPatch != null) {
            fixPatch._access$dispatch(69450, this, uri);
        } else {
            this.uri = uri;
        }
    }

    public String getRequest() {
        IncrementalChange fixPatch = InstantFixClassMap.get(14043, 69451);
        if (fixPatch != null) {
            return (String) fixPatch._access$dispatch(69451, this);
        }
        return request;
    }

    public void setRequest(String request) {
        IncrementalChange fixPatch = InstantFixClassMap.get(14043, 69452);
        if (fixPatch != null) {
            fixPatch._access$dispatch(69452, this, request);
        } else {
            this.request = request;
        }
    }

    public void setRequest(Map<String, String> getParams, Map<String, String> postParams) {
        IncrementalChange fixPatch = InstantFixClassMap.get(14043, 69453);
        if (fixPatch != null) {
            fixPatch._access$dispatch(69453, this, getParams, postParams);
            return;
        }
        // toJson already returns a String, so the trailing toString returns the same text.
        String requestJson = new Gson().toJson(new RequestBean(getParams, postParams)).toString();
        setRequest(requestJson);
    }

    public String getResponse() {
        IncrementalChange fixPatch = InstantFixClassMap.get(14043, 69454);
        if (fixPatch != null) {
            return (String) fixPatch._access$dispatch(69454, this);
        }
        return response;
    }

    public void setResponse(String response) {
        IncrementalChange fixPatch = InstantFixClassMap.get(14043, 69455);
        if (fixPatch != null) {
            fixPatch._access$dispatch(69455, this, response);
        } else {
            this.response = response;
        }
    }

    /**
     * Returns whatever string was last stored; nothing in this class fills it in automatically.
     */
    public String getRequestTime() {
        IncrementalChange fixPatch = InstantFixClassMap.get(14043, 69456);
        if (fixPatch != null) {
            return (String) fixPatch._access$dispatch(69456, this);
        }
        return requestTime;
    }

    public void setRequestTime(String requestTime) {
        IncrementalChange fixPatch = InstantFixClassMap.get(14043, 69457);
        if (fixPatch != null) {
            fixPatch._access$dispatch(69457, this, requestTime);
        } else {
            this.requestTime = requestTime;
        }
    }

    /**
     * Non-static inner class, so an instance needs an enclosing APMExceptionBean; setRequest
     * provides one implicitly through this. It keeps references to the maps it receives, so later
     * changes to those maps show up if the bean is serialized again.
     */
    public class RequestBean {
        public Map<String, String> get;
        public Map<String, String> post;

        public RequestBean(Map<String, String> get, Map<String, String> post) {
            InstantFixClassMap.get(14042, 69431);
            this.get = get;
            this.post = post;
        }

        public Map<String, String> getGet() {
            IncrementalChange fixPatch = InstantFixClassMap.get(14042, 69432);
            if (fixPatch != null) {
                return (Map) fixPatch._access$dispatch(69432, this);
            }
            return get;
        }

        /**
         * Returns the stored map reference itself; callers that modify it also change this bean's
         * data.
         */
        public Map<String, String> getPost() {
            IncrementalChange fixPatch = InstantFixClassMap.get(14042, 69433);
            if (fixPatch != null) {
                return (Map) fixPatch._access$dispatch(69433, this);
            }
            return post;
        }
    }
}
