package com.alibaba.android.umbrella.link;

/**
 * The umbrella link-log service, as handed out by UmbrellaServiceFetcher.
 */
public interface UMLinkLogInterface {
}
