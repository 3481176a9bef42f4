/*
 * Lets a model object report whether its own contents are valid.
 */
package com.ralrolia.android.econfig.model;

public interface CheckDO {
    boolean checkValid();
}
