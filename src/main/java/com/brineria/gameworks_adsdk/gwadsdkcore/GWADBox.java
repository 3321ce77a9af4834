/*
 * Loads the app's manifest meta-data, shares it with BaseGameworksAdTemplate, then builds each
 * plug-in class listed in gwadbox_plugins by reflection and initialises and preloads it. The
 * plug-ins live in one static list, in the listed order. getPlugin searches that list, and every
 * lifecycle method walks it. initialize must run before the lifecycle calls, which do nothing
 * while the list is empty.
 */
package com.brineria.gameworks_adsdk.gwadsdkcore;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.brineria.gameworks_adsdk.utils.GLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad box: loads the ad settings from the manifest's meta-data, creates the plug-ins that
 * "gwadbox_plugins" names (comma separated class names), and hands the activity's lifecycle on.
 */
public class GWADBox {
    /**
     * Cleared on each initialize before the plug-in key is read, so a second call replaces the
     * plug-ins rather than adding to them, and it leaves the list empty if the key is gone.
     */
    private static final List<IGameworksADTemplate> plugins = new ArrayList<>();

    /**
     * One listener is shared by every plug-in's preload; it only logs, so preload results never
     * change what the box does.
     */
    private static final IGameworksADPreloadListener preloadListener = new IGameworksADPreloadListener() {
        @Override
        public void onPreloadSuccess(String plugin) {
            GLog.Log("GWADBox onPreloadSuccess: " + plugin);
        }

        @Override
        public void onInstADLoaded(String plugin) {
            GLog.Log("GWADBox onInstADLoaded: " + plugin);
        }

        @Override
        public void onPreloadFailed(String plugin, String reason) {
            GLog.LogError("GWADBox onPreloadFailed: " + plugin + ", " + reason);
        }
    };

    public static void initialize(Activity activity) {
        Bundle settings = null;
        try {
            ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            settings = ai.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Stored before any plug-in is created, so the getters in BaseGameworksAdTemplate already
        // see these settings while a plug-in is built, initialised and preloaded.
        BaseGameworksAdTemplate.adSettings = settings;
        plugins.clear();
        String pluginClasses = settings == null ? null : settings.getString("gwadbox_plugins");
        if (pluginClasses == null) {
            GLog.LogError("no gwadbox_plugins found in metadata");
            return;
        }
        // Names are trimmed, so "a.B, c.D" gives two classes; a class that cannot be found or
        // instantiated is logged and skipped, and the others still load.
        for (String className : pluginClasses.split(",")) {
            try {
                IGameworksADTemplate plugin = (IGameworksADTemplate) Class.forName(className.trim()).newInstance();
                plugins.add(plugin);
                plugin.initComponents(activity);
                plugin.preloadAd(activity, preloadListener);
            } catch (ReflectiveOperationException e) {
                GLog.LogError("GWADBox cannot load plugin " + className + ": " + e);
            }
        }
    }

    /** The plug-in loaded under this mark, or null. */
    public static IGameworksADTemplate getPlugin(String pluginName) {
        for (IGameworksADTemplate plugin : plugins) {
            // The first plug-in whose name equals the mark wins, so a duplicate name hides the
            // later plug-in.
            if (plugin.getPluginName().equals(pluginName)) return plugin;
        }
        return null;
    }

    public static void enableDebugOutput() {
        GLog.setDebugOutput(true);
    }

    public static void onStart(Activity activity) {
        for (IGameworksADTemplate plugin : plugins) plugin.onActivityStart(activity);
    }

    public static void onStop(Activity activity) {
        for (IGameworksADTemplate plugin : plugins) plugin.onActivityStop(activity);
    }

    public static void onPause(Activity activity) {
        for (IGameworksADTemplate plugin : plugins) plugin.onActivityPause(activity);
    }

    public static void onResume(Activity activity) {
        for (IGameworksADTemplate plugin : plugins) plugin.onActivityResume(activity);
    }

    public static void onDestroy(Activity activity) {
        for (IGameworksADTemplate plugin : plugins) plugin.onActivityDestroy(activity);
    }
}
