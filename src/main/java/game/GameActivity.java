/*
 * Starts the game: onCreate creates the pay and ad singletons so they register themselves, sends
 * pay results to Unity, starts JniService and the SplashController, then shows the splash. After
 * that, each lifecycle callback goes to the SplashController, which decides what pause, resume,
 * stop, destroy, new intents and activity results do. copyTextToClipboard, hideLogo and initSdk
 * are public entry points; the first two post to the UI thread, so they can be called from any
 * thread.
 */
package game;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nf.pay.GooglePayService;
import com.nf.pay.NFPayData;
import com.nf.pay.NFPayList;
import com.nf.service.JniService;
import com.nf.service.UnitySendMessage;

import core.Services;

import maxad.MaxAdManager;

import payment.PayListener;

/**
 * The game's activity: registers the pay lib and the ad lib, joins them to Unity and hands its
 * lifecycle to the SplashController.
 */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GooglePayService.getInstance();
        // Called for its side effect: on first creation MaxAdManager registers itself in
        // AdapterManager as nf_ad_lib.
        MaxAdManager.getInstance();
        // Checked purchases and fresh pay results both reach Unity through the same return-data
        // call.
        GooglePayService.setPayListener(new PayListener() {
            @Override
            public void onPayList(NFPayList payList) {
                UnitySendMessage.sendPaymentDataList(payList);
            }

            @Override
            public void onPayResult(NFPayData payData) {
                UnitySendMessage.sendPaymentReturnData(payData);
            }

            @Override
            public void onPurchaseChecked(NFPayData payData) {
                UnitySendMessage.sendPaymentReturnData(payData);
            }
        });
        JniService.init(this);
        // null is passed as the second argument; the result lambda maps a null result to an empty
        // string before EnterForeground.
        Services.getSplashController().init(this, null,
                result -> UnitySendMessage.EnterForeground(result == null ? "" : result));
        // Runs after init, because the controller needs the activity and callback set first.
        Services.getSplashController().showSplashView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Services.getSplashController().handlePause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Services.getSplashController().handleResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Services.getSplashController().handleStop();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, so the controller works while the activity is not yet
        // destroyed.
        Services.getSplashController().handleDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Services.getSplashController().handleNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Services.getSplashController().handleActivityResult(requestCode, resultCode, data);
    }

    public void copyTextToClipboard(String text) {
        runOnUiThread(() -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Sets plain text only, with "text" as the clip label.
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        });
    }

    // Hides the splash image.
    public void hideLogo() {
        // Posted because the splash view must be changed on the UI thread.
        runOnUiThread(() -> Services.getSplashController().setSplashImageVisible(false));
    }

    // Starts the ad lib's SDK.
    public void initSdk() {
        // Not posted to the UI thread, unlike the two methods above.
        MaxAdManager.getInstance().initSdk();
    }
}
