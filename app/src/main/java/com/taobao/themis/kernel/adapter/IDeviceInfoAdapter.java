package com.taobao.themis.kernel.adapter;

import com.taobao.themis.kernel.basic.TMSAdapter;

/**
 * Adapter that tells the kernel how capable the device is.
 */
public interface IDeviceInfoAdapter extends TMSAdapter {

    /** The host's score of the device, higher for faster devices. */
    int getDeviceScore();
}
