/*
 * Walks down three region levels in a single list. Each tap adds the row's name to picked and,
 * until three names are picked, asks RegionModel for that region's children; each reply then
 * replaces the rows. regions and the adapter's strings are kept in the same order, so a tapped
 * position finds its REGION_INFO.
 */
package com.ixdezo.emobile.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.androidquery.callback.AjaxStatus;
import com.example.chihuoquan.R;
import com.ixdezo.emobile.Model.City;
import com.ixdezo.emobile.Model.RegionModel;
import com.ixdezo.emobile.Protocol.REGION_INFO;
import com.velrivex.imwall.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Region picker: the provinces, then the picked province's cities, then the city's districts, each
 * level fetched from the region table (/trends/regions with the parent picked before, 0 for the
 * provinces). Tapping a district closes the screen with the extra "city" (City). Back closes it
 * with no result.
 */
public class CitySelectActivity extends BaseActivity implements BusinessResponse {

	private TextView top_view_title;
	private ArrayAdapter<String> adapter;
	private RegionModel regionModel;
	/** The regions shown, in the order of the list rows. */
	private ArrayList<REGION_INFO> regions = new ArrayList<REGION_INFO>();
	/** The names picked so far: the province, then the city. */
	private ArrayList<String> picked = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_select);
		top_view_title = (TextView) findViewById(R.id.top_view_title);
		top_view_title.setText("选择地区");
		ImageView top_view_back = (ImageView) findViewById(R.id.top_view_back);
		top_view_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back closes the screen at any level; it does not step up to the previous list.
				finish();
			}
		});
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView lv_city = (ListView) findViewById(R.id.lv_city);
		lv_city.setAdapter(adapter);
		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				REGION_INFO region = regions.get(position);
				picked.add(region.region_name);
				// Example: tapping a province makes picked size 1 and loads its cities, and
				// tapping a city makes size 2 and loads its districts. Tapping a district makes
				// size 3, which ends the screen with City(province, city, district).
				if (picked.size() < 3) {
					regionModel.getRegion(region.region_id);
					return;
				}
				Intent data = new Intent();
				data.putExtra("city", new City(picked.get(0), picked.get(1), picked.get(2)));
				setResult(RESULT_OK, data);
				finish();
			}
		});
		regionModel = new RegionModel(this);
		regionModel.addResponseListener(this);
		// Parent id 0 loads the top level.
		regionModel.getRegion(0);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith("/trends/regions")) {
			// The rows come from region_list, the JSON array text RegionModel keeps from the
			// reply, not from jo.
			JSONArray array = new JSONArray(regionModel.region_list);
			// Both lists are cleared together so that row positions keep matching regions.
			regions.clear();
			adapter.clear();
			for (int i = 0; i < array.length(); i++) {
				REGION_INFO region = new REGION_INFO();
				region.fromJson(array.getJSONObject(i));
				regions.add(region);
				adapter.add(region.region_name);
			}
			// At the top level the title stays 选择地区; below it, the title shows the names picked so
			// far, separated by a space.
			if (!picked.isEmpty()) {
				top_view_title.setText(TextUtils.join(" ", picked));
			}
		}
	}
}
