/* Stand-in for Tencent YSDK (sign-in and billing, not rebuilt here): only what main calls. */
package com.tencent.ysdk.module.pay;

/** Starts as an unpaid answer: ret and flag non-zero. */
public class PayRet {
    public int ret = 1;
    public int payState = 1;
    public int flag = 1;
}
