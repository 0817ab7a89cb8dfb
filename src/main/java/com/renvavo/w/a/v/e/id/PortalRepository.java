/*
 * Supplies the portal-list JSON, preferring a remote copy. It falls back to the bundled
 * portals.json asset when the download throws, returns null or returns an empty string.
 */
package com.renvavo.w.a.v.e.id;

import android.content.Context;
import android.os.StrictMode;

public class PortalRepository {

    public static String getportals(Context context){
        // Allowing everything in the thread policy lets the blocking network read run on the
        // calling thread, the main thread included.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        String jsonString;
        try {
            jsonString = JsonUtils.loadJSONFromAsset(context,"https://panel.example/client/app/public/portals.json");
        } catch (Exception e) {
            // Remote list unavailable, use the bundled one
            jsonString = null;
        }
        if(jsonString == null || jsonString.length() == 0){
            // Errors from the asset read are not caught here and propagate to the caller.
            jsonString = JsonUtils.loadJSONFromAsset(context,"portals.json");
        }

        return jsonString;
    }
}
