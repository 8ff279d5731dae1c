/*
 * Reads, writes and parses the locally cached ad strategy. Strategy bytes are stored in the app's
 * private files directory, read back as a byte array, decoded as UTF-8 JSON and mapped into an
 * AdStrategyEntity holding PosInfoEntity and PosIdEntity maps. loadStrategy chains readFile,
 * bytesToJson and parseStrategy, and a failure at a step comes back as null, which ends the chain.
 * The app id lives in SdkInfo and is shared across threads through a read/write lock used by
 * getAppId and setAppId. The rest are small helpers for network state, blank checks, request
 * headers and status text.
 */
package com.oppo.mobad.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import com.oppo.mobad.strategy.AdStrategyEntity;
import com.oppo.mobad.strategy.PosInfoEntity;
import com.oppo.mobad.strategy.PosInfoEntity.PosIdEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdStrategyUtils {

    /**
     * Tag passed to every SdkLogger call in this class.
     */
    private static final String TAG = "Utils";
    /**
     * Chunk size used by readStream for each read from the input stream.
     */
    private static final int BUFFER_SIZE = 4096;
    /**
     * Guards SdkInfo.appId so many threads may read it at once while setAppId shuts out readers
     * during a write; only access made through getAppId and setAppId is covered.
     */
    private static final ReentrantReadWriteLock appIdLock = new ReentrantReadWriteLock();

    private AdStrategyUtils() {

    }

    /**
     * Returns a fixed strategy endpoint and logs it at debug level on every call.
     */
    public static String getDefaultStrategyUrl() {
        SdkLogger.debug(TAG, "getReqAdStrategyHostUrl=" + "http://u.adserver.example/union/strategy/select");
        return "http://u.adserver.example/union/strategy/select";
    }

    public static String getAppId() {
        try {
            appIdLock.readLock().lock();
            // The return value is read before the finally block runs, so SdkInfo.appId is read
            // while the read lock is still held.
            return SdkInfo.appId;
        } finally {
            appIdLock.readLock().unlock();
        }
    }

    public static void setAppId(final String appId) {
        try {
            appIdLock.writeLock().lock();
            // The write lock waits until no thread holds the read lock, so getAppId never sees the
            // assignment half done.
            SdkInfo.appId = appId;
        } finally {
            appIdLock.writeLock().unlock();
        }
    }

    /**
     * Builds a new HashMap on each call, so a caller may add or change headers without affecting
     * the map returned to other callers.
     */
    public static Map getDefaultHeaders() {
        Map headers = new HashMap();
        headers.put("Accept-Charset", "UTF-8");
        headers.put("Connection", "Keep-Alive");
        headers.put("Content-Type", "application/json");
        return headers;
    }

    /**
     * Returns null when context is null, the file is missing or unreadable, or its content is not
     * a JSON object; otherwise it returns whatever parseStrategy builds, which may be only partly
     * filled.
     */
    public static AdStrategyEntity loadStrategy(Context context) {
        AdStrategyEntity adStrategyEntity = null;
        if (context != null) {
            byte[] bytes = readFile(context, "mob_ad_strategy.ini");
            JSONObject jsonObject = bytesToJson(bytes);
            if (jsonObject != null) {
                adStrategyEntity = parseStrategy(context, jsonObject);
            }
        }
        return adStrategyEntity;
    }

    public static boolean hasStrategyFile(Context context) {
        boolean result = false;
        if (context != null) {
            // Looks in getFilesDir, the same directory that openFileOutput and openFileInput use,
            // so this checks the location saveStrategyFile writes to; it does not check that the
            // content parses.
            File file = new File(context.getFilesDir(), "mob_ad_strategy.ini");
            result = file.exists();
        }
        return result;
    }

    public static void saveStrategyFile(Context context, byte[] bytes) {
        // Null or empty bytes are ignored, so an empty response never replaces an existing
        // strategy file.
        if (context != null && bytes != null && bytes.length > 0) {
            FileOutputStream fileOutputStream = null;
            try {
                // MODE_PRIVATE replaces the previous file contents rather than appending to them.
                fileOutputStream = context.openFileOutput("mob_ad_strategy.ini", Context.MODE_PRIVATE);
                if (fileOutputStream != null) {
                    fileOutputStream.write(bytes, 0, bytes.length);
                    fileOutputStream.flush();
                    SdkLogger.debug(TAG, "fileOutputStream flush!!!" );
                }
            } catch (FileNotFoundException e) {
                // Write errors are only logged, so the caller has no way to tell whether the save
                // worked.
                SdkLogger.warn(TAG, "", e);
            } catch (IOException e) {
                SdkLogger.warn(TAG, "", e);
            } catch (Exception e) {
                SdkLogger.warn(TAG, "", e);
            } finally {
                // Closed in finally so the file is released whether the write succeeded or threw.
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        SdkLogger.warn(TAG, "", e);
                    }
                }
            }

        }
    }

    /**
     * write data to a file.
     *
     * @param context   context which maybe is a Activity.
     * @param bytes     data to write.
     * @param file_name file name to write.
     */
    private static void saveFile(Context context, byte[] bytes, String file_name) {
        // Same write path as saveStrategyFile but for any file name; a blank or whitespace-only
        // name is rejected before openFileOutput is reached.
        if (context != null && bytes != null && bytes.length > 0 && !isBlank(file_name)) {
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = context.openFileOutput(file_name, Context.MODE_PRIVATE);
                if (fileOutputStream != null) {
                    fileOutputStream.write(bytes, 0, bytes.length);
                    fileOutputStream.flush();
                    SdkLogger.debug(TAG, "fileOutputStream flush!!!" );
                }
            } catch (FileNotFoundException e) {
                SdkLogger.warn(TAG, "", e);
            } catch (IOException e) {
                SdkLogger.warn(TAG, "", e);
            } catch (Exception e) {
                SdkLogger.warn(TAG, "", e);
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        SdkLogger.warn(TAG, "", e);
                    }
                }
            }

        }
    }

    private static ConnectivityManager getConnectivityManager(Context context) {
        ConnectivityManager connectivityManager = null;
        if (context != null) {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return connectivityManager;
    }

    /**
     * Only the CONNECTED state counts, so a network that is still CONNECTING, or no active network
     * at all, yields false; a null context gives a null manager and also false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = getConnectivityManager(context);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                NetworkInfo.State state = networkInfo.getState();
                if (state == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isBlank(String str) {
        // Trims before comparing, so "  " counts as blank, as do null and "".
        return str == null || "".equals(str.trim());
    }

    /**
     * Returns null for a null context, a blank name, a missing file or any read error; the stream
     * is closed here because readStream does not close what it reads.
     */
    private static byte[] readFile(Context context, String file_name) {
        byte[] bytes = null;
        FileInputStream fileInputStream = null;
        if (context != null && !isBlank(file_name)) {
            try {
                fileInputStream = context.openFileInput(file_name);
                bytes = readStream(fileInputStream);
            } catch (FileNotFoundException e) {
                SdkLogger.warn(TAG, "", e);
            } catch (IOException e) {
                SdkLogger.warn(TAG, "", e);
            } catch (Exception e) {
                SdkLogger.warn(TAG, "", e);
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        SdkLogger.warn(TAG, "", e);
                    }
                }
            }
        }
        return bytes;
    }

    /**
     * Copies the stream in BUFFER_SIZE chunks until read returns -1; a 10000-byte stream takes
     * reads of 4096, 4096 and 1808 bytes. An exception mid-read discards the bytes collected so
     * far and returns null.
     */
    public static byte[] readStream(InputStream is) {
        if (is != null) {
            try {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[BUFFER_SIZE];
                int count;
                while ((count = is.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, count);
                }
                return outputStream.toByteArray();
            } catch (Exception e) {
                SdkLogger.warn(TAG, "", e);
            }
        }
        return null;
    }

    public static JSONObject bytesToJson(byte[] bytes) {
        JSONObject jsonObject = null;
        if (bytes != null) {
            try {
                // The whole array is decoded as UTF-8 and the top-level text must be a JSON
                // object; a JSON array or malformed text throws JSONException and the method
                // returns null.
                jsonObject = new JSONObject(new String(bytes, 0, bytes.length, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                SdkLogger.warn(TAG, "", e);
            } catch (JSONException e) {
                SdkLogger.warn(TAG, "", e);
            } catch (Exception e) {
                SdkLogger.warn(TAG, "", e);
            }
        }
        return jsonObject;
    }

    /**
     * Returns null only when context or jsonObject is null; otherwise it returns an entity. Every
     * key is optional, and a missing or JSON-null key just leaves its setter uncalled. All parsing
     * runs in one try block, so the first exception, such as an array element that is not an
     * object, stops all later parsing and returns the entity with only the fields set before it.
     */
    public static AdStrategyEntity parseStrategy(Context context, JSONObject jsonObject) {
        AdStrategyEntity adStrategyEntity = null;
        if (context != null && jsonObject != null) {
            adStrategyEntity = new AdStrategyEntity();
            try {
                if (jsonObject.has("appSta") && !jsonObject.isNull("appSta")) {
                    int appSta = jsonObject.getInt("appSta");
                    SdkLogger.debug(TAG, "appSta=" + appSta);
                    adStrategyEntity.setAppSta(appSta);
                }

                if (jsonObject.has("appIdList") && !jsonObject.isNull("appIdList")) {
                    JSONArray appIdsArray = jsonObject.getJSONArray("appIdList");
                    // An empty array leaves the app id map unset rather than setting an empty map.
                    if (appIdsArray.length() > 0) {
                        Map<String, String> mapAppId = new HashMap<String, String>();
                        for (int i = 0; i < appIdsArray.length(); i++) {
                            JSONObject jsObjAppId = appIdsArray.getJSONObject(i);
                            // Entries without a non-null key, or with a key but no id, are
                            // skipped; a repeated key keeps the id of the last entry.
                            if (jsObjAppId.has("key") && !jsObjAppId.isNull("key")) {
                                String key = jsObjAppId.getString("key");
                                SdkLogger.debug(TAG, "key=" + (key != null ? key : "null"));
                                if (jsObjAppId.has("id") && !jsObjAppId.isNull("id")) {
                                    String id = jsObjAppId.getString("id");
                                    SdkLogger.debug(TAG, "id=" + (id != null ? id : "null"));
                                    mapAppId.put(key, id);
                                }
                            }
                        }
                        adStrategyEntity.setAppIdMap(mapAppId);
                    }
                }

                if (jsonObject.has("posIdList") && !jsonObject.isNull("posIdList")) {
                    JSONArray posIdsArray = jsonObject.getJSONArray("posIdList");
                    if (posIdsArray.length() > 0) {
                        Map<String, PosInfoEntity> mapPosInfo = new HashMap<String, PosInfoEntity>();
                        for (int i = 0; i < posIdsArray.length(); i++) {
                            JSONObject jsObjPosInfo = posIdsArray.getJSONObject(i);
                            // Positions without an id are dropped; a repeated id replaces the
                            // earlier PosInfoEntity in the map.
                            if (jsObjPosInfo.has("id") && !jsObjPosInfo.isNull("id")) {
                                String posId = jsObjPosInfo.getString("id");
                                SdkLogger.debug(TAG, "id=" + (posId != null ? posId : "null"));

                                PosInfoEntity posInfoEntity = new PosInfoEntity();
                                {
                                    // getInt also accepts a numeric string such as "1"; a
                                    // non-numeric value throws and ends parsing of the whole
                                    // strategy.
                                    if (jsObjPosInfo.has("sta") && !jsObjPosInfo.isNull("sta")) {
                                        int sta = jsObjPosInfo.getInt("sta");
                                        SdkLogger.debug(TAG, "sta=" + sta);
                                        posInfoEntity.setSta(sta);
                                    }
                                    if (jsObjPosInfo.has("imageSize") && !jsObjPosInfo.isNull("imageSize")) {
                                        String imageSize = jsObjPosInfo.getString("imageSize");
                                        SdkLogger.debug(TAG, "imageSize=" + (imageSize != null ? imageSize : ""));
                                        if (!isBlank(imageSize)) {
                                            // StringTokenizer drops empty tokens, so "320*50" and
                                            // "320**50" both give ["320", "50"], while "320" or
                                            // "320*50*1" give a count other than two and leave
                                            // width and height unset.
                                            List<String> listSize = splitString(imageSize, "*");
                                            if (listSize != null && 2 == listSize.size()) {
                                                // A non-numeric part such as "abc*50" is caught here
                                                // and only logged, so the position is still stored
                                                // without a size and its matchList is still parsed.
                                                try {
                                                    int width = Integer.parseInt(listSize.get(0));
                                                    int height = Integer.parseInt(listSize.get(1));
                                                    int[] size = computeImageSize(context, width,
                                                            height);
                                                    // computeImageSize returns {width, height}, hence
                                                    // index 1 for height and 0 for width.
                                                    posInfoEntity.setHeight(size[1]);
                                                    posInfoEntity.setWidth(size[0]);
                                                } catch (NumberFormatException e) {
                                                    SdkLogger.debug(TAG, "", e);
                                                }
                                            }
                                        }
                                    }
                                    if (jsObjPosInfo.has("matchList") && !jsObjPosInfo.isNull("matchList")) {
                                        JSONArray matchListArray = jsObjPosInfo.getJSONArray("matchList");
                                        // An empty matchList leaves the position's PosIdEntity map
                                        // unset.
                                        if (matchListArray.length() > 0) {
                                            Map<String, PosIdEntity> mapPosIdEntity = new HashMap<String, PosIdEntity>();
                                            for (int j = 0; j < matchListArray.length(); j++) {
                                                JSONObject jsObjMatch = matchListArray.getJSONObject(j);
                                                // Matches without a key are skipped.
                                                if (jsObjMatch.has("key") && !jsObjMatch.isNull("key")) {
                                                    String key = jsObjMatch.getString("key");
                                                    SdkLogger.debug(TAG, "key=" + (key != null ? key : "null"));
                                                    PosIdEntity posIdEntity = new PosIdEntity();
                                                    {
                                                        if (jsObjMatch.has("id") && !jsObjMatch.isNull("id")) {
                                                            String id = jsObjMatch.getString("id");
                                                            SdkLogger.debug(TAG,
                                                                    "posId=" + (id != null ? id : "null"));
                                                            posIdEntity.setId(id);
                                                        }
                                                        if (jsObjMatch.has("pct") && !jsObjMatch.isNull("pct")) {
                                                            int pct = jsObjMatch.getInt("pct");
                                                            SdkLogger.debug(TAG, "pct=" + pct);
                                                            posIdEntity.setPct(pct);
                                                        }
                                                    }
                                                    // A match that has a key but no id or pct is still
                                                    // stored with those fields unset; a repeated key
                                                    // keeps the last entry.
                                                    mapPosIdEntity.put(key, posIdEntity);
                                                }
                                            }
                                            posInfoEntity.setPosIdEntityMap(mapPosIdEntity);
                                        }
                                    }
                                }
                                // Every position with an id is stored here, even when none of sta,
                                // imageSize or matchList was present.
                                mapPosInfo.put(posId, posInfoEntity);
                            }
                        }
                        adStrategyEntity.setPosInfoEntityMap(mapPosInfo);
                    }
                }
            } catch (JSONException e) {
                SdkLogger.warn(TAG, "", e);
            } catch (Exception e) {
                SdkLogger.warn(TAG, "", e);
            }
        }
        return adStrategyEntity;
    }

    /**
     * Returns null, not an empty list, when either argument is blank; each character of delimiter
     * acts as a separator on its own.
     */
    private static List<String> splitString(String string, String delimiter) {
        List<String> listString = null;
        if (!isBlank(string) && !isBlank(delimiter)) {
            listString = new ArrayList<String>();
            StringTokenizer stringTokenizer = new StringTokenizer(string, delimiter);
            while (stringTokenizer.hasMoreTokens()) {
                listString.add(stringTokenizer.nextToken());
            }
        }
        return listString;
    }

    private static int[] computeImageSize(Context context, int dpWidth, int dpHeight) {
        // Starts from the StrategyConstants values converted to px and keeps them when context is
        // null or either dp value is zero or negative.
        int[] imageSize = new int[]{ScreenUtils.dpToPx(context, StrategyConstants.imageWidth),
                ScreenUtils.dpToPx(context, StrategyConstants.imageHeight)};
        // Converts the dp size to px, capped at the screen size; falls back to 300x250 dp.
        if (context != null && dpWidth > 0 && dpHeight > 0) {
            int width = ScreenUtils.dpToPx(context, dpWidth);
            int height = ScreenUtils.dpToPx(context, dpHeight);
            // Each side is capped on its own: if dpToPx gives 1200 for the width on a screen 1080
            // px wide, the width becomes 1080 while the height keeps its own converted value.
            imageSize[0] = (width > ScreenUtils.getScreenWidth(context)) ? ScreenUtils.getScreenWidth(context) : width;
            imageSize[1] = (height > ScreenUtils.getScreenHeight(context)) ? ScreenUtils.getScreenHeight(context)
                    : height;
        }
        return imageSize;
    }

    /**
     * Maps codes 0 to 10 to fixed text; any other code, including negative ones, gets the generic
     * unknown message.
     */
    public static String describeAdStatus(int code) {
        StringBuffer status = new StringBuffer();
        switch (code) {
            case 0:
                status.append("ad status:app init ok.");
                break;
            case 1:
                status.append("ad status:app init failed.");
                break;
            case 2:
                status.append("ad status:app audit passed.");
                break;
            case 3:
                status.append("ad status:app auditing.");
                break;
            case 4:
                status.append("ad status:app audit failed.");
                break;
            case 5:
                status.append("ad status:app status unknown.");
                break;
            case 6:
                status.append("ad status:pos id ok.");
                break;
            case 7:
                status.append("ad status:pos id paused.");
                break;
            case 8:
                status.append("ad status:pos id status unknown.");
                break;
            case 9:
                status.append("ad status:ad channel bd.");
                break;
            case 10:
                status.append("ad status:ad channel gdt.");
                break;
            default:
                status.append("ad status: unknown.");
                break;
        }
        return status.toString();
    }

}
