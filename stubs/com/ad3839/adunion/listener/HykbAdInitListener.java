// Stand-in for the 3839 ad union SDK: the init callback.
package com.ad3839.adunion.listener;

public interface HykbAdInitListener {
    void onSucceed();

    void onFailed(String errMsg);
}
