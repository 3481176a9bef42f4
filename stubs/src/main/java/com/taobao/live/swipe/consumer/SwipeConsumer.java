// Stand-in for the live room's swipe-panel engine (com.taobao.live.swipe.consumer.SwipeConsumer): only the members
// that the program calls. The swipe engine is not here, so there is no swiped-in panel to close.
package com.taobao.live.swipe.consumer;

public class SwipeConsumer {

    /** Closes the swiped-in panel. */
    public void close() {
    }
}
