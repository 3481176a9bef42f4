package me.ele.marketing;

/**
 * Empty placeholder class with no members.
 */
public class MarketingPlaceholder {
}
