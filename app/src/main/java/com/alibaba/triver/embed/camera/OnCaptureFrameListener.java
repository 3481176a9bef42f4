/*
 * A class with no members, taken by setOnCaptureFrameListener of ICameraViewFacade.
 */
package com.alibaba.triver.embed.camera;

public class OnCaptureFrameListener {
}
