/*
 * Uploads one local file as the body of an HTTP POST over the anet network layer and reports the
 * outcome through IUploaderEvents. upload checks the path, network type and file, appends formData
 * to the URL as a query string, adds headers, reads the whole file into memory and sends it
 * asynchronously. NetCallback then handles the response code, the body chunks and the finish
 * event, in that order. The ability and its callback share one UploaderRequestStateListener, and
 * each callback method only moves its status forward. Once the status reaches FINISH, checkStatus
 * clears the ability's request, future and listener, which lets a new upload start.
 */
package com.alibaba.ability.impl.http_uploader

import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import anet.channel.request.ByteArrayEntry
import anet.channel.status.NetworkStatusHelper
import anetwork.channel.Network
import anetwork.channel.NetworkCallBack
import anetwork.channel.NetworkEvent
import anetwork.channel.Response
import anetwork.channel.degrade.DegradableNetwork
import anetwork.channel.entity.RequestImpl
import com.alibaba.ability.env.IAbilityContext
import com.alibaba.ability.impl.utils.SandboxPathUtils
import com.alibaba.ability.result.ErrorResult
import com.alibaba.ability.result.MegaStatusCode
import com.alibaba.ability.utils.LoggingUtils
import com.taobao.android.abilityidl.ability.AbsUploaderAbility
import com.taobao.android.abilityidl.ability.IUploaderEvents
import com.taobao.android.abilityidl.ability.UploaderCompleteResult
import com.taobao.android.abilityidl.ability.UploaderParams
import com.taobao.android.abilityidl.callback.IAbilityCallback
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.HttpURLConnection
import java.util.concurrent.Future

/**
 * Each instance tracks at most one upload. A non-null request means an upload is in flight.
 */
class HttpUploaderAbility : AbsUploaderAbility() {

    private val TAG = "UploaderAbility"

    /**
     * checkStatus reads this field to decide whether the ability is busy. checkStatus, cancel and
     * NetCallback.finishSetStatus reset their own references to it.
     */
    private var request: RequestImpl? = null
    /**
     * Kept only so cancel can stop the send that asyncSend started.
     */
    private var future: Future<Response>? = null
    /**
     * This is the same object NetCallback holds, so a status change on either side is seen by
     * both.
     */
    private var requestStateListener: UploaderRequestStateListener? = null

    override fun upload(
        context: IAbilityContext,
        params: UploaderParams,
        events: IUploaderEvents
    ) {
        try {
            // checkStatus first clears the state of a finished upload. If a request is still live,
            // the call returns here without notifying events.
            if (checkStatus()) {
                LoggingUtils.logE(TAG, "[uploader] uploading in progress. ignoring.")
                return
            }
            val path = params.path
            if (path.isEmpty()) {
                // An empty path is the only check that reports a code derived from status 500. The
                // other checks report fixed string codes.
                val errorCode = MegaStatusCode.statusCode2ErrorCode(500)
                events.onError(ErrorResult(errorCode, "文件名不合法"))
                LoggingUtils.logE(TAG, "[uploader] file name is illegal, path:$path")
                return
            }

            val netType = params.networkType
            // Only the exact value "WIFI_ONLY" enforces Wi-Fi. Any other value, including null,
            // sends on any network.
            if ("WIFI_ONLY" == netType) {
                val netStatus = NetworkStatusHelper.getStatus()
                if (!netStatus.isWifi) {
                    events.onError(ErrorResult("NETWORK_ERROR", "need wifi network"))
                    LoggingUtils.logE(TAG, "[uploader] need wifi network. netType:$netType")
                    return
                }
            }

            val businessId = context.abilityEnv.businessID
            // Absolute paths are used as given. Relative paths are resolved inside the sandbox for
            // this businessId.
            val realPath: String =
                if (path.startsWith("/")) {
                    path
                } else {
                    SandboxPathUtils.getRealPath(businessId, path)
                }
            val file = File(realPath)
            if (!file.exists()) {
                events.onError(ErrorResult("NO_EXIST", "file:$realPath\" not exist"))
                LoggingUtils.logE(TAG, "[uploader] file is not exist, path:$path")
                return
            }
            if (file.isDirectory) {
                events.onError(ErrorResult("NOT_FILE", "file:$realPath\" is not a file"))
                LoggingUtils.logE(TAG, "[uploader] file is not a file, path:$realPath")
                return
            }

            val urlSb = StringBuilder("")
            val formData = params.formData
            formData?.apply {
                if (!this.isEmpty()) {
                    urlSb.append("?")
                    var i = 0
                    for (entry in formData.entries) {
                        val key = entry.key
                        val value = entry.value
                        val valueStr = value?.toString() ?: ""
                        if (i > 0) {
                            urlSb.append("&")
                        }
                        urlSb.append(key)
                        urlSb.append("=")
                        urlSb.append(valueStr)
                        ++i
                    }
                }
            }
            val urlString = params.url + urlSb.toString()

            // The request is stored in the field before the body is read, so checkStatus already
            // treats the ability as busy from this point.
            request = RequestImpl(urlString)
            if (request != null) {
                val headers = params.headers
                headers?.let {
                    for (entity in headers.entries) {
                        val key = entity.key
                        val value = entity.value
                        // Header values of any type are sent as their toString() text.
                        request!!.addHeader(key, value.toString())
                    }
                }
            } else {
                events.onError(ErrorResult("NETWORK_ERROR", "create request fail"))
                LoggingUtils.logE(TAG, "[uploader] create request fail, urlString:$urlString")
                return
            }
            request!!.setMethod("POST")

            // The whole file is held in memory. A file that is missing, fails to read or is empty
            // is reported as NO_PERMISSION.
            val data = readFileToBytes(realPath)
            if (data != null && data.isNotEmpty()) {
                request!!.setBodyEntry(ByteArrayEntry(data))
            } else {
                events.onError(ErrorResult("NO_PERMISSION", "file:$realPath\" can not open"))
                LoggingUtils.logE(TAG, "[uploader] file can not open, path:$realPath")
                return
            }

            // If userContext is not an Android Context, null is passed to DegradableNetwork.
            val activityContext = context.userContext as? Context
            val network: Network = DegradableNetwork(activityContext)

            // A fresh listener is created for each upload. NetCallback gets the same listener and
            // request, and it clears its own references to them when the upload ends.
            requestStateListener = UploaderRequestStateListener()
            val netCallback =
                NetCallback(
                    events,
                    requestStateListener!!,
                    request!!
                )

            // asyncSend returns at once. The results arrive later through the NetCallback methods.
            future = network.asyncSend(request, null, null, netCallback)
        } catch (e: Throwable) {
            // Any throwable from the steps above is only logged. events gets no callback for it.
            LoggingUtils.logE(TAG, "[uploader] upload error:$e")
        }
    }

