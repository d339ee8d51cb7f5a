// Stand-in for Tencent X5's JsPromptResult: the answer to a page's prompt.
package com.tencent.smtt.export.external.interfaces;

/**
 * Lacks confirm(String), which X5's JsPromptResult has for handing back the prompt's text.
 */
public interface JsPromptResult extends JsResult {
}
