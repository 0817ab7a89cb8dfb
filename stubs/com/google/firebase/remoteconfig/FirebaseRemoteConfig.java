// Stand-in for Firebase Remote Config: its setDefaultsAsync and fetch success lambdas, which all complete with null.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

public final class FirebaseRemoteConfig {
    public static Task c(ConfigContainer container) { return Tasks.forResult(null); }
    public static Task e(ConfigFetchHandler.FetchResponse response) { return c(null); }
    public static Task f(ConfigFetchHandler.FetchResponse response) { return c(null); }
}
