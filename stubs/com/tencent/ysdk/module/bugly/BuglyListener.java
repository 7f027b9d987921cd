/* Stand-in for Tencent YSDK (sign-in and billing, not rebuilt here): only what main calls. */
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
    byte[] OnCrashExtDataNotify();

    String OnCrashExtMessageNotify();
}
