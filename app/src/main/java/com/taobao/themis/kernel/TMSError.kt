package com.taobao.themis.kernel

/**
 * An error of the kernel: a code, a message and a title to show. The named errors are new objects
 * on each read, so that a caller may set its own message on one.
 */
open class TMSError(
    @JvmField var errorCode: String,
    @JvmField var errorMsg: String?,
    @JvmField var errorTitle: String?
) {

    override fun toString(): String = "TMSError(errorCode=$errorCode, errorMsg=$errorMsg, errorTitle=$errorTitle)"

    companion object {
        @JvmStatic
        val TMS_ERR_SLOW_LOADING: TMSError
            get() = TMSError("TMS_ERR_SLOW_LOADING", "loading is slow", "")

        @JvmStatic
        val TMS_ERR_DEPRECATED_DOWNGRADE: TMSError
            get() = TMSError("TMS_ERR_DEPRECATED_DOWNGRADE", "version is deprecated, downgrade", "")
    }

    /** Errors of reading the app manifest. */
    object Manifest {
        @JvmStatic
        val UNKNOWN: TMSError
            get() = TMSError("TMS_ERR_MANIFEST_UNKNOWN", "unknown manifest error", "")

        @JvmStatic
        val RELOAD: TMSError
            get() = TMSError("TMS_ERR_MANIFEST_RELOAD", "manifest needs reload", "")

        @JvmStatic
        val URL_EMPTY: TMSError
            get() = TMSError("TMS_ERR_MANIFEST_URL_EMPTY", "url is empty", "")

        @JvmStatic
        val URL_NOT_MATCH: TMSError
            get() = TMSError("TMS_ERR_MANIFEST_URL_NOT_MATCH", "url does not match the manifest", "")

        @JvmStatic
        val PAGE_ID_CAN_NOT_FOUND: TMSError
            get() = TMSError("TMS_ERR_MANIFEST_PAGE_ID_CAN_NOT_FOUND", "page id can not be found", "")

        @JvmStatic
        val APP_ID_DIS_MATCH: TMSError
            get() = TMSError("TMS_ERR_MANIFEST_APP_ID_DIS_MATCH", "app id does not match", "")
    }
}
