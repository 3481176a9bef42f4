/*
 * A sink that takes one message string to print.
 */
package com.alibaba.triver.logger;

public interface Printer {

    void print(String msg);
}
