/*
 * Runs HTTP requests on whatever thread executes it, in one of two modes fixed by the constructor.
 * The single-URL constructor sets singleUrl and a callback; run then makes one request with
 * 15-second timeouts and hands the callback the response body, a status-message string or null.
 * The varargs constructor leaves the callback unset, and run delegates to fetchUrls, which
 * requests each URL in turn with 7-second timeouts and only logs what comes back. Both paths set
 * the same two request properties and add authToken as a header when it is non-empty. Header names
 * and values, the request method and all log text are built by decode from the shared
 * encodedStrings table.
 */
package com.velnovex.webview;

import android.os.Build;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

final class UrlRequest implements Runnable {

    /**
     * Must be non-null, because both request paths call isEmpty on it; an empty token means no
     * auth header is sent.
     */
    private final String authToken;
    private final String[] urls;
    /**
     * Only the single-URL constructor assigns this, so in multi-URL mode it stays null and run
     * never calls back.
     */
    private ResultCallback<String> callback;
    /**
     * Chooses the branch in run: true sends one request and reports through callback, false runs
     * fetchUrls.
     */
    private boolean singleUrl = false;

    public UrlRequest(final String authToken, final String url, final ResultCallback<String> callback) {
        this.authToken = authToken;
        // Wrapped in a one-element array so run can read it as urls[0].
        this.urls = new String[] { url };
        this.singleUrl = true;
        this.callback = callback;
        // Sets a system property on API levels below 8
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            System.setProperty(decode(encodedStrings[65], 142, encodedStrings[2] + 1),
                    decode(encodedStrings[18], encodedStrings[89], encodedStrings[2] - 1));
        }
    }

    /**
     * Stores the array as given, so a null or empty array reaches fetchUrls, which logs an error
     * and sends nothing.
     */
    public UrlRequest(final String authToken, final String... urls) {
        this.authToken = authToken;
        this.urls = urls;
        this.singleUrl = false;
    }

    @Override
    public final synchronized void run() {
        String result = null;
        try {
            if (singleUrl) {
                final String url = urls[0];
                try {
                    // A null or empty URL short-circuits: the callback gets a fixed decoded
                    // message instead of a body, and nothing is sent.
                    if (url == null || url.isEmpty()) {
                        try {
                            if (callback != null) {
                                callback.onResult(decode(encodedStrings[22], -encodedStrings[107], 52));
                            }
                        } catch (Exception e) {
                            Logger.error(decode(encodedStrings[24], 125, encodedStrings[44]), e);
                        }
                        return;
                    }
                    // openConnection only creates the object; the request goes out at connect, so
                    // timeouts, method and headers must all be set before that call.
                    final HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
                    connection.setReadTimeout(15000);
                    connection.setConnectTimeout(15000);
                    final byte method = encodedStrings[17];
                    connection.setRequestMethod(decode(method, method | 0xb2, encodedStrings[24]));
                    connection.setUseCaches(false);
                    connection.setRequestProperty(decode(encodedStrings[65], 182, encodedStrings[6]),
                            decode(encodedStrings[18], encodedStrings[63] + 1, encodedStrings[192]));
                    connection.setRequestProperty(decode(encodedStrings[16], encodedStrings[4], encodedStrings[10]),
                            decode(encodedStrings[18], encodedStrings[3], encodedStrings[10]));
                    // addRequestProperty appends a value rather than replacing one, and the header
                    // is left out entirely for an empty token.
                    if (!authToken.isEmpty()) {
                        connection.addRequestProperty(decode(encodedStrings[16], encodedStrings[150], encodedStrings[192]), authToken);
                    }
                    connection.connect();
                    try {
                        final int responseCode = connection.getResponseCode();
                        final byte codeLength = encodedStrings[7];
                        Logger.debug(decode(codeLength, codeLength | 0x91, encodedStrings[67]) + responseCode);
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            // readLine drops line terminators, so a body of "a\nb" comes back as
                            // "ab"; the reader decodes with the platform default charset.
                            final BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                            final StringBuffer buffer = new StringBuffer();
                            String line;
                            while ((line = reader.readLine()) != null) {
                                buffer.append(line);
                            }
                            reader.close();
                            result = buffer.toString();
                        } else {
                            // For any code other than 200, the result is a decoded prefix followed
                            // by the server's reason phrase, so a 404 would typically append "Not
                            // Found".
                            result = decode(encodedStrings[65], encodedStrings[99], encodedStrings[44]) + connection.getResponseMessage();
                        }
                    } finally {
                        // Runs even if reading the body throws, so the connection is released
                        // before the exception reaches the catch below.
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                } catch (Exception e) {
                    // A request failure is logged at debug level and leaves result null, which the
                    // callback then receives; the nested try keeps a logging failure from escaping
                    // run.
                    try {
                        final int errorLength = -encodedStrings[75];
                        Logger.debug(decode(errorLength, errorLength | 0x22, encodedStrings[44]), e);
                    } catch (Exception e2) {
                        Logger.error(decode(encodedStrings[4], 90, encodedStrings[44]), e2);
                    }
                }
            } else {
                fetchUrls();
                return;
            }
        } catch (Exception e) {
            // Only failures outside the request block land here, and they skip the callback
            // entirely.
            Logger.error(decode(encodedStrings[24], 125, encodedStrings[44]), e);
            return;
        }
        // Reached with a 200 body, a status-message string, or null after a caught request
        // failure; an exception thrown by the callback itself is logged, not rethrown.
        try {
            if (callback != null) {
                callback.onResult(result);
            }
        } catch (Exception e) {
            Logger.error(decode(encodedStrings[24], 125, encodedStrings[44]), e);
        }
    }

    /**
     * Requests every URL in array order, one at a time, and reports each outcome only through the
     * logger; nothing is returned or passed to callback.
     */
    private void fetchUrls() {
        try {
            if (urls == null || urls.length == 0) {
                Logger.error(decode(encodedStrings[7], 167, -encodedStrings[26]));
                return;
            }
            int i = 0;
            while (i < urls.length) {
                // Each iteration has its own catch, so a malformed or unreachable URL is logged
                // and the loop moves on to the next one.
                try {
                    if (urls[i] == null || urls[i].isEmpty()) {
                        Logger.error(decode(encodedStrings[16], encodedStrings[192], encodedStrings[24]));
                    } else {
                        Logger.debug(decode(encodedStrings[22], 52, encodedStrings[17]) + urls[i]);
                        final HttpURLConnection connection = (HttpURLConnection)new URL(urls[i]).openConnection();
                        // Connect and each read wait at most 7 seconds here, against 15 in the
                        // single-URL path, which limits how long one dead host stalls the list.
                        connection.setReadTimeout(7000);
                        connection.setConnectTimeout(7000);
                        connection.setRequestMethod(decode(encodedStrings[6], encodedStrings[114], encodedStrings[125]));
                        connection.setUseCaches(false);
                        connection.setRequestProperty(decode(encodedStrings[65], 182, encodedStrings[6]),
                                decode(encodedStrings[18], encodedStrings[63] + 1, encodedStrings[192]));
                        connection.setRequestProperty(decode(encodedStrings[16], encodedStrings[4], encodedStrings[10]),
                                decode(encodedStrings[18], encodedStrings[3], encodedStrings[10]));
                        if (!authToken.isEmpty()) {
                            connection.addRequestProperty(decode(encodedStrings[16], encodedStrings[150], encodedStrings[192]), authToken);
                        }
                        connection.connect();
                        try {
                            final int responseCode = connection.getResponseCode();
                            final byte codeLength = encodedStrings[7];
                            Logger.debug(decode(codeLength, codeLength | 0x91, encodedStrings[67]) + responseCode);
                            if (responseCode == HttpURLConnection.HTTP_OK) {
                                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                                StringBuffer buffer = new StringBuffer();
                                String line;
                                while ((line = reader.readLine()) != null) {
                                    buffer.append(line);
                                }
                                reader.close();
                                // The whole body goes to the debug log and is then discarded.
                                Logger.debug(decode(encodedStrings[7], encodedStrings[6], encodedStrings[17]) + buffer.toString());
                            } else {
                                Logger.debug(decode(encodedStrings[65], encodedStrings[99], encodedStrings[44]) + connection.getResponseMessage());
                            }
                        } finally {
                            if (connection != null) {
                                connection.disconnect();
                            }
                        }
                    }
                } catch (Exception e) {
                    final int errorLength = -encodedStrings[75];
                    Logger.debug(decode(errorLength, errorLength | 0x22, encodedStrings[44]), e);
                }
                i += 1;
            }
        } catch (Exception e) {
            Logger.error(decode(encodedStrings[4], 90, encodedStrings[44]), e);
        }
    }

    // Rebuilds a string from the encoded table: each byte is the previous one plus a table delta plus two
    private static String decode(int len, int src, int dst) {
        // The output is len + 3 bytes long; for example, len 2 gives a 5-byte string.
        int length = len + 3;
        // The first byte is dst + 65, and the following bytes read table entries starting at index
        // src + 4.
        int value = dst + 65;
        byte[] table = encodedStrings;
        int index = src + 4;
        byte[] dest = new byte[length];
        int last = length - 1;
        int pos;
        if (table == null) {
            pos = 0;
            value = index + last + 2;
            index++;
        } else {
            pos = 0;
        }
        while (true) {
            // The cast keeps only the low 8 bits, so running sums above 127 or below -128 wrap
            // around.
            dest[pos] = (byte) value;
            if (pos == last) {
                // This constructor makes each char the unsigned byte value with a zero high byte,
                // so bytes map straight to chars 0 to 255; intern returns one pooled instance for
                // equal strings.
                return new String(dest, 0).intern();
            }
            pos++;
            value = table[index] + value + 2;
            index++;
        }
    }

    /**
     * Shared by every decode call, and each string is a run of deltas read from a starting index,
     * so changing or reordering an entry alters every string whose run crosses it.
     */
    private static final byte[] encodedStrings = {107, -16, 38, 12, 33, -6, 0, 10, -3, -80, 34, 27, 17, -21, -41, -28, 7, 1, 2, -16,
            -7, 9, 5, -16, 15, 15, -19, 10, -79, 76, 5, -11, -2, -3, -16, -27, 9, 10, -3, -2, -11, -4, 15, -13, 4, -3,
            49, -23, 0, 9, 2, -13, 4, -3, -54, -28, 33, -6, 0, 10, -3, -54, -28, 28, -16, 11, -71, 18, 36, -4, 7, 4, -4,
            13, -5, -8, -78, 76, 5, -11, -2, 43, -2, -5, 1, -84, 80, -15, -6, 16, -6, -3, -54, -28, 43, -2, -5, 1, -84,
            77, -14, -2, 16, -5, -2, -15, -3, -70, 85, -17, -1, 1, -9, -71, 68, 1, 7, -11, 3, -9, -73, 82, -4, -19, 0,
            6, -8, 11, -1, 43, -2, -5, 1, -84, 71, 3, -80, 82, -4, -19, 0, 6, -8, 11, -58, -28, 10, -2, -6, -68, 59, -8,
            -2, 9, -49, 41, -5, 11, -19, 31, -21, 17, -1, -4, -85, 65, 10, -13, -1, -45, -28, 28, -19, 0, 6, -8, 11, -1,
            -85, 76, 5, -11, -2, -3, 2, -1, 32, -2, 0, 9, 2, -73, 20, 35, -9, 15, -1, -16, 13};
    private static int magic = 212;
}