    /**
     * Stops the current send and marks the shared status FINISH. Because the callback holds the
     * same listener, a late onFinished then finds FINISH and does nothing. With no live upload, it
     * reports an error to callback instead.
     */
    override fun cancel(context: IAbilityContext, callback: IAbilityCallback) {
        if (checkStatus()) {
            if (request != null) {
                future?.apply {
                    // cancel(true) allows the running send to be interrupted.
                    cancel(true)
                    request = null
                    future = null
                }
            }
            if (requestStateListener != null) {
                requestStateListener!!.status =
                    UploaderRequestStateListener.UploaderRequestState.UPLOADER_REQUEST_FINISH
            }
        } else {
            callback.onError(ErrorResult("NETWORK_ERROR", "无上传任务"))
        }
    }

    /**
     * Returns null when the file is missing or readBytes throws. upload treats null and an empty
     * array the same way.
     */
    fun readFileToBytes(realPath: String): ByteArray? {
        val file = File(realPath)
        if (!file.exists()) {
            LoggingUtils.logE(TAG, "[uploader] readFileToBytes！file is not a file, path:$realPath")
            return null
        }
        return try {
            file.readBytes()
        } catch (e: Exception) {
            LoggingUtils.logE(TAG, "[uploader] readFileToBytes error, e:$e")
            null
        }
    }

    /**
     * This check has a side effect: a FINISH status drops the request, the listener and the future
     * here, not in NetCallback, so the next upload is accepted.
     */
    private fun checkStatus(): Boolean {
        if (null != requestStateListener) {
            if (UploaderRequestStateListener.UploaderRequestState.UPLOADER_REQUEST_FINISH == requestStateListener!!.status) {
                request = null
                // clear
                requestStateListener = null
                future = null
            }
        }
        return null != request
    }

