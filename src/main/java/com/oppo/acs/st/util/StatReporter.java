/*
 * saveEvent writes each event map as a JSON row with its time and starts the report timer on the
 * first save. Each timer run hands off to report, which fetches the statistics strategy once,
 * trying the primary url and then the backup, may reschedule the timer to the strategy's
 * frequency, reads up to batchNums of the oldest rows, groups them by dataType, posts each group
 * to its meta url and deletes the rows of every accepted group. The timer, its period and the
 * strategy are static state shared by all callers; saveEvent and report lock on the class, so the
 * two never use the database at once.
 */
package com.oppo.acs.st.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.oppo.acs.common.engine.NetEngine;
import com.oppo.acs.common.ext.NetReqParams;
import com.oppo.acs.common.ext.NetResponse;
import com.oppo.acs.st.entity.DataEntity;
import com.oppo.acs.st.entity.DbCacheEntity;
import com.oppo.acs.st.entity.MetaEntity;
import com.oppo.acs.st.entity.STConfigEntity;
import com.oppo.acs.st.entity.StrategyEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Stores ad events in SQLite and uploads them, batch by batch, to the urls of the statistics
 * strategy.
 */
public final class StatReporter {

    public static final String TAG = "StatReporter";

    private static final String DB_NAME = "acs_st.db";

    private static final int DB_VERSION = 1;

    /**
     * Report period, in seconds, while no statistics strategy is known.
     */
    private static final int DEFAULT_FREQUENCY_TIME = 60;

    /**
     * Set only by schedule; startTimer makes a timer only while this is null, so later saves never
     * start a second one.
     */
    private static Timer sTimer;

    /**
     * The running timer's period, in milliseconds.
     */
    static long sPeriod;

    /**
     * Null until a strategy fetch succeeds; once set it is never fetched again, so a later
     * frequency or meta change on the server takes effect only after a restart.
     */
    private static STConfigEntity sSTConfigEntity;

    private StatReporter() {
    }

    /**
     * Stores one event; the first one stored starts the report timer. Synchronized with report,
     * so that one thread at a time opens the database.
     */
    @SuppressWarnings("rawtypes")
    public static synchronized void saveEvent(Context context, Map map) {
        ContentValues values = new ContentValues();
        // The event becomes one JSON text row stamped with the time of saving.
        values.put(DbCacheEntity.EVENT_JSON_STRING_COLUMN, new JSONObject(map).toString());
        values.put(DbCacheEntity.EVENT_TIME_COLUMN, System.currentTimeMillis());
        DbHelper dbHelper = new DbHelper(context);
        try {
            // SQLiteDatabase.insert returns -1 rather than throwing when the row cannot be
            // written; the catch handles failures when the database is opened.
            dbHelper.getWritableDatabase().insert(DbCacheEntity.TABLE_NAME, null, values);
        } catch (Exception e) {
            Logger.warn(TAG, "", e);
        } finally {
            dbHelper.close();
        }
        // Runs even after a failed insert, so the timer starts with the first save attempt either
        // way.
        startTimer(context);
    }

    private static synchronized void startTimer(Context context) {
        if (sTimer == null) {
            // Seconds become milliseconds: with no strategy yet, 1000 * 60 = 60000 ms.
            long period = 1000L * (sSTConfigEntity != null
                    ? sSTConfigEntity.dataEntity.strategyEntity.frequencyTime
                    : DEFAULT_FREQUENCY_TIME);
            schedule(context, period);
        }
    }

    private static void schedule(Context context, long period) {
        Logger.debug(TAG, "start report timer, period=" + period);
        sTimer = new Timer(TAG, true);
        // The first run comes one period after scheduling and later runs one period apart with
        // fixed delay; the thread is a daemon, so it never keeps the process alive.
        sTimer.schedule(new ReportTask(context), period, period);
        sPeriod = period;
    }

