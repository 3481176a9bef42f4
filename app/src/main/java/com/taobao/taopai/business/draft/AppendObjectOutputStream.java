/*
 * Writes serialized objects without a stream header. Objects can then be appended to a file that
 * already starts with one, and read back by a single ObjectInputStream.
 */
package com.taobao.taopai.business.draft;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * ObjectOutputStream 对 中 序列化实现  用于文件的读写
 * 文件中存在数据后 writeStreamHeader 为空  则不需要重新写文件头
 */
public class AppendObjectOutputStream extends ObjectOutputStream {

    static {
        ReportUtil.addClassCallTime(-1788490735);
    }

    public AppendObjectOutputStream(OutputStream out) throws IOException {
        // The parent constructor calls writeStreamHeader, which here writes nothing.
        super(out);
    }

    protected AppendObjectOutputStream() throws IOException, SecurityException {
        super();
    }

    @Override
    protected void writeStreamHeader() throws IOException {
        //这里重写父类的写入文件头方法  用空方法
    }
}
