/*
 * Sends an HTTPS GET request and returns its status code and body as an HttpResponse. The
 * constructor fixes the URL and query parameters. The header methods fill a map that execute()
 * copies onto the connection, so headers must be added before execute() is called. execute()
 * builds the final URL through appendQuery and buildQuery, opens the connection with ten-second
 * connect and read timeouts, and reads the body as UTF-8 text through readStream. Parameter keys
 * and values are appended exactly as given, with no encoding applied.
 */
package app.net.http;

import com.google.firebase.crashlytics.internal.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpGetRequest {

    /**
     * Used for both the connect timeout and the read timeout, in milliseconds.
     */
    private final static int TIMEOUT_MS = 10000;
    private static final int BUFFER_SIZE = 8192;
    private static final String METHOD_GET = "GET";
    private final String url;
    private final Map<String, String> headers;
    private final Map<String, String> params;

    public HttpGetRequest(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
        this.headers = new HashMap<>();
    }

    /**
     * Joins the entries as key=value separated by &, in the map's iteration order, and writes a
     * null value as nothing after the equals sign; for example {a=1, b=null} gives a=1&b=. The
     * params map must not be null, or entrySet() throws.
     */
    private String buildQuery(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        // An empty map gives an empty string, which appendQuery takes to mean the URL is left
        // unchanged.
        if (!iterator.hasNext()) {
            return "";
        }
        Map.Entry<String, String> param = iterator.next();
        query.append(param.getKey()).append("=")
                .append(param.getValue() != null ? param.getValue() : "");
        while (iterator.hasNext()) {
            param = iterator.next();
            query.append("&").append(param.getKey()).append("=")
                    .append(param.getValue() != null ? param.getValue() : "");
        }
        return query.toString();
    }

    private String appendQuery(String url, Map<String, String> params) {
        String query = buildQuery(params);
        if (query.isEmpty()) {
            return url;
        }
        String queryString = "";
        if (!url.contains("?")) {
            queryString = "?" + query;
        } else if (!url.endsWith("&")) {
            queryString = "&" + query;

        } else {
            queryString = query;
        }
        return url + queryString;
    }

    /**
     * Copies the whole stream into one string in chunks of up to 8192 chars. The reader is not
     * closed here; execute() closes the underlying stream in its finally block.
     */
    private String readStream(InputStream inputStream) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        char[] buffer = new char[BUFFER_SIZE];
        StringBuilder builder = new StringBuilder();
        int read = -1;
        while ((read = in.read(buffer)) != -1) {
            builder.append(buffer, 0, read);
        }
        return builder.toString();
    }



    public HttpResponse execute() throws IOException {
        HttpsURLConnection connection = null;
        InputStream inputStream = null;
        int code = -1;
        String content = null;
        try {
            String urlString = appendQuery(url, params);
            Logger.getLogger().v("GET Request URL: "+urlString);

            URL url = new URL(urlString);
            // The cast requires an https URL; for other schemes the opened connection is not an
            // HttpsURLConnection, and this line throws ClassCastException.
            connection = (HttpsURLConnection) url.openConnection();
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setRequestMethod(METHOD_GET);

            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.addRequestProperty(header.getKey(), header.getValue());
            }

            connection.connect();
            code = connection.getResponseCode();
            // For error status codes the body is read from the error stream (null when there is
            // none), so the status is still returned in an HttpResponse.
            inputStream = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (inputStream != null) {
                content = readStream(inputStream);
            }

        } finally {
            // The finally block runs even when connecting or reading throws. It frees the stream
            // and connection, but the exception still propagates, so no HttpResponse is returned
            // in that case.
            if (inputStream != null) {
                inputStream.close();
            }

            if (connection != null) {
                connection.disconnect();
            }
        }
        return new HttpResponse(code, content);
    }


    /**
     * Adding the same key again replaces the earlier value, because headers is a map. Returns this
     * so calls can be chained.
     */
    public HttpGetRequest header(String key, String value) {
        this.headers.put(key, value);
        return this;
    }

    public HttpGetRequest header(Map.Entry<String, String> header) {
        return header(header.getKey(), header.getValue());
    }
}
