/*
 * Holds the outcome of a page query: a status code with either the parsed page data or the
 * exception.
 */
package me.ele.component.magex.transformer.model;

import me.ele.component.magex.model.PageResponse;

public class PageResult {

        public int code;
        public PageResponse pageData;
        public Exception exception;

        public PageResult(int code, PageResponse data) {
            this.code = code;
            this.pageData = data;
        }


        public PageResult(int code, Exception e) {
            this.code = code;
            exception = e;
        }


        /**
         * On a result built with page data, exception is null here.
         */
        public ErrorInfo2 toErrorInfo() {
            return new ErrorInfo2(code).withError(exception);
        }
    }
