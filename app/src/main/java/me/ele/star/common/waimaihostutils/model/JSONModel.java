package me.ele.star.common.waimaihostutils.model;

import java.io.Serializable;

/**
 * Base of the waimai response models that are parsed whole from a JSON body; each subclass holds
 * its own payload fields.
 */
public class JSONModel implements Serializable {
}
