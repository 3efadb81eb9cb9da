/*
 * Measures how long the process stayed in the background and hands that duration to the splash
 * controller's onAdTimeout when the process returns.
 */
package com.nf.service;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import core.Services;

import util.Logger;

public class NFLifecycleObserver implements DefaultLifecycleObserver {

    long pauseTime = 0L;
    long resumeTime = 0L;
    boolean wasPaused = false;
    public NFLifecycleObserver(){}

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        Logger.debug("nf_common_lib", "LifecycleObserver onStart");
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        Logger.debug("nf_common_lib", "LifecycleObserver onResume");
        // Only a pause recorded while not logged in counts: a pause at 10,000 ms and a resume at
        // 70,000 ms pass 60,000. wasPaused is cleared on every resume, so one pause yields at most
        // one call.
        if(wasPaused) {
            resumeTime = System.currentTimeMillis();
            long timeInBackground = resumeTime -pauseTime;
            Services.getSplashController().onAdTimeout(timeInBackground);
            pauseTime = 0;
        }
        wasPaused = false;
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        // Activity going to background
        Logger.debug("nf_common_lib", "LifecycleObserver onPause");
        // Skipping the timestamp while logged in means the next resume triggers no ad check.
        if(!Services.getSplashController().isLoggedIn()) {
            pauseTime = System.currentTimeMillis();
            wasPaused = true;
        }
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        Logger.debug("nf_common_lib", "LifecycleObserver onDestroy");
    }
}
