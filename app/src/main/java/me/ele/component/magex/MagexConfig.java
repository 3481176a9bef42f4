package me.ele.component.magex;

/**
 * Settings that a caller hands to MagexEngineFactory's builder through setConfig; the engine uses
 * the config as its page context, so agents see it as their host.
 */
public class MagexConfig extends PageContext2 {
}
