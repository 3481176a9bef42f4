/*
 * Builds the request for editing a quick phrase: the base constructor fills shared fields, and the
 * factory stores new text and target id.
 */
package me.ele.im.base.phrase.requestbody;

import android.content.Context;

public class UpdatePhraseBody extends BasePhraseBody {

    //更新快捷短语content和contentId
    public String content;
    public long contentId;

    public UpdatePhraseBody(Context context) {
        super(context);
        YD_URL = "alsc-im-paas.AlscImPaasExtensionService.updateUserText";
        MTOP_URL = "";
    }

    /**
     * The contentId picks which stored phrase gets the new content.
     */
    public static UpdatePhraseBody createBody(Context context, String content, long contentId) {
        UpdatePhraseBody body = new UpdatePhraseBody(context);
        body.content = content;
        body.contentId = contentId;
        return body;
    }
}
