/*
 * Stand-in for the resource SDK's SystemStatusCallback: receives the system status that a
 * vendor's performance service reports.
 */
package com.taobao.android.hresource.callback;

import com.taobao.android.hresource.model.SystemStatus;

public interface SystemStatusCallback {
    void onReportStatus(SystemStatus status);
}
