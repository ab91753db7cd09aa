/*
 * Hosts two fragment tabs for the family attention screen, the "me" tab first and the "other" tab
 * second. initParams inflates the layout and binds the views. initData2 needs those views: it
 * builds both fragments with the intent extras as arguments, stores them in fragments, and links
 * the ViewPager and the tab layout in both directions. The inner pager adapter reads fragments,
 * tabCount and tabTitleIds, so all three must match in length and order.
 */
package com.qualenia.shuila.ui.family;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualenia.shuila.R;
import com.qualenia.shuila.bean.net.SMSBean;
import com.qualenia.shuila.ui.base.BaseNewActivity;
import com.qualenia.shuila.ui.family.fragment.FamilyAttentionMeFragment;
import com.qualenia.shuila.ui.family.fragment.FamilyAttentionOtherFragment;
import com.qualenia.shuila.util.TabLayoutHelper;
import com.qualenia.shuila.view.tablayout.ColorTrackTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 家人-守护家(儿童守护)-关注(We Are Taking Care Of You)
 */
public class FamilyAttentionActivity extends BaseNewActivity {
    @Bind(R.id.family_attention_tab)
    ColorTrackTabLayout familyAttentionTab;
    @Bind(R.id.family_attention_vp)
    ViewPager familyAttentionVp;

    //0我关注的
    public static final int TAB_ME = 0;
    //1关注我的
    public static final int TAB_OTHER = 1;

    //传递- 家人(儿童)id
    public static final String KEY_FAMILY_ID = "key_family_id";


    //Tab标题
    private final int tabTitleIds[] = {R.string.family_attention_child_tab_me, R.string.family_attention_child_tab_other};
    /**
     * The page count comes from the title array (2), so fragments needs at least as many entries,
     * or getItem indexes past its end.
     */
    private final int tabCount = tabTitleIds.length;

    //Tab标题导航
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * The pager adapter reads this array; fragmentList holds the same two fragments in the same
     * order, but the adapter does not read it.
     */
    private Fragment[] fragments;

    private FamilyTabPagerAdapter pagerAdapter;

    @Override
    public void initParams() {
        setContentView(R.layout.activity_family_attention);
        // Must follow setContentView so the views exist; it fills both @Bind fields through the
        // generated binder.
        ButterKnife.bind(this);
        familyAttentionTab.setDefaultTextColor(getResources().getColor(R.color.general_text_color_new));
    }

    @Override
    public void initListener() {

    }

    @Override
    public void refreshData() {

    }

    @Override
    public void initData2() {
        titleView.setText(getResString(R.string.family_attention_title));

        //传递参数
        Bundle bundle = getIntent().getExtras();

        // Both fragments get the same extras bundle as arguments; it is null when the intent has
        // no extras.
        FamilyAttentionMeFragment familyAttentionMeFragment = new FamilyAttentionMeFragment();
        FamilyAttentionOtherFragment familyAttentionOtherFragment = new FamilyAttentionOtherFragment();
        familyAttentionMeFragment.setArguments(bundle);
        familyAttentionOtherFragment.setArguments(bundle);

        //我关注的
        fragmentList.clear();
        fragmentList.add(familyAttentionMeFragment);
        //关注我的
        fragmentList.add(familyAttentionOtherFragment);

        // Indexes 0 and 1 here match TAB_ME and TAB_OTHER and the order of tabTitleIds.
        fragments = new Fragment[]{
                familyAttentionMeFragment,
                familyAttentionOtherFragment
        };


        // The adapter is created only once, so a repeated initData2 reuses it, and it then returns
        // entries from the rebuilt array.
        if (pagerAdapter == null) {
            pagerAdapter = new FamilyTabPagerAdapter(getSupportFragmentManager());
        }
        TabLayoutHelper.initTabLayout(familyAttentionTab, 0);
        familyAttentionVp.setAdapter(pagerAdapter);
        // These two listeners keep the pager and the tabs in step: swiping updates the selected
        // tab, and selecting a tab moves the pager.
        familyAttentionVp.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(familyAttentionTab));
        familyAttentionTab.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(familyAttentionVp));
        // A limit equal to the tab count (2) keeps both pages retained instead of recreating the
        // off-screen one.
        familyAttentionVp.setOffscreenPageLimit(tabTitleIds.length);
        // setupWithViewPager builds the tabs from getPageTitle, so the tab text comes from
        // tabTitleIds.
        familyAttentionTab.setupWithViewPager(familyAttentionVp);
    }

    @Override
    public void startLoading() {

    }

    @Override
    public void showResult(SMSBean sms) {

    }

    @Override
    public void cancelPendingRequests() {

    }

    @Override
    public void onDialogCancelled() {

    }

    private class FamilyTabPagerAdapter extends FragmentPagerAdapter {

        public FamilyTabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getResources().getString(tabTitleIds[position]);
        }
    }

}
