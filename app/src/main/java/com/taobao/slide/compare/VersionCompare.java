/*
 * Evaluates rule operators against dotted version strings: equality and prefix matching compare
 * the raw text, while the ordering operators go through compareVersion, which returns -1, 0 or 1
 * by comparing numeric segments from left to right.
 */
package com.taobao.slide.compare;

public class VersionCompare extends DefCompare{

    @Override
    public boolean equals(String propertyValue, String exp) {
        // This is plain text equality, so "1.0" and "1" are not equal here even though
        // compareVersion returns 0 for them.
        return propertyValue.equals(exp);
    }
    
    @Override
    public boolean equalsNot(String propertyValue, String exp) {
        return !propertyValue.equals(exp);
    }
    
    @Override
    public boolean greater(String propertyValue, String exp) {
        return compareVersion(propertyValue, exp) == 1;
    }
    
    @Override
    public boolean greaterEquals(String propertyValue, String exp) {
        return compareVersion(propertyValue, exp) != -1;
    }
    
    @Override
    public boolean less(String propertyValue, String exp) {
        return compareVersion(propertyValue, exp) == -1;
    }
    
    @Override
    public boolean lessEquals(String propertyValue, String exp) {
        return compareVersion(propertyValue, exp) != 1;
    }
    
    // 只能比较数字版本的比较
    private static int compareVersion(String version1, String version2) {
        if (version1.equals(version2)) {
            return 0;
        }
        // Each segment goes through Integer.parseInt, so a non-numeric part such as "1a" throws
        // NumberFormatException.
        String[] v1Arr = version1.split("\\.");
        String[] v2Arr = version2.split("\\.");
        int minLen = Math.min(v1Arr.length, v2Arr.length);
        int diff = 0;
        int i = 0;
        for (; i < minLen; i++) {
            diff = Integer.parseInt(v1Arr[i]) - Integer.parseInt(v2Arr[i]);
            if (diff != 0){
                break;
            }
        }
        if (diff != 0){
            return diff > 0 ? 1 : -1;
        } else {
            // 说明前面版本号相同，比较多余版本号是否为0
            for (int j = i; j < v1Arr.length; j++) {
                int v = Integer.parseInt(v1Arr[j]);
                if (v > 0) {
                    return 1;
                }
            }
            for (; i < v2Arr.length; i++) {
                int v = Integer.parseInt(v2Arr[i]);
                if (v > 0) {
                    return -1;
                }
            }
            return 0;
        }
    }
    
    @Override
    public boolean fuzzy(String propertyValue, String exp) {
        // This is a prefix match on the raw string, so "1.10" matches exp "1.1".
        return propertyValue.startsWith(exp);
    }
    
    @Override
    public boolean fuzzyNot(String propertyValue, String exp) {
        return !propertyValue.startsWith(exp);
    }
    
}
