// Stand-in for Firebase Performance's v1.PerfMetric message.
package com.google.firebase.perf.v1;

public interface PerfMetric {
    byte[] toByteArray();
}
