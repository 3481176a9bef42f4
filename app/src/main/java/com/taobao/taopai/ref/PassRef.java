package com.taobao.taopai.ref;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a reference-counted argument or result whose reference passes to the receiver, who must
 * release it.
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
public @interface PassRef {
}
