/*
 * Batch query body that adds an array of user ids to the shared request fields.
 */
package me.ele.im.limoo.status;

public class RequestBatchQueryStatusBody extends RequestStatusBody{

    public String[] users;

}
