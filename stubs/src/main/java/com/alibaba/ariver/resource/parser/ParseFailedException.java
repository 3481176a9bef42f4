// Stand-in for the mini-app kernel's API (com.alibaba.ariver.resource.parser): the kernel is not had here.
package com.alibaba.ariver.resource.parser;

/** A package could not be read or did not pass its check; the code tells which. */
public class ParseFailedException extends RuntimeException {

    private final int code;

    private ParseContext parseContext;

    public ParseFailedException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ParseFailedException(int code, String message, ParseContext parseContext) {
        this(code, message);
        this.parseContext = parseContext;
    }

    public int getCode() { return code; }

    public ParseContext getParseContext() { return parseContext; }
}
