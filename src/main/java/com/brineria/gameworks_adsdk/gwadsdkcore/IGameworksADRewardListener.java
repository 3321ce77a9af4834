/*
 * Told when a shown ad earns its reward, with the plug-in's name.
 */
package com.brineria.gameworks_adsdk.gwadsdkcore;

public interface IGameworksADRewardListener {
    void onADRewardSuccess(String plugin);
}
