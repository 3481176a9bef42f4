/*
 * Supplies the feature configuration string; UEF setup replaces a null result with an empty
 * string.
 */
package com.ralrolia.android.uef;

/**
 * UEFFeature's Adapter
 */
public interface IUEFFeatureAdapter {
    public String getUEFFeatureConfig();
}
