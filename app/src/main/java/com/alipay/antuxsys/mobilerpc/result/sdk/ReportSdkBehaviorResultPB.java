/*
 * Holds the reply to an SDK behaviour report, carrying only the common success flag, result code
 * and message as Wire protobuf fields tagged 1 to 3. fillTagValue or the copy constructor fills
 * the fields, and equals and hashCode walk them in tag order.
 */
package com.alipay.antuxsys.mobilerpc.result.sdk;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ReportSdkBehaviorResultPB extends Message {

    static {
        ReportUtil.addClassCallTime(-1184010367);
    }

    /**
     * None of these defaults is assigned to the fields, so a new instance holds null until it is
     * filled.
     */
    public static final Boolean DEFAULT_SUCCESS = true;

    public static final String DEFAULT_RESULTCODE = "SUCCESS";

    public static final String DEFAULT_MESSAGE = "";

    public static final int TAG_SUCCESS = 1;

    public static final int TAG_RESULTCODE = 2;

    public static final int TAG_MESSAGE = 3;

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

    /**
     * Indexes other than 1 to 3 match no case and leave the instance as it was. The cast throws
     * ClassCastException on a value of the wrong type, and this is returned for chaining.
     */
    public ReportSdkBehaviorResultPB fillTagValue(int index, Object value) {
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
        }

        return this;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) return true;
        if (!(object instanceof ReportSdkBehaviorResultPB)) return false;
        ReportSdkBehaviorResultPB result = (ReportSdkBehaviorResultPB) object;

        return equals(this.success, result.success)
                && equals(this.resultCode, result.resultCode)
                && equals(this.message, result.message);
    }

    @Override
    public int hashCode() {
        int code = this.hashCode;
        if (code == 0) {
            int h1 = ((this.success != null) ? this.success.hashCode() : 0);
            h1 = h1 * 37;
            int h2 = ((this.resultCode != null) ? this.resultCode.hashCode() : 0);
            h2 = (h1 + h2) * 37;
            int h3 = ((this.message != null) ? this.message.hashCode() : 0);
            // Gives (s*37 + r)*37 + m. With success false (hash 1237) and the rest null, this is
            // 1237 * 1369 = 1693453, which is stored so later calls skip the work.
            code = (h2 + h3);
            this.hashCode = code;
        }

        return code;
    }

    public ReportSdkBehaviorResultPB(ReportSdkBehaviorResultPB resultPB) {
        super();

        // A null source yields an instance with every field null, and the cached hash starts at 0
        // in every case.
        if (resultPB == null) return;

        this.success = resultPB.success;
        this.resultCode = resultPB.resultCode;
        this.message = resultPB.message;
    }

    public ReportSdkBehaviorResultPB() {
    }

}
