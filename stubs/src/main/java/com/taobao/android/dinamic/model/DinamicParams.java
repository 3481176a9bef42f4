// Stand-in for the maker's Dinamic template engine: only the members that the program calls.
package com.taobao.android.dinamic.model;

/**
 * Context the engine hands to parsers and view constructors while it binds a template.
 */
public class DinamicParams {
}
