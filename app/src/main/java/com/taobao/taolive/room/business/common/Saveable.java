package com.taobao.taolive.room.business.common;

import android.os.Parcelable;

/**
 * Something that can be written to a Parcel and copied, so that a list and its request survive
 * being handed between screens.
 */
public interface Saveable extends Parcelable, Cloneable {
    Object clone() throws CloneNotSupportedException;
}
