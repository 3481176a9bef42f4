package com.taobao.taopai.business.ut;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a String that holds an error code of a tracked message. */
@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface ErrorCode {
}
