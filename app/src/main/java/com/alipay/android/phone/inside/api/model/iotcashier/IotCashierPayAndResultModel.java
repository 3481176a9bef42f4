/*
 * Holds the parameters of an IoT cashier request that pays and then queries the result, and ties
 * them to that action. The fields are plain values set and read through accessors, with no checks
 * on format or range. The operation from getOperaion names the IOT_CASHIER_PAY_AND_RESULT action
 * and builds the result code from the memo text alone.
 */
package com.alipay.android.phone.inside.api.model.iotcashier;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.iotcashier.IotCashierPayAndResultCode;

/**
 * The type argument fixes the result code type that the operation's parsing returns.
 */
public class IotCashierPayAndResultModel extends BaseModel<IotCashierPayAndResultCode> {

    /**跳转小程序的appId**/
    private String appId;
    /** 小程序页面参数 **/
    private String btnAction;
    /**按钮title**/
    private String btnName;
    /**用户付款码**/
    private String payCode;
    /**总付款金额*/
    private String totalAmount;
    /** 交易号 **/
    private String outOrderNo;
    /**交易描述**/
    private String subject;
    /**收款方的userId**/
    private String userId;
    /** 防盗标识 **/
    private String ftoken;
    /**付款超时时间**/
    private int payTimeOut;
    /** 查询交易结果超时 **/
    private int resultTimeOut;
    /** 小程序传递过来的扩展信息 **/
    private String extInfo;
    /**业务处理中，是否显示loading，默认为true**/
    private boolean showLoading = true;
    /**
     * 是否允许店员机再次调起支付收银台，默认：false
     * true:允许调起
     * false:不允许调起
     */
    private boolean  doubleDisplays;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getBtnAction() {
        return btnAction;
    }

    public void setBtnAction(String btnAction) {
        this.btnAction = btnAction;
    }

    public String getBtnName() {
        return btnName;
    }

    public void setBtnName(String btnName) {
        this.btnName = btnName;
    }

    public String getPayCode() {
        return payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    /**
     * The amount is kept as text exactly as set. It is not parsed or validated here, so a value
     * like "12.50" is passed on unchanged.
     */
    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getOutOrderNo() {
        return outOrderNo;
    }

    public void setOutOrderNo(String outOrderNo) {
        this.outOrderNo = outOrderNo;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFtoken() {
        return ftoken;
    }

    public void setFtoken(String ftoken) {
        this.ftoken = ftoken;
    }

    /**
     * No default is assigned, so this reads 0 until setPayTimeOut is called.
     */
    public int getPayTimeOut() {
        return payTimeOut;
    }

    public void setPayTimeOut(int payTimeOut) {
        this.payTimeOut = payTimeOut;
    }

    /**
     * Like the pay timeout, this stays 0 unless set.
     */
    public int getResultTimeOut() {
        return resultTimeOut;
    }

    public void setResultTimeOut(int resultTimeOut) {
        this.resultTimeOut = resultTimeOut;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    /**
     * Returns true unless setShowLoading(false) was called, because the field starts as true.
     */
    public boolean isShowLoading() {
        return showLoading;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    /**
     * Returns false unless set, because the field has no initializer.
     */
    public boolean isDoubleDisplays() {
        return doubleDisplays;
    }

    public void setDoubleDisplays(boolean doubleDisplays) {
        this.doubleDisplays = doubleDisplays;
    }

    @Override
    public IBizOperation<IotCashierPayAndResultCode> getOperaion() {
        // Each call builds a new stateless operation object. It reads none of this model's fields,
        // so it works the same whatever has been set.
        return new IBizOperation<IotCashierPayAndResultCode>() {
            @Override
            public ActionEnum getAction() {
                return ActionEnum.IOT_CASHIER_PAY_AND_RESULT;
            }

            @Override
            public IotCashierPayAndResultCode parseResultCode(String resultStatus, String memo) {
                // Only memo is used and resultStatus is ignored, so two results with the same memo
                // but different statuses parse to the same code.
                return IotCashierPayAndResultCode.parse(memo);
            }
        };
    }
}
