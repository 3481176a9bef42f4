/*
 * Holds an mtop response whose payload is a HomePageResponse; getData returns what setData last
 * stored, or null before any call.
 */
package me.ele.warlock.o2ohome.adapter.impl;

import me.ele.warlock.o2okb.net.response.HomePageResponse;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 默认的mtop返回结果
 */
public class DefaultMTopResult extends BaseOutDo {
    private HomePageResponse data;

    @Override
    public HomePageResponse getData() {
        return data;
    }

    public void setData(HomePageResponse data) {
        this.data = data;
    }
}
