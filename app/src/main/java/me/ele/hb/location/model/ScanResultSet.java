/*
 * Holds a package-private set of ScanResult2, a nested class with no members.
 */
package me.ele.hb.location.model;

import java.util.Set;

public class ScanResultSet {

    Set<ScanResult2> results;

    public static class ScanResult2 {

    }
}
