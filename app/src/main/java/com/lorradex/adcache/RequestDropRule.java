package com.lorradex.adcache;

/** Decides whether a tagged request is dropped when it reaches the named stage. */
public interface RequestDropRule {

    boolean shouldDrop(String stage);
}
