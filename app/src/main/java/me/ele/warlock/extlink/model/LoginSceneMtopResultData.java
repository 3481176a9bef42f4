/*
 * Result payload of the login scene-restore query: code and message, plus a data object with
 * channel, restoreId, jumpUrl and barStr and two flags, one for whether a confirm popup may show
 * and one for whether a coupon may be requested.
 */
package me.ele.warlock.extlink.model;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class LoginSceneMtopResultData implements IMTOPDataObject {

    public LoginSceneResultData data;

    public String code;

    public String message;

    @Keep
    public static class LoginSceneResultData {
        public String channel;
        public boolean canShowConfirmPop;
        public String barStr;
        public String jumpUrl;
        public String restoreId;
        public boolean canRequestCoupon;
    }
}