    static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager != null
                ? connectivityManager.getActiveNetworkInfo() : null;
        // False when there is no ConnectivityManager, no active network, or a network that is not
        // connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Uploads the oldest stored events, each dataType's to its meta url, and deletes the rows
     * that the server took.
     */
    static synchronized void report(Context context) {
        if (sSTConfigEntity == null) {
            // The backup url is tried only after the primary one gives no valid strategy; when
            // both fail nothing is read or sent, and the next timer run tries again.
            sSTConfigEntity = requestConfig(context, ParamKeys.STRATEGY_URL_PRIMARY);
            if (sSTConfigEntity == null) {
                sSTConfigEntity = requestConfig(context, ParamKeys.STRATEGY_URL_BACKUP);
            }
            if (sSTConfigEntity == null) {
                Logger.debug(TAG, "no statistics strategy, report later.");
                return;
            }
            long period = 1000L * sSTConfigEntity.dataEntity.strategyEntity.frequencyTime;
            // Only the run that first loads the strategy can reschedule. Example: frequencyTime 30
            // gives 30000, unlike 60000, so the old timer is cancelled and a new one first fires
            // 30 s later; Timer.cancel called from inside its own task lets the current run
            // finish, so this upload carries on.
            if (sTimer != null && period > 0 && period != sPeriod) {
                sTimer.cancel();
                schedule(context, period);
            }
        }
        DataEntity dataEntity = sSTConfigEntity.dataEntity;
        // A missing batchNums parses as 0, so the limit falls back to SdkConfig.DEFAULT_LIMIT.
        int limit = dataEntity.strategyEntity.batchNums > 0
                ? dataEntity.strategyEntity.batchNums : SdkConfig.DEFAULT_LIMIT;
        DbHelper dbHelper = new DbHelper(context);
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // A single query caps the whole run, not each dataType: with a limit of 50 and 30 rows
            // of type a followed by 20 of type b, two posts go out, one of 30 events and one of
            // 20.
            Map<String, List<DbCacheEntity>> batches = readBatches(db, limit);
            for (Map.Entry<String, List<DbCacheEntity>> batch : batches.entrySet()) {
                MetaEntity metaEntity = dataEntity.metaEntityMap.get(batch.getKey());
                // Rows of a dataType without meta are kept, so each later run reads them again and
                // they still count against the limit.
                if (metaEntity == null) {
                    Logger.debug(TAG, "no meta for dataType=" + batch.getKey());
                } else if (post(context, metaEntity.url, toUploadJson(context, batch.getValue()))
                        != null) {
                    for (DbCacheEntity entity : batch.getValue()) {
                        // Rows are deleted one by one by id; when a post fails they all stay and
                        // are sent again on the next run, and after an exception the deletes
                        // already made remain.
                        db.delete(DbCacheEntity.TABLE_NAME, DbCacheEntity.ID_COLUMN + "=?",
                                new String[]{String.valueOf(entity.id)});
                    }
                }
            }
        } catch (Exception e) {
            Logger.warn(TAG, "", e);
        } finally {
            dbHelper.close();
        }
    }

    /**
     * The oldest rows first, grouped by their dataType.
     */
    private static Map<String, List<DbCacheEntity>> readBatches(SQLiteDatabase db, int limit)
            throws Exception {
        // LinkedHashMap keeps dataTypes in the order they first appear, so the type with the
        // oldest row is posted first.
        Map<String, List<DbCacheEntity>> batches = new LinkedHashMap<String, List<DbCacheEntity>>();
        // Ordered by ascending id, so the oldest inserted rows come first; the row limit is passed
        // to the query as text.
        Cursor cursor = db.query(DbCacheEntity.TABLE_NAME, null, null, null, null, null,
                DbCacheEntity.ID_COLUMN + " asc", String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                DbCacheEntity entity = new DbCacheEntity();
                entity.id = cursor.getInt(cursor.getColumnIndexOrThrow(DbCacheEntity.ID_COLUMN));
                entity.eventJsonString = cursor.getString(
                        cursor.getColumnIndexOrThrow(DbCacheEntity.EVENT_JSON_STRING_COLUMN));
                entity.eventTime = cursor.getLong(
                        cursor.getColumnIndexOrThrow(DbCacheEntity.EVENT_TIME_COLUMN));
                // An event without a dataType gets optString's default and goes into one shared
                // group; a row whose JSON cannot be parsed throws, and that aborts the whole run
                // through report's catch.
                String dataType = new JSONObject(entity.eventJsonString)
                        .optString(ParamKeys.DATA_TYPE);
                List<DbCacheEntity> batch = batches.get(dataType);
                if (batch == null) {
                    batch = new ArrayList<DbCacheEntity>();
                    batches.put(dataType, batch);
                }
                batch.add(entity);
            }
        } finally {
            cursor.close();
        }
        return batches;
    }

    private static JSONObject toUploadJson(Context context, List<DbCacheEntity> batch)
            throws Exception {
        JSONObject head = new JSONObject();
        head.put(ParamKeys.PKG_NAME, context.getPackageName());
        head.put(ParamKeys.SDK_VERSION, SdkConfig.VERSION);
        head.put(ParamKeys.CLIENT_TIME, System.currentTimeMillis());
        // count always equals the number of events in the body array.
        head.put(ParamKeys.COUNT, batch.size());
        JSONArray body = new JSONArray();
        for (DbCacheEntity entity : batch) {
            body.put(new JSONObject(entity.eventJsonString));
        }
        JSONObject json = new JSONObject();
        json.put(ParamKeys.HEAD, head);
        json.put(ParamKeys.BODY, body);
        return json;
    }

    /**
     * The statistics strategy from one url, or null unless its code is RESULT_OK.
     */
    private static STConfigEntity requestConfig(Context context, String url) {
        try {
            JSONObject request = new JSONObject();
            request.put(ParamKeys.PKG_NAME, context.getPackageName());
            request.put(ParamKeys.SDK_VERSION, SdkConfig.VERSION);
            byte[] bytes = post(context, url, request);
            if (bytes == null) {
                return null;
            }
            JSONObject json = new JSONObject(new String(bytes, "UTF-8"));
            Logger.debug(TAG, "strategy from " + url + "=" + json);
            STConfigEntity.Builder config = new STConfigEntity.Builder();
            // A missing code takes ERROR_UNKNOWN, so the answer fails the check below unless it
            // carries RESULT_OK explicitly.
            config.code = json.optInt(ParamKeys.CODE, ParamKeys.ERROR_UNKNOWN);
            config.msg = json.optString(ParamKeys.MSG);
            if (config.code != ParamKeys.RESULT_OK) {
                return null;
            }
            // data and strategy are required: when either is missing getJSONObject throws, the
            // catch logs it, and null is returned.
            JSONObject data = json.getJSONObject(ParamKeys.DATA);
            JSONObject strategy = data.getJSONObject(ParamKeys.STRATEGY);
            StrategyEntity.Builder strategyBuilder = new StrategyEntity.Builder();
            // A missing frequencyTime falls back to 60 seconds, while a missing batchNums becomes
            // 0, which report replaces with SdkConfig.DEFAULT_LIMIT.
            strategyBuilder.frequencyTime = strategy.optInt(ParamKeys.FREQUENCY_TIME,
                    DEFAULT_FREQUENCY_TIME);
            strategyBuilder.batchNums = strategy.optInt(ParamKeys.BATCH_NUMS);
            DataEntity.Builder dataBuilder = new DataEntity.Builder();
            dataBuilder.strategyEntity = strategyBuilder.build();
            dataBuilder.metaEntityMap = new HashMap<String, MetaEntity>();
            JSONArray metaList = data.optJSONArray(ParamKeys.META_LIST);
            // metaList may be missing, which leaves the map empty, so every group is then skipped;
            // an entry lacking dataType or url makes the whole strategy fail, and a repeated
            // dataType keeps the later entry.
            for (int i = 0; metaList != null && i < metaList.length(); i++) {
                JSONObject meta = metaList.getJSONObject(i);
                MetaEntity.Builder metaBuilder = new MetaEntity.Builder();
                metaBuilder.dataType = meta.getString(ParamKeys.DATA_TYPE);
                metaBuilder.url = meta.getString(ParamKeys.URL);
                dataBuilder.metaEntityMap.put(metaBuilder.dataType, metaBuilder.build());
            }
            config.dataEntity = dataBuilder.build();
            return config.build();
        } catch (Exception e) {
            Logger.warn(TAG, "", e);
            return null;
        }
    }

    /**
     * Posts the json and returns the answer's body, or null unless the answer is HTTP 200.
     */
    private static byte[] post(Context context, String url, JSONObject json) throws Exception {
        NetEngine netEngine = NetEngine.getInstance(context);
        // Each call takes a fresh task code and releases it in finally, whether the answer is
        // read, refused or throws.
        long taskCode = netEngine.nextTaskCode();
        try {
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/json");
            NetReqParams netReqParams = new NetReqParams.Builder().setHttpMethod("POST")
                    .setUrl(url).setHeaderMap(headers)
                    .setData(json.toString().getBytes("UTF-8")).build();
            NetResponse netResponse = netEngine.execute(taskCode, netReqParams);
            Logger.debug(TAG, "post " + url + " response=" + netResponse);
            if (netResponse == null || netResponse.code != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            InputStream inputStream = netResponse.inputStream;
            byte[] buffer = new byte[1024];
            int count;
            // A 200 answer without a stream yields an empty array, not null, so callers count it
            // as success.
            while (inputStream != null && (count = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }
            return outputStream.toByteArray();
        } finally {
            netEngine.shutDown(taskCode);
        }
    }

    /**
     * Opens acs_st.db and creates the event table when the database is first opened; with version
     * 1 and an empty onUpgrade, no migration is defined.
     */
    private static final class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(DbCacheEntity.CREATE_TABLE_SQL);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
