/*
 * Source of a URL string, produced when getUrl() is called.
 */
package me.ele.base.http.mtop;

public interface UrlProvider {

    String getUrl();
}
