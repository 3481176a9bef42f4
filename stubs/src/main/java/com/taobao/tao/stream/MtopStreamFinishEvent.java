/*
 * Stand-in for the maker's network client SDK's MtopStreamFinishEvent: a streamed response has ended.
 */
package com.taobao.tao.stream;

public class MtopStreamFinishEvent extends MtopBaseStreamEvent {

    public MtopStreamFinishEvent(MtopStreamResponse response) {
        super(response);
    }
}
