/*
 * Wraps the outcome of a request as a status code plus one of a page response, an agent result or
 * an exception, chosen by which constructor is used. toLoadResult converts it into a LoadResult2
 * carrying only the code and the exception. A completed flag is kept separately through its
 * accessor pair.
 */
package me.ele.shopping.viewmodels;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.component.magex.model.AgentResult;
import me.ele.component.magex.model.PageResponse;

public class MagexResult {

    private static transient IpChange $ipChange;
    private boolean completed;
    public PageResponse payload;

    public AgentResult agentVo;

    public Exception error;

    public int code;


    public boolean getCompleted() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49925")) {
            return ((Boolean) change.ipc$dispatch("49925", new Object[]{this})).booleanValue();
        }
        return completed;
    }

    public void setCompleted(boolean completed) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49926")) {
            change.ipc$dispatch("49926", new Object[]{this, Boolean.valueOf(completed)});
            return;
        }
        this.completed = completed;
    }

    public MagexResult(int code, PageResponse payload) {
        this.code = code;
        this.payload = payload;
    }
    public MagexResult(int code, AgentResult payload) {
        this.code = code;
        this.agentVo = payload;
    }

    public MagexResult(int code, Exception ex) {
        this.code = code;
        this.error = ex;
    }


    public LoadResult2 toLoadResult() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49927")) {
            return (LoadResult2) change.ipc$dispatch("49927", new Object[]{this});
        }
        // Only code and error carry over. For a result built from a payload, error is null, so
        // setException receives null.
        LoadResult2 r = new LoadResult2(code);
        r.setException(error);
        return r;
    }
}
