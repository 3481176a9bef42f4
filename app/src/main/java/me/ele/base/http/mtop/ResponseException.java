/*
 * Unchecked exception that carries the failed MtopResponse, so a handler further up can inspect
 * the whole response.
 */
package me.ele.base.http.mtop;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.MtopResponse;

public class ResponseException extends RuntimeException {
    private static transient IpChange $ipChange;

	private final MtopResponse mResponse;

	/**
	 * Uses the no-argument superclass constructor, so getMessage returns null. The response is
	 * stored without a null check.
	 */
	public ResponseException(MtopResponse response) {
        mResponse = response;
	}

	public MtopResponse getResponse() {
        return AndroidInstantRuntime.support($ipChange, "106843") ? (MtopResponse) $ipChange.ipc$dispatch("106843", new Object[]{this}) : mResponse;
	}
}
