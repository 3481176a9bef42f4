package me.ele.jsi;

/**
 * One JS engine that EngineLoader can load: its type and version, the engine's own library (null
 * when it has none) and the JSI library that binds it.
 */
public class JSIEngineType {
    public int version;
    public EngineType2 engineType;
    public String jsEngineSoPath;
    public String jsiSoPath;
}
