/*
 * Checks that SdkLogger and Logger log nothing while disabled, log to logcat under the tags
 * "mob_ad_sdk" and "acs_st" once enabled, and also append entries to their dump files once file
 * logging is on. Writing those files requires mounted external storage. Each logger is switched by
 * static flags, which every test sets and switchOff clears.
 */
package com.oppo.mobad.util;

import android.os.Environment;
import android.util.Log;

import com.oppo.TestServer;
import com.oppo.acs.st.util.Logger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoggersTest {

    /**
     * The test passes only if SdkLogger writes its dump to exactly this path.
     */
    private final File sdkDump = new File(Environment.getExternalStorageDirectory(),
            ".mob_ad/mob_ad_sdk.dump");

    private final File stDump = new File(Environment.getExternalStorageDirectory(),
            ".st/acs_st.dump");

    /**
     * The flags are static and shared by all tests, so they are cleared after each one; otherwise
     * the outcome would depend on test order.
     */
    @After
    public void switchOff() {
        SdkLogger.enabled = false;
        SdkLogger.fileLogging = false;
        Logger.enabled = false;
        Logger.fileLogEnabled = false;
    }

    /**
     * Passes the stream to TestServer.read, and try-with-resources closes it even if reading
     * fails.
     */
    private static String read(File file) throws Exception {
        try (FileInputStream in = new FileInputStream(file)) {
            return TestServer.read(in);
        }
    }

    @Test
    public void switchedOnTheyLogToLogcatAndToTheirDumpFiles() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SdkLogger.debug("T", "off");
        Logger.debug("T", "off");
        assertTrue(ShadowLog.getLogsForTag("mob_ad_sdk").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("acs_st").isEmpty());

        SdkLogger.enabled = true;
        Logger.enabled = true;
        SdkLogger.warn("T", "logcat only");
        assertEquals(1, ShadowLog.getLogsForTag("mob_ad_sdk").size());
        // Enabled without file logging, the logger reaches logcat but creates no file.
        assertFalse(sdkDump.exists());

        SdkLogger.fileLogging = true;
        Logger.fileLogEnabled = true;
        SdkLogger.debug("T", "to sdk file");
        Logger.warn("T", "to st file", new IllegalStateException("boom"));
        // Expects one entry made of a bracketed date and time, [D], then the upper-case tag,
        // something, and :T, then the message; (?s) lets .* cross newlines.
        assertTrue(read(sdkDump).matches("(?s)\\[\\d{4}-\\d\\d-\\d\\d [\\d:]+\\]\\[D\\]\\[MOB_AD_SDK "
                + ".*:T\\]to sdk file\\s*"));
        String st = read(stDump);
        assertTrue(st.contains("][W][ACS_ST"));
        assertTrue(st.contains(":T]to st file"));
        assertTrue(st.contains("IllegalStateException: boom"));
        // Index 0 is the warn call, because the disabled call earlier logged nothing.
        assertEquals(Log.WARN, ShadowLog.getLogsForTag("acs_st").get(0).type);
    }

    @Test
    public void withStorageUnmountedNoFileIsWritten() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        SdkLogger.enabled = true;
        SdkLogger.fileLogging = true;
        SdkLogger.debug("T", "nowhere");
        // Logcat still gets the line even though no file can be written.
        assertEquals(1, ShadowLog.getLogsForTag("mob_ad_sdk").size());
        assertFalse(sdkDump.exists());
    }
}
