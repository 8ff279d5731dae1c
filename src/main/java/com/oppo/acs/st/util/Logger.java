/*
 * Static logging facade over android.util.Log with an optional file copy. Each public level method
 * returns at once unless enabled is set. Otherwise it builds a prefix of "ACS_ST", the thread
 * name, a colon and the caller's class name, and logs that with the message under tag "acs_st".
 * When fileLogEnabled is also set, it hands the same values to writeToFile. writeToFile checks
 * external storage through prepareLogDir and getSdCardDir, then appends one formatted line, plus
 * any stack trace, to acs_st.dump in the ".st" directory, opening and closing the file on every
 * call. The two switches are public static fields shared by all callers.
 */
package com.oppo.acs.st.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Date;

public abstract class Logger {

    /**
     * 调试级别
     */
    private static final String LEVEL_DEBUG = "D";

    /**
     * 信息级别
     */
    private static final String LEVEL_INFO = "I";

    /**
     * 警告级别
     */
    private static final String LEVEL_WARN = "W";

    /**
     * 错误级别
     */
    private static final String LEVEL_ERROR = "E";

    /**
     * 转储文件名称
     */
    private static final String DUMP_FILE_NAME = "acs_st.dump";

    /**
     * 日志标记
     */
    private static final String TAG = "acs_st";

    /**
     * 日志格式
     */
    private static final String LOG_FORMAT = "[%tF %tT][%s][%s]%s";

    private static final boolean ASYNC_WRITE = false;

    /**
     * 控制开关
     */
    public static volatile boolean enabled = false;

    /**
     * 是否输出到文件的标记
     */
    public static boolean fileLogEnabled = false;

    /**
     * 类名称
     */
    private static final String CLASS_NAME = Logger.class.getName();

    /**
     * 记录器前缀
     *
     * @return 前缀
     */
    private static String getLogPrefix() {
        // The prefix is joined to the thread name with no separator, so thread "main" and class
        // "Foo" give "ACS_STmain:Foo".
        return "ACS_ST";
    }

    /**
     * 调试日志
     *
     * @param className 类名称
     * @param message   消息
     */
    public static void debug(String className, String message) {
        // Forwards a null throwable, so logcat and the file get the message with no stack trace.
        debug(className, message, null);
    }

    /**
     * 调试日志
     *
     * @param className 类名称
     * @param message   消息
     * @param throwable 异常
     */
    public static void debug(String className, String message,
                             Throwable throwable) {

        // fileLogEnabled is only consulted inside this check, so file output also needs enabled to
        // be true.
        if (enabled) {

            String fullClassName = getLogPrefix()
                    + Thread.currentThread().getName()
                    + ":" + className;

            Log.d(TAG, fullClassName + " : " + message, throwable);

            if (fileLogEnabled) {
                writeToFile(LEVEL_DEBUG, fullClassName, message, throwable);
            }
        }
    }

    /**
     * 警告日志
     *
     * @param className 类名称
     * @param message   消息
     */
    public static void warn(String className, String message) {
        warn(className, message, null);
    }

    /**
     * Goes straight to writeToFile, skipping the enabled and fileLogEnabled checks that the public
     * methods make.
     */
    private static void logToFile(String level, String tag,
                                  String message, Throwable throwable) {
        writeToFile(level, tag, message, throwable);
    }

    /**
     * 警告日志
     *
     * @param className 类名称
     * @param message   消息
     * @param throwable 异常
     */
    public static void warn(String className, String message,
                            Throwable throwable) {

        if (enabled) {

            String fullClassName = getLogPrefix()
                    + Thread.currentThread().getName()
                    + ":" + className;

            Log.w(TAG, fullClassName + " : " + message, throwable);

            if (fileLogEnabled) {
                writeToFile(LEVEL_WARN, fullClassName, message, throwable);
            }
        }
    }

    /**
     * 准备日志目录
     */
    private static boolean prepareLogDir() {
        // Becomes false when external storage is not mounted or any exception is thrown while
        // building or creating the directory.
        boolean ready = true;
        try {
            // 仅当sd卡已挂载时创建目录
            File sdCardDir = getSdCardDir();
            if (sdCardDir != null) {
                // The path is the external storage root plus "/.st". writeToFile builds the same
                // path, so both places must change together.
                File logDir = new File(sdCardDir
                        + File.separator
                        + ParamKeys.STORAGE_DIR_SUFFIX);
                if (!logDir.exists()) {
                    // 创建文件夹
                    logDir.mkdirs();
                }
            } else {
                // Logged under the Logger class name as tag, not TAG, and with no enabled check.
                Log.e(CLASS_NAME, "sd card not ready!");
                ready = false;
            }
        } catch (Exception e) {
            ready = false;
            Log.e(TAG, "init log stream failed", e);
        }
        return ready;
    }

