/*
 * Subclass of ConfigDO that adds and overrides nothing, so it inherits all ConfigDO behaviour.
 */
package com.ralrolia.android.econfig.model;

public class EmptyConfigDO extends ConfigDO {
}
