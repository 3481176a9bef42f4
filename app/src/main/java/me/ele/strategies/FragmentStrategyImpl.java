package me.ele.strategies;

import me.ele.launch.FragmentCreateListener;

/** The fragment strategy: external links are handled when the first listed fragment is created. */
public class FragmentStrategyImpl extends FragmentCreateListener {
}
