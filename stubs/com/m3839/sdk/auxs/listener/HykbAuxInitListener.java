// Stand-in for the 3839 aux SDK (sign-in / anti-addiction service): the init callback.
package com.m3839.sdk.auxs.listener;

public interface HykbAuxInitListener {
    void onInitFinish(int code, String msg);
}
