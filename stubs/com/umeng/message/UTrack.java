/*
 * Stand-in for the Umeng push SDK (com.umeng.message.UTrack), which no registry serves: holds the
 * callback type of the alias calls of PushAgent.
 */
package com.umeng.message;

public class UTrack {

    private UTrack() {
    }

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
