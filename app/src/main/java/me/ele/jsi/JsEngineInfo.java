/*
 * Describes one engine to load: its type, version and native library paths.
 */
package me.ele.jsi;

public class JsEngineInfo {
    public int version;

    public EngineType2 engineType;

    public String jsEngineSoPath;

    public String jsiSoPath;
}
