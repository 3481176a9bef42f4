/*
 * Bundle location for createInstance2, which rejects an empty url; retryCount defaults to 5.
 */
package me.ele.logic;

public class ConfigInfo {

    public String url;
    public int retryCount = 5;

}
