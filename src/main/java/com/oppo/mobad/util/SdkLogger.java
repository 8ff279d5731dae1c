/*
 * Logs SDK messages to logcat under one TAG, each prefixed with the calling thread's name and a
 * class tag, and only while enabled is true. When fileLogging is also set, the same message is
 * appended synchronously to a dump file in StrategyConstants.dirName on external storage. writeLog
 * checks the directory with ensureLogDir first, then opens, writes and closes the file for each
 * message.
 */
package com.oppo.mobad.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Date;

/**
 * sdk内部日志.
 *
 */
public abstract class SdkLogger {

    private static final String TAG = "mob_ad_sdk";
    private static final String PREFIX = "MOB_AD_SDK ";
    private static final String debugLevel = "D";
    private static final String infoLevel = "I";
    private static final String warnLevel = "W";
    private static final String errorLevel = "E";
    // 日志文件相关
    private static final String logFileName = "mob_ad_sdk.dump";
    /**
     * Formats as [date time][level][tag]message; the same Date is passed twice, once for the %tF
     * ISO date and once for the %tT time.
     */
    private static final String logFormat = "[%tF %tT][%s][%s]%s";

    private static final boolean disabledFlag = false;
    private static final String className = SdkLogger.class.getName();
    /**
     * Volatile so a change from any thread is seen by the next log call; fileLogging has no such
     * guarantee.
     */
    public static volatile boolean enabled = false;
    public static boolean fileLogging = false;

    /**
     * 日志写任务
     *
     */
    static final class WriteTask implements Runnable {

        private String level;
        private String tag;
        private String message;
        private Throwable throwable;

        private WriteTask(final String level, final String tag, final String message, final Throwable throwable) {
            this.level = level;
            this.tag = tag;
            this.message = message;
            this.throwable = throwable;
        }

        @Override
        public final void run() {
            writeLog(level, tag, message, throwable);
        }

    }

    private static String getPrefix() {
        return PREFIX;
    }

    public static void debug(final String classTag, final String message) {
        debug(classTag, message, null);
    }

    public static void debug(final String classTag, final String message, final Throwable tr) {
        if (enabled) {
            // For thread main and classTag ScreenUtils this builds "MOB_AD_SDK main:ScreenUtils";
            // logcat gets tag and message joined by " : ", while the file gets them in separate
            // fields.
            final String tag = PREFIX + Thread.currentThread().getName() + ":" + classTag;
            Log.d(TAG, tag + " : " + message, tr);
            if (fileLogging) {
                // Runs on the caller's thread, so file I/O happens inside every debug call while
                // file logging is on.
                writeLog(debugLevel, tag, message, tr);
            }
        }
    }

    public static void warn(final String classTag, final String message) {
        warn(classTag, message, null);
    }

    public static void warn(final String classTag, final String message, final Throwable tr) {
        if (enabled) {
            final String tag = PREFIX + Thread.currentThread().getName() + ":" + classTag;
            Log.w(TAG, tag + " : " + message, tr);
            if (fileLogging) {
                writeLog(warnLevel, tag, message, tr);
            }
        }
    }

    private static boolean ensureLogDir() {
        // Returns true whenever external storage is mounted, even if mkdirs fails; a missing
        // directory then shows up in writeLog as a caught FileNotFoundException.
        boolean result = false;
        try {
            final File basedir = getExternalDir();
            if (basedir != null) {
                final File dirFile = new File(basedir + File.separator + StrategyConstants.dirName);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                result = true;
            } else {
                Log.e(className, "sd card not ready!");
            }
        } catch (final Exception e) {
            Log.e(TAG, "init log stream failed", e);
        }
        return result;
    }

    private static void info(final String classTag, final String message) {
        if (enabled) {
            final String tag = PREFIX + Thread.currentThread().getName() + ":" + classTag;
            Log.i(TAG, tag + " : " + message, null);
            if (fileLogging) {
                writeLog(infoLevel, tag, message, null);
            }
        }
    }

    private static void writeLog(final String level, final String tag, final String message, final Throwable tr) {
        if (ensureLogDir()) {
            final File file = new File(getExternalDir() + File.separator + StrategyConstants.dirName, logFileName);
            PrintStream ps = null;
            try {
                // Append mode keeps earlier entries; autoflush is on, and PrintStream records
                // write errors internally instead of throwing, so only the open can fail here.
                ps = new PrintStream(new FileOutputStream(file, true), true);
                final Date now = new Date();
                ps.printf(logFormat, now, now, level, tag, message);
                ps.println();
                if (tr != null) {
                    // The stack trace goes on the lines after the message, followed by a blank
                    // line.
                    tr.printStackTrace(ps);
                    ps.println();
                }
            } catch (final FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the file even when printing fails.
                if (ps != null) {
                    ps.close();
                }
            }
        } else {
            Log.e(className, "log file not ready!");
        }
    }

    private static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private static File getExternalDir() {
        // Null unless the storage state is exactly MEDIA_MOUNTED, so a read-only mount also
        // disables file logging.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                ? Environment.getExternalStorageDirectory() : null;
    }

    private static void logInfo(final String classTag, final String message) {
        if (enabled) {
            final String tag = PREFIX + Thread.currentThread().getName() + ":" + classTag;
            Log.i(TAG, tag + " : " + message, null);
            if (fileLogging) {
                writeLog(infoLevel, tag, message, null);
            }
        }
    }

    private static void writeLogToFile(final String level, final String tag, final String message, final Throwable tr) {
        writeLog(level, tag, message, tr);
    }

    private static void logErrorLevel(final String classTag, final String message) {
        if (enabled) {
            final String tag = PREFIX + Thread.currentThread().getName() + ":" + classTag;
            Log.e(TAG, tag + " : " + message, null);
            if (fileLogging) {
                writeLog(errorLevel, tag, message, null);
            }
        }
    }

    private static void logError(final String classTag, final String message) {
        if (enabled) {
            final String tag = PREFIX + Thread.currentThread().getName() + ":" + classTag;
            Log.e(TAG, tag + " : " + message, null);
            if (fileLogging) {
                writeLog(errorLevel, tag, message, null);
            }
        }
    }

}
