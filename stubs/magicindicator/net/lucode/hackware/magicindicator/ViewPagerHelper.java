/* Stand-in for MagicIndicator's ViewPagerHelper: ties a tab strip to a ViewPager. */
package net.lucode.hackware.magicindicator;

import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;

public class ViewPagerHelper {

    /**
     * Makes the indicator's tabs from the pager's adapter, which must be set first, and keeps
     * them in step: the selected page is marked, and the tabs are remade on the adapter's
     * notifyDataSetChanged.
     */
    public static void bind(final MagicIndicator indicator, final ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }
        });
        viewPager.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                indicator.setTabs(viewPager);
            }
        });
        indicator.setTabs(viewPager);
    }
}
