// Stand-in for the 3839 anti-addiction SDK: its callback.
package com.m3839.sdk.single;

public interface UnionFcmListener {
    void onFcm(int code, String message);
}
