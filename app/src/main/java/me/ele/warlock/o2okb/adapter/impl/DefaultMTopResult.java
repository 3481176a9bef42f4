/*
 * Holds an mtop response's data as a HomePageResponse. getData overrides BaseOutDo's with that
 * narrower return type, so callers read the home page payload without casting.
 */
package me.ele.warlock.o2okb.adapter.impl;

import me.ele.warlock.o2okb.net.response.HomePageResponse;

import mtopsdk.mtop.domain.BaseOutDo;

public class DefaultMTopResult extends BaseOutDo {
    private HomePageResponse data;

    @Override
    public HomePageResponse getData() {
        return this.data;
    }

    public void setData(HomePageResponse data) {
        this.data = data;
    }
}
