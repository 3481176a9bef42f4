/*
 * Runs shell commands through Runtime.exec from one shared instance. execute hands back the raw
 * standard output stream for the caller to read and close. run reads both output streams to their
 * end and returns their text as one string.
 */
package ele.me.risk.common.util;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.securitystack.stee.STEE;

import ele.me.risk.common.SecurityCaller;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CmdUtil extends SecurityCaller {

    private static CmdUtil cmdUtil = null;

    public CmdUtil(Context context) {
        super(context);
    }

    public static CmdUtil getInstance(Context context){

        if(cmdUtil==null){
            cmdUtil = new CmdUtil(context);
        }

        return cmdUtil;

    }

    @STEE
    public InputStream execute(String cmd) throws IOException {

        // Only stdout is handed back; the process's error stream is not read here.
        Process exec = Runtime.getRuntime().exec(cmd);

        InputStream inputStream = exec.getInputStream();

        return inputStream;

    }

    @STEE
    public @NonNull
    String run(String cmd) throws IOException {

        String s = "";

        Process exec = Runtime.getRuntime().exec(cmd);

        InputStream inputStream = exec.getInputStream();

        InputStream errorStream = exec.getErrorStream();

        BufferedReader stdInput = new BufferedReader(new
                InputStreamReader(inputStream));

        BufferedReader stdError = new BufferedReader(new
                InputStreamReader(errorStream));


        StringBuilder builder = new StringBuilder();

        // Standard output is drained fully before standard error, so all stdout lines come first
        // and stderr lines after, each ending in a newline; a command with no output yields an
        // empty string.
        while ((s = stdInput.readLine()) != null) {
            builder.append(s+"\n");
        }

        while ((s = stdError.readLine()) != null) {
            builder.append(s+"\n");
        }

        stdInput.close();
        stdError.close();

        return builder.toString();

    }

}
