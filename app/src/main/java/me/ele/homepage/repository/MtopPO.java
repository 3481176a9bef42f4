/*
 * Response body whose JSON "data" field is parsed into a nullable PageModel2 and returned by
 * getData.
 */
package me.ele.homepage.repository;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import me.ele.component.magex.model.PageModel2;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopPO extends BaseOutDo {
    @JSONField(name = "data")
    @Nullable
    public PageModel2 data;


    @Override
    public Object getData() {
        return data;
    }
}
