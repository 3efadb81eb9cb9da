/*
 * Loads an app configuration JSON object, first from an asset named by a string resource and, if
 * that fails, from a raw resource, and serves values from its "Other" section. loadConfig must run
 * before any getter; until then config is null and the getters fall back to 0 or an empty string.
 * configLoaded records only whether the asset path succeeded, and checkConfigLoaded reports that
 * through a notification.
 */
package com.nf.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.nf.common.lib.R;
import com.nf.notification.NFNotification;

import util.AppUtils;
import util.ConfigDecoder;
import util.FileUtils;
import util.Logger;

public class ConfigLoader {
    private JSONObject config;
    /**
     * Cached "Other" section, filled lazily by the first getter that finds config set, and shared
     * by both getters after that.
     */
    protected JSONObject otherConfig;
    public boolean configLoaded = false;
    public JSONObject getConfig(){
        return config;
    }

    public int getOtherInt(String key){
        if (otherConfig == null){
            if (config != null) {
                otherConfig = config.getJSONObject("Other");
            } else {
                Logger.warn("mParaObject is null");
            }
        }
        if(otherConfig != null) {
            return otherConfig.getIntValue(key);
        } else{
            return 0;
        }
    }

    public int getInt(String key){
        // Reads through getOtherString, so the value may be stored as text or as a number; a key
        // that is absent yields null from fastjson getString, and 0 is returned.
        String tempValue = getOtherString(key);
        if (tempValue != null) {
            return Integer.parseInt(tempValue);
        } else {
            return 0;
        }
    }

    public String getOtherString(String key){
        if (otherConfig == null){
            if (config != null) {
                otherConfig = config.getJSONObject("Other");
            } else {
                Logger.warn("mParaObject is null");
            }
        }
        if(otherConfig != null) {
            return otherConfig.getString(key);
        } else{
            return "";
        }
    }

    public void loadConfig(Context context){
        configLoaded = false;
        try {
            String configJsonStr = FileUtils.readAsset(context, AppUtils.getString(R.string.config_file_name));
            if (TextUtils.isEmpty(configJsonStr)) {
                throw new RuntimeException("ConfigJson parse error content is empty");
            }
            // Drops the character at index 10 and the final character before decoding; for a
            // 20-character string, indices 0–9 and 11–18 remain, 18 characters in all. Content
            // shorter than 11 characters makes substring throw, which lands in the catch and
            // triggers the raw fallback.
            configJsonStr  = ConfigDecoder.decode(configJsonStr.substring(0, 10) + configJsonStr.substring(11, configJsonStr.length() - 1));
            config = JSON.parseObject(configJsonStr);
            configLoaded = true;
        } catch (Exception e) {
            Logger.error("ConfigJson parse error:",e.getMessage());
        }

        // On the fallback path configLoaded stays false even when the raw resource parses, and a
        // failure here is rethrown rather than only logged.
        if(!configLoaded) {
            Logger.warn("ConfigJson parse try goto raw find config file.");
            try {
                String configJsonStr = FileUtils.readRaw(context, R.raw.config);
                if (TextUtils.isEmpty(configJsonStr)) {
                    throw new RuntimeException("ConfigJson parse error content is empty");
                }
                configJsonStr  = ConfigDecoder.decode(configJsonStr.substring(0, 10) + configJsonStr.substring(11, configJsonStr.length() - 1));
                config = JSON.parseObject(configJsonStr);
            } catch (Exception e) {
                Logger.error("ConfigJson parse error:",e.getMessage());
                throw new RuntimeException("ConfigJson parse error:"+e);
            }
        }

        if (config == null) {
            throw new RuntimeException("ConfigJson parse error is null");
        }
    }

    public  void checkConfigLoaded(){
        if(!configLoaded){
            String errorStr = "nf_ read String From Asset error:" + AppUtils.getString(R.string.config_file_name);
            Logger.warn(errorStr);
            NFNotification.PushData("Firebase_Data_Log", "LogExceptionStr",errorStr);
        }
    }
}
