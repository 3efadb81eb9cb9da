/*
 * Test harness that starts GameActivity under Robolectric on cleared static singletons, moves the
 * main looper's clock forward, and reads what Unity received from log lines under the Unity tag.
 * start() runs freshProcess, then create, then 3.5 s of idling. That order matters: the singletons
 * must be cleared before the activity's creation fetches them. unity() treats each logged line as
 * the receiver and method, a space, then the payload.
 */
package game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import billing.Store;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.nf.notification.NFNotification;
import com.nf.pay.GooglePayService;
import com.nf.service.JniService;

import core.Services;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import maxad.MaxAdManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import util.Logger;

/**
 * Starts GameActivity as the program does, on fresh process singletons, and reads what Unity
 * received.
 */
public final class GameRun {
    public final ActivityController<GameActivity> controller;
    public final GameActivity activity;

    private GameRun(ActivityController<GameActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    // A new process: the singletons of the libs and the stand-ins start empty.
    public static void freshProcess() {
        // These static fields are set to null so that nothing a previous test left in them is used
        // again.
        for (String field : new String[]{"adapterManager", "splashController", "configLoader",
                "eventTracker", "removeAdState", "plainFirebase", "plainAdManager"}) {
            ReflectionHelpers.setStaticField(Services.class, field, null);
        }
        ReflectionHelpers.setStaticField(GooglePayService.class, "instance", null);
        ReflectionHelpers.setStaticField(MaxAdManager.class, "instance", null);
        ReflectionHelpers.setStaticField(NFNotification.class, "mInstance", null);
        ReflectionHelpers.setStaticField(AppLovinSdk.class, "instance", null);
        MaxRewardedAd.userSkipsReward = false;
        JniService.isDebug = false;
        Logger.setEnabled(false);
    }

    // Created, started and resumed, without running the scheduled start-up.
    public static GameRun create() {
        return new GameRun(Robolectric.buildActivity(GameActivity.class).setup());
    }

    // Started on a fresh process and the start-up messages (up to 3 s) run.
    public static GameRun start() {
        freshProcess();
        GameRun run = create();
        // 3500 ms covers the start-up messages scheduled within the first 3 s.
        idle(3500);
        return run;
    }

    public static void idle(long ms) {
        // idleFor moves the main looper's clock forward and runs every task due within ms; idle(0)
        // runs only the tasks due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // The messages Unity received by this method name, oldest first.
    public static List<String> unity(String method) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            int space = item.msg.indexOf(' ');
            // The text before the first space must end with a dot and the method name; for
            // example, a line "Obj.PaymentDataList {json}" yields "{json}".
            if (item.msg.substring(0, space).endsWith("." + method)) {
                messages.add(item.msg.substring(space + 1));
            }
        }
        return messages;
    }

    public static String lastUnity(String method) {
        List<String> messages = unity(method);
        // The answer is null when Unity received nothing for the method.
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public static void resetStore() {
        Store.reset();
    }
}
