/*
 * Declares an empty package-private class that holds no fields or methods.
 */
package me.ele.whitescreendetector.lifecycle;

class DetectTrigger$1 {
}
