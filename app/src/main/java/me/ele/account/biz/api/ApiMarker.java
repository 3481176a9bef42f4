package me.ele.account.biz.api;

/**
 * Empty marker interface.
 */
public interface ApiMarker {}
