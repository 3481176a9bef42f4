/*
 * Holds an enabled flag and a RequestResult, defaulting to false and null.
 */
package me.ele.newretail.model;

public class SearchResultHolder {
    public boolean enabled;
    public RequestResult result;
}
