// Stand-in for the mini-app kernel's API (com.alibaba.ariver.engine.api.resources): the kernel is not had here.
package com.alibaba.ariver.engine.api.resources;

public class Resource {

    public byte[] getBytes() { return null; }

    public String getMimeType() { return null; }

    public String getEncoding() { return null; }

    public java.io.InputStream getStream() { return null; }

    public String getUrl() { return null; }

    public Object getHeaders() { return null; }

    public Object setBytes(byte[] p0) { return null; }

    public Object addHeader(String p0, String p1) { return null; }
}
