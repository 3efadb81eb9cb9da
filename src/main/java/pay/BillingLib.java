/*
 * Abstract contract of billing libs: purchase, in-app purchase and subscription by pay id, plus a
 * subscription check.
 */
package pay;

import com.nf.adapter.BaseAdapter;

/**
 * Base of the billing libs. libType is set by AdapterManager: 2 the pay lib, 1 the play lib.
 */
public abstract class BillingLib extends BaseAdapter {
    /**
     * Tells the pay lib from the play lib.
     */
    public int libType;

    public abstract void purchase(int payId);

    public abstract void purchaseInApp(int payId);

    public abstract void subscribe(int payId);

    public abstract void checkSubscriptions();
}
