/*
 * Holds the reply to a check on whether an SDK questionnaire should be shown. It carries a success
 * flag, a result code, a message and a show flag as Wire protobuf fields tagged 1 to 4. Fields are
 * set by the copy constructor or by fillTagValue calls keyed on those tags. Equals and hashCode
 * read the same four fields in tag order, and the hash is cached in the field inherited from
 * Message.
 */
package com.alipay.antuxsys.mobilerpc.result.sdk;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class JudgeShowSdkQuestResultPB extends Message {

    static {
        ReportUtil.addClassCallTime(1069446213);
    }

    public static final Boolean DEFAULT_SUCCESS = true;

    public static final String DEFAULT_RESULTCODE = "SUCCESS";

    public static final String DEFAULT_MESSAGE = "";

    /**
     * Unlike the success default, the show flag defaults to false. The fields themselves are not
     * initialised from these constants and start null.
     */
    public static final Boolean DEFAULT_SHOWFLAG = false;

    public static final int TAG_SUCCESS = 1;

    public static final int TAG_RESULTCODE = 2;

    public static final int TAG_MESSAGE = 3;

    public static final int TAG_SHOWFLAG = 4;

    @ProtoField(
            tag = 1,
            type = Message.Datatype.BOOL
    )
    public Boolean success;

    @ProtoField(
            tag = 2,
            type = Message.Datatype.STRING
    )
    public String resultCode;

    @ProtoField(
            tag = 3,
            type = Message.Datatype.STRING
    )
    public String message;

    @ProtoField(
            tag = 4,
            type = Message.Datatype.BOOL
    )
    public Boolean showFlag;

    /**
     * An index outside 1 to 4 matches no case and changes nothing. A value of the wrong type
     * throws ClassCastException, and this is returned for chaining.
     */
    public JudgeShowSdkQuestResultPB fillTagValue(int index, Object value) {
        switch (index) {
            case 1: {
                this.success = (Boolean) value;
                break;
            }
            case 2: {
                this.resultCode = (String) value;
                break;
            }
            case 3: {
                this.message = (String) value;
                break;
            }
            case 4: {
                this.showFlag = (Boolean) value;
                break;
            }
        }

        return this;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) return true;
        if (!(object instanceof JudgeShowSdkQuestResultPB)) return false;
        JudgeShowSdkQuestResultPB result = (JudgeShowSdkQuestResultPB) object;

        return equals(this.success, result.success)
                && equals(this.resultCode, result.resultCode)
                && equals(this.message, result.message)
                && equals(this.showFlag, result.showFlag);
    }

    @Override
    public int hashCode() {
        // A value of 0 marks the cache as empty, so a hash that works out to 0 is recomputed on
        // every call.
        int code = this.hashCode;
        if (code == 0) {
            int h1 = ((this.success != null) ? this.success.hashCode() : 0);
            h1 = h1 * 37;
            int h2 = ((this.resultCode != null) ? this.resultCode.hashCode() : 0);
            h2 = (h1 + h2) * 37;
            int h3 = ((this.message != null) ? this.message.hashCode() : 0);
            h3 = (h2 + h3) * 37;
            int h4 = ((this.showFlag != null) ? this.showFlag.hashCode() : 0);
            // Expands to ((s*37 + r)*37 + m)*37 + f, the same scheme as the other results. With
            // only showFlag set to true, the hash is 1231.
            code = (h3 + h4);
            this.hashCode = code;
        }

        return code;
    }

    public JudgeShowSdkQuestResultPB(JudgeShowSdkQuestResultPB resultPB) {
        super();

        if (resultPB == null) return;

        this.success = resultPB.success;
        this.resultCode = resultPB.resultCode;
        this.message = resultPB.message;
        this.showFlag = resultPB.showFlag;
    }

    public JudgeShowSdkQuestResultPB() {
    }

}
