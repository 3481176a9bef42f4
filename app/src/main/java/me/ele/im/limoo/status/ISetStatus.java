/*
 * Callback that receives the URL and body of a request setting a status.
 */
package me.ele.im.limoo.status;

public interface ISetStatus {

    /**
     * 执行更新状态回调
     */
    public void onRun(String url, RequestSetStatusBody body);

}
