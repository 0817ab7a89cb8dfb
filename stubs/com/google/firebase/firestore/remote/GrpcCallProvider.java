// Stand-in for Firestore's remote.GrpcCallProvider: its createClientCall continuation and channel lambdas.
package com.google.firebase.firestore.remote;

import com.google.android.gms.tasks.Task;

import io.grpc.CallOptions;
import io.grpc.ClientCall;
import io.grpc.ManagedChannel;
import io.grpc.MethodDescriptor;

public final class GrpcCallProvider {
    static ClientCall f(GrpcCallProvider provider, MethodDescriptor method, Task task) {
        return ((ManagedChannel) task.getResult()).newCall(method, CallOptions.DEFAULT);
    }
    // e: state change, ask to connect; c: connection attempt timed out, retry at once; a: channel reset.
    static void e(GrpcCallProvider provider, ManagedChannel channel) { channel.getState(true); }
    static void c(GrpcCallProvider provider, ManagedChannel channel) { channel.resetConnectBackoff(); }
    static void d(GrpcCallProvider provider, ManagedChannel channel) { channel.enterIdle(); }
    static void a(GrpcCallProvider provider, ManagedChannel channel) { channel.shutdownNow(); }
    static void b(GrpcCallProvider provider, ManagedChannel channel) { channel.shutdown(); }
}
