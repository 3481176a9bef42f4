/*
 * Holds one public, mutable string value given at construction.
 */
package me.ele.newretail.submit.biz.redpackage;

public class RedPackageParams {
    public RedPackageParams(String value) {
        this.value = value;
    }

    public String value;
}
