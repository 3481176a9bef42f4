package com.taobao.taopai.business.bizrouter.interceptor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The move between pages, by page name, that an interceptor runs on; "?" stands for any page.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PathCondition {
    String from();

    String to();
}
