package me.ele.service.search;

/**
 * The data a ProviderHolder supplies.
 */
public class BizData {
}
