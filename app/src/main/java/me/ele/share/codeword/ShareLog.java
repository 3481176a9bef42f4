/*
 * Declares ShareLog with no fields or methods.
 */
package me.ele.share.codeword;

public class ShareLog {
}
