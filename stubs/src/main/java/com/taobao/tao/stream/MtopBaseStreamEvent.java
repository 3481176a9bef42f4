/*
 * Stand-in for the maker's network client SDK's MtopBaseStreamEvent: the root of a streamed response's
 * events; carries the fields of the response part it is about.
 */
package com.taobao.tao.stream;

public class MtopBaseStreamEvent extends MtopStreamResponse {

    public MtopBaseStreamEvent(MtopStreamResponse response) {
        super(response);
    }
}
