/*
 * Response model for the authorization info call. The mtop base output type exposes a typed
 * AuthInfo through getData, which carries the auth and unbind page URLs, the real name and a
 * nested certificate record. @Keep stops the shrinker from stripping or renaming these classes and
 * members, so field names stay matched to the response keys.
 */
package me.ele.account.biz.model;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * @description 获取认证信息响应bean
 */
@Keep
public class AuthResp extends BaseOutDo {
    /**
     * Null until set, so callers must check it before reading the nested fields.
     */
    private AuthInfo data;

    @Override
    public AuthInfo getData() {
        return data;
    }

    public void setData(AuthInfo data) {
        this.data = data;
    }

    @Keep
    public static class AuthInfo {

        /**
         * 认证跳转Url
         **/
        private String authPageUrl;
        /**
         * 解绑Url
         **/
        private String unAuthPageUrl;
        /**
         * 证书信息
         **/
        private CertificateInfo aucCertificateInfo;
        /**
         * 真实姓名
         **/
        private String realName;

        public String getAuthPageUrl() {
            return authPageUrl;
        }

        public void setAuthPageUrl(String authPageUrl) {
            this.authPageUrl = authPageUrl;
        }

        public String getUnAuthPageUrl() {
            return unAuthPageUrl;
        }

        public void setUnAuthPageUrl(String unAuthPageUrl) {
            this.unAuthPageUrl = unAuthPageUrl;
        }

        /**
         * Returns null unless a value was set, since no default is assigned.
         */
        public CertificateInfo getAucCertificateInfo() {
            return aucCertificateInfo;
        }

        public void setAucCertificateInfo(CertificateInfo aucCertificateInfo) {
            this.aucCertificateInfo = aucCertificateInfo;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        /**
         * This is a non-static inner class, so any instance is bound to an enclosing AuthInfo
         * object.
         */
        public class CertificateInfo {
            /**
             * 认证凭据号
             **/
            private String certificateNo;
            /**
             * 认证机构
             **/
            private String certificateName;
            /**
             * 证书对应url
             **/
            private String certificateUrl;

            /**
             * The constructor is private, so classes outside AuthResp cannot construct one
             * directly and obtain it through getAucCertificateInfo instead.
             */
            private CertificateInfo() {}

            public String getCertificateNo() {
                return certificateNo;
            }

            public void setCertificateNo(String certificateNo) {
                this.certificateNo = certificateNo;
            }

            public String getCertificateName() {
                return certificateName;
            }

            public void setCertificateName(String certificateName) {
                this.certificateName = certificateName;
            }

            public String getCertificateUrl() {
                return certificateUrl;
            }

            public void setCertificateUrl(String certificateUrl) {
                this.certificateUrl = certificateUrl;
            }
        }
    }
}
