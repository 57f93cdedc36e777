/*
 * Stand-in for the Umeng push SDK (com.umeng.message.IUmengCallback), which no registry serves: the
 * answer to PushAgent.enable/disable.
 */
package com.umeng.message;

public interface IUmengCallback {

    void onSuccess();

    void onFailure(String errorCode, String errorMessage);
}
