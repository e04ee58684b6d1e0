// Stand-in for the WeChat pay SDK's ConstantsAPI: the command type of a pay request/response.
package com.tencent.mm.sdk.constants;

public class ConstantsAPI {
    public static final int COMMAND_PAY_BY_WX = 5;
}
