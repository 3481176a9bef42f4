/*
 * Declares a large configuration contract made up of typed getters that return boolean, int, long,
 * float, String, List<String> or SharedPreferences, together with a few void methods and some
 * lookups that take a default value, or a key, group and default. The interface fixes only names
 * and types; the meaning of each value rests with its implementations.
 */
package me.ele.homepage.utils;

import android.content.SharedPreferences;

import java.util.List;

@SuppressWarnings("unused")
@Deprecated
public interface HomeConfig {
    boolean optionA();

    boolean optionB();

    boolean optionC();

    boolean optionD();

    boolean optionE();

    boolean optionF();

    boolean optionG();

    int optionH();

    boolean optionI();

    boolean optionJ();

    boolean optionK();

    boolean optionL();

    boolean optionM();

    boolean optionN();

    boolean optionO();

    boolean optionP();

    boolean optionQ();

    int optionR();

    boolean optionS();

    String optionT();

    String optionU();

    boolean optionV();

    boolean optionW();

    boolean optionX();

    boolean optionY();

    boolean optionZ();

    /**
     * Takes the fallback as a parameter, unlike the no-argument getters; whether it is returned
     * for a missing value is up to the implementation.
     */
    float configAFloat(float defaultValue);

    int configAInt(int defaultValue);

    /**
     * These key-based lookups are deprecated on their own as well as through the interface.
     */
    @Deprecated
    int configAStringInt(String key, int defaultValue);

    @Deprecated
    long configAStringLong(String key, long defaultValue);

    /**
     * The only lookup here that also takes a group, and it is not marked deprecated itself.
     */
    String configAStringStringString(String group, String key, String defaultValue);

    long optionAA();

    boolean optionAB();

    long optionAC();

    long optionAD();

    boolean optionAE();

    boolean optionAF();

    boolean optionAG();

    boolean optionAH();

    long optionAI();

    long optionAJ();

    boolean optionAK();

    boolean optionAL();

    long optionAM();

    boolean optionAN();

    boolean optionAO();

    boolean optionAP();

    boolean optionAQ();

    boolean optionAR();

    int optionAS();

    /**
     * Void methods such as optionAT, optionAU, optionAV and optionAq return nothing, so callers
     * use them only for their effects.
     */
    void optionAT();

    /**
     * optionAU differs from the boolean optionAu only by letter case; Java treats them as separate
     * methods, and an implementor must supply both.
     */
    void optionAU();

    void optionAV();

    boolean optionAW();

    boolean optionAX();

    boolean optionAY();

    long optionAZ();

    @Deprecated
    String configAStringString(String key, String defaultValue);

    boolean optionAa();

    boolean optionAb();

    String optionAc();

    int optionAd();

    int optionAe();

    boolean optionAf();

    boolean optionAg();

    boolean optionAh();

    boolean optionAi();

    boolean optionAj();

    boolean optionAk();

    boolean optionAl();

    boolean optionAm();

    boolean optionAn();

    boolean optionAo();

    boolean optionAp();

    void optionAq();

    boolean optionAr();

    boolean optionAs();

    boolean optionAt();

    /**
     * LocationSwitcherUtil.isLocationOn calls a boolean optionAu on HomeConfigManager to choose
     * between its two detection paths.
     */
    boolean optionAu();

    boolean optionAv();

    boolean optionAw();

    boolean optionAx();

    boolean optionAy();

    long optionAz();

    int configBInt(int defaultValue);

    boolean configB();

    boolean optionBA();

    boolean optionBB();

    boolean optionBC();

    boolean optionBD();

    boolean optionBE();

    boolean optionBF();

    boolean optionBG();

    boolean optionBH();

    boolean optionBI();

    boolean optionBJ();

    int optionBK();

    boolean optionBL();

    boolean optionBM();

    boolean optionBN();

    boolean optionBO();

    boolean optionBP();

    boolean optionBQ();

    boolean optionBR();

    boolean optionBS();

    boolean optionBT();

    boolean optionBU();

    /**
     * List-valued getters such as optionBV, optionBq and optionBr leave the choice between null
     * and an empty list to implementers.
     */
    List<String> optionBV();

    int optionBW();

    int optionBX();

    int optionBY();

    int optionBZ();

    long optionBa();

    long optionBb();

    boolean optionBc();

    boolean optionBd();

    long optionBe();

    long optionBf();

    long optionBg();

    boolean optionBh();

    boolean optionBi();

    boolean optionBj();

    boolean optionBk();

    String optionBl();

    boolean optionBm();

    boolean optionBn();

    boolean optionBo();

    boolean optionBp();

    List<String> optionBq();

    List<String> optionBr();

    int optionBs();

    boolean optionBt();

    boolean optionBu();

    long optionBv();

    int optionBw();

    int optionBx();

    int optionBy();

    String optionBz();

    /**
     * Despite the Int suffix, configCInt and configEInt take an int argument and return long,
     * while configDInt returns boolean.
     */
    long configCInt(int value);

    boolean configC();

    boolean optionCa();

    long optionCb();

    boolean optionCc();

    boolean optionCd();

    boolean optionCe();

    long optionCf();

    int optionCg();

    long optionCh();

    long optionCi();

    /**
     * Returns a SharedPreferences handle instead of a value, and is deprecated on its own.
     */
    @Deprecated
    SharedPreferences optionCj();

    boolean configD();

    boolean configDInt(int value);

    long configEInt(int value);

    boolean configE();

    boolean configF();

    boolean configG();

    boolean configH();

    boolean configI();

    boolean configJ();

    boolean configK();

    boolean configL();

    boolean configM();

    boolean configN();

    boolean configO();

    boolean configP();

    boolean configQ();

    boolean configR();

    boolean configS();

    String configT();

    boolean configU();

    boolean configV();

    boolean configW();

    boolean configX();

    boolean configY();

    boolean configZ();
}
