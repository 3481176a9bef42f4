/*
 * Describes an install outcome: status, error code and package name. create is the factory and
 * always returns an InstallStateImpl.
 */
package com.alibaba.android.split.core.install;

public abstract class InstallState {

    public static InstallState create(int installStatus, int installErrorCode, String packageName) {
        return new InstallStateImpl(installStatus, installErrorCode, packageName);
    }

    public abstract int installStatus();

    public abstract int installErrorCode();

    public abstract String packageName();
}
