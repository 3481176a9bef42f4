/*
 * IOException that keeps the code, subcode and info of a failure as separate fields and also joins
 * them into its message, for example code=E1 subcode=S2 info=timeout.
 */
package com.taobao.taopai.api.publish;

import java.io.IOException;

public class PublicationException extends IOException {
    public final String code;
    public final String subcode;
    public final String info;

    public PublicationException(String code, String subcode, String message) {
        super(String.format("code=%s subcode=%s info=%s", code, subcode, message));
        this.code = code;
        this.subcode = subcode;
        this.info = message;
    }
}
