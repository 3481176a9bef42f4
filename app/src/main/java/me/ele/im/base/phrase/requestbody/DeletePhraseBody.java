/*
 * Builds the request for deleting one quick phrase by its id; the base constructor fills shared
 * client fields.
 */
package me.ele.im.base.phrase.requestbody;

import android.content.Context;

public class DeletePhraseBody extends BasePhraseBody {

    //删除快捷短语contentId
    public long contentId;

    public DeletePhraseBody(Context context) {
        super(context);
        YD_URL = "alsc-im-paas.AlscImPaasExtensionService.deleteUserText";
        MTOP_URL = "";
    }

    public static DeletePhraseBody createBody(Context context, long contentId) {
        DeletePhraseBody body = new DeletePhraseBody(context);
        // The id is the value that parseLongFromJSON returns after a phrase is created.
        body.contentId = contentId;
        return body;
    }
}
