package sync;

import java.util.HashMap;

/** Result of a cloud export: what the server mapped. */
public class SyncResult {
    public final HashMap mapped = new HashMap();
}
