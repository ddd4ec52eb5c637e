/*
 * Runs the first-start guide. A ViewPager shows one TextView page per string of
 * R.array.lead_pages. The anonymous PagerAdapter inflates a page when the pager asks for a
 * position and removes it when the pager drops it. The start button records the guide as seen in
 * user_info before handing over to B0_SigninActivity.
 */
package com.ixdezo.emobile.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.chihuoquan.R;

/**
 * The guide shown on the first start: pages to swipe through, and "立即体验", which marks the guide as
 * seen (user_info "isFirstRunLead") and goes on to sign in.
 */
public class LeadActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lead);
		final String[] pages = getResources().getStringArray(R.array.lead_pages);
		ViewPager pager = (ViewPager) findViewById(R.id.vp_lead);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the TextView itself, so the key object and the page view
				// are the same instance and identity is enough to match them.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				TextView page = (TextView) getLayoutInflater().inflate(R.layout.lead_page, container, false);
				page.setText(pages[position]);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		findViewById(R.id.btn_lead_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// commit() writes synchronously, so the flag is stored before this screen
				// finishes.
				getSharedPreferences("user_info", MODE_PRIVATE).edit().putBoolean("isFirstRunLead", false).commit();
				startActivity(new Intent(LeadActivity.this, B0_SigninActivity.class));
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				finish();
			}
		});
	}
}
