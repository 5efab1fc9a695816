/*
 * Hosts the profile screen as three fixed tabs over a ViewPager. onCreate sets the toolbar title,
 * hides the back button, adds the tabs and gives TabPagerAdapter the tab count. onTabSelected then
 * moves the pager to the tapped tab's position.
 */
package com.valrolia.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valrolia.Adapter.TabPagerAdapter;
import com.valrolia.R;

public class ActivityMyProfile extends AppCompatActivity implements TabLayout.OnTabSelectedListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_prifile);

        TextView toolbar_head = (TextView) findViewById(R.id.toolbar_head);
        toolbar_head.setText("My profile Details");
        ImageView back_btn = findViewById(R.id.back_btn);
        back_btn.setVisibility(View.GONE);

        // Initializing the TabLayout

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText("PERSONAL DETAILS"));
        tabLayout.addTab(tabLayout.newTab().setText("SERVICE DETAILS"));
        tabLayout.addTab(tabLayout.newTab().setText("ACCOUNT DETAILS"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);


        // Initializing viewPager
        viewPager = (ViewPager) findViewById(R.id.pager);

        // Creating TabPagerAdapter adapter
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        // The adapter is built from getTabCount only after all three tabs exist, so it receives 3.
        viewPager.setAdapter(pagerAdapter);

        // Tab selection is routed to onTabSelected on this activity. No page-change listener is
        // added in this code, so swiping pages does not move the selected tab.
        tabLayout.setOnTabSelectedListener(this);


    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab position 0, 1 or 2 is used directly as the page index.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
