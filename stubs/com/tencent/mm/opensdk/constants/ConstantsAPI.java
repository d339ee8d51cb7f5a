// Stand-in for WeChat OpenSDK's ConstantsAPI: the command type of pay requests/responses.
package com.tencent.mm.opensdk.constants;

public interface ConstantsAPI {
    int COMMAND_PAY_BY_WX = 5;
}
