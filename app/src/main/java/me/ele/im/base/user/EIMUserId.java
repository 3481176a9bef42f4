/*
 * Identifies a messaging user as a uid plus a domain and keeps the matching SDK user id object.
 * Gson serializes all three fields under the names shown. Equality compares only domain and uid.
 */
package me.ele.im.base.user;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.dingpaas.base.DPSUserId;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EIMUserId implements Serializable {

    private static final long serialVersionUID = 7826690281503894626L;

    @SerializedName("uid")
    public String uid;

    @SerializedName("domain")
    public String domain;

    @SerializedName("aimUserId")
    public DPSUserId aimUserId;

    /**
     * Uses the default domain "eleme" and builds the SDK id from it.
     */
    public EIMUserId(String uid) {
        this.uid = uid;
        this.domain = "eleme";
        this.aimUserId = new DPSUserId(uid, domain);
    }

    public EIMUserId(String uid, String domain) {
        this.uid = uid;
        this.domain = domain;
        this.aimUserId = new DPSUserId(uid, domain);
    }

    /**
     * Copies uid and domain out of the SDK id, so the three fields stay consistent.
     */
    public EIMUserId(DPSUserId aimUserId) {
        uid = aimUserId.uid;
        domain = aimUserId.domain;
        this.aimUserId = aimUserId;
    }

    /**
     * Leaves all fields null; equals cannot be called on such an object until domain and uid are
     * set.
     */
    public EIMUserId() {

    }

    public DPSUserId getAimUserId() {
        return aimUserId;
    }

    public String getUid() {
        return uid;
    }

    public String getDomain() {
        return domain;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof EIMUserId)) {
            return false;
        }
        EIMUserId target = (EIMUserId) obj;
        // Dereferences this object's domain and uid, so both must be non-null; the target's fields
        // may be null and then compare unequal.
        return domain.equals(target.domain) && uid.equals(target.uid);
    }

    @Override
    public String toString() {
        return "EIMUserId{" +
                "uid=" + uid +
                ",domain=" + domain +
                "}";
    }

    /**
     * Rejects a null id and an empty or null uid; the domain is not checked.
     */
    public static boolean isValid(EIMUserId userId) {
        return !(userId == null || TextUtils.isEmpty(userId.getUid()));
    }
}
