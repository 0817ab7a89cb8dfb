package parser;

import android.net.Uri;

import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import model.CredentialResult;

public final class CredentialParser {
    /** scheme://host[:port]; group(1) is the port, null without one. */
    public static final Pattern PORT_PATTERN = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/:?#]+(?::([^/?#]*))?");

    public static CredentialResult parseCredentials(String server, String username, String password) {
        String s = server.replaceAll("/+$", "");
        if (!s.isEmpty() && !s.contains("://")) s = "http://" + s;
        String error = s.isEmpty() || username.isEmpty() || password.isEmpty() ? "Veuillez remplir le serveur, l'identifiant et le mot de passe"
                : isServer(s) ? null : "Adresse du serveur invalide : " + server;
        return new CredentialResult(error == null, error, s, username, password);
    }

    private static boolean isServer(String s) {
        try {
            // Other schemes fail the pattern. An address that URI cannot parse, or that has no
            // host, also gives false.
            return s.matches("(?i)https?://.*") && new URI(s).getHost() != null;
        } catch (Exception e) {
            return false;
        }
    }

    private static String param(String url, String name) {
        Matcher m = Pattern.compile("[?&]" + name + "=([^&#]*)").matcher(url);
        // Takes the first name=value that follows a ? or &, percent-decoded. A missing parameter
        // yields "", which isIdUrl treats as absent.
        return m.find() ? Uri.decode(m.group(1)) : "";
    }

    public static boolean isIdUrl(String url) {
        return url.matches("(?i)[^?]*/(get|player_api)\\.php\\?.*") && !param(url, "username").isEmpty() && !param(url, "password").isEmpty();
    }

    public static CredentialResult parseIdUrl(String url) {
        Matcher m = PORT_PATTERN.matcher(url);
        return parseCredentials(m.find() ? m.group() : "", param(url, "username"), param(url, "password"));
    }
}
