/* Stand-in for Tencent YSDK (sign-in and billing, not rebuilt here): only what main calls. */
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    QQ(1, "com.tencent.mobileqq"), WX(2, "com.tencent.mm");

    /** The platform's number in a login record, and the package of its app. */
    public final int val;
    public final String appPackage;

    ePlatform(int val, String appPackage) {
        this.val = val;
        this.appPackage = appPackage;
    }
}
