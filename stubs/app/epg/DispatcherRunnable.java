// Stand-in for datatransport's clientHealthMetricsStore::resetClientMetrics critical section.
package app.epg;

import storage.Dispatcher;

public final class DispatcherRunnable implements Runnable {
    public final Dispatcher dispatcher;
    public final int kind;
    public DispatcherRunnable(Dispatcher dispatcher, int kind) {
        this.dispatcher = dispatcher;
        this.kind = kind;
    }
    @Override
    public void run() { dispatcher.resetClientMetrics(); }
}
