/*
 * Hands out a new, empty request builder for the sender below.
 */
package me.ele.im.mtop;

public class MtopRequestBuilderFactory {

    public static MtopRequestSender.MtopRequestBuilder newBuilder() {
        return new MtopRequestSender.MtopRequestBuilder();
    }
}
