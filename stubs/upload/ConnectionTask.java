// Stand-in for datatransport's Uploader: guard, metrics store, context, work scheduler and logAndUpdateState.
package upload;

import android.content.Context;

import storage.Dispatcher;
import sync.Monitor;
import tasks.LoadTask;

public abstract class ConnectionTask {
    public final Monitor monitor;
    public final Dispatcher dispatcher;
    public final Context context;
    public final RetryHandler retryHandler;
    protected ConnectionTask(Monitor monitor, Dispatcher dispatcher, Context context, RetryHandler retryHandler) {
        this.monitor = monitor;
        this.dispatcher = dispatcher;
        this.context = context;
        this.retryHandler = retryHandler;
    }
    public abstract void runTask(LoadTask task, int attempt);
}
