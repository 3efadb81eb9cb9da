/*
 * Sends strings to Unity game objects through UnityPlayer.UnitySendMessage, targeting "Platform"
 * except for user login data, which goes to "SDK". The typed senders serialize their argument with
 * fastjson and log the JSON first; the string senders pass their text through unchanged.
 */
package com.nf.service;

import com.alibaba.fastjson.JSON;

import com.nf.ad.AdInfo;
import com.nf.pay.NFPayData;
import com.nf.pay.NFPayList;
import com.unity3d.player.UnityPlayer;

import util.Logger;

public class UnitySendMessage {
    public static void sendPaymentDataList(NFPayList payList) {
        String payListJson =  JSON.toJSONString(payList);
        Logger.info("nf_common_unity_lib", "PaymentDataList", payListJson);
        UnityPlayer.UnitySendMessage("Platform", "PaymentDataList", payListJson);
    }
    public static void sendPaymentReturnData(NFPayData payData) {
        String payDataJson=  JSON.toJSONString(payData);
        Logger.info("nf_common_unity_lib", "PaymentReturnData", payDataJson);
        UnityPlayer.UnitySendMessage("Platform", "PaymentReturnData", payDataJson);
    }

    @Deprecated
    public static void sendPaymentReturnDataString(String payDataJson) {
        UnityPlayer.UnitySendMessage("Platform", "PaymentReturnData", payDataJson);
    }

    @Deprecated
    public static void sendUserLoginData(String userdata) {
        // Concatenating with an empty string turns a null argument into the text "null".
        UnityPlayer.UnitySendMessage("SDK", "UserLoginData", ""+userdata);
    }

    public static void  PermissionsFinish(String userdata){
        UnityPlayer.UnitySendMessage("Platform", "PermissionsFinish", userdata);
    }
    public static void OnVideoAdReward(AdInfo adInfo){
        String jsonStr = JSON.toJSONString(adInfo);
        Logger.info("nf_common_unity_lib", "OnVideoAdReward", jsonStr);
        UnityPlayer.UnitySendMessage("Platform", "OnVideoAdReward", jsonStr);
    }

    public static void EnterForeground(String params){
        UnityPlayer.UnitySendMessage("Platform",  "EnterForeground", params);
    }

    public static void LoginData(String params){
        UnityPlayer.UnitySendMessage("Platform",  "LoginData", params);
    }
}
