/* Stand-in for Tencent YSDK (sign-in and billing, not rebuilt here): only what main calls. */
package com.tencent.ysdk.module.user;

import java.util.Vector;

public class UserRelationRet {
    public int flag = -1;
    public Vector<PersonInfo> persons = new Vector<PersonInfo>();
}
