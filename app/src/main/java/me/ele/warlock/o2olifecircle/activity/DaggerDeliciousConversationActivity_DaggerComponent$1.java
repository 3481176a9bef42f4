/*
 * Declares an empty package-private class with no fields, methods or behavior.
 */
package me.ele.warlock.o2olifecircle.activity;

class DaggerDeliciousConversationActivity_DaggerComponent$1 {
}
