/*
 * Response wrapper whose getData override returns the GetJumpUrlMtopResultData set through
 * setData; unrelated to the nested class of the same name.
 */
package me.ele.warlock.extlink.model;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.BaseOutDo;

@Keep
public class GetJumpUrlResponse extends BaseOutDo {

    private GetJumpUrlMtopResultData data;

    @Override
    public GetJumpUrlMtopResultData getData() {
        return data;
    }

    public void setData(GetJumpUrlMtopResultData data) {
        this.data = data;
    }

}
