/*
 * Holds the response to a subscription query, with the payload kept as a QueryPushResult.
 */
package me.ele.component.push.subpush.entity;

import com.taobao.android.pissarro.album.entities.BaseOutDo;

public class QuerySubscribeResult extends BaseOutDo {
    private QueryPushResult data;
    private Boolean success;
    private Integer code;
    private String msg;

    /**
     * The override narrows the inherited getData return type to QueryPushResult, so callers need
     * no cast.
     */
    @Override
    public QueryPushResult getData() {
        return data;
    }

    public void setData(QueryPushResult data) {
        this.data = data;
    }
}
