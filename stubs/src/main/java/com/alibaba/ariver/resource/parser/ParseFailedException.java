// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.parser): the kernel is not had here.
package com.alibaba.ariver.resource.parser;

public class ParseFailedException {

    public ParseContext getParseContext() { return null; }

    public Object getCode() { return null; }

    public Object getMessage() { return null; }
}
