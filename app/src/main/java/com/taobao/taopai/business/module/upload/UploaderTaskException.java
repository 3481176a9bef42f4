/*
 * IOException carrying an uploader TaskError, using the error's info as its message and a
 * file-type code that defaults to -1.
 */
package com.taobao.taopai.business.module.upload;

import com.brinoro.export.TaskError;

import java.io.IOException;

public class UploaderTaskException extends IOException {
    public final TaskError error;
    public int type ;

    public UploaderTaskException(TaskError error) {
        this(error,-1);
    }

    public UploaderTaskException(TaskError error,int type) {
        super(error.info);
        this.error = error;
        this.type=type;
    }
}
