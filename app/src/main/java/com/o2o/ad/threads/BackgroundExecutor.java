package com.o2o.ad.threads;

/** Runs work on the ad SDK's background looper: the same executor as AdThreadExecutor, under the name the ad slots use. */
public class BackgroundExecutor extends AdThreadExecutor {
}
