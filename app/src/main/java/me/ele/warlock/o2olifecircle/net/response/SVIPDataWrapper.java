/*
 * Serializable wrapper around a list of SVIPDetail entries.
 */
package me.ele.warlock.o2olifecircle.net.response;

import java.io.Serializable;
import java.util.List;

public class SVIPDataWrapper implements Serializable {
    public List<SVIPDetail> mlist;
}
