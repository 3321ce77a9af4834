/*
 * Outcomes of one ad show, each carrying the reporting plug-in's name, heard through a plug-in's
 * setAdListener.
 */
package com.brineria.gameworks_adsdk.gwadsdkcore;

public interface IGameworksADShowListener {
    void onShowFailed(String plugin, String reason);

    void onShowSuccess(String plugin);

    void onADComplete(String plugin);

    void onADClose(String plugin);

    void onADClick(String plugin);
}
