/*
 * Stand-in for the image loader's progress event: how much of the image has been read, 0 to 1.
 */
package com.taobao.phenix.intf.event;

import com.taobao.phenix.intf.PhenixTicket;

public class ProgressPhenixEvent extends PhenixEvent {

    private final float progress;

    public ProgressPhenixEvent(PhenixTicket ticket, float progress) {
        super(ticket);
        this.progress = progress;
    }

    public float getProgress() {
        return progress;
    }
}
