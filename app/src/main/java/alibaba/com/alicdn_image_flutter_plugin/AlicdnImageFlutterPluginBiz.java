/*
 * Defines the contract a business handler implements for a URL request: rewriteURL turns a URL,
 * target size and extra header and parameter maps into a new URL string, and handle returns a
 * HandlerRequest.
 */
package alibaba.com.alicdn_image_flutter_plugin;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class AlicdnImageFlutterPluginBiz {

    static {
        ReportUtil.addClassCallTime(-155853270);
    }

    public interface Handler {
        String rewriteURL(
                @NonNull String url,
                int width,
                int height,
                Map<String, String> extraHeaders,
                Map<String, String> extraParams);
        HandlerRequest handle(
                @NonNull String url,
                int width,
                int height,
                Map<String, String> extraHeaders,
                Map<String,String> extraParams,
                @NonNull Object request);
    }

    public static class HandlerRequest {
        /**
         * Package-private, so only same-package code reads handled and request.
         */
        boolean handled;
        Object request;

        static {
            ReportUtil.addClassCallTime(508940735);
        }
    }
}
