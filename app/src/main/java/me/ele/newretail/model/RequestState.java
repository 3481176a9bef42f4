/*
 * Records whether a request finished and its result; fields start false and null.
 */
package me.ele.newretail.model;

public class RequestState {
    public boolean finished;
    public RequestResult result;
}
