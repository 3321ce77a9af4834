/*
 * Preload results a plug-in reports; GWADBox's own instance only logs them.
 */
package com.brineria.gameworks_adsdk.gwadsdkcore;

public interface IGameworksADPreloadListener {
    void onPreloadSuccess(String plugin);

    void onInstADLoaded(String plugin);

    void onPreloadFailed(String plugin, String reason);
}
