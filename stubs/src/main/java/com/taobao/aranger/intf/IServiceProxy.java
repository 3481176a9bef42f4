// Stand-in for the IPC framework's generated-proxy contract (com.taobao.aranger.intf.IServiceProxy).
package com.taobao.aranger.intf;

/** Builds the real service object and calls its methods by id for a remote caller. */
public interface IServiceProxy {

    void create(String constructorId, Object... parameters) throws Exception;

    Object invoke(String methodId, Object[] args) throws Exception;
}
