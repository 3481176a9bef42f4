/*
 * Describes one label by id and name, with separate icon strings for its selected and unselected
 * states.
 */
package me.ele.warlock.o2olifecircle.model;

import com.android.tools.fd.runtime.InstantFixClassMap;

public class LcLabel {

    public String labelId;
    public String name;
    public String selectedIcon;
    public String unSelectIcon;

    public LcLabel() {
        InstantFixClassMap.get(10131, 49533);
    }
}
