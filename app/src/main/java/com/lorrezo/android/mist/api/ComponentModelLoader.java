package com.lorrezo.android.mist.api;

/**
 * Supplies the component models of a template built from content; the template keeps it and
 * hands it to the items made from it.
 */
public interface ComponentModelLoader {
}
