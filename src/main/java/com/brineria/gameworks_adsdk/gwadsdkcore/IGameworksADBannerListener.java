/*
 * An empty listener type that setBannerListener takes; it declares no callbacks.
 */
package com.brineria.gameworks_adsdk.gwadsdkcore;

public interface IGameworksADBannerListener {
}
