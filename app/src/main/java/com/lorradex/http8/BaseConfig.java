package com.lorradex.http8;

/** The common base of the SDK's HTTP client settings. */
public abstract class BaseConfig {
}
