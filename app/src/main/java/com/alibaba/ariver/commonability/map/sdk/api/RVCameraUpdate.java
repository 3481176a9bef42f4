/*
 * Wraps a camera update as a map SDK node and warns when the wrapped node is null.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class RVCameraUpdate extends RVMapSDKNode<ICameraUpdate> {

	private static final String TAG = "RVCameraUpdate";

	public RVCameraUpdate(ICameraUpdate cameraUpdate) {
		super(cameraUpdate, cameraUpdate);
		// A null node is only logged here, not rejected.
		if (mSDKNode == null) {
			RVLogger.w(TAG, "sdk node is null");
		}
	}
}
