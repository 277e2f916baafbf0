package com.quatarel.moland.api;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.quatarel.moland.util.LogUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * Used to intercept and handle the responses from requests made using
 * {@link ApiHttpClient}, which are handled asynchronously.
 *
 */
public abstract class FileResponseHandle extends AsyncHttpResponseHandler {
    private static final String LOG_TAG = "FileResponseHandle";

    /**
     * Creates a new FileResponseHandle
     */
    public FileResponseHandle() {
        this(DEFAULT_CHARSET);
    }

    /**
     * Creates a new FileResponseHandle with the given charset
     *
     * @param charset the charset to use for the requests
     */
    public FileResponseHandle(String charset) {
        super();
        setCharset(charset);
    }

    public abstract void onSuccess(int statusCode, Header[] headers, String responseString);

    public abstract void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
        // Raw bytes are decoded with the configured charset and passed to the string overloads. A
        // null body arrives as null.
        this.onSuccess(statusCode, headers, getResponseString(responseBytes, getCharset()));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
        this.onFailure(statusCode, headers, getResponseString(responseBytes, getCharset()), throwable);
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        // Plain progress events are forwarded with an empty path.
        this.onProgress(bytesWritten, totalSize, "");
    }

    public abstract void onProgress(long bytesWritten, long totalSize, String path);

    /**
     * Attempts to encode response bytes as string of set encoding
     *
     * @param stringBytes byte array of response string
     * @param charset     charset to create string with
     * @return String of set encoding or null
     */
    public static String getResponseString(byte[] stringBytes, String charset) {

        try {
            String toReturn = (stringBytes == null) ? null : new String(stringBytes, charset);
            // A leading byte-order mark (U+FEFF) is stripped so that consumers see the text from
            // its first real character.
            if (toReturn != null && toReturn.startsWith("\ufeff")) {
                toReturn = toReturn.substring(1);
            }
            return toReturn;
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(LOG_TAG, e.getMessage());
            return null;
        }
    }
}
