// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.content): the kernel is not had here.
package com.alibaba.ariver.resource.content;

import com.alibaba.ariver.resource.parser.ParseContext;
import com.alibaba.ariver.resource.parser.ParseFailedException;

public class MainResourcePackage {

    public void setup(boolean b) { }

    public void onParsePackageSuccess(ParseContext parseContext) { }

    public void beforeParsePackage(ParseContext parseContext) { }

    public void onVerifyError(ParseFailedException e) { }
}
