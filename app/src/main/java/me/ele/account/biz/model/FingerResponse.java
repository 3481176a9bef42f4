/*
 * Response model for enabling fingerprint. getData yields FingerData, whose ReturnValue holds the
 * biometric type, the opened-device count and the open status, and isValid accepts it only for the
 * fingerprint type.
 */
package me.ele.account.biz.model;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 开启指纹返回类型
 *
 */

@Keep
public class FingerResponse extends BaseOutDo {

    private FingerData data;

    @Override
    public FingerData getData() {
        return data;
    }

    public void setData(FingerData data) {
        this.data = data;
    }

    @Keep
    public static class FingerData {

        private String code;
        /**
         * May be null, so check it before calling isValid.
         */
        private ReturnValue returnValue;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public ReturnValue getReturnValue() {
            return returnValue;
        }

        public void setReturnValue(ReturnValue returnValue) {
            this.returnValue = returnValue;
        }
    }

    @Keep
    public static class ReturnValue {
        // 生物识别类型
        private String biometricType;
        /**
         * The primitive int fields read 0 when never set.
         */
        private int openDeviceCount;
        // 开通状态
        private int openStatus;

        public String getBiometricType() {
            return biometricType;
        }

        public void setBiometricType(String biometricType) {
            this.biometricType = biometricType;
        }

        public int getOpenDeviceCount() {
            return openDeviceCount;
        }

        public void setOpenDeviceCount(int openDeviceCount) {
            this.openDeviceCount = openDeviceCount;
        }

        public int getOpenStatus() {
            return openStatus;
        }

        public void setOpenStatus(int openStatus) {
            this.openStatus = openStatus;
        }

        /**
         * Exact, case-sensitive match: "fingerprint" gives true, while "Fingerprint", any other
         * type or a null biometricType gives false. The constant goes first so a null field cannot
         * throw.
         */
        public boolean isValid() {
            // 仅指纹类型有效
            return "fingerprint".equals(biometricType);
        }
    }
}
