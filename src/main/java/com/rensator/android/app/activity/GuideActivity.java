/*
 * Runs a two-page intro pager with dot indicators ahead of the main screen. On create it makes the
 * status bar transparent on newer Android, removes a fixed set of stored user keys, and builds one
 * indicator dot and one full-page ImageView per guide image. Page changes flow through
 * onPageSelected to updateIndicator, which moves the highlighted dot and, on the last page only,
 * swaps the dots for the enter button. Tapping that button stores the first-launch flag as false
 * and opens MainActivity.
 */
package com.rensator.android.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rensator.android.app.BaseActivity;
import com.rensator.android.app.MainActivity;
import com.rensator.android.app.R;
import com.rensator.android.app.utils.prefs.PrefsHelper;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.btnGoIn)
    Button btnGoIn;

    @BindView(R.id.viewGroup)
    LinearLayout viewGroup;

    private ImageView[] indicatorDots;


    private ImageView[] pageViews;
    private int[] guideImageIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackEnable(false);
        //透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);

        // These stored keys are removed every time this screen is created, not just on the first
        // launch.
        PrefsHelper.remove("cbtk");
        PrefsHelper.remove("phone");
        PrefsHelper.remove("CardNo");
        PrefsHelper.remove("Realname");
        PrefsHelper.remove("nickname");
        PrefsHelper.remove("headimgUrl");
        PrefsHelper.remove("creditCardStatus");

        //加载引导页
        guideImageIds = new int[]{R.mipmap.guide_1, R.mipmap.guide_2};
        // Dots and pages are both sized from guideImageIds, so adding an image adds a page and a
        // dot.
        indicatorDots = new ImageView[guideImageIds.length];

        for (int i = 0; i < indicatorDots.length; i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels: 10 on each side, 20 above and 40 below each dot.
            lp.setMargins(10, 20, 10, 40);
            imageView.setLayoutParams(lp);
            this.indicatorDots[i] = imageView;
            // Only the first dot starts highlighted, matching the pager's initial page 0.
            if (i == 0) {
                this.indicatorDots[i].setBackgroundResource(R.mipmap.ic_o);
            } else {
                this.indicatorDots[i].setBackgroundResource(R.mipmap.ic_n);
            }
            viewGroup.addView(imageView);
        }

        pageViews = new ImageView[guideImageIds.length];
        for (int i = 0; i < pageViews.length; i++) {
            ImageView imageView = new ImageView(this);
            pageViews[i] = imageView;
            imageView.setBackgroundResource(guideImageIds[i]);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setAdjustViewBounds(true);
        }

        viewPager.setAdapter(new GuidePagerAdapter());


        viewPager.setOnPageChangeListener(this);

    }

    @OnClick(R.id.btnGoIn)
    public void onClick() {
        //取消首次进入的标志，可以用“引导页是否显示过”替代
        PrefsHelper.putBoolean("firstLaunch2.6.1", false);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        //设置底部小点选中状态
        updateIndicator(position % pageViews.length);
    }

    private void updateIndicator(int position) {
        for (int i = 0; i < indicatorDots.length; i++) {
            if (i == position) {
                this.indicatorDots[i].setBackgroundResource(R.mipmap.ic_o);
            } else {
                this.indicatorDots[i].setBackgroundResource(R.mipmap.ic_n);
            }
        }
        // The last page shows btnGoIn and hides the dots with INVISIBLE, which keeps their space;
        // earlier pages hide the button with GONE and show the dots.
        if (position == guideImageIds.length - 1) {
            btnGoIn.setVisibility(View.VISIBLE);
            viewGroup.setVisibility(View.INVISIBLE);
        } else {
            btnGoIn.setVisibility(View.GONE);
            viewGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Serves the prebuilt pageViews directly, so each page's object is its own view.
     */
    public class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }

        /**
         * Removes the page's view from the pager so it has no parent and can be added again when
         * the page returns, since Android rejects adding a view that already has a parent.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews[position % pageViews.length]);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageViews[position % pageViews.length], 0);
            return pageViews[position % pageViews.length];
        }
    }
}
