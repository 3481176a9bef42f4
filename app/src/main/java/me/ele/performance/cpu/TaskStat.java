/*
 * Holds per-task CPU time counters whose sum gives total jiffies, and orders instances by that sum
 * in descending order, so sorting puts the busiest task first.
 */
package me.ele.performance.cpu;

import androidx.annotation.NonNull;

public class TaskStat implements Comparable<TaskStat> {

    public String name = "";

    public long utime = -1;

    public long stime = -1;

    public long cutime = -1;

    public long cstime = -1;

    public boolean newAddFlag = false;

    public String stat = "_";

    public long id;
    public byte[] origin;
    public int bufferSize;
    public long diffJiffy = -1;


    /**
     * The counters start at -1, so an instance with none of them set sums to -4 jiffies.
     */
    public long getJiffies() {
        return utime + stime + cutime + cstime;
    }


    // Orders by jiffies, highest first.
    @Override
    public int compareTo(@NonNull TaskStat another) {
        long jiffies = getJiffies();
        long anotherJiffies = another.getJiffies();
        if (jiffies > anotherJiffies) {
            return -1;
        }

        if (jiffies == anotherJiffies) {
            return 0;
        }

        return 1;
    }
}
