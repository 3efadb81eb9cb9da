/*
 * Handlers are subscribed by key, with an object and the name of a public method taking an
 * NFEvent. The event carries the key as mEventName, the event as mEvent and the arguments in
 * mArgs. PushData pads to four argument slots, while Push passes exactly what it is given. PushGet
 * calls convert the handler's return value and fall back to defaults when no handler answers. Only
 * the first subscription per key counts. An auto-recycle bundle is recycled once the handler
 * returns.
 */
package com.nf.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import billing.Store;

import com.nf.event.NFEvent;
import com.nf.util.NFBundle;

import game.GameRun;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NFNotificationTest {
    private final List<String> got = new ArrayList<>();
    private Object answer;

    @Before
    public void setUp() {
        Store.reset();
        GameRun.start();
    }

    public void on(NFEvent e) {
        // Records a line such as K.e1[1, null, null, null] for each event.
        got.add(e.mEventName + "." + e.mEvent + Arrays.toString(e.mArgs));
    }

    /**
     * Returns whatever the test stored in answer, for the PushGet calls to convert.
     */
    public Object ask(NFEvent e) {
        return answer;
    }

    public void bundle(NFEvent e) {
        got.add(((NFBundle) e.getObject(1)).mValues.toString());
    }

    @Test
    public void subscribedHandlerGetsEveryPushForm() throws Exception {
        NFNotification.Subscribe("K", this, "on");
        NFNotification.PushData("K", "e0");
        NFNotification.PushData("K", "e1", 1);
        NFNotification.PushData("K", "e2", 1, "b");
        NFNotification.PushData("K", "e3", 1, "b", 3L);
        NFNotification.PushData("K", "e4", 1, "b", 3L, 4d);
        // The JSON and bundle forms carry just two arguments, with no padding.
        NFNotification.PushData("K", "eJ", "a", new JSONObject("{\"x\":1}"));
        NFNotification.PushData("K", "eB", "a", (NFBundle) null);
        // Push sends only the arguments given, so there are no null slots.
        NFNotification.Push("K", "old", "a", 2);
        NFNotification.Push("K", "old1", "a");
        assertEquals(List.of("K.e0[null, null, null, null]", "K.e1[1, null, null, null]",
                "K.e2[1, b, null, null]", "K.e3[1, b, 3, null]", "K.e4[1, b, 3, 4.0]",
                "K.eJ[a, {\"x\":1}]", "K.eB[a, null]", "K.old[a, 2]", "K.old1[a]"), got);
    }

    @Test
    public void pushGetAnswersFromTheHandlerOrDefaults() {
        // With no handler for Q, the results are null, "", 0 and false.
        assertNull(NFNotification.PushGetObject("Q", "e"));
        assertEquals("", NFNotification.PushGetString("Q", "e"));
        assertEquals(0, NFNotification.PushGetInt("Q", "e"));
        assertFalse(NFNotification.PushGetBool("Q", "e"));
        NFNotification.Subscribe("Q", this, "ask");
        answer = "42";
        assertEquals("42", NFNotification.PushGetString("Q", "e", 1));
        // The String "42" is converted to the int 42.
        assertEquals(42, NFNotification.PushGetInt("Q", "e"));
        answer = true;
        assertEquals(true, NFNotification.PushGetBool("Q", "e"));
        assertSame(answer, NFNotification.PushGetObject("Q", "e"));
    }

    @Test
    public void firstSubscriptionWinsUnsubscribeAndUnknownKey() {
        NFNotification.Subscribe("K", this, "on");
        // A second Subscribe on K is ignored, so ask never runs.
        NFNotification.Subscribe("K", this, "ask");
        NFNotification.PushData("K", "a");
        NFNotification.Unsubscribe("K");
        NFNotification.PushData("K", "b");
        // After Unsubscribe, neither push form reaches on. A push to the unknown key "none" is
        // dropped without error.
        NFNotification.Push("K", "c");
        NFNotification.PushData("none", "d", "x", (NFBundle) null);
        assertEquals(List.of("K.a[null, null, null, null]"), got);
    }

    @Test
    public void autoRecycledBundleIsRecycledAfterDispatch() {
        NFNotification.Subscribe("B", this, "bundle");
        // Pass 0 uses the PushData form and pass 1 uses Push with LogEvent_NFBundle; both recycle.
        for (int form = 0; form < 2; form++) {
            NFBundle b = NFBundle.create("k", "v" + form);
            // mAutoRecycle makes dispatch recycle the bundle after the handler returns.
            b.mAutoRecycle = true;
            if (form == 0) {
                NFNotification.PushData("B", "LogEvent", "x", b);
            } else {
                NFNotification.Push("B", "LogEvent_NFBundle", "x", b);
            }
            assertEquals("{k=v" + form + "}", got.get(form));
            // Recycling empties the bundle's values.
            assertEquals(0, b.mValues.size());
            // The recycled bundle is the one the next create hands out.
            assertSame(b, NFBundle.create("k", "w"));
        }
    }
}
