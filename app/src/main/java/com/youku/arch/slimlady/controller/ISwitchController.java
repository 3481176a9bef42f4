package com.youku.arch.slimlady.controller;

/** Tells SlimLady whether it may run. */
public interface ISwitchController {
    boolean isEnabled();
}
