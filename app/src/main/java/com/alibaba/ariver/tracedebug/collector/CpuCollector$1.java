/*
 * Declares an empty package-private class with no fields, methods or behavior.
 */
package com.alibaba.ariver.tracedebug.collector;

class CpuCollector$1 {
}
