/*
 * Wraps the outcome of one page load as an integer code plus one payload: a MagexResult, a
 * PageResponse error or an exception. The constructor used decides which payload is set, and the
 * other two stay null. A cancelled flag is set separately after construction.
 */
package me.ele.shopping.viewmodels;

import me.ele.component.magex.transform.MagexResult;
import me.ele.component.magex.transform.PageResponse;

public class MagexResponse {
    public MagexResult result;
    public PageResponse errorInfo;
    public Exception exception;
    public int code;
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public MagexResponse(int code, MagexResult result){
        this.code = code;
        this.result = result;
    }

    public MagexResponse(int code, PageResponse errorInfo){
        this.code = code;
        this.errorInfo = errorInfo;
    }

    public MagexResponse(int code,Exception exception){
        this.code = code;
        this.exception = exception;
    }

    /**
     * Only code and exception are carried over, so result and errorInfo are dropped.
     */
    public ApiResult toApiResult(){
        ApiResult apiResult = new ApiResult(this.code, this.exception);
        return  apiResult;
    }
}
