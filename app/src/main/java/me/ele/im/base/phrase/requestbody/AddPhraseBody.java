/*
 * Builds the request for creating one quick phrase: the base constructor fills shared client
 * fields, then this class sets its endpoint name.
 */
package me.ele.im.base.phrase.requestbody;

import android.content.Context;

public class AddPhraseBody extends BasePhraseBody {

    //新建快捷短语 content
    public String content;

    public AddPhraseBody(Context context) {
        super(context);
        YD_URL = "alsc-im-paas.AlscImPaasExtensionService.addUserText";
        // Left empty, so only the first endpoint name is set for this request.
        MTOP_URL = "";
    }

    public static AddPhraseBody createBody(Context context, String content) {
        AddPhraseBody body = new AddPhraseBody(context);
        body.content = content;
        return body;
    }
}
