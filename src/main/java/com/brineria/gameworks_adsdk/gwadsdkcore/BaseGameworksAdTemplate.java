/*
 * Reads each plug-in's ad settings from the Bundle that GWADBox.initialize stores in adSettings,
 * so every getter returns null or its default until initialize has run. Keys are joined as
 * gwadbox_, plug-in, underscore, setting: for plug-in m3839 the inst priority key is
 * gwadbox_m3839_inst_priority.
 */
package com.brineria.gameworks_adsdk.gwadsdkcore;

import android.os.Bundle;

/**
 * The base of the ad plug-ins: their ids and priorities, read from the ad settings that
 * GWADBox loaded, under the keys "gwadbox_&lt;plugin&gt;_&lt;setting&gt;".
 */
public abstract class BaseGameworksAdTemplate {
    /**
     * Package-visible and shared by every plug-in; it stays null when the manifest had no
     * meta-data or could not be read.
     */
    static Bundle adSettings;

    private static String getSetting(String plugin, String name) {
        // A value made only of digits arrives as an Integer, so any value is read as text.
        Object value = adSettings == null ? null : adSettings.get("gwadbox_" + plugin + "_" + name);
        return value == null ? null : value.toString();
    }

    private static int getPriority(String plugin, String name, int def) {
        String value = getSetting(plugin, name);
        // A missing key gives def; a present value that is not an integer makes parseInt throw
        // NumberFormatException.
        return value == null ? def : Integer.parseInt(value);
    }

    public static String getAppid(String plugin) {
        return getSetting(plugin, "appid");
    }

    public static String getInstSceneID(String plugin) {
        return getSetting(plugin, "inst_sceneid");
    }

    public static String getVideoSceneID(String plugin) {
        return getSetting(plugin, "video_sceneid");
    }

    public static int getInstAdPriority(String plugin, int def) {
        return getPriority(plugin, "inst_priority", def);
    }

    public static int getVideoAdPriority(String plugin, int def) {
        return getPriority(plugin, "video_priority", def);
    }

    public static int getBannerAdPriority(String plugin, int def) {
        return getPriority(plugin, "banner_priority", def);
    }
}
