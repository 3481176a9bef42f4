/*
 * Response body type for the MTOP call, exposing its page protocol payload through getData.
 */
package me.ele.warlock.homepage.models.entity;

import me.ele.android.lmagex.biz.transformer.model.PageProtocolPO;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopPO extends BaseOutDo {

    public PageProtocolPO data;

    @Override
    public Object getData() {
        return data;
    }
}
