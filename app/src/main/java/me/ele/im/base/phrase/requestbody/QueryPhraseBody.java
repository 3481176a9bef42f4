/*
 * Builds the request for fetching the user's quick phrases; it carries only the shared fields from
 * the base constructor, and unlike the other phrase bodies it sets both endpoint names.
 */
package me.ele.im.base.phrase.requestbody;

import android.content.Context;

public class QueryPhraseBody extends BasePhraseBody {
    public QueryPhraseBody(Context context) {
        super(context);
        YD_URL = "alsc-im-paas.AlscImPaasExtensionService.queryUserText";
        MTOP_URL = "mtop.alsc.impaas.queryUserText";
    }

    public static QueryPhraseBody createBody(Context context) {
        QueryPhraseBody body = new QueryPhraseBody(context);
        return body;
    }

}
