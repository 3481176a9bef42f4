/*
 * Reports an error code and cause as a user-tracking event, printing and swallowing any exception.
 */
package com.ali.user.mobile.security;

import com.ali.user.mobile.log.UserTrackAdapter;

import java.util.Properties;

public class SecurityUTHitUtils {
    public static void utHit(String sgErrorCode,String cause,String eventId) {
        try {
            Properties properties = new Properties();
            // Concatenating with "" turns a null into the text "null", since Properties rejects
            // null values.
            properties.setProperty("errorCode", "" + sgErrorCode);
            properties.setProperty("cause", "" + cause);
            UserTrackAdapter.sendUT(eventId, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
