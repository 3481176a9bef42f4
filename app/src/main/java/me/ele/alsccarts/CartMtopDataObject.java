/*
 * Empty serializable MTOP data object with no fields of its own.
 */
package me.ele.alsccarts;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CartMtopDataObject implements Serializable, IMTOPDataObject {
}
