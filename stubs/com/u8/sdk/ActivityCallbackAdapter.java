package com.u8.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Stand-in for the U8SDK framework's activity callback: the lifecycle events of the game's activity,
 * each doing nothing until a plug-in overrides it.
 */
public class ActivityCallbackAdapter {
    public void onCreate() {
    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onRestart() {
    }

    public void attachBaseContext(Context newBase) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onBackPressed() {
    }

    public void onConfigurationChanged(Configuration configuration) {
    }
}
