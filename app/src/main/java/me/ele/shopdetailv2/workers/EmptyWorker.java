/*
 * Declares a package-private class with only an empty constructor.
 */
package me.ele.shopdetailv2.workers;

class EmptyWorker {
    EmptyWorker() {
    }
}
