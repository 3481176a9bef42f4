/*
 * Request body for setting a status, adding only the status string to the shared fields.
 */
package me.ele.im.limoo.status;

public class RequestSetStatusBody extends RequestStatusBody{

    //设置状态，ONLINE表示设置在线，BUSY表示设置忙碌
    public String status;
}
