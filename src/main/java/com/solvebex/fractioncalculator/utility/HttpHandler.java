/*
 * Fetches a URL with a blocking GET and returns the body as UTF-8 text, or null on any failure.
 */
package com.solvebex.fractioncalculator.utility;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpHandler {

    /**
     * Sends a GET to url and returns the response body, or null when the request fails.
     */
    public String makeServiceCall(String url) {
        String response = null;
        try {
            // Runs on the calling thread and blocks until the body is read, so on Android it
            // cannot be called from the main thread.
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            StringBuilder sb = new StringBuilder();
            // getInputStream throws for an error status such as 404. Such responses end in the
            // catch and return null, not an error body.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Each line gets a trailing newline, so a non-empty result always ends in a
                    // newline, and \r\n line endings come back as \n.
                    sb.append(line).append('\n');
                }
            } finally {
                // In finally, so the connection is released even when reading fails partway.
                conn.disconnect();
            }
            response = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
}
