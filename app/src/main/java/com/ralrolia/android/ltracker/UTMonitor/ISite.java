/*
 * A site object supplies its spma string through one getter.
 */
package com.ralrolia.android.ltracker.UTMonitor;

public interface ISite {
    String getSpma();
}
