/*
 * Stand-in for the image loader's ModuleStrategy: a module's load settings, and the load
 * priorities.
 */
package com.taobao.phenix.strategy;

public class ModuleStrategy {

    public enum Priority {
        LOW, MEDIUM, HIGH;

        /** The priority as a number: the higher, the more urgent. */
        public int getPriority() {
            return ordinal();
        }
    }

    public final String name;
    public final int schedulePriority;
    public final int memoryCachePriority;
    public final int diskCachePriority;
    public final boolean preloadWithSmall;
    public final boolean scaleFromLarge;

    public ModuleStrategy(String name, int schedulePriority, int memoryCachePriority, int diskCachePriority,
                          boolean preloadWithSmall, boolean scaleFromLarge) {
        this.name = name;
        this.schedulePriority = schedulePriority;
        this.memoryCachePriority = memoryCachePriority;
        this.diskCachePriority = diskCachePriority;
        this.preloadWithSmall = preloadWithSmall;
        this.scaleFromLarge = scaleFromLarge;
    }
}