    /**
     * NetCallback has one instance per upload. Every error or success path calls finishSetStatus
     * before it notifies callback.
     */
    class NetCallback(
        private val callback: IUploaderEvents,
        private var requestStateListener: UploaderRequestStateListener?,
        private var request: RequestImpl?
    ) : NetworkCallBack.FinishListener, NetworkCallBack.ProgressListener, NetworkCallBack.ResponseCodeListener {

        private val TAG = "UploaderAbility.NetCallback"

        /**
         * Filled once in onResponseCode and passed to the result in onFinished. It stays null if
         * headers were never accepted.
         */
        private var responseHeader: Map<String, Any?>? = null
        /**
         * Collects the body chunks from onDataReceived so onFinished can decode them in one piece.
         */
        private val outputStream = ByteArrayOutputStream()

        /**
         * A running sum of event.size, used only in the finish log.
         */
        private var totalSize = 0

        override fun onResponseCode(
            statusCode: Int,
            header: Map<String, List<String>>,
            userData: Any?
        ): Boolean {
            // Only the first call acts, because the status is then raised to HEADER_RECV and later
            // calls fail the check. Every path returns false.
            requestStateListener?.apply {
                if (status < UploaderRequestStateListener.UploaderRequestState.UPLOADER_REQUEST_HEADER_RECV) {
                    status = UploaderRequestStateListener.UploaderRequestState.UPLOADER_REQUEST_HEADER_RECV

                    // Only 200 and 206 pass. A 201, for example, ends the upload with an error
                    // before the body arrives.
                    if (HttpURLConnection.HTTP_OK != statusCode && HttpURLConnection.HTTP_PARTIAL != statusCode) { // 不期望的状态码
                        finishSetStatus()
                        callback.onError(ErrorResult("NETWORK_ERROR", "status_code:$statusCode\""))
                        return false
                    }

                    // The headers are copied into a new map. Null keys are dropped, and a null
                    // value list is stored as null.
                    val responseHeaders = mutableMapOf<String, List<String>?>()
                    for (entry in header.entries) {
                        val key = entry.key
                        val value = entry.value
                        if (key != null) {
                            var values: ArrayList<String>? = null
                            if (null != value) {
                                values = arrayListOf()
                                for (v in value) {
                                    values.add(v)
                                }
                            }
                            responseHeaders[key] = values
                        }
                    }
                    responseHeader = responseHeaders
                    LoggingUtils.logE(TAG, "[uploader] [onResponseCode] code:$statusCode")
                }
            } ?: run {
                // This runs when this callback's listener reference is null, which is the state
                // finishSetStatus leaves behind. The upload is then marked finished again and an
                // error is reported.
                finishSetStatus()
                callback.onError(
                    ErrorResult(
                        "NETWORK_ERROR",
                        "status_code:$statusCode\" requestStateListener null"
                    )
                )
            }
            return false
        }

        override fun onDataReceived(event: NetworkEvent.ProgressEvent, userData: Any?) {
            requestStateListener?.apply {
                // the body may arrive in several chunks, keep collecting until finished
                if (status <= UploaderRequestStateListener.UploaderRequestState.UPLOADER_REQUEST_BODY_RECV) {
                    status = UploaderRequestStateListener.UploaderRequestState.UPLOADER_REQUEST_BODY_RECV

                    val bs: ByteArray = event.bytedata
                    totalSize += event.size
                    // Only the first event.size bytes of bytedata are valid, so only that many are
                    // written.
                    outputStream.write(bs,0,event.size)
                }
            } ?: run {
                finishSetStatus();
                callback.onError(ErrorResult("NETWORK_ERROR", "onDataReceived requestStateListener null"));
            }
        }

        @RequiresApi(Build.VERSION_CODES.O)
        override fun onFinished(event: NetworkEvent.FinishEvent, userData: Any?) {
            requestStateListener?.apply {
                // This guard makes the result be delivered at most once. It also skips uploads
                // that cancel or an earlier error already moved to FINISH.
                if (status < UploaderRequestStateListener.UploaderRequestState.UPLOADER_REQUEST_FINISH) {
                    status = UploaderRequestStateListener.UploaderRequestState.UPLOADER_REQUEST_FINISH
                    val statusCode = event.httpCode
                    val bodyBytedata: ByteArray = outputStream.toByteArray()
                    val bodySize = bodyBytedata.size
                    // Kotlin's String(ByteArray) decodes as UTF-8. Here it is used only for the
                    // log line.
                    val bodyTmp = String(bodyBytedata)

                    LoggingUtils.logE(TAG, "[uploader] [onFinished] [1] event:$event, totalSize: $totalSize  ,bodySize:$bodySize ,bodyBytedata: $bodyTmp");

                    try {
                        // The final httpCode is checked again, because onResponseCode may not have
                        // run or may have seen a different code.
                        if (HttpURLConnection.HTTP_OK != statusCode && HttpURLConnection.HTTP_PARTIAL != statusCode) { // 不期望的状态码
                            finishSetStatus()
                            callback.onError(
                                ErrorResult(
                                    "NETWORK_ERROR",
                                    "status_code:$statusCode\""
                                )
                            )
                            return
                        }

                        val uploaderCompleteResult = UploaderCompleteResult()
                        uploaderCompleteResult.status = statusCode
                        // An empty body leaves body unset on the result instead of setting it to
                        // an empty string.
                        if (bodySize > 0) {
                            uploaderCompleteResult.body = String(bodyBytedata)
                        }
                        uploaderCompleteResult.headers = responseHeader

                        // The status is set to FINISH before onComplete. That way, an upload
                        // started from inside the completion handler passes checkStatus.
                        finishSetStatus()
                        callback.onComplete(uploaderCompleteResult)
                    } catch (e: Throwable) {
                        finishSetStatus()
                        callback.onError(
                            ErrorResult(
                                "NETWORK_ERROR",
                                "status_code:$statusCode\" request fail"
                            )
                        )
                        LoggingUtils.logE(TAG, "[uploader] send http request fail error:$e")
                    }
                }
            } ?: run {
                finishSetStatus()
                callback.onError(ErrorResult("NETWORK_ERROR", "onFinished requestStateListener null"));
            }
        }

        /**
         * Marks the shared status FINISH, then drops only this callback's references. The
         * ability's own fields are cleared later, by checkStatus.
         */
        private fun finishSetStatus() {
            requestStateListener?.apply { status = UploaderRequestStateListener.UploaderRequestState.UPLOADER_REQUEST_FINISH }
            request = null
            // clear
            requestStateListener = null
        }
    }

}
