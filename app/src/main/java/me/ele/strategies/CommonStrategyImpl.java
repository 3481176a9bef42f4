package me.ele.strategies;

import me.ele.launch.SchemeLaunchListener;

/** The common strategy: external links are handled on the first activity creation. */
public class CommonStrategyImpl extends SchemeLaunchListener {
}
