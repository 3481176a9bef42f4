/*
 * StageElementTransfer turns a StageElement into one log line: fields joined by "||" in a fixed
 * order (time as HH:mm:ss, uptime, thread, bizType, stageType, stageName), then an optional
 * "code:" part and the values map's toString. A null element yields an empty string, and long
 * output is truncated to stay within MAX_LENGTH.
 */
package com.taobao.monitor.terminator.impl;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class StageElementTransfer implements ObjectTransfer<StageElement, String> {

    private static final int MAX_LENGTH = 4096;

    private static final String SPLIT_TOKEN = "||";

    private static final String EMPTY = "";

    /**
     * Only hour, minute and second are kept, so the date is lost and the uptime field is what
     * orders records across days.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");

    @Override
    public String transfer(StageElement stageElement) {
        if (stageElement == null) {
            return EMPTY;
        }

        // For example "12:03:05||84512||main||MTOP||ERROR||login||code:401||{retCode=X}"; with no
        // error code the code part is omitted.
        StringBuilder stringBuilder = new StringBuilder();
        // 通用消息头
        appendCommonInfo(stringBuilder, stageElement);
        // 错误码部分
        appendErrorCode(stringBuilder, stageElement);

        // values部分
        appendValues(stringBuilder, stageElement);
        String result =  stringBuilder.toString();
        // Truncation can cut through the values part, so readers cannot rely on the map's closing
        // brace.
        if (result.length() > MAX_LENGTH) {
            result = result.substring(0, MAX_LENGTH - 1);
        }
        return result;
    }

    /**
     * 增加通用信息与阶段
     */
    private void appendCommonInfo(StringBuilder stringBuilder, StageElement stageElement) {
        stringBuilder.append(dateFormat.format(new Date(stageElement.getSystemTime())))
                .append(SPLIT_TOKEN)
                .append(stageElement.getSystemClockTime())
                .append(SPLIT_TOKEN)
                .append(stageElement.getThreadName())
                .append(SPLIT_TOKEN)
                .append(stageElement.getBizType())
                .append(SPLIT_TOKEN)
                .append(stageElement.getStageType())
                .append(SPLIT_TOKEN)
                .append(stageElement.getStageName());
    }

    /**
     * 增加errorCode
     */
    private void appendErrorCode(StringBuilder stringBuilder, StageElement stageElement) {
        if (!TextUtils.isEmpty(stageElement.getErrorCode())) {
            stringBuilder.append(SPLIT_TOKEN).append("code:").append(stageElement.getErrorCode());
        }
    }

    /**
     * 增加values
     */
    private void appendValues(StringBuilder stringBuilder, StageElement stageElement) {
        // The separator is always added, so a null values map still leaves a trailing "||".
        stringBuilder.append(SPLIT_TOKEN).append(map2String(stageElement.getValues()));
    }

    /**
     * map转为string
     */
    private String map2String(Map<String, Object> map) {
        if (map == null) {
            return EMPTY;
        }
        return map.toString();
    }
}
