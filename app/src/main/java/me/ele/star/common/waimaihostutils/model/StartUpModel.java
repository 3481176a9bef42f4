package me.ele.star.common.waimaihostutils.model;

import java.util.List;

/**
 * Start-up response. Its result carries the URL definitions: for each host, the scheme that links
 * to that host are rewritten to.
 */
public class StartUpModel extends JSONModel {

    private Result result;

    /** Null when the response has no result or no definitions. */
    public List<UrlDefine> getUrlDefine() {
        return result != null ? result.url_define : null;
    }

    private static class Result {
        private List<UrlDefine> url_define;
    }

    public static class UrlDefine {
        private String host;
        private String scheme;

        public String getHost() {
            return host;
        }

        public String getScheme() {
            return scheme;
        }
    }
}
