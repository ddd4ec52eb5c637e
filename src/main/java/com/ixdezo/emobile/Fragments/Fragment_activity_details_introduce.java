/*
 * Shows an activity's introduction and opens Activity_activity_details_guest_notice when the guest
 * notice text is tapped. ViewUtils.inject binds theOnClick to that view through its OnClick
 * annotation, so injection must run on the inflated view before any tap can be handled.
 */
package com.ixdezo.emobile.Fragments;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdezo.emobile.FrameActivity.Activity_activity_details_guest_notice;
import com.ixdezo.emobile.Utils.ToActivityUtil;
import com.example.chihuoquan.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

@SuppressLint("NewApi")
public class Fragment_activity_details_introduce extends Fragment{

	private Context context;
	private View view;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_activity_details_introduce, container,false);//关联布局
		ViewUtils.inject(this, view);//注入view和事件
		context = this.getActivity();
		
		return view;
	}
	
	@OnClick(R.id.tv_guest_notice)
	private void theOnClick(View v){
		switch (v.getId()){
		case R.id.tv_guest_notice:
			// Uses the hosting activity captured in onCreateView as the context for starting the
			// notice screen.
			ToActivityUtil.toNextActivity(context, Activity_activity_details_guest_notice.class);
			break;
		default:
			break;
		}
	}
}
