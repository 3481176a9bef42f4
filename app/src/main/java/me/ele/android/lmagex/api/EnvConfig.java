/*
 * Component contract reporting which environment the app runs in, with each enum constant carrying
 * a fixed integer code from 0 to 2.
 */
package me.ele.android.lmagex.api;

/**
 * 应用环境配置
 */
public interface EnvConfig extends Component2 {
    enum Env2 {
        ONLINE(0), // 是公用环境
        PRE(1), // 预发环境
        DAILY(2), // 日常环境
        ;

        private int env;

        Env2(int env) {
            this.env = env;
        }

        public int getEnv() {
            return env;
        }
    }

    Env2 getEnvironment();
}
