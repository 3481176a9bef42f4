package me.ele.strategies;

import me.ele.launch.FirstActivityCreatedListener;

/** The main app strategy: a first activity restored from saved state asks for the address. */
public class MainAppStrategyImpl extends FirstActivityCreatedListener {
}
