/*
 * Empty class in the page package with no fields or methods.
 */
package me.ele.android.lmagex.page;

public class PageRegistry {
}
