/*
 * A pending image request that whoever holds it can cancel.
 */
package com.alibaba.triver.flutter.canvas.backend.image;

public interface Request {

    void cancel();
}
