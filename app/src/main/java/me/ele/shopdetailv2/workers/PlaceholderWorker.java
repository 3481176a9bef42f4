/*
 * Empty package-private class with no members or behavior.
 */
package me.ele.shopdetailv2.workers;

class PlaceholderWorker {
}
