/*
 * A FileFilter whose accept decision is native; passed to File.listFiles(FileFilter), it keeps
 * exactly the entries for which accept returns true.
 */
package me.ele.quicksparrow;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

import java.io.File;
import java.io.FileFilter;

public class ProcessDirFilter implements FileFilter {

    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }

    @Override
    public native boolean accept(File file);

}
