/*
 * Implements the player config adapter by returning the device utdid from UTDevice, unless a
 * runtime patch held in $ipChange takes over the call.
 */
package com.taobao.avplayer;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.avplayer.common.IDWConfigParamsAdapter;
import com.ut.device.UTDevice;

public class DWConfigParamsAdapter implements IDWConfigParamsAdapter {
 private transient static  IpChange $ipChange;
	@Override
	public String getUtdid(Context context) {
        // When the patch supports key 146168, it gets this and context, and its result is returned
        // instead.
        if (AndroidInstantRuntime.support($ipChange, "146168")) {
            return (String)$ipChange.ipc$dispatch("146168", new Object[]{this, context});
        }
		return UTDevice.getUtdid(context);
	}

}
