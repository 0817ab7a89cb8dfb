/*
 * Returns the whole text of a JSON source as a UTF-8 string. Names starting with "http" are
 * fetched over HTTP, and any other name is read from the app's bundled assets. I/O failures are
 * rethrown unchecked.
 */
package com.renvavo.w.a.v.e.id;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class JsonUtils {
    public static String loadJSONFromAsset(Context context, String fileName) {
        String jsonString = null;
        try {
            // The prefix test also matches https names; every other string is taken as an asset
            // path.
            if(fileName.startsWith("http")) {
                URL url = new URL(fileName);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                try {
                    urlConnection.connect();

                    InputStream inputStream = urlConnection.getInputStream();

                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int size;
                    // Reads up to 1024 bytes at a time until read returns -1 at end of stream, so
                    // a 2500-byte body needs at least three reads.
                    while ((size = inputStream.read(buffer)) > 0){
                        out.write(buffer, 0, size);
                    }
                    inputStream.close();

                    jsonString = new String(out.toByteArray(), "UTF-8");
                } finally {
                    // Releases the connection, and its stream after a failed read, on every path.
                    urlConnection.disconnect();
                }
            }else {
                InputStream is = context.getAssets().open(fileName);

                // The asset is read into one buffer whose length comes from available().
                int size = is.available();

                byte[] buffer = new byte[size];

                is.read(buffer);

                is.close();

                jsonString = new String(buffer, "UTF-8");
            }

        } catch (IOException ex) {
            // The IOException leaves undeclared, so callers must catch Exception to handle it.
            throw sneakyThrow(ex);
        }
        return jsonString;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
