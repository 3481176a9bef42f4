/*
 * Holds the reply to a query for SDK questionnaire data. It carries the common success, result
 * code and message fields, a string switch value and a repeated list of QuestionInfoPB entries,
 * tagged 1 to 5 for Wire. fillTagValue sets one field per tag and routes the list through the base
 * class's immutableCopyOf, while the copy constructor routes it through copyOf. Equals compares
 * all five fields, and hashCode folds them in tag order into a value cached on the instance.
 */
package com.alipay.antuxsys.mobilerpc.result.sdk;

import com.alipay.antuxsys.mobilerpc.model.QuestionInfoPB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Collections;
import java.util.List;

public final class QuerySdkQuestDataResultPB extends Message {

    static {
        ReportUtil.addClassCallTime(-914281437);
    }

    public static final Boolean DEFAULT_SUCCESS = true;

    public static final String DEFAULT_RESULTCODE = "SUCCESS";

    public static final String DEFAULT_MESSAGE = "";

    public static final String DEFAULT_TOTALSWITCH = "";

    /**
     * The list default is an empty list, but like the other defaults it is never assigned to the
     * field, which starts null.
     */
    public static final List<QuestionInfoPB> DEFAULT_QUESTIONINFOLIST = Collections.emptyList();

    public static final int TAG_SUCCESS = 1;

    public static final int TAG_RESULTCODE = 2;

    public static final int TAG_MESSAGE = 3;

    public static final int TAG_TOTALSWITCH = 4;

    public static final int TAG_QUESTIONINFOLIST = 5;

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
            type = Message.Datatype.STRING
    )
    public String totalSwitch;

    /**
     * REPEATED marks this tag as a list, and each entry is a QuestionInfoPB message.
     */
    @ProtoField(
            tag = 5,
            label = Message.Label.REPEATED
    )
    public List<QuestionInfoPB> questionInfoList;

    public QuerySdkQuestDataResultPB fillTagValue(int index, Object value) {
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
                this.totalSwitch = (String) value;
                break;
            }
            case 5: {
                // The raw Object is cast unchecked to a list. A non-list value throws
                // ClassCastException here, while wrong element types would only surface when the
                // entries are read.
                this.questionInfoList = immutableCopyOf((List<QuestionInfoPB>) value);
                break;
            }
        }

        return this;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) return true;
        if (!(object instanceof QuerySdkQuestDataResultPB)) return false;
        QuerySdkQuestDataResultPB result = (QuerySdkQuestDataResultPB) object;

        return equals(this.success, result.success)
                && equals(this.resultCode, result.resultCode)
                && equals(this.message, result.message)
                && equals(this.totalSwitch, result.totalSwitch)
                && equals(this.questionInfoList, result.questionInfoList);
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
            h3 = (h2 + h3) * 37;
            int h4 = ((this.totalSwitch != null) ? this.totalSwitch.hashCode() : 0);
            h4 = (h3 + h4) * 37;
            // A null list adds 1 rather than 0, so an all-null instance hashes to 1 and, unlike
            // the other results, still gets cached. An empty list also hashes to 1 under the List
            // contract, so null and empty lists give the same hash.
            int h5 = ((this.questionInfoList != null) ? this.questionInfoList.hashCode() : 1);
            code = (h4 + h5);
            this.hashCode = code;
        }

        return code;
    }

    public QuerySdkQuestDataResultPB(QuerySdkQuestDataResultPB resultPB) {
        super();

        if (resultPB == null) return;

        this.success = resultPB.success;
        this.resultCode = resultPB.resultCode;
        this.message = resultPB.message;
        this.totalSwitch = resultPB.totalSwitch;
        // The list goes through copyOf, not immutableCopyOf as in fillTagValue, while the other
        // four fields are shared references.
        this.questionInfoList = copyOf(resultPB.questionInfoList);
    }

    public QuerySdkQuestDataResultPB() {
    }

}
