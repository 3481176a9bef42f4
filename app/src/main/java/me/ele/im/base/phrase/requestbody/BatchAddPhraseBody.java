/*
 * Builds the batch request that adds several quick phrases in one call, joining them into a single
 * string with a fixed separator. The base constructor fills the shared client fields, then the
 * factory produces the joined text.
 */
package me.ele.im.base.phrase.requestbody;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class BatchAddPhraseBody extends BasePhraseBody {

    //添加快捷短语的分割标记
    private static final String SPLIT_TAG = "$&$";

    //批量添加快捷短语 contents
    public String contents;

    public BatchAddPhraseBody(Context context) {
        super(context);
        YD_URL = "alsc-im-paas.AlscImPaasExtensionService.batchAddUserText";
        MTOP_URL = "";
    }

    /**
     * Null or empty lists leave contents null; empty entries are skipped, so ["a", "", "b"]
     * becomes "a$&$b".
     */
    public static BatchAddPhraseBody createBody(Context context, List<String> contentList) {
        BatchAddPhraseBody body = new BatchAddPhraseBody(context);
        //字符串格式转化：每个短语后面用$&$连缀，防止短语意义覆盖
        if (contentList != null && contentList.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            int len = contentList.size();
            String content;
            for (int i = 0; i < len; i++) {
                content = contentList.get(i);
                if (!TextUtils.isEmpty(content)) {
                    // Removing the separator from inside a phrase stops one phrase from reading as
                    // two once joined, e.g. "x$&$y" becomes "xy".
                    if (content.indexOf(SPLIT_TAG) != -1) {
                        content = content.replace(SPLIT_TAG, "");
                    }
                    stringBuffer.append(content);
                    // Decided by list position, not by how many phrases remain, so an empty final
                    // entry leaves a trailing separator.
                    if (i < len - 1) {
                        stringBuffer.append(SPLIT_TAG);
                    }
                }
            }
            body.contents = stringBuffer.toString();
        }
        return body;
    }
}
