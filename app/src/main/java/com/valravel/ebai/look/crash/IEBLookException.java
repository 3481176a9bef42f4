package com.valravel.ebai.look.crash;

/**
 * Settings of the exception listener installed by EBLookException.
 */
public interface IEBLookException {

    /**
     * Whether a captured exception is reported.
     */
    boolean isUpload();
}
