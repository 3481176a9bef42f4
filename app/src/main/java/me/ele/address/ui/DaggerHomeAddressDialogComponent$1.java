/*
 * Declares an empty package-private class with no fields or methods.
 */
package me.ele.address.ui;

class DaggerHomeAddressDialogComponent$1 {
}
