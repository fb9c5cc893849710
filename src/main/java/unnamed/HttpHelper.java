/*
 * Sends form-encoded POSTs to the server on a shared thread pool and reports each result on the
 * main looper. post fixes the full url at call time, request writes the form and reads the body,
 * errno and errmsg decide between failure and success, and parse turns the content into the
 * requested type. Network and HTTP status failures become ERROR_NETWORK, unreadable answers -2,
 * and a non-zero errno is passed on unchanged.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts a form to the app's server and hands the answer {"errno":0,"content":...,"errmsg":""} to an
 * HttpCallback on the main looper.
 */
public class HttpHelper {

    public static final int ERROR_NETWORK = -1;
    public static final String NETWORK_ERROR_MESSAGE = "网络连接失败，请检查您的网络";

    private static final Gson gson = new Gson();
    /**
     * Threads are created as needed and reused, so concurrent posts do not wait for each other.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Volatile so a value set on one thread is seen by posts made from any other; it starts empty
     * until setBaseUrl is called.
     */
    private static volatile String baseUrl = "";

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /** The form of a request: params("room_id", roomId, "type", type). */
    public static Map<String, String> params(String... namesAndValues) {
        Map<String, String> params = new HashMap<>();
        // Names and values alternate: params("a", "1", "b", "2") gives {a=1, b=2}; a repeated name
        // keeps its last value.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            params.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        return params;
    }

    /** The server setting (pages of the app's server are linked under it). */
    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * resultType String.class gives the content as text (a JSON string's value, otherwise the JSON
     * text); Void.class or null gives null.
     */
    public static <T> void post(final String path, final Map<String, String> params, final Type resultType,
                                final HttpCallback<T> callback) {
        // Read once here, so a later setBaseUrl does not change requests already queued.
        final String url = baseUrl + path;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int errno;
                String errmsg;
                JsonElement content;
                try {
                    // An answer that is not JSON, or not a JSON object, throws a RuntimeException
                    // here and is reported as -2.
                    JsonObject answer = JsonParser.parseString(request(url, params)).getAsJsonObject();
                    // A missing errno counts as 0, success, and a missing or null errmsg as an
                    // empty string.
                    errno = answer.has("errno") ? answer.get("errno").getAsInt() : 0;
                    errmsg = answer.has("errmsg") && !answer.get("errmsg").isJsonNull() ? answer.get("errmsg").getAsString() : "";
                    content = answer.get("content");
                } catch (IOException e) {
                    // Timeouts, connection failures and non-200 statuses all arrive here as
                    // IOException.
                    deliverFail(callback, ERROR_NETWORK, NETWORK_ERROR_MESSAGE);
                    return;
                } catch (RuntimeException e) {
                    deliverFail(callback, -2, "数据解析失败");
                    return;
                }
                if (errno != 0) {
                    deliverFail(callback, errno, errmsg);
                    return;
                }
                final T result;
                try {
                    // Parsing happens on the pool thread; only the finished result is posted to
                    // the main looper.
                    result = parse(content, resultType);
                } catch (RuntimeException e) {
                    deliverFail(callback, -2, "数据解析失败");
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback is allowed; the result is then dropped.
                        if (callback != null) callback.onSuccess(result);
                    }
                });
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(JsonElement content, Type resultType) {
        // Missing or JSON null content gives null for every result type, so onSuccess may receive
        // null.
        if (resultType == null || resultType == Void.class || content == null || content.isJsonNull()) {
            return null;
        }
        if (resultType == String.class) {
            // For example content "abc" yields abc, while content {"a":1} yields the text {"a":1}.
            return (T) (content.isJsonPrimitive() ? content.getAsString() : content.toString());
        }
        // Content that does not fit resultType throws here and becomes -2 in post.
        return gson.fromJson(content, resultType);
    }

    private static void deliverFail(final HttpCallback<?> callback, final int code, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onFail(code, msg);
            }
        });
    }

    private static String request(String url, Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) form.append('&');
                // Both sides are URL-encoded, so ("name", "a b") is sent as name=a+b, and a null
                // value is sent empty; HashMap order decides the field order.
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connecting may take up to 5 seconds and reading up to 10; exceeding either throws an
            // IOException.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // Any status other than 200 is treated like a network failure, and its body is not
            // read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) bytes.write(buffer, 0, n);
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            // Runs on success and on every exception, releasing the connection.
            connection.disconnect();
        }
    }
}
