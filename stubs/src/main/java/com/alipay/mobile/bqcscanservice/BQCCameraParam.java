// Stand-in for Alipay's mPaaS scan SDK (bqcscanservice): only the members that the program calls.
package com.alipay.mobile.bqcscanservice;

/**
 * Camera and engine settings of the scan service.
 */
public class BQCCameraParam {

    /** Which codes the MA engine looks for. */
    public enum MaEngineType {
        ALL, BAR, QR, DEFAULT
    }
}
