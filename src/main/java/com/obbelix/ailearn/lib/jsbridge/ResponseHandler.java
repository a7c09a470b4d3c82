/*
 * Native handler for one registered action; finishCallBack is null when the request named no
 * callback.
 */
package com.obbelix.ailearn.lib.jsbridge;

public interface ResponseHandler {

    /**
     * 根据jsBridgeParam的action命令做native处理
     *
     * @param jsBridgeParam   约定参数结构
     * @param finishCallBack 回调JS用
     */
    void handler(JsBridgeBean jsBridgeParam, FinishJsCallBack finishCallBack);
}
