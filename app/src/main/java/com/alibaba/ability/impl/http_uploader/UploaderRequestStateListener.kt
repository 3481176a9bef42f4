/*
 * Holds one upload's progress stage, shared between the ability and its network callback; an
 * AtomicReference stores the stage, so a stage set on one thread is seen on the others.
 */
package com.alibaba.ability.impl.http_uploader

import java.util.concurrent.atomic.AtomicReference

class UploaderRequestStateListener {

    /**
     * The callbacks compare stages with < and <=, so this declaration order is the order in which
     * an upload moves forward.
     */
    enum class UploaderRequestState {
        UPLOADER_REQUEST_INIT,
        UPLOADER_REQUEST_HEADER_RECV,
        UPLOADER_REQUEST_BODY_RECV,
        UPLOADER_REQUEST_FINISH
    }
    private val uploaderStatus = AtomicReference<UploaderRequestState>(
        UploaderRequestState.UPLOADER_REQUEST_INIT
    )

    var status: UploaderRequestState
        get() = uploaderStatus.get()
        set(newState) {
            uploaderStatus.set(newState)
        }
}
