/*
 * Generic response envelope whose typed payload getData returns, letting NetWorkAction.execute
 * pass a typed result to its callbacks.
 */
package me.ele.application.elive;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.BaseOutDo;

@Keep
public class BaseResponse<T> extends BaseOutDo {
        protected T data;

        @Override
        public T getData() {
            return data;
        }

        public void setData(T data) {
            this.data = data;
        }
    }
