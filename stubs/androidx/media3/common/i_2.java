// Stand-in for datatransport's Uploader critical section that schedules the next attempt while offline.
package androidx.media3.common;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import upload.ConnectionTask;

public final class i_2 implements SynchronizationGuard.CriticalSection<Object> {
    public final Object owner;
    public final Object task;
    public final int index;
    public final int kind;
    public i_2(Object owner, Object task, int index, int kind) {
        this.owner = owner;
        this.task = task;
        this.index = index;
        this.kind = kind;
    }
    @Override
    public Object execute() {
        ((ConnectionTask) owner).retryHandler.schedule((TransportContext) task, index + 1, false);
        return null;
    }
}
