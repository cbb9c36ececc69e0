/*
 * Turns an array of alternating names and values into a form-encoded body, posts it with
 * HttpURLConnection on a shared thread pool, and returns the reply body as one string. Post waits
 * on the task's result, so the calling thread blocks for the whole round trip, even though the
 * network work runs on a pool thread. The screens and tests shown here call it synchronously and
 * parse the returned string as JSON.
 */
package com.example.rima.craftwomen;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts form fields to a web service and returns the reply body.
 */
public class prmja {
    /**
     * Cached pool: threads are created as needed and reused when idle, so concurrent posts from
     * different callers each get a thread.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Sends the alternating name and value pairs form-encoded on a background thread, and waits
     * for the reply. A network failure comes back as an ExecutionException.
     */
    public static String Post(final String url, final String[] pairs) throws InterruptedException, ExecutionException {
        return executor.submit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                StringBuilder form = new StringBuilder();
                // Stepping by two reads each name at i and its value at i+1; an odd-length array
                // makes pairs[i+1] throw, which reaches the caller as ExecutionException.
                for (int i = 0; i < pairs.length; i += 2) {
                    // The ampersand goes only between pairs, so {"a","1","b","2"} gives a=1&b=2.
                    if (i > 0) {
                        form.append('&');
                    }
                    // Names and values are percent-encoded in UTF-8; a null value is sent empty,
                    // so {"annonceid", null} gives annonceid=.
                    form.append(URLEncoder.encode(pairs[i], "UTF-8")).append('=')
                            .append(URLEncoder.encode(pairs[i + 1] == null ? "" : pairs[i + 1], "UTF-8"));
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                // setDoOutput(true) is needed before a request body can be written.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                // Closing the stream finishes the body before the reply is read.
                out.close();

                StringBuilder reply = new StringBuilder();
                // getInputStream throws IOException for an HTTP error status, which reaches the
                // caller as ExecutionException.
                BufferedReader rd = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                String line;
                while ((line = rd.readLine()) != null) {
                    // readLine drops line breaks, so a reply of "{" then "}" on two lines is
                    // returned as "{}".
                    reply.append(line);
                }
                rd.close();
                return reply.toString();
            }
        }).get();
    }
}
