/*
 * Stand-in for the image loader's listener: told of an event; answering true says the listener
 * has dealt with it, so the loader sets no image itself.
 */
package com.taobao.phenix.intf.event;

public interface IPhenixListener<T extends PhenixEvent> {

    boolean onHappen(T event);
}
