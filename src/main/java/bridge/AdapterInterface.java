package bridge;

import com.nf.adapter.BaseAdapter;

/**
 * Base of the plug-in libs that AdapterManager hands out by key.
 */
public class AdapterInterface extends BaseAdapter {
}
