/*
 * Declares an empty package-private class with no members.
 */
package com.ralrolia.android.ltracker.logtools.utils.compressor;

class CompressHelper$1 {
}
