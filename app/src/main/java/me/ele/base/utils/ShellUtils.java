/*
 * Runs shell commands by starting one su or sh process, writing each command to its standard
 * input, then writing exit and waiting for the exit code. Output and error text are read and
 * returned only when asked for. Every runCommand and runCommands overload funnels into execute,
 * and checkRootPermission uses the same path. Results come back in a CommandResult, with -1 as the
 * exit code when nothing ran or the process failed before it exited.
 */
package me.ele.base.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class ShellUtils {

    private static final String TAG = "ShellUtils";

    public static final String suCommand = "su";
    public static final String shCommand = "sh";

    /**
     * Sent after the commands so the shell ends and waitFor can return.
     */
    public static final String exitCommand = "exit\n";
    public static final String newline = "\n";

    /**
     * Throwing here also blocks instantiation through reflection.
     */
    private ShellUtils() {
        throw new AssertionError();
    }

    /**
     * 检查手机是否有Root权限
     */
    public static boolean checkRootPermission() {
        // Output is not collected. Any failure to start su leaves exitCode at -1, so only a zero
        // exit from su counts as root.
        return runCommand("echo root", true, false).exitCode == 0;
    }

    /**
     * 执行一条命令
     * 
     * @param command
     * @param isRoot
     * @return CommandResult
     */
    public static CommandResult runCommand(String command, boolean isRoot) {
        return execute(new String[] { command }, isRoot, true);
    }

    /**
     * 执行多条命令
     * 
     * @param commands
     * @param isRoot
     * @return CommandResult
     */
    public static CommandResult runCommands(List<String> commands, boolean isRoot) {
        // A null list passes through as null, so execute returns -1 without starting a process.
        return execute(commands == null ? null : commands.toArray(new String[] {}), isRoot,
                       true);
    }

    /**
     * 执行多条命令
     * 
     * @param commands
     * @param isRoot
     * @return CommandResult
     */
    public static CommandResult runCommands(String[] commands, boolean isRoot) {
        return execute(commands, isRoot, true);
    }

    /**
     * 执行一条命令
     * 
     * @param command
     * @param isRoot
     * @param needResultMsg
     *            是否需要结果信息
     * @return CommandResult
     */
    public static CommandResult runCommand(String command, boolean isRoot,
                                           boolean needResultMsg) {
        return execute(new String[] { command }, isRoot, needResultMsg);
    }

    /**
     * 执行多条命令
     * 
     * @param commands
     * @param isRoot
     * @param needResultMsg
     *            是否需要结果信息
     * @return CommandResult
     */
    public static CommandResult runCommands(List<String> commands, boolean isRoot,
                                            boolean needResultMsg) {
        return execute(commands == null ? null : commands.toArray(new String[] {}), isRoot,
                       needResultMsg);
    }

    /**
     * 执行命令
     * 
     * @param commands
     * @param isRoot
     * @param needResultMsg
     *            是否需要结果信息
     * @return CommandResult
     */
    public static CommandResult execute(String[] commands, boolean isRoot,
                                        boolean needResultMsg) {
        // Stays -1 if exec, writing or waiting throws before waitFor returns.
        int result = -1;
        // Null or empty input returns CommandResult(-1, null, null) and starts no process.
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
            // All commands go to this one process, so later commands see directory or environment
            // changes made by earlier ones.
            process = Runtime.getRuntime().exec(isRoot ? suCommand : shCommand);
            os = new DataOutputStream(process.getOutputStream());

            for (String command : commands) {
                // Null entries are skipped. Each command is written in the platform default
                // charset and ended with a newline.
                if (command == null) continue;
                os.write(command.getBytes());
                os.writeBytes(newline);
                os.flush();
            }
            os.writeBytes(exitCommand);
            os.flush();

            // Blocks until the shell exits. After a plain exit, the shell's status is that of the
            // last command it ran.
            result = process.waitFor();
            // get command result
            if (needResultMsg) {
                successMsg = new StringBuilder();
                errorMsg = new StringBuilder();
                successResult = new BufferedReader(new InputStreamReader(process
                        .getInputStream()));
                errorResult = new BufferedReader(new InputStreamReader(process
                        .getErrorStream()));
                String s;
                while ((s = successResult.readLine()) != null) {
                    // Each output line gets a newline, so "a" then "b" becomes "a\nb\n". Error
                    // lines below are joined with no separator.
                    successMsg.append(s).append(newline);
                }
                while ((s = errorResult.readLine()) != null) {
                    errorMsg.append(s);
                }
            }
        }
        catch (IOException e) {
            // Failures are only printed. The result still carries whatever exit code and partial
            // messages were set before the exception.
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // Streams are closed before the process is destroyed, and destroy runs even when
            // closing throws.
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
            }
            catch (IOException e) {
                e.printStackTrace();
            }

            if (process != null) {
                process.destroy();
            }
        }
        // The messages stay null when needResultMsg is false or when the failure came before the
        // builders were created.
        return new CommandResult(result, successMsg == null ? null : successMsg.toString(),
                                 errorMsg == null ? null : errorMsg.toString());
    }

    /**
     * result of command
     * <ul>
     * <li>{@link CommandResult#exitCode} means result code of your command,
     * <li>If result code = -1, means failed, error info is in
     * {@link CommandResult#errorMsg}
     * <li>If result code = 0, means succeed, success info is in
     * {@link CommandResult#successMsg}
     * </ul>
     */
    public static class CommandResult {

        /** result of command **/
        public int exitCode;
        /** success message of command result **/
        public String successMsg;
        /** error message of command result **/
        public String errorMsg;

        /**
         * Leaves both messages null.
         */
        public CommandResult(int exitCode) {
            this.exitCode = exitCode;
        }

        public CommandResult(int exitCode,
                             String successMsg,
                             String errorMsg) {
            this.exitCode = exitCode;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }

        @Override
        public String toString() {
            return "result: " + exitCode + "     successMsg: " + successMsg
                    + "     errorMsg: " + errorMsg;
        }
    }
}
