/* Stand-in for the log library's network type (no member is called). */
package com.autonavi.jni.alc.inter;

public interface IALCNetwork {
}
