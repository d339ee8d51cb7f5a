// Stand-in for Tencent X5's JsResult: the answer to a page's alert/confirm, handed on to the platform's JsResult.
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
    void confirm();

    void cancel();
}
