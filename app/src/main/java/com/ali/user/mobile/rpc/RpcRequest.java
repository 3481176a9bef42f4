package com.ali.user.mobile.rpc;

import java.util.ArrayList;
import java.util.List;

/** One call of the account service: the API and its version, and its parameters in order. */
public class RpcRequest {
    public String API_NAME;
    public String VERSION;
    public int requestSite;
    public List<String> paramNames = new ArrayList<>();
    public List<Object> paramValues = new ArrayList<>();

    public void addParam(String name, Object value) {
        paramNames.add(name);
        paramValues.add(value);
    }
}
