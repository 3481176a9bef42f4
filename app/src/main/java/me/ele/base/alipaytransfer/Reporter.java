/*
 * Receives the tag of each download action just before it runs.
 */
package me.ele.base.alipaytransfer;

interface Reporter {

    void report(String tag);
}
