// Stand-in for the image pipeline's releasable contract (com.taobao.rxm.common.Releasable): only the members that the program calls.
package com.taobao.rxm.common;

/** A result that holds buffers or streams and frees them on release. */
public interface Releasable {

    void release();
}
