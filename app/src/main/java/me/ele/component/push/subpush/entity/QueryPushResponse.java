/*
 * Response wrapper whose getData override narrows the return type to QueryPushResult, the payload
 * stored through setData.
 */
package me.ele.component.push.subpush.entity;

import com.taobao.android.pissarro.album.entities.BaseOutDo;

public class QueryPushResponse extends BaseOutDo {

    private Integer code;
    private String msg;
    private QueryPushResult data;
    private Boolean success;

    @Override
    public QueryPushResult getData() {
        return data;
    }

    public void setData(QueryPushResult data) {
        this.data = data;
    }
}
