package app.net.http;

/**
 * The status code and body text of an HttpGetRequest.
 */
public class HttpResponse {
    public final int code;
    public final String content;

    public HttpResponse(int code, String content) {
        this.code = code;
        this.content = content;
    }
}
