/* Stand-in for the file uploader SDK: why an upload failed. */
package com.brinoro.export;

public class TaskError {
    public String code;
    public String subcode;
    public String info;

    public TaskError() {
    }

    public TaskError(String code, String subcode, String info) {
        this.code = code;
        this.subcode = subcode;
        this.info = info;
    }

    @Override
    public String toString() {
        return "TaskError{code=" + code + ", subcode=" + subcode + ", info=" + info + "}";
    }
}
