/*
 * Public mutable holder for a scheme string and two string pairs, one for the selected state and
 * one for the unselected state.
 */
package me.ele.tabcontainer.model;

import android.support.annotation.Keep;
import android.util.Pair;

import me.ele.service.launch.LaunchTaskGroup;

@Keep
public class DataProcessModel implements LaunchTaskGroup {
    public String scheme;
    public Pair<String, String> selectedPair;
    public Pair<String, String> unSelectedPair;
}
