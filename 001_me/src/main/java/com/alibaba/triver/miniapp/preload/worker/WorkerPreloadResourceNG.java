/*
 * Empty subclass that commonPreload's instanceof check accepts as a WorkerPreloadResource.
 */
package com.alibaba.triver.miniapp.preload.worker;

public class WorkerPreloadResourceNG extends WorkerPreloadResource {
}
