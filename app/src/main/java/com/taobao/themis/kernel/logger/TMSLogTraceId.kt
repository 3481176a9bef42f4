@file:JvmName("TMSRemoteLoggerKt")

package com.taobao.themis.kernel.logger

import com.taobao.themis.kernel.TMSInstance
import com.taobao.themis.kernel.page.ITMSPage

/** The trace id that the log entries of an instance carry. */
fun TMSInstance.getLogTraceId(): String = getInstanceLogTraceId()

/** A new trace id under the instance's own, for one run of work in it. */
fun TMSInstance.genSubLogTraceId(): String = TMSRemoteLogger.generateSubTraceId(getInstanceLogTraceId())

/** The trace id of a page: its instance's, joined with the page token. */
fun ITMSPage.getLogTraceId(): String = getInstance().getInstanceLogTraceId() + "_" + getToken()
