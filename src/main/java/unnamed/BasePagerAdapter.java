package unnamed;

import android.support.v4.view.PagerAdapter;

/**
 * Base of the app's view pagers' adapters.
 */
public abstract class BasePagerAdapter extends PagerAdapter {
}
