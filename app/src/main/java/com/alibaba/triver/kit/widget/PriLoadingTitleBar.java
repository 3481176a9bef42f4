/*
 * Declares a class with no fields, constructors beyond the default, or methods.
 */
package com.alibaba.triver.kit.widget;

public class PriLoadingTitleBar {
}
