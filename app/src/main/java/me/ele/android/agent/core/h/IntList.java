/*
 * Holds a private list of Integer ids and has no methods of its own.
 */
package me.ele.android.agent.core.h;

import java.util.ArrayList;

public class IntList {
    private ArrayList<Integer> ids = new ArrayList<Integer>();
}
