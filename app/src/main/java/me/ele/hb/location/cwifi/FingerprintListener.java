/*
 * Callback interface that receives a FingerprintModel through one method.
 */
package me.ele.hb.location.cwifi;

import me.ele.hb.location.cwifi.model.FingerprintModel;

public interface FingerprintListener {
    void onFingerprint(FingerprintModel model);
}
