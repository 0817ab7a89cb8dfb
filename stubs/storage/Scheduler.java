// Stand-in for datatransport's SynchronizationGuard: runs a critical section under its lock.
package storage;

public interface Scheduler {
    void runLocked(Runnable section);
}
