// Stand-in for datatransport's clientHealthMetricsStore::resetClientMetrics critical section.
package app.epg;

import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class DispatcherRunnable implements SynchronizationGuard.CriticalSection<Object> {
    public final ClientHealthMetricsStore metricsStore;
    public final int kind;
    public DispatcherRunnable(ClientHealthMetricsStore metricsStore, int kind) {
        this.metricsStore = metricsStore;
        this.kind = kind;
    }
    @Override
    public Object execute() {
        metricsStore.resetClientMetrics();
        return null;
    }
}
