/*
 * Service module reporting the current Environment2 constant. getEnv returns the constructor's
 * code, for example 1 for PRE.
 */
package me.ele.android.lmagex.loader;

/**
 * 环境提供者接口
 */
public interface EnvProvider extends ServiceModule {

    enum Environment2 {
        ONLINE(0),
        PRE(1),
        DAILY(2);

        private int env;

        Environment2(int env) {
            this.env = env;
        }

        public int getEnv() {
            return env;
        }
    }

    Environment2 getEnvironment();
}
