package com.taobao.android.muise_sdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int that holds one of the id type values of MUSIdConstant.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface MUSIdType {
}
