/*
 * Result of a local cache lookup: success tells whether the file exists, and path is set only in
 * that case.
 */
package me.ele.warlock.o2okb.mist.blockSystem;

public class FileQueryResult {
    public boolean success = false;
    public String path;

    @Override
    public String toString() {
        return "FileQueryResult{" +
                "success=" + success +
                ", path='" + path + '\'' +
                '}';
    }
}
