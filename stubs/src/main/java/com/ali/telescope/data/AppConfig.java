// Stand-in for the performance monitor's app facts (com.ali.telescope.data.AppConfig).
// The monitor fills these when it starts; it does not run here, so they stay unset.
package com.ali.telescope.data;

public class AppConfig {
    /** The app's version name, or null before the monitor started. */
    public static String versionName;
}
