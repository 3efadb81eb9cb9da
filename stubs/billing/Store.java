// Stand-in for Google Play Billing: the process-wide fake store (owned purchases and test switches).
package billing;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;

// Only tests call the switches setPaid, setFeatureUnsupported, setConnectionDropped and reset;
// the project's code never does. The other public methods serve the stand-in BillingClient.
public final class Store {
    private record Owned(String type, JSONObject json) { }

    private static boolean paid, featureUnsupported, connectionDropped;
    private static final Map<String, Owned> owned = new LinkedHashMap<>(); // by purchase token
    private static final Set<Runnable> readyClients = new LinkedHashSet<>();

    private Store() { }

    public static synchronized void setPaid(boolean on) { paid = on; }

    public static synchronized void setFeatureUnsupported(boolean on) { featureUnsupported = on; }

    // Turning it on also disconnects every ready client.
    public static synchronized void setConnectionDropped(boolean on) {
        connectionDropped = on;
        if (on) {
            List<Runnable> drops = new ArrayList<>(readyClients);
            readyClients.clear();
            drops.forEach(Runnable::run);
        }
    }

    public static synchronized void reset() {
        paid = featureUnsupported = connectionDropped = false;
        owned.clear();
        readyClients.clear();
    }

    public static synchronized boolean isPaid() { return paid; }

    public static synchronized boolean isFeatureUnsupported() { return featureUnsupported; }

    public static synchronized boolean isConnectionDropped() { return connectionDropped; }

    public static synchronized void clientReady(Runnable onDrop) { readyClients.add(onDrop); }

    public static synchronized void clientGone(Runnable onDrop) { readyClients.remove(onDrop); }

    public static synchronized boolean owns(String productId) {
        return owned.values().stream().anyMatch(o -> o.json.optString("productId").equals(productId));
    }

    // Records a new purchase as owned and returns its (live) JSON record.
    public static synchronized JSONObject buy(String productId, String type) {
        // Every purchase completes at once with a random token and is never left pending.
        String token = "token-" + UUID.randomUUID();
        JSONObject json = new JSONObject();
        try {
            json.put("productId", productId).put("purchaseToken", token)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 1).put("acknowledged", false);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        owned.put(token, new Owned(type, json));
        return json;
    }

    public static synchronized List<JSONObject> owned(String type) {
        return owned.values().stream().filter(o -> o.type.equals(type)).map(Owned::json).collect(Collectors.toList());
    }

    public static synchronized boolean consume(String token) { return owned.remove(token) != null; }

    public static synchronized boolean acknowledge(String token) {
        Owned o = owned.get(token);
        if (o == null) {
            return false;
        }
        try {
            o.json.put("acknowledged", true);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }
}
