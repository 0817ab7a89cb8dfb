// Stand-in for the QR pairing sign-in service: hands out pairing codes; credentials come only through deliver().
package stubsignin;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PairingService {
    public interface Listener {
        void onCredentials(String server, String username, String password);
    }

    private static final Map<String, Listener> waiting = new ConcurrentHashMap<>();

    public static String requestCode(Listener listener) {
        String code = String.format("%06d", new SecureRandom().nextInt(1000000));
        waiting.put(code, listener);
        return code;
    }

    public static boolean deliver(String code, String server, String username, String password) {
        Listener l = waiting.remove(code);
        if (l != null) l.onCredentials(server, username, password);
        return l != null;
    }
}
