// Stand-in for datatransport's TransportContext.Builder.
package app.epg;

import priorities.PriorityCodes;
import tasks.LoadTask;

public final class ContextBuilder {
    public String backendName;
    public PriorityCodes priority;
    public byte[] extras;
    public ContextBuilder setBackendName(String backendName) {
        this.backendName = backendName;
        return this;
    }
    public LoadTask build() { return new LoadTask(backendName, priority, extras); }
}
