// Stand-in for datatransport's Uploader: guard, metrics store, context, work scheduler and logAndUpdateState.
package upload;

import android.content.Context;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public abstract class ConnectionTask {
    public final SynchronizationGuard monitor;
    public final ClientHealthMetricsStore metricsStore;
    public final Context context;
    public final WorkScheduler retryHandler;
    protected ConnectionTask(SynchronizationGuard monitor, ClientHealthMetricsStore metricsStore, Context context, WorkScheduler retryHandler) {
        this.monitor = monitor;
        this.metricsStore = metricsStore;
        this.context = context;
        this.retryHandler = retryHandler;
    }
    /**
     * Left abstract here, whereas datatransport's Uploader itself sends the context's pending
     * events to their backend and reschedules on failure.
     */
    public abstract void runTask(TransportContext task, int attempt);
}
