// Stand-in for datatransport's ClientHealthMetricsStore.
package storage;

public interface Dispatcher {
    void resetClientMetrics();
}