    /**
     * 错误日志
     *
     * @param className 类名称
     * @param message   消息
     */
    public static void error(String className, String message) {
        // Unlike debug and warn, there is no throwable overload, so only the message reaches
        // logcat and the file.
        if (enabled) {
            String fullClassName = getLogPrefix()
                    + Thread.currentThread().getName() + ":"
                    + className;
            Log.e(TAG, fullClassName + " : " + message, null);

            if (fileLogEnabled) {
                writeToFile(LEVEL_ERROR, fullClassName, message, null);
            }
        }
    }

    /**
     * 写入文件
     *
     * @param level     记录日志级别
     * @param className 类名
     * @param message   消息
     * @param throwable 异常
     */
    private static void writeToFile(String level, String className,
                                    String message, Throwable throwable) {

        // 写入转储文件
        if (prepareLogDir()) {
            File sdCardDir = getSdCardDir();
            // Every level goes to the same file, ".st/acs_st.dump" under external storage.
            File dumpFile = new File(
                    sdCardDir + File.separator
                            + ParamKeys.STORAGE_DIR_SUFFIX,
                    DUMP_FILE_NAME);

            PrintStream printStream = null;
            try {
                // Append mode keeps earlier entries, and autoflush pushes each println out. The
                // stream is opened here and closed in finally, once per message.
                printStream = new PrintStream(
                        new FileOutputStream(dumpFile, true), true);

                Date date = new Date();
                // The same Date fills %tF (ISO date) and %tT (24-hour time), giving lines like
                // "[<date> <time>][D][ACS_STmain:Foo]hello".
                printStream.printf(LOG_FORMAT, date, date, level,
                        className, message);
                printStream.println();

                // The stack trace follows the entry line, and a blank line closes it.
                if (throwable != null) {
                    // 打印异常堆栈
                    throwable.printStackTrace(printStream);
                    printStream.println();
                }

            } catch (FileNotFoundException e) {
                // 吞掉异常
                e.printStackTrace();
            } finally {
                if (printStream != null) {
                    printStream.close();
                    printStream = null;
                }
            }

        } else {
            // The entry is dropped; only this logcat error records it, without the message.
            Log.e(CLASS_NAME, "log file not ready!");
        }
    }

    /**
     * 判断SD卡是否已挂载
     *
     * @return 是否挂载
     */
    private static boolean isSdCardMounted() {

        boolean isMounted = false;

        // Only the exact MEDIA_MOUNTED state counts. A read-only mount reports
        // MEDIA_MOUNTED_READ_ONLY and yields false.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            isMounted = true;
        }

        return isMounted;
    }

    /**
     * 获取sd卡主目录<br>
     * 未挂载时返回null
     *
     * @return sd卡主目录
     */
    private static File getSdCardDir() {
        // Stays null for any state other than MEDIA_MOUNTED, which prepareLogDir treats as storage
        // not ready.
        File dir = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // sd卡已挂载
            dir = Environment.getExternalStorageDirectory();
        }
        return dir;
    }

    /**
     * 信息日志
     *
     * @param className 类名称
     * @param message   消息
     */
    private static void info(String className, String message) {
        if (enabled) {
            String fullClassName = getLogPrefix()
                    + Thread.currentThread().getName() + ":"
                    + className;
            Log.i(TAG, fullClassName + " : " + message, null);

            if (fileLogEnabled) {
                writeToFile(LEVEL_INFO, fullClassName, message, null);
            }
        }
    }

    /**
     * 信息日志
     *
     * @param className 类名
     * @param message   消息
     */
    private static void logInfo(String className, String message) {
        // Body matches info line for line.
        if (enabled) {
            String fullClassName = getLogPrefix()
                    + Thread.currentThread().getName() + ":"
                    + className;
            Log.i(TAG, fullClassName + " : " + message, null);

            if (fileLogEnabled) {
                writeToFile(LEVEL_INFO, fullClassName, message, null);
            }
        }
    }

    /**
     * 错误日志
     *
     * @param className 类名
     * @param message   消息
     */
    private static void logError(String className, String message) {
        // Body matches error line for line, at the E level.
        if (enabled) {
            String fullClassName = getLogPrefix()
                    + Thread.currentThread().getName() + ":"
                    + className;
            Log.e(TAG, fullClassName + " : " + message, null);

            if (fileLogEnabled) {
                writeToFile(LEVEL_ERROR, fullClassName, message, null);
            }
        }
    }


    /**
     * Holds the four writeToFile arguments as a Runnable, so a single file write can be run on
     * another thread or executor. run appends with no enabled or fileLogEnabled check.
     */
    static final class LogTask implements Runnable {

        private String level;
        private String className;
        private String message;
        private Throwable throwable;

        private LogTask(String level, String className, String message,
                        Throwable throwable) {
            super();
            this.level = level;
            this.className = className;
            this.message = message;
            this.throwable = throwable;
        }

        @Override
        public void run() {
            writeToFile(level, className, message, throwable);
        }

    }
}
