// Stand-in for datatransport's SynchronizationException.
package sync;

public class ConnectionException extends RuntimeException {
}
