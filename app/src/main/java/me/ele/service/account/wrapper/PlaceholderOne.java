/*
 * Empty class with no fields or methods; it carries nothing.
 */
package me.ele.service.account.wrapper;

public class PlaceholderOne {
}
