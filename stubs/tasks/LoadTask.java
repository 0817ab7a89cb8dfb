// Stand-in for datatransport's TransportContext: backend name, priority and extras.
package tasks;

import app.epg.ContextBuilder;
import priorities.PriorityCodes;

public final class LoadTask {
    public final String backendName;
    public final PriorityCodes priority;
    public final byte[] extras;
    public LoadTask(String backendName, PriorityCodes priority, byte[] extras) {
        this.backendName = backendName;
        this.priority = priority;
        this.extras = extras;
    }
    public static ContextBuilder newBuilder() { return new ContextBuilder(); }
}
