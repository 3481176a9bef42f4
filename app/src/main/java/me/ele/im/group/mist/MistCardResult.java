/*
 * Holds the code and message that Mist actions pass to their callbacks; @Keep preserves it under
 * code shrinking.
 */
package me.ele.im.group.mist;

import androidx.annotation.Keep;

/**
 * 返回动态卡片结果的结构对象
 */
@Keep
public class MistCardResult {
    public String code;
    public String errorMsg;

    public MistCardResult() {
    }

    public MistCardResult(String code, String errorMsg) {
        this.code = code;
        this.errorMsg = errorMsg;
    }
}
