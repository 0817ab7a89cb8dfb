// Stand-in for datatransport's WorkScheduler.
package upload;

import tasks.LoadTask;

public interface RetryHandler {
    void schedule(LoadTask task, int attempt, boolean force);
}
