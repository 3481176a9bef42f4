/*
 * Implements InstallState by holding the three values, which are set only in the constructor.
 * Equality is value-based against any InstallState, and toString gives a readable form.
 */
package com.alibaba.android.split.core.install;

public final class InstallStateImpl  extends InstallState {

    private int installStatus;
    private int installErrorCode;
    private String packageName;

    public InstallStateImpl(int installStatus, int installErrorCode, String packageName) {
        this.installStatus = installStatus;
        this.installErrorCode = installErrorCode;
        // Rejecting null here lets equals, hashCode and toString use packageName without null
        // checks.
        if (packageName == null) {
            throw new NullPointerException("Null packageName");
        } else {
            this.packageName = packageName;
        }

    }

    @Override
    public final int installStatus() {
        return this.installStatus;
    }

    @Override
    public final int installErrorCode() {
        return this.installErrorCode;
    }

    @Override
    public final String packageName() {
        return this.packageName;
    }

    @Override
    public final String toString() {
        int status = this.installStatus;
        int errorCode = this.installErrorCode;
        String name = this.packageName;
        // The fixed text totals 61 characters (27 + 19 + 14 + 1). Two ints need at most 11
        // characters each, which adds 22 and gives 83, plus the name's length.
        return (new StringBuilder(83 + String.valueOf(name).length())).append("InstallState{installStatus=").append(status).append(", installErrorCode=").append(errorCode).append(", packageName=").append(name).append("}").toString();
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else {
            // Accepts any InstallState, not only this class, and compares the values through its
            // accessors.
            if (o instanceof InstallState) {
                InstallState state = (InstallState) o;
                if (this.installStatus == state.installStatus() && this.installErrorCode == state.installErrorCode() && this.packageName.equals(state.packageName())) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Applies multiply and xor with the prime 1000003 over status, error code and the name's
        // hash, so equal values always give equal hashes.
        return (((1000003 ^ this.installStatus) * 1000003 ^ this.installErrorCode) * 1000003 ^ this.packageName.hashCode());
    }


}
