/*
 * Defines three integer constants, 0, 1 and 2, and a ValueType annotation whose SOURCE retention
 * means it is dropped at compile time.
 */
package me.ele.service.booking.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BookingConstants {

    @Retention(RetentionPolicy.SOURCE)
    public @interface ValueType{

    }

    public static final int VALUE_0 = 0;

    public static final int VALUE_1 = 1;

    public static final int VALUE_2 = 2;

}
