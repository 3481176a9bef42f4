/*
 * Binding-status response whose Bean payload carries a string flag; EliveAccountManager treats
 * only the exact value "false" as unbound.
 */
package me.ele.application.elive;

import androidx.annotation.Keep;

@Keep
public class BindTaobaoResponse extends BaseResponse<BindTaobaoResponse.Bean> {
    @Keep
    public static class Bean {
        public String resultCode;
        public String data; //true:已绑定，false：未绑定
        public String traceId;
        public boolean businessSuccess;
    }
}
