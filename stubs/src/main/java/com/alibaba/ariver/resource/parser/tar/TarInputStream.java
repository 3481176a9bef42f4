// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.parser.tar): the kernel is not had here.
package com.alibaba.ariver.resource.parser.tar;

import java.io.FilterInputStream;
import java.io.InputStream;

/** A stream over a package's tar file. */
public class TarInputStream extends FilterInputStream {

    public TarInputStream(InputStream in) {
        super(in);
    }
}
