// Stand-in for the declared type of datatransport's Uploader.guard.
package sync;

public interface Monitor {
}
