/*
 * Supplies new RequestBuilder instances, each taking its login default when created.
 */
package me.ele.im.mtop;

public class RequestBuilderFactory {

    public static MtopRequestAction.RequestBuilder createBuilder() {
        return new MtopRequestAction.RequestBuilder();
    }
}
