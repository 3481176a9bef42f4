/*
 * Stand-in for the security SDK's lite VM, which runs the maker's encrypted byte code inside its
 * native engine. That engine is not rebuilt: instances are kept, and a call fails with a
 * SecException, as the SDK does when its engine cannot run.
 */
package com.alibaba.wireless.security.open.litevm;

import com.alibaba.wireless.security.open.SecException;

public interface ILiteVMComponent {

    int ERROR_NO_ENGINE = 1901;

    LiteVMInstance createLiteVMInstance(String authCode, String name, byte[] code, Object extra)
            throws SecException;

    void reloadLiteVMInstance(LiteVMInstance instance, byte[] code) throws SecException;

    long callLiteVMLongMethod(LiteVMInstance instance, int method, LiteVMParameterWrapper[] args)
            throws SecException;

    class Local implements ILiteVMComponent {

        @Override
        public LiteVMInstance createLiteVMInstance(String authCode, String name, byte[] code, Object extra) {
            return new LiteVMInstance(authCode, name, code);
        }

        @Override
        public void reloadLiteVMInstance(LiteVMInstance instance, byte[] code) throws SecException {
            if (instance == null) {
                throw new SecException("no instance", ERROR_NO_ENGINE);
            }
            instance.code = code;
        }

        @Override
        public long callLiteVMLongMethod(LiteVMInstance instance, int method, LiteVMParameterWrapper[] args)
                throws SecException {
            throw new SecException("no lite VM engine here", ERROR_NO_ENGINE);
        }
    }
}
