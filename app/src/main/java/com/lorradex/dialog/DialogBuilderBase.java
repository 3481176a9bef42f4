package com.lorradex.dialog;

/**
 * Base of the DialogBuilder implementations.
 */
public abstract class DialogBuilderBase implements DialogBuilder {
}
