/*
 * Turns diff deltas into the request parameter string. Each INSERT or CHANGE target becomes
 * planId|version, the entries are joined by commas, and other delta types are skipped.
 */
package com.taobao.android.upp.syncconfig.config;

import com.taobao.android.upp.diff.Chunk;
import com.taobao.android.upp.diff.delta.AbstractDelta;

import java.util.List;

/**
 * 功能描述： 请求参数生成工具类
 */
public class UPPRequestParamsUtils {

    private static final String SEPARATOR = "|";

    /**
     * 将 diff 后的结果转成接口需要的参数
     * 取出 INSERT, CHANGE 对应的，拼接成 planId|version，以逗号分隔
     *
     */
    public static String getRequestParams(List<AbstractDelta<ConfigItem>> deltas) throws RequestParamsException{
        // A null or empty input gives null, but a list holding only deletes gives an empty string.
        if (null == deltas || deltas.isEmpty()) {
            return null;
        }

        StringBuilder result = new StringBuilder();

        for (AbstractDelta<ConfigItem> delta : deltas) {
            switch (delta.getType()) {
                case INSERT:
                case CHANGE:
                    // The target chunk holds the new item, so the new version is sent; for
                    // example, Insert C v1 and Change A v2 give C|v1,A|v2.
                    String param = getPlanConfigParam(delta.getTarget());
                    if(param.isEmpty()){
                        throw new RequestParamsException("getRequestParams, 参数拼接时存在空!");
                    }
                    result.append(param);
                    result.append(",");
                    break;
                default:
                    break;
            }
        }

        // Drops the trailing comma left after the last appended entry.
        if (result.length() > 0) {
            result.deleteCharAt(result.length() - 1);
        }

        return result.toString();
    }

    private static String getPlanConfigParam(Chunk<ConfigItem> chunk){
        ConfigItem configItem = chunk.getContent();
        // A null planId or version is written out as the text null by string concatenation.
        return configItem.getPlanId() + SEPARATOR + configItem.getVersion();
    }

}
