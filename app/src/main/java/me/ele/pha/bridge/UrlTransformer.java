/*
 * Contract for rewriting one URL string into another.
 */
package me.ele.pha.bridge;

public interface UrlTransformer {
    String transform(String url);
}
