/* Stand-in for Tencent YSDK (sign-in and billing, not rebuilt here): only what main calls. */
package com.tencent.ysdk.module.user;

public class PersonInfo {
    public String userId = "";
    public String nickName = "";
}
