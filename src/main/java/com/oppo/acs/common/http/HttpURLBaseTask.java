/*
 * Base for HTTP tasks that prepares, but does not connect, an HttpURLConnection at construction
 * time. The constructor stores the request settings. openConnection then picks a direct or proxied
 * connection based on the active network, and configureConnection applies timeouts, method and
 * request headers. Subclasses use the protected connection, method and data fields to send the
 * request; a null connection means the URL was empty or opening it failed.
 */
package com.oppo.acs.common.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;

import com.oppo.acs.st.util.Logger;
import com.oppo.acs.common.utils.StringTool;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketAddress;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

@SuppressLint("NewApi")
@SuppressWarnings({
        "rawtypes", "unchecked"
})
public abstract class HttpURLBaseTask {
    private static final String TAG = "HttpURLBaseTask";

    protected static final String METHOD_GET = "GET";

    protected static final String METHOD_POST = "POST";

    private static final int DEFAULT_CONNECT_TIMEOUT = 15 * 1000;

    private static final int DEFAULT_READ_TIMEOUT = 15 * 1000;

    protected Context context = null;

    // Null when the URL is null or empty or when opening failed; subclasses check it before use.
    protected HttpURLConnection connection = null;

    protected String method = null;

    protected String url = null;

    protected byte[] data = null;

    protected int connectTimeout = DEFAULT_CONNECT_TIMEOUT;

    protected int readTimeout = DEFAULT_READ_TIMEOUT;

    protected Map headerMap;

    // All fields must be assigned before openConnection runs, because it reads url, context,
    // timeouts, method and headerMap.
    public HttpURLBaseTask(Context context, String method, int connectTimeout, int readTimeout,
            Map headerMap, String url, byte[] data) {
        this.context = context;
        this.method = method;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.headerMap = headerMap;
        this.url = url;
        this.data = data;
        // The connection is prepared in the constructor, so a subclass instance is ready to
        // execute once built.
        connection = openConnection();
    }

    // URL.openConnection only creates the connection object; no network traffic happens until a
    // subclass connects. A malformed URL or an error from openConnection is logged and the result
    // stays null.
    private HttpURLConnection openConnection() {
        HttpURLConnection connection = null;
        // Keep-alive is switched off before Froyo.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }
        if (!StringTool.isNullOrEmpty(url)) {
            try {
                URL url = new URL(this.url);
                // Set only when the active network is mobile; Wi-Fi or no active network keeps a
                // direct connection.
                boolean isWap = false;
                if (context != null) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (connectivityManager != null) {
                        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                        if (networkInfo != null
                                && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            isWap = true;
                        }
                    }
                }
                // on mobile networks go through the system's default proxy when one is set
                if (isWap && !StringTool.isNullOrEmpty(Proxy.getDefaultHost())) {
                    String proxyHost = Proxy.getDefaultHost();
                    int proxyPort = Proxy.getDefaultPort();
                    // InetSocketAddress tries to resolve the proxy host name when it builds the
                    // address.
                    SocketAddress socketAddress = new InetSocketAddress(proxyHost, proxyPort);
                    java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, socketAddress);
                    connection = (HttpURLConnection) url.openConnection(proxy);
                } else {
                    connection = (HttpURLConnection) url.openConnection();
                }
                configureConnection(connection);
            } catch (MalformedURLException e) {
                Logger.debug(TAG, "", e);
            } catch (IOException e) {
                Logger.debug(TAG, "", e);
            } catch (Exception e) {
                Logger.debug(TAG, "", e);
            }
        }
        return connection;
    }

    // Timeouts are in milliseconds. GET allows cached responses; POST enables output so the body
    // can be written; any other method string leaves the connection's default request method.
    private void configureConnection(HttpURLConnection connection) throws ProtocolException {
        if (connection != null) {
            Logger.debug(TAG, "mConnectTimeout=" + connectTimeout + ",mReadTimeout=" + readTimeout);
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setDoInput(true);
            if (METHOD_GET.equals(method)) {
                connection.setUseCaches(true);
                connection.setRequestMethod(METHOD_GET);
            } else if (METHOD_POST.equals(method)) {
                connection.setDoOutput(true);
                connection.setRequestMethod(METHOD_POST);
            }
            // Each header key and value is cast to String, so the map is expected to hold only
            // strings; a null entry is skipped.
            if (headerMap != null && headerMap.size() > 0) {
                Logger.debug(TAG, "set request header map=" + headerMap);
                Set<Entry> entrySet = headerMap.entrySet();
                Iterator<Entry> iterator = entrySet.iterator();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        Entry entry = iterator.next();
                        if (entry != null) {
                            String key = (String) entry.getKey();
                            String value = (String) entry.getValue();
                            Logger.debug(TAG, "request property:key=" + key + ",value=" + value);
                            connection.setRequestProperty(key, value);
                        }
                    }
                }
            } else {
                Logger.debug(TAG, " request header map is null.");
            }
        }
    }

    private static java.net.Proxy createProxy() {
        String proxyHost = Proxy.getDefaultHost();
        int proxyPort = Proxy.getDefaultPort();
        SocketAddress socketAddress = new InetSocketAddress(proxyHost, proxyPort);
        java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, socketAddress);
        return proxy;
    }

}
