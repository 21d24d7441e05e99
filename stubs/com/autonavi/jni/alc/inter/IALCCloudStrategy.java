/* Stand-in for the log library's cloud-strategy type (no member is called). */
package com.autonavi.jni.alc.inter;

public interface IALCCloudStrategy {
}
