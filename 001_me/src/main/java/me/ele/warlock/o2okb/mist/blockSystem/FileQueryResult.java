package me.ele.warlock.o2okb.mist.blockSystem;

/**
 * Result of a local cache lookup: whether the file is there, and its path when it is.
 */
public class FileQueryResult {
    public boolean success;
    public String path;
}
