/*
 * Response wrapper whose getData narrows the base return type to RelationDetail; it gives null
 * until setData runs.
 */
package me.ele.message.detailv4.model;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 用户关联关系详情
 */
@Keep
public class MtopAlscQueryRelationDetailResponse extends BaseOutDo {
    private RelationDetail data;

    @Override
    public RelationDetail getData() {
        return data;
    }

    public void setData(RelationDetail data) {
        this.data = data;
    }
}
