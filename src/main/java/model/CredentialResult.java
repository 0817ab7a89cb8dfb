/*
 * Holds the outcome of checking playlist server credentials and builds the M3U download address
 * from them. The fields are Objects, so query casts username and password to String before
 * encoding them.
 */
package model;

import android.net.Uri;

public final class CredentialResult {
    public final boolean valid;
    public final Object error;
    public final Object server;
    public final Object username;
    public final Object password;

    public CredentialResult(boolean valid, Object error, Object server, Object username, Object password) {
        this.valid = valid;
        this.error = error;
        this.server = server;
        this.username = username;
        this.password = password;
    }

    /**
     * Example: username "a b" and password "x&y" give "?username=a%20b&password=x%26y".
     */
    public static String query(Object username, Object password) {
        return "?username=" + Uri.encode((String) username) + "&password=" + Uri.encode((String) password);
    }

    public String buildUrl() {
        return server + "/get.php" + query(username, password) + "&type=m3u_plus";
    }
}
