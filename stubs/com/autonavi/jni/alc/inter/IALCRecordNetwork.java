/* Stand-in for the log library's record-upload network: sends pending log content, returns the answer. */
package com.autonavi.jni.alc.inter;

public interface IALCRecordNetwork {
    String requestSynchronous(String content, int mode, String eventId, int flag);
}
