/*
 * Process-wide registry of named callbacks kept in four maps, one for each shape: no parameter and
 * no result, parameter only, result only, and parameter with result. A caller first registers a
 * Function subclass through the matching addFunction overload. Later code calls the invokeFunction
 * overload with the same shape and name. The lookup only searches the map for that shape, so a
 * name registered under one shape is not found by another overload. An unknown name never reaches
 * the caller as an error; it prints a stack trace and returns nothing or null.
 */
package com.taobao.taopai.container.base.function;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

/**
 * 包含8种方法　定义 1无参数　无结果　2有参数　无结果　3无参数　有结果　4　有参数　有结果
 */
public class FunctionManager {
    /**
     * 1无参数　无结果
     */
    private HashMap<String, FunctionNoParamNoResult> mFunctionNoParamNoResultHashMap = new HashMap();
    /**
     * 2有参数　无结果
     */
    private HashMap<String, FunctionWithParamOnly> mFunctionWithParamOnlyHashMap = new HashMap();
    /**
     * 3无参数　有结果
     */
    private HashMap<String, FunctionWithResultOnly> mFunctionWithResultOnlyHashMap = new HashMap<>();
    /**
     * 4　有参数　有结果
     */
    private HashMap<String, FunctionWithParamAndResult> mFunctionWithParamAndResultHashMap = new HashMap<>();

    private FunctionManager() {

    }

    private static FunctionManager instance;

    /**
     * Created lazily on the first call and reused afterwards.
     */
    public static FunctionManager getInstance() {
        if (instance == null) {
            instance = new FunctionManager();
        }
        return instance;
    }


    /**
     * 1注册无参数　无结果的函数
     */
    public FunctionManager addFunction(Fragment owner, FunctionNoParamNoResult functionNoParamNoResult) {
        // Keyed by mFunctionName, so registering a second function with the same name replaces the
        // first. The builder-style return lets registrations be chained.
        mFunctionNoParamNoResultHashMap.put(functionNoParamNoResult.mFunctionName, functionNoParamNoResult);
        return this;
    }

    /**
     * 调用函数　无参数　无结果
     */
    public void invokeFunction(String name) {
        // A null or empty name returns without lookup or logging.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (mFunctionNoParamNoResultHashMap != null) {
            FunctionNoParamNoResult functionNoParamNoResult = mFunctionNoParamNoResultHashMap.get(name);
            if (functionNoParamNoResult != null) {
                functionNoParamNoResult.function();
            }
            // The exception is thrown and caught right here, so the failure appears only as a
            // printed stack trace and the caller continues normally.
            if (functionNoParamNoResult == null) {
                try {
                    throw new FunctionException(" has no this function:" + name);
                } catch (FunctionException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * 2注册有参数　无结果的函数
     */
    public FunctionManager addFunction(Fragment owner, FunctionWithParamOnly functionNoParamNoResult) {
        mFunctionWithParamOnlyHashMap.put(functionNoParamNoResult.mFunctionName, functionNoParamNoResult);
        return this;
    }

    /**
     * 有参数　没有结果
     */
    public <Param> void invokeFunction(String name, Param param) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (mFunctionWithParamOnlyHashMap != null) {
            FunctionWithParamOnly functionWithParamOnly = mFunctionWithParamOnlyHashMap.get(name);
            if (functionWithParamOnly != null) {
                functionWithParamOnly.function(param);
            } else {
                try {
                    throw new FunctionException(" has no this function:" + name);
                } catch (FunctionException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    public FunctionManager addFunction(Fragment owner, FunctionWithResultOnly functionWithResultOnly) {
        mFunctionWithResultOnlyHashMap.put(functionWithResultOnly.mFunctionName, functionWithResultOnly);
        return this;
    }

    /**
     * 有返回结果　 没有参数
     */
    public <Result> Result invokeFunction(String name, Class<Result> tclass) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        if (mFunctionWithParamOnlyHashMap != null) {
            FunctionWithResultOnly functionWithResultOnly = mFunctionWithResultOnlyHashMap.get(name);
            if (functionWithResultOnly != null) {
                if (tclass != null) {
                    // Example: a function "count" returning Integer 3 gives 3 for Integer.class
                    // and throws ClassCastException for String.class. A null result passes through
                    // cast as null.
                    return tclass.cast(functionWithResultOnly.function());
                } else {
                    // The unchecked cast defers any type mismatch to the point where the caller
                    // uses the value.
                    return (Result) functionWithResultOnly.function();
                }
            } else {
                try {
                    throw new FunctionException(" has no this function:" + name);
                } catch (FunctionException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null covers both a missing name and a function that returned null, so callers cannot
        // tell these apart.
        return null;
    }

    public FunctionManager addFunction(Fragment owner, FunctionWithParamAndResult functionWithParamAndResult) {
        mFunctionWithParamAndResultHashMap.put(functionWithParamAndResult.mFunctionName, functionWithParamAndResult);
        return this;
    }

    /**
     * 有参数　有结果
     */
    public <Result, Param> Result invokeFunction(String name, Param param, Class<Result> tclass) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        if (mFunctionWithParamOnlyHashMap != null) {
            FunctionWithParamAndResult functionWithResultOnly = mFunctionWithParamAndResultHashMap.get(name);
            if (functionWithResultOnly != null) {
                if (tclass != null) {
                    // Same cast rule as the result-only overload: a wrong class throws
                    // ClassCastException here, and a null result stays null.
                    return tclass.cast(functionWithResultOnly.function(param));
                } else {
                    return (Result) functionWithResultOnly.function(param);
                }
            } else {
                try {
                    throw new FunctionException(" has no this function:" + name);
                } catch (FunctionException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
