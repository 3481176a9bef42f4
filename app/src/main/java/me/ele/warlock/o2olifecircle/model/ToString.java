/*
 * Declares no members; subclasses such as BaseResult gain only its constructor call.
 */
package me.ele.warlock.o2olifecircle.model;

import com.android.tools.fd.runtime.InstantFixClassMap;

public class ToString {
    public ToString() {
        InstantFixClassMap.get(10136, 49539);
    }
}
