/*
 * Integer app-type codes held in a source-retained annotation that is not written into class
 * files.
 */
package me.ele.im.base.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface EIMAppType {
    int APP_TYPE_ELEME = 10;
    int APP_TYPE_KNIGHT = 20;
    int APP_TYPE_CROWD = 21;
    int APP_TYPE_NAPOS = 30;

    int APP_TYPE_EBAI = 31;

    int APP_TYPE_XY = 40;
}
