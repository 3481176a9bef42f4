package me.ele.android.network.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Runs shell commands, optionally as root, and collects their output.
 */
public class ShellUtils {
    /**
     * When AndroidInstantRuntime reports support for a method's id, that method hands its
     * arguments to this object and returns its result instead of running its own body. The same
     * guard opens every method below.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "ShellUtils";

    /** command to run */
    static public final String COMMAND_SU = "su";
    static public final String COMMAND_SH = "sh";
    static public final String COMMAND_EXIT = "exit\n";
    static public final String COMMAND_LINE_END = "\n";

    /**
     * Only static helpers are offered here. The throw also stops instantiation through reflection.
     */
    private ShellUtils() {
        throw new AssertionError();
    }

    /**
     * check root permission
     * 
     * @return <ul>
     *         <li>if app with root permission, return true</li>
     *         <li>else return false</li>
     *         </ul>
     */
    public static boolean hasRootPermission() {
        final IpChange $ipChange = ShellUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "166694")) {
            return (boolean) $ipChange.ipc$dispatch("166694", new Object[0]);
        }

        // Output is not collected; the answer rests only on the exit status of "echo root" run
        // under su. If su cannot be started, the exec fails, the code stays -1 and this returns
        // false.
        return execCommand("echo root", true, false).exitCode == 0;
    }

    /**
     * execute shell command
     * 
     * @param command command
     * @param isRoot whether need to run with root
     * @see me.ele.android.network.util.ShellUtils#execCommand(String[], boolean, boolean)
     */
    public static CommandResult execCommand(String command, boolean isRoot) {
        final IpChange $ipChange = ShellUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "166707")) {
            return (CommandResult) $ipChange.ipc$dispatch("166707", new Object[]{command, isRoot});
        }

        // A null command becomes a one-element array whose null entry is skipped, so the shell
        // receives only the exit line.
        return execCommand(new String[] { command }, isRoot, true);
    }

    /**
     * execute shell command
     * 
     * @param commands command list
     * @param isRoot whether need to run with root
     * @see me.ele.android.network.util.ShellUtils#execCommand(String[], boolean, boolean)
     */
    public static CommandResult execCommand(List<String> commands, boolean isRoot) {
        final IpChange $ipChange = ShellUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "166723")) {
            return (CommandResult) $ipChange.ipc$dispatch("166723", new Object[]{commands, isRoot});
        }

        // A null list is passed on as a null array, which yields exit code -1 without starting a
        // process.
        return execCommand(commands == null ? null : commands.toArray(new String[0]), isRoot, true);
    }

    /**
     * execute shell command
     * 
     * @param commands command array
     * @param isRoot whether need to run with root
     * @see me.ele.android.network.util.ShellUtils#execCommand(String[], boolean, boolean)
     */
    public static CommandResult execCommand(String[] commands, boolean isRoot) {
        final IpChange $ipChange = ShellUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "166761")) {
            return (CommandResult) $ipChange.ipc$dispatch("166761", new Object[]{commands, isRoot});
        }

        return execCommand(commands, isRoot, true);
    }

    /**
     * execute shell command
     * 
     * @param command command
     * @param isRoot whether need to run with root
     * @param isNeedResultMsg whether need result msg
     * @see me.ele.android.network.util.ShellUtils#execCommand(String[], boolean, boolean)
     */
    public static CommandResult execCommand(String command, boolean isRoot, boolean isNeedResultMsg) {
        final IpChange $ipChange = ShellUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "166777")) {
            return (CommandResult) $ipChange.ipc$dispatch("166777", new Object[]{command, isRoot, isNeedResultMsg});
        }

        return execCommand(new String[] { command }, isRoot, isNeedResultMsg);
    }

    /**
     * execute shell command
     * 
     * @param commands command list
     * @param isRoot whether need to run with root
     * @param isNeedResultMsg whether need result msg
     * @see me.ele.android.network.util.ShellUtils#execCommand(String[], boolean, boolean)
     */
    public static CommandResult execCommand(List<String> commands, boolean isRoot, boolean isNeedResultMsg) {
        final IpChange $ipChange = ShellUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "166789")) {
            return (CommandResult) $ipChange.ipc$dispatch("166789", new Object[]{commands, isRoot, isNeedResultMsg});
        }

        // Null handling is the same as in the two-argument list overload.
        return execCommand(commands == null ? null : commands.toArray(new String[0]), isRoot, isNeedResultMsg);
    }

    /**
     * execute shell command
     * <p>
     * if {isNeedResultMsg} is false, {result}.successMsg and {result}.errorMsg all are null.
     * </p>
     * 
     * @param commands command array
     * @param isRoot whether need to run with root
     * @param isNeedResultMsg whether need result msg
     * @return <ul>
     *         <li>if {isNeedResultMsg} is true, return msg success: {result}.exitCode = 0, {result}.successMsg is not null
     *         ,{result}.errorMsg maybe is null</li>
     *         <li>if {isNeedResultMsg} is true, return msg error: {result}.exitCode is not 0,{result}.successMsg
     *         maybe is not null. {result}.errorMsg maybe is null</li>
     *         <li>if {isNeedResultMsg} is false, {result}.successMsg and {result}.errorMsg all are null</li>
     *         </ul>
     */
    public static CommandResult execCommand(String[] commands, boolean isRoot, boolean isNeedResultMsg) {
        final IpChange $ipChange = ShellUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "166799")) {
            return (CommandResult) $ipChange.ipc$dispatch("166799", new Object[]{commands, isRoot, isNeedResultMsg});
        }

        // -1 remains the result whenever no exit status is obtained: empty input, a failed start,
        // or an exception before waitFor returns.
        int result = -1;
        // Null or empty input returns at once, with both messages null even if isNeedResultMsg is
        // true.
        if (commands == null || commands.length == 0) {
            return new CommandResult(result, null, null);
        }

        Process process = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        StringBuilder successMsg = null;
        StringBuilder errorMsg = null;

        DataOutputStream os = null;
        try {
            // su is started when isRoot is true, otherwise sh. The commands are fed through its
            // standard input, not passed as arguments.
            process = Runtime.getRuntime().exec(isRoot ? COMMAND_SU : COMMAND_SH);
            os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                // Null entries are skipped, so { "a", null, "b" } sends two lines.
                if (command == null) {
                    continue;
                }
                os.write(command.getBytes());
                // Each command ends with a newline and is flushed, so the shell reads it as a
                // separate line, in order.
                os.writeBytes(COMMAND_LINE_END);
                os.flush();
            }
            // The exit line makes the shell terminate after the last command. Without it, waitFor
            // would keep waiting on an open shell.
            os.writeBytes(COMMAND_EXIT);
            os.flush();

            // This is the exit status of the shell, normally that of the last command it ran.
            result = process.waitFor();
            if (isNeedResultMsg) {
                successMsg = new StringBuilder();
                errorMsg = new StringBuilder();
                // The output is read only after the process has ended.
                successResult = new BufferedReader(new InputStreamReader(process.getInputStream()));
                errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                String s;
                while ((s = successResult.readLine()) != null) {
                    // Each stdout line keeps a trailing newline, so lines "a" and "b" give
                    // "a\nb\n".
                    successMsg.append(s).append("\n");
                }
                while ((s = errorResult.readLine()) != null) {
                    // Stderr lines are appended with no separator, so lines "x" and "y" give "xy".
                    errorMsg.append(s);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (successResult != null) {
                    successResult.close();
                }
                if (errorResult != null) {
                    errorResult.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (process != null) {
                // The process is destroyed on every path, after its streams are closed.
                process.destroy();
            }
        }

        // Each message is null when isNeedResultMsg is false or when the failure came before the
        // builders were made.
        return new CommandResult(result, successMsg == null ? null : successMsg.toString(), errorMsg == null ? null
                : errorMsg.toString());
    }

    /**
     * result of command
     * <p>
     * {@link CommandResult#exitCode} means exit status of operation. 0 means success, other means failed.
     * </p>
     * <p>
     * {@link CommandResult#successMsg} means success message of operation. It is not null when
     * {@link CommandResult#exitCode} is 0 and {@link me.ele.android.network.util.ShellUtils#execCommand(String[], boolean, boolean)}.isNeedResultMsg is true;
     * </p>
     * <p>
     * {@link CommandResult#errorMsg} means error message of operation. It is not null when
     * {@link CommandResult#exitCode} is not 0 and {@link me.ele.android.network.util.ShellUtils#execCommand(String[], boolean, boolean)}.isNeedResultMsg is true;
     * </p>
     */
    public static class CommandResult {
        private static transient IpChange $ipChange;

        /** result of command **/
        public int exitCode;
        /** success message of command result **/
        public String successMsg;
        /** error message of command result **/
        public String errorMsg;

        /**
         * Both messages stay null.
         */
        public CommandResult(int exitCode) {this.exitCode = exitCode;}

        public CommandResult(int exitCode, String successMsg, String errorMsg) {
            this.exitCode = exitCode;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }

        @Override
        public String toString() {
            final IpChange $ipChange = ShellUtils.CommandResult.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "166894")) {
                return (String) $ipChange.ipc$dispatch("166894", new Object[]{this});
            }

            // Null messages print as "null".
            return "result: " + exitCode + "     successMsg: " + successMsg + "     errorMsg: " + errorMsg;
        }
    }
}
