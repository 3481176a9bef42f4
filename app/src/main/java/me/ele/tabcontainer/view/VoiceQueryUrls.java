/*
 * Adds voiceQuery and voice_session_id parameters to a page URL. If the given URL is itself
 * http(s) with a host, its query is rebuilt: any earlier voice parameters are dropped, the new
 * encoded ones are appended, and the fragment is kept. Otherwise the outer URL's url and weex_tpl
 * parameters are checked in turn. The first one holding an http(s) URL is decoded and rebuilt the
 * same way, then re-encoded and written back into the outer URL. A null result means missing
 * input, no usable URL, or a malformed escape.
 */
package me.ele.tabcontainer.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public final class VoiceQueryUrls {
    private static final String VOICE_QUERY_KEY = "voiceQuery";
    private static final String VOICE_SESSION_ID_KEY = "voice_session_id";
    /**
     * These are checked in this order, and only the first one whose value is an http(s) URL is
     * rewritten.
     */
    private static final String[] URL_KEYS = {"url", "weex_tpl"};

    private VoiceQueryUrls() {
    }

    @Nullable
    static String appendVoiceParams(@Nullable String weexBundleUrl, @Nullable String voiceQuery, @Nullable String voiceSessionId) {
        // All three inputs are required; any null or empty one yields null.
        if (isNullOrEmpty(weexBundleUrl) || isNullOrEmpty(voiceQuery) || isNullOrEmpty(voiceSessionId)) {
            return null;
        }
        try {
            if (isHttpUrl(weexBundleUrl)) {
                return rebuildUrlWithVoiceParams(weexBundleUrl, voiceQuery, voiceSessionId);
            }
            for (String paramName : URL_KEYS) {
                String embeddedUrl = getQueryParam(weexBundleUrl, paramName);
                if (!isHttpUrl(embeddedUrl)) {
                    continue;
                }
                String updatedEmbeddedUrl = rebuildUrlWithVoiceParams(embeddedUrl, voiceQuery, voiceSessionId);
                // The rebuilt inner URL is percent-encoded again, so its own ?, & and = are not
                // confused with the outer query.
                return updatedEmbeddedUrl == null ? null : replaceQueryParam(
                        weexBundleUrl, paramName, urlEncode(updatedEmbeddedUrl));
            }
        } catch (IllegalArgumentException | UnsupportedEncodingException ignored) {
            // URLDecoder throws IllegalArgumentException on malformed % escapes; that case, like
            // the others, reports null.
            return null;
        }
        return null;
    }

    @Nullable
    private static String rebuildUrlWithVoiceParams(@Nullable String url, @Nullable String voiceQuery,
                                                    @Nullable String voiceSessionId) throws UnsupportedEncodingException {
        if (!isHttpUrl(url)) {
            return null;
        }

        String normalizedUrl = url;
        String fragment = "";
        int fragmentIndex = normalizedUrl.indexOf('#');
        if (fragmentIndex >= 0) {
            fragment = normalizedUrl.substring(fragmentIndex);
            normalizedUrl = normalizedUrl.substring(0, fragmentIndex);
        }

        int queryIndex = normalizedUrl.indexOf('?');
        String baseUrl = queryIndex >= 0 ? normalizedUrl.substring(0, queryIndex) : normalizedUrl;
        String query = queryIndex >= 0 ? normalizedUrl.substring(queryIndex + 1) : "";
        StringBuilder rebuiltQuery = new StringBuilder();
        if (!query.isEmpty()) {
            // A limit of -1 keeps empty trailing segments, and they are copied through unchanged.
            String[] params = query.split("&", -1);
            for (String param : params) {
                int splitIndex = param.indexOf('=');
                String decodedName = urlDecode(splitIndex >= 0 ? param.substring(0, splitIndex) : param);
                // Names are compared after decoding, so escaped spellings of the voice keys are
                // dropped too, leaving exactly one copy of each.
                if (VOICE_QUERY_KEY.equals(decodedName) || VOICE_SESSION_ID_KEY.equals(decodedName)) {
                    continue;
                }
                appendParam(rebuiltQuery, param);
            }
        }

        appendParam(rebuiltQuery, VOICE_QUERY_KEY + "=" + urlEncode(voiceQuery));
        appendParam(rebuiltQuery, VOICE_SESSION_ID_KEY + "=" + urlEncode(voiceSessionId));
        // The two appends above make the query non-empty, so the "?" is always followed by
        // parameters.
        return baseUrl + "?" + rebuiltQuery + fragment;
    }

    @Nullable
    private static String getQueryParam(@NonNull String url, @NonNull String targetName)
            throws UnsupportedEncodingException {
        int queryIndex = url.indexOf('?');
        if (queryIndex < 0) {
            return null;
        }

        // The query ends at the first "#" after the "?", so parameters inside the fragment are
        // never matched.
        int queryEnd = url.indexOf('#', queryIndex + 1);
        if (queryEnd < 0) {
            queryEnd = url.length();
        }
        String[] params = url.substring(queryIndex + 1, queryEnd).split("&", -1);
        for (String param : params) {
            int splitIndex = param.indexOf('=');
            String name = splitIndex >= 0 ? param.substring(0, splitIndex) : param;
            if (targetName.equals(urlDecode(name))) {
                // The first matching name wins, and a name with no "=" yields an empty value.
                return urlDecode(splitIndex >= 0 ? param.substring(splitIndex + 1) : "");
            }
        }
        return null;
    }

    @Nullable
    private static String replaceQueryParam(@NonNull String url, @NonNull String targetName,
                                            @NonNull String newEncodedValue) throws UnsupportedEncodingException {
        int queryIndex = url.indexOf('?');
        if (queryIndex < 0) {
            return null;
        }

        int queryStart = queryIndex + 1;
        int queryEnd = url.indexOf('#', queryStart);
        if (queryEnd < 0) {
            queryEnd = url.length();
        }
        int start = queryStart;
        while (start < queryEnd) {
            int ampIndex = url.indexOf('&', start);
            // An "&" beyond queryEnd lies inside the fragment, so the segment is clamped to the
            // end of the query.
            int nameValueEnd = ampIndex < 0 || ampIndex > queryEnd ? queryEnd : ampIndex;
            int splitIndex = url.indexOf('=', start);
            // Segments without an "=" are passed over; getQueryParam returns an empty, non-http
            // value for such a segment, so it never leads here.
            if (splitIndex >= 0 && splitIndex < nameValueEnd) {
                String decodedName = urlDecode(url.substring(start, splitIndex));
                if (targetName.equals(decodedName)) {
                    // Only the value is swapped. The raw name, the other parameters and any
                    // fragment stay exactly as they were.
                    return url.substring(0, splitIndex + 1) + newEncodedValue + url.substring(nameValueEnd);
                }
            }
            if (ampIndex < 0 || ampIndex >= queryEnd) {
                break;
            }
            start = ampIndex + 1;
        }
        return null;
    }

    private static void appendParam(@NonNull StringBuilder query, @NonNull String param) {
        if (query.length() > 0) {
            query.append('&');
        }
        query.append(param);
    }

    @NonNull
    private static String urlDecode(@NonNull String value) throws UnsupportedEncodingException {
        return URLDecoder.decode(value, "UTF-8");
    }

    @NonNull
    private static String urlEncode(@NonNull String value) throws UnsupportedEncodingException {
        // URLEncoder uses form encoding, so spaces become "+" and "~" becomes "%7E". A literal "+"
        // is already "%2B", so the replace touches only spaces. For example, "a b~c+" becomes
        // "a+b%7Ec%2B" and then "a%20b~c%2B".
        return URLEncoder.encode(value, "UTF-8")
                .replace("+", "%20")
                .replace("%7E", "~");
    }

    private static boolean isHttpUrl(@Nullable String url) {
        if (url == null) {
            return false;
        }
        try {
            // java.net.URI is strict: unescaped characters such as spaces make parsing fail, and
            // the string then counts as non-http.
            URI uri = new URI(url);
            String scheme = uri.getScheme();
            return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                    && !isNullOrEmpty(uri.getHost());
        } catch (URISyntaxException ignored) {
            return false;
        }
    }

    private static boolean isNullOrEmpty(@Nullable String value) {
        return value == null || value.isEmpty();
    }
}
