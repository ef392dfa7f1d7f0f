/*
 * Shows a swipeable gallery of image URLs passed in the launching intent, one ImageDetailFragment
 * per page, with a "position of count" indicator and a title. onCreate reads the start index and
 * URL array, installs the adapter, attaches the page listener that keeps the indicator current,
 * and only then jumps to the start page. A saved position replaces the intent's index. Tapping the
 * pager or close button, or pressing back, finishes the activity.
 */
package com.rensator.android.app.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.rensator.android.app.BaseActivity;
import com.rensator.android.app.R;
import com.rensator.android.app.fragments.ImageDetailFragment;

public class ImagePagerActivity extends BaseActivity {

    /**
     * Page to open: the "image_index" extra (default 0), unless a saved "STATE_POSITION" replaces
     * it.
     */
    private int currentIndex;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tvIndicator)
    TextView tvIndicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        ButterKnife.bind(this);

        currentIndex = getIntent().getIntExtra("image_index", 0);
        String[] urls = getIntent().getStringArrayExtra("image_urls");

        ImagePagerAdapter adapter = new ImagePagerAdapter(getFragmentManager(), urls);
        viewPager.setAdapter(adapter);
        // Starts at page 1; if the start page is not 0, the later setCurrentItem fires
        // onPageSelected and overwrites this text.
        String text = getString(R.string.viewpager_indicator, 1, viewPager.getAdapter().getCount());
        tvIndicator.setText(text);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so page 0 of 5 reads as 1 of 5.
                String text = getString(R.string.viewpager_indicator, position + 1, viewPager.getAdapter().getCount());
                tvIndicator.setText(text);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // 更新下标
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("STATE_POSITION");
        }

        viewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        // Runs after the listener is attached, so a jump to a non-zero page refreshes the
        // indicator.
        viewPager.setCurrentItem(currentIndex);
        title.setText(getIntent().getStringExtra("title"));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back in onCreate, so rotation keeps the page being viewed.
        outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public String[] imageUrls;

        public ImagePagerAdapter(FragmentManager fm, String[] imageUrls) {
            super(fm);
            this.imageUrls = imageUrls;
        }

        @Override
        public int getCount() {
            // A missing "image_urls" extra gives null, which is shown as an empty gallery.
            return imageUrls == null ? 0 : imageUrls.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new fragment; the state adapter may drop off-screen pages and
            // call this again for the same position.
            return ImageDetailFragment.newInstance(imageUrls[position]);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
