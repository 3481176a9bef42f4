/*
 * Request model for the IOT_FTF_PAY_ORDER_AND_PAY action, holding terminal, order and payment
 * details on top of IotFtfPayBaseModel. Callers set the seven fields through plain setters. No
 * setter validates or converts its input, so null, empty strings and zero or negative timeouts are
 * stored unchanged. getOperaion then supplies an IBizOperation that names the action and hands the
 * raw result string to IotFtfPayOrderAndPayCode.parse. Each accessor first checks $ipChange with
 * AndroidInstantRuntime.support, and when that passes for its key it returns the ipc$dispatch
 * result instead of touching the field.
 */
package com.alipay.android.phone.inside.api.model.ftfpay;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.ftfpay.IotFtfPayOrderAndPayCode;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class IotFtfPayOrderAndPayModel extends IotFtfPayBaseModel<IotFtfPayOrderAndPayCode> {
    /**
     * This is static and shared by all instances. Each accessor reads it into a local once, so a
     * single call sees one consistent value.
     */
    private static transient IpChange $ipChange;

    /**
     * 设备id
     */
    private String terminalId;

    /**
     * 是否刷脸支付
     */
    private boolean isFacePay;

    /**
     * 付款码
     */
    private String payCode;

    /**
     * 商户订单号
     */
    private String outOrderNo;

    /**
     * 支付金额
     */
    private String totalAmount;

    /**
     * 标题
     */
    private String subject;

    /**
     * 查询超时时间
     */
    private long queryTimeout;

    static {
        // Runs once, when the class is first initialized.
        ReportUtil.addClassCallTime(-1190141633);
    }

    /**
     * Like every String field here, terminalId is null until its setter has run.
     */
    public String getTerminalId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "158933")) {
            return (String) ipChange.ipc$dispatch("158933", new Object[]{this});
        }
        return this.terminalId;
    }

    public void setTerminalId(String terminalId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159105")) {
            ipChange.ipc$dispatch("159105", new Object[]{this, terminalId});
            return;
        }
        this.terminalId = terminalId;
    }

    /**
     * The field is a primitive boolean, so this returns false until setFacePay is called.
     */
    public boolean isFacePay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "158980")) {
            // ipc$dispatch returns an Object, which is cast to Boolean and unboxed here. A null
            // from dispatch would throw NullPointerException at this unboxing.
            return ((Boolean) ipChange.ipc$dispatch("158980", new Object[]{this})).booleanValue();
        }
        return this.isFacePay;
    }

    public void setFacePay(boolean isFacePay) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "158995")) {
            // The flag is boxed with Boolean.valueOf because ipc$dispatch takes all arguments in
            // an Object array.
            ipChange.ipc$dispatch("158995", new Object[]{this, Boolean.valueOf(isFacePay)});
            return;
        }
        this.isFacePay = isFacePay;
    }

    /**
     * Returns the stored value as is; this class does not check whether a pay code is present when
     * isFacePay is false, or absent when it is true.
     */
    public String getPayCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "158898")) {
            return (String) ipChange.ipc$dispatch("158898", new Object[]{this});
        }
        return this.payCode;
    }

    public void setPayCode(String payCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159051")) {
            ipChange.ipc$dispatch("159051", new Object[]{this, payCode});
            return;
        }
        this.payCode = payCode;
    }

    public String getOutOrderNo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "158888")) {
            return (String) ipChange.ipc$dispatch("158888", new Object[]{this});
        }
        return this.outOrderNo;
    }

    public void setOutOrderNo(String outOrderNo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159030")) {
            ipChange.ipc$dispatch("159030", new Object[]{this, outOrderNo});
            return;
        }
        this.outOrderNo = outOrderNo;
    }

    /**
     * The amount is kept as a String, so no rounding or number parsing happens in this model. Its
     * format is whatever the caller supplied.
     */
    public String getTotalAmount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "158967")) {
            return (String) ipChange.ipc$dispatch("158967", new Object[]{this});
        }
        return this.totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159111")) {
            ipChange.ipc$dispatch("159111", new Object[]{this, totalAmount});
            return;
        }
        this.totalAmount = totalAmount;
    }

    public String getSubject() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "158916")) {
            return (String) ipChange.ipc$dispatch("158916", new Object[]{this});
        }
        return this.subject;
    }

    public void setSubject(String subject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159099")) {
            ipChange.ipc$dispatch("159099", new Object[]{this, subject});
            return;
        }
        this.subject = subject;
    }

    /**
     * The field is a primitive long, so this returns 0 until setQueryTimeout runs. This class does
     * not fix the unit.
     */
    public long getQueryTimeout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "158907")) {
            // As with isFacePay, the dispatched Object is cast to Long and unboxed, and a null
            // from dispatch would throw here.
            return ((Long) ipChange.ipc$dispatch("158907", new Object[]{this})).longValue();
        }
        return this.queryTimeout;
    }

    public void setQueryTimeout(long queryTimeout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "159072")) {
            // The long is boxed with Long.valueOf to fit the Object array passed to ipc$dispatch.
            ipChange.ipc$dispatch("159072", new Object[]{this, Long.valueOf(queryTimeout)});
            return;
        }
        this.queryTimeout = queryTimeout;
    }

    @Override
    public IBizOperation<IotFtfPayOrderAndPayCode> getOperaion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "158873")) {
            return (IBizOperation) ipChange.ipc$dispatch("158873", new Object[]{this});
        }
        // A new anonymous operation is created on every call. It reads none of the seven fields
        // above, so the values only matter to whatever code consumes the model itself.
        return new IBizOperation<IotFtfPayOrderAndPayCode>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1264807412);
                ReportUtil.addClassCallTime(398062087);
            }

            @Override // com.alipay.android.phone.inside.api.model.IBizOperation
            public ActionEnum getAction() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "159195")) {
                    return (ActionEnum) ipChange.ipc$dispatch("159195", new Object[]{this});
                }
                return ActionEnum.IOT_FTF_PAY_ORDER_AND_PAY;
            }

            @Override // com.alipay.android.phone.inside.api.model.IBizOperation
            public IotFtfPayOrderAndPayCode parseResultCode(String resultStatus, String result) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "159210")) {
                    return (IotFtfPayOrderAndPayCode) ipChange.ipc$dispatch("159210", new Object[]{this, resultStatus, result});
                }
                // Turning the result text into an IotFtfPayOrderAndPayCode, including how null or
                // unknown text is handled, is left to IotFtfPayOrderAndPayCode.parse.
                return IotFtfPayOrderAndPayCode.parse(result);
            }
        };
    }
}
