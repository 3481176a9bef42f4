/*
 * Declares a type with no fields; the constructor only calls InstantFixClassMap.get.
 */
package me.ele.warlock.o2olifecircle.model;

import com.android.tools.fd.runtime.InstantFixClassMap;

public class FansInfo {

    public FansInfo() {
        InstantFixClassMap.get(10123, 49468);
    }
}
