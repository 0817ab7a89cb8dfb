// Stand-in for Firebase Remote Config's ConfigFetchHandler: its FetchResponse.
package com.google.firebase.remoteconfig.internal;

public class ConfigFetchHandler {
    public static class FetchResponse {
    }
}
