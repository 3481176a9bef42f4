/*
 * Gets back either non-null MessageAccountData or an error code with the MtopResponse and an extra
 * object.
 */
package me.ele.message.b;

import androidx.annotation.NonNull;

import me.ele.message.detailv4.model.MessageAccountData;

import mtopsdk.mtop.domain.MtopResponse;

public interface AccountDataCallback {
    void onAccountData(@NonNull MessageAccountData data);

    void onAccountFailure(int errCode, MtopResponse mtopResponse, Object obj);
}
