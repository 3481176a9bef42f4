/*
 * Response object for an agreement query. getData() is overridden to return the public data field.
 * Its QueryData holds a signed flag, a failure text, a numeric result status and a sign parameter.
 * Both classes are Serializable, and both give readable toString output, the outer one embedding
 * the inner one's string.
 */
package me.ele.pay.ui.DTO;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;

public class AgreementDTO extends BaseOutDo implements Serializable {
    private static transient IpChange $ipChange;

    /**
     * Returns the field as is, so the result is null until data has been filled.
     */
    @Override
    public Object getData() {

        IpChange $ipChange = AgreementDTO.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "82896")) {
            return (Object) $ipChange.ipc$dispatch("82896", new Object[]{this});
        }
        return data;
    }

    public QueryData data;

    /**
     * A non-static inner class, so each instance keeps a reference to its enclosing AgreementDTO.
     */
    public class QueryData implements Serializable {
        private static transient IpChange $ipChange;

        public boolean signed;
        public String fail;
        public int resultStatus;
        public String signParam;

        @Override
        public String toString() {

            IpChange $ipChange = AgreementDTO.QueryData.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "82883")) {
                return (String) $ipChange.ipc$dispatch("82883", new Object[]{this});
            }
            // fail and resultStatus are printed inside single quotes, while signed and signParam
            // are not. A null fail prints as 'null'.
            return "QueryData{" +
                    "signed=" + signed +
                    ", fail='" + fail + '\'' +
                    ", resultStatus='" + resultStatus + '\'' +
                    ", signParam=" + signParam +
                    '}';
        }
    }

    @Override
    public String toString() {

        IpChange $ipChange = AgreementDTO.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "82901")) {
            return (String) $ipChange.ipc$dispatch("82901", new Object[]{this});
        }
        // data is printed through its own toString, or as null when it is unset.
        return "AgreementDTO{" +
                "data=" + data +
                '}';
    }
}
