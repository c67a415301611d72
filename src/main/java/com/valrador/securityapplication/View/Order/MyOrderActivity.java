/*
 * A screen with a back arrow, a tab strip and a ViewPager of four order list pages. onCreate must
 * run in this order: find the views, fill the fragment and title lists, give the pager a VpAdapter
 * built over those lists, and only then link the tabs. TabLayout builds its tabs from the pager's
 * adapter, so linking before setAdapter would leave the tabs empty.
 */
package com.valrador.securityapplication.View.Order;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valrador.securityapplication.Adapter.VpAdapter;
import com.valrador.securityapplication.R;
import com.valrador.securityapplication.View.BaseActivity;

import java.util.ArrayList;

public class MyOrderActivity extends BaseActivity
{
   private ImageView back_MyOrderActivity;

   private TabLayout tab_MyOrderActivity;

   private ViewPager vp_MyOrderActivity;

   private VpAdapter myFragmentPagerAdapter;

   /**
    * This list and title_list are filled in matching order, and both go to VpAdapter together.
    */
   private ArrayList<Fragment> fragment_list = new ArrayList<>();

   private ArrayList<String> title_list = new ArrayList<>();

   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_my_order);
      initView();
      initdata();
      initadpater(vp_MyOrderActivity);
      // This has to follow initadpater, because the tabs are made from the adapter already on the
      // pager.
      tab_MyOrderActivity.setupWithViewPager(vp_MyOrderActivity);
   }

   private void initView()
   {
      back_MyOrderActivity = findViewById(R.id.back_MyOrderActivity);
      tab_MyOrderActivity = findViewById(R.id.tab_MyOrderActivity);
      vp_MyOrderActivity = findViewById(R.id.vp_MyOrderActivity);
      back_MyOrderActivity.setOnClickListener(new View.OnClickListener()
      {
         @Override
         public void onClick(View v)
         {
            finish();
         }
      });
   }

   private void initadpater(ViewPager vp)
   {
      // VpAdapter is given the activity's support fragment manager to host the four pages.
      myFragmentPagerAdapter = new VpAdapter(getSupportFragmentManager(), fragment_list, title_list);
      vp.setAdapter(myFragmentPagerAdapter);
   }

   private void initdata()
   {
      //对ViewPager页面的集合数据初始化
      fragment_list.add(new DjdFragment());
      // The pages are added in the same order as the four titles below, so the fragment at each
      // index lines up with the title at that index.
      fragment_list.add(new JxzFragment());
      fragment_list.add(new YwcFragment());
      fragment_list.add(new YqxFragment());
      //对ViewPager页面集合的标题数据化
      title_list.add(getResources().getString(R.string.djd_wdddView));
      // Titles come from string resources, so the tab labels follow the device locale.
      title_list.add(getResources().getString(R.string.jxz_wdddView));
      title_list.add(getResources().getString(R.string.ywc_wdddView));
      title_list.add(getResources().getString(R.string.yqx_wdddView));
   }
}
