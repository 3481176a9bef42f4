package me.ele.altriax.launcher.task;

import me.ele.altriax.launcher.tasks.LaunchTaskProvider;

/** The launch task provider that the bootstrap delegates look tasks up in before the registry. */
public class BootTaskProvider extends LaunchTaskProvider {
}
