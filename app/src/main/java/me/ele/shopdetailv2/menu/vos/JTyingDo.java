/*
 * Response wrapper whose JSON "data" field is parsed into TyingDoData; getData returns null when
 * none was set.
 */
package me.ele.shopdetailv2.menu.vos;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import mtopsdk.mtop.domain.BaseOutDo;

public class JTyingDo extends BaseOutDo {
    @JSONField(name = "data")
    @Nullable
    public TyingDoData data;

    @Override
    @Nullable
    public TyingDoData getData() {
        return data;
    }

    public void setData(@Nullable TyingDoData data) {
        this.data = data;
    }
}
