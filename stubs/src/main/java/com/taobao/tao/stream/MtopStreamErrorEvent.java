/*
 * Stand-in for the maker's network client SDK's MtopStreamErrorEvent: a streamed request has failed.
 */
package com.taobao.tao.stream;

public class MtopStreamErrorEvent extends MtopBaseStreamEvent {

    public MtopStreamErrorEvent(MtopStreamResponse response) {
        super(response);
    }
}
