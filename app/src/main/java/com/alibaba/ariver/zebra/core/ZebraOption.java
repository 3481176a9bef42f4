/*
 * An empty class with no fields, constructors or methods beyond Object's.
 */
package com.alibaba.ariver.zebra.core;

public class ZebraOption {
}
