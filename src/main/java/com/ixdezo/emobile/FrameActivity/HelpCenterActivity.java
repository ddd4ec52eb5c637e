/*
 * Help screen listing question titles that expand to show their answers. A single QuestionModel
 * requests the help content. OnMessageResponse parses it as a JSON array of title/content objects
 * into two parallel lists and attaches a HelpExpandableListAdapter. The expand listener keeps at
 * most one group open by collapsing the group it last tracked.
 */
package com.ixdezo.emobile.FrameActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.ixdezo.emobile.Adapter.HelpExpandableListAdapter;
import com.ixdezo.emobile.Model.QuestionModel;
import com.ixdezo.emobile.Protocol.HelpResponse;
import com.velrivex.imwall.BaseActivity;
import com.example.chihuoquan.R;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpCenterActivity extends BaseActivity implements BusinessResponse{

	private ExpandableListView extListView;
	private List<QuestionModel> models;
	
	/**
	 * Parallel lists: index i of titleList pairs with index i of contentList, and both are cleared
	 * and refilled on every response.
	 */
	private ArrayList<String> titleList = new ArrayList<String>();
	private ArrayList<String> contentList = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_body);
		intiView();
	}
	
	private void intiView() {
		final ImageView top_view_back = (ImageView) findViewById(R.id.top_view_back); 
		TextView top_view_title = (TextView) findViewById(R.id.top_view_title); 
		top_view_title.setText(getString(R.string.help_center));
		top_view_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		extListView = (ExpandableListView) findViewById(R.id.category_new_expandList);
		// A null indicator removes the default expand arrow from the group rows.
		extListView.setGroupIndicator(null);
		models = new ArrayList<QuestionModel>();
			QuestionModel model1 = new QuestionModel(this);
			models.add(model1);
			// get() is asynchronous, and its answer is handled in OnMessageResponse.
			model1.get();
			model1.addResponseListener(this); 
		// 展开一个group时收起之前展开的group
		extListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

					@Override
					public void onGroupExpand(int groupPosition) {

						// Example: with group 0 open, expanding 2 collapses 0 and records 2;
						// because tempPosition starts at 0, expanding group 0 first collapses
						// nothing.
						if (tempPosition != groupPosition) {
							extListView.collapseGroup(tempPosition);
							tempPosition = groupPosition;
						}
					}
				});

		extListView
				.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

					@Override
					public void onGroupCollapse(int groupPosition) {

					}
				});

		extListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {

						// Returning false keeps the list's default expand and collapse after the
						// background change.
						v.setBackgroundResource(R.drawable.category_expandlv_itemone_bg_select);
						v.invalidate();
						v.postInvalidate();
						return false;
					}
				});
	}

	/**
	 * The last expanded group, which starts at 0.
	 */
	int tempPosition = 0;
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if(url.endsWith("/order/help")){
			HelpResponse response = new HelpResponse();
			response.fromJson(jo);
			// Both lists are emptied before succeed is checked, so a failed answer still clears
			// them.
			if (titleList != null) {
				titleList.clear();
			}
			if (contentList != null) {
				contentList.clear();
			}
			if(response.succeed==1){
				String helpInfo = response.help;
				// response.help is itself a JSON string and is parsed a second time; malformed
				// text makes JSONArray throw JSONException out of this method.
				JSONArray array = new JSONArray(helpInfo);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					// opt gives null for a missing key, so a missing title or content still adds
					// an entry at that index and keeps the two lists aligned.
					String title = (String) object.opt("title");
					String content = (String) object.opt("content");
					contentList.add(content);
					titleList.add(title);
				}
				// The adapter is only set when at least one item was parsed; an empty array leaves
				// the previous adapter in place.
				if (titleList != null && titleList.size() > 0) {
					HelpExpandableListAdapter adapter = new HelpExpandableListAdapter(this, models, titleList,
							contentList);
					extListView.setAdapter(adapter);
				}
			}
		}
		
	}
}
