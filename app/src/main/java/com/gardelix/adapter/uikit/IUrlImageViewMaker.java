package com.gardelix.adapter.uikit;

/** Makes the host app's url image views, handed in through GardeLixAdapters. */
public interface IUrlImageViewMaker {
}
