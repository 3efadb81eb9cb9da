/*
 * Base for SDK adapters: it holds the activity, the init flag and the parameter JSON, and supplies
 * empty lifecycle and message hooks for subclasses to override as needed.
 */
package com.nf.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;

import util.StringUtils;

public class BaseAdapter extends LoggingBase {
    protected Activity mActivity;
    protected boolean isInit = false;

    protected JSONObject mParaObject;
    protected String mParameterChannel = "";

    // 获取 Activity
    public Activity GetActivity () {
        return mActivity;
    }

    private String mParameter = "";

    protected String GetParameterChannel() {
        // The prefixed value is built on the first call and cached; since it always contains the
        // underscore, it is never empty again, so later changes to mParameterChannel are not seen.
        // Example: channel "gp" gives "_gp".
        if (StringUtils.isEmpty(mParameter))
            mParameter = "_" + mParameterChannel;

        return mParameter;
    }

    // 获取参数对象
    public JSONObject ParaObject() {
        return mParaObject;
    }

    public void Init(Activity activity){}

    public void Init(Application application){}

    // 初始化
    protected void Init(){}

    // 自定义接收消息事件
    public void myHandleMessage(Message msg) {}

    // 暂停事件
    public void onPause(){}

    // 重新打开事件
    public void onResume() {}

    // 关闭事件
    public void onStop() {}

    // 处理回传消息
    public void handlePushData(boolean isAddData){}

    @Deprecated
    public void initApplication(Application application) {
    }

    public void onNewIntent(Intent intent) {}

    public void initSdk() {}

    public void onResume(Bundle bundle) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent da) {
    }
}
