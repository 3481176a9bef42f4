/*
 * Small file-system and random-text helpers that share no state. getFileName prints the entries of
 * one fixed databases directory to standard output. createDir makes a directory together with any
 * missing parents. getRandomString builds a string either from lowercase letters and digits or
 * from characters made by getRandomChar.
 */
package me.ele.im.base.utils;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Random;

public class FileUtils {
    private static transient IpChange $ipChange;

    /**
     * Prints and returns nothing; when the directory is absent it prints a notice and stops.
     * Directory entries get a suffix so they can be told apart from files.
     */
    public static void getFileName() {

        IpChange $ipChange = FileUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "75288")) {
            $ipChange.ipc$dispatch("75288", new Object[0]);
            return;
        }
        File root = new File("/data/user/0/me.ele.mcp.ping/databases/");
        if (!root.exists()) {
            System.out.println("/data/user/0/me.ele.mcp.ping/databases/" + " not exists");
            return;
        }
        File[] files = root.listFiles();
        for (int i = 0; i < files.length; i++) {// 因为不知道到底是文件还是目录，所以使用File类型
            if (files[i].isDirectory()) {
                System.out.println(files[i].getName() + " [目录]");
            } else {
                System.out.println(files[i].getName());
            }
        }

    }

    /**
     * Does nothing on null. mkdirs also creates missing parent directories, and its boolean result
     * is not returned, so a caller that needs to know must check dir.exists() itself.
     */
    public static void createDir(File dir) {
        IpChange $ipChange = FileUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "75274")) {
            $ipChange.ipc$dispatch("75274", new Object[]{dir});
            return;
        }
        if (dir == null) {
            return;
        }
        if (!dir.exists() && !dir.isDirectory()) {
            dir.mkdirs();
        }
    }

    /**
     * A null or empty path is ignored; otherwise the work is delegated to createDir(File).
     */
    public static void createDir(String dir) {
        IpChange $ipChange = FileUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "75282")) {
            $ipChange.ipc$dispatch("75282", new Object[]{dir});
            return;
        }
        if (TextUtils.isEmpty(dir)) {
            return;
        }
        createDir(new File(dir));
    }

    /**
     * A single coin flip picks the alphabet for the whole string. An even nextInt(), negative ones
     * included, gives letters and digits; an odd one, whose remainder is 1 or -1, gives
     * getRandomChar characters. A length of 0 or less returns an empty string.
     */
    public static String getRandomString(int length) {
        IpChange $ipChange = FileUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "75304")) {
            return (String) $ipChange.ipc$dispatch("75304", new Object[]{Integer.valueOf(length)});
        }
        Random random = new Random();
        if (random.nextInt() % 2 == 0) { // 判断是汉字还是字母
            String base = "abcdefghijklmnopqrstuvwxyz0123456789";
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < length; i++) {
                // nextInt(36) yields 0 to 35, so every index falls inside base.
                int number = random.nextInt(base.length());
                sb.append(base.charAt(number));
            }
            return sb.toString();
        } else {// 如果是汉字,执行下列代码
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < length; i++) {
                char ch = getRandomChar();
                sb.append(ch);
            }
            return sb.toString();
        }
    }

    // 产生随机汉字
    private static char getRandomChar() {
        IpChange $ipChange = FileUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "75294")) {
            return ((Character) $ipChange.ipc$dispatch("75294", new Object[0])).charValue();
        }
        // highCode ranges over 176 to 214 and lowCode over 161 to 253; nextInt is already
        // non-negative, so Math.abs changes nothing. The two bytes are decoded as GBK and the
        // first resulting char is returned.
        Random random = new Random();
        int highCode; // 产生两个字节的汉字编码
        highCode = 176 + Math.abs(random.nextInt(39));
        int lowCode = 161 + Math.abs(random.nextInt(93));
        byte[] b = new byte[2];
        b[0] = (Integer.valueOf(highCode)).byteValue();
        b[1] = (Integer.valueOf(lowCode)).byteValue();
        // If the GBK decode threw, str would stay empty and charAt(0) would throw
        // StringIndexOutOfBoundsException.
        String str = "";
        try {
            str = new String(b, "GBK");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
            System.out.println("错误");
        }
        return str.charAt(0);
    }

}
