package me.ele.android.mega_kit.ability.inject;

import com.alibaba.ability.inject.ILoginInfo;

/**
 * The app's signed-in user as handed to the ability library, one shared instance.
 */
public class ELMLoginInfoImpl implements ILoginInfo {

    public static final ELMLoginInfoImpl INSTANCE = new ELMLoginInfoImpl();

    private ELMLoginInfoImpl() {
    }
}
