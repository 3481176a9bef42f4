/*
 * Declares an empty entity type with no fields or methods.
 */
package com.taobao.android.pissarro.album.entities;

public class Posture {
}
