/*
 * Response wrapper whose getData override returns the LoginSceneMtopResultData set through
 * setData, kept in a field named resultData rather than data.
 */
package me.ele.warlock.extlink.model;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.BaseOutDo;

@Keep
public class LoginSceneResponse extends BaseOutDo {

    private LoginSceneMtopResultData resultData;

    @Override
    public LoginSceneMtopResultData getData() {
        return resultData;
    }

    public void setData(LoginSceneMtopResultData resultData) {
        this.resultData = resultData;
    }

}
