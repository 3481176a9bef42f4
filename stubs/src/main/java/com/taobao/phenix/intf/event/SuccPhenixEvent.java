/*
 * Stand-in for the image loader's success event: the decoded image.
 */
package com.taobao.phenix.intf.event;

import android.graphics.drawable.BitmapDrawable;

import com.taobao.phenix.intf.PhenixTicket;

public class SuccPhenixEvent extends PhenixEvent {

    private BitmapDrawable drawable;
    private boolean immediate;
    private boolean intermediate;

    public SuccPhenixEvent(PhenixTicket ticket) {
        super(ticket);
    }

    public BitmapDrawable getDrawable() {
        return drawable;
    }

    public void setDrawable(BitmapDrawable drawable) {
        this.drawable = drawable;
    }

    /** Whether the image came from the memory cache, at once. */
    public boolean isImmediate() {
        return immediate;
    }

    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
    }

    /** Whether the image came from a disk cache; the stand-in keeps none, so never. */
    public boolean isFromDisk() {
        return false;
    }

    /** Whether this is a smaller image shown before the final one; never so here. */
    public boolean isIntermediate() {
        return intermediate;
    }

    public void setIntermediate(boolean intermediate) {
        this.intermediate = intermediate;
    }
}
