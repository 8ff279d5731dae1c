/*
 * Timer task that, on each run, reports through StatReporter.report only when
 * StatReporter.isNetworkAvailable finds a network; otherwise it just logs and returns.
 */
package com.oppo.acs.st.util;

import android.content.Context;

import java.util.TimerTask;

/**
 * 上报任务.
 */

final class ReportTask extends TimerTask {

    final Context context;

    ReportTask(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void run() {
        Logger.debug(StatReporter.TAG, "schedule report task now!!!");
        if (!StatReporter.isNetworkAvailable(context)) {
            Logger.debug(StatReporter.TAG, "schedule task no net!");
        } else {
            // 有网络时上报
            StatReporter.report(context);
        }
    }
}
