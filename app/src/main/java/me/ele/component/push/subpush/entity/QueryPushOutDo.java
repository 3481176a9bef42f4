/*
 * Response entity for a push query; getData overrides the base accessor to return the typed
 * QueryPushResult, and only the payload has accessors.
 */
package me.ele.component.push.subpush.entity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.pissarro.album.entities.BaseOutDo;

public class QueryPushOutDo extends BaseOutDo {
    private static transient /* synthetic */ IpChange $ipChange;
    private Integer code;
    private QueryPushResult data;
    private String msg;
    private Boolean success;

    @Override
    public QueryPushResult getData() {
        return AndroidInstantRuntime.support($ipChange, "45693") ? (QueryPushResult) $ipChange.ipc$dispatch("45693", new Object[]{this}) : this.data;
    }

    /**
     * Stores the payload as given, null included, after the same hook check used by getData.
     */
    public void setData(QueryPushResult queryPushResult) {
        if (AndroidInstantRuntime.support($ipChange, "45694")) {
            $ipChange.ipc$dispatch("45694", new Object[]{this, queryPushResult});
        } else {
            this.data = queryPushResult;
        }
    }
}
