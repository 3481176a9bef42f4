/*
 * Three int mode values and a Mode marker annotation that, with SOURCE retention, is dropped at
 * compile time.
 */
package me.ele.service.cart.recommend;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ModeConstants {

  public static final int MODE_FIRST = 1;
  public static final int MODE_SECOND = 2;
  public static final int MODE_THIRD = 3;


  @Retention(RetentionPolicy.SOURCE)
  public @interface Mode {

  }
}
