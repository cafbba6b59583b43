/*
 * Fetches a URL's body as a UTF-8 string with HttpURLConnection. Every IOException and every
 * non-2xx answer becomes "", so callers test for an empty string instead of catching exceptions.
 */
package com.lanrozo.sm5app;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SimpleHTTPConnection {

    /**
     * Returns the body of a GET on url, or "" when the connection fails or the answer is not 2xx.
     */
    public static String sendByGET(String url) {
        HttpURLConnection connection = null;
        try {
            // The request is sent when getResponseCode is called. A refused connection or unknown
            // host throws an IOException, which is caught below.
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Integer division groups status codes: 200 to 299 give 2, while 304 gives 3 and 404
            // gives 4, which both return "".
            if (connection.getResponseCode() / 100 != 2)
                return "";
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at end of stream. Only the n bytes actually read are copied, since
            // the last chunk rarely fills the 4096-byte buffer.
            for (int n; (n = in.read(buffer)) != -1; )
                out.write(buffer, 0, n);
            // The bytes are decoded once at the end, so a multibyte UTF-8 character split across
            // two reads is not broken.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // The finally block runs on every return, including the early one for a non-2xx status
            // and the one after an exception.
            if (connection != null)
                connection.disconnect();
        }
    }
}
