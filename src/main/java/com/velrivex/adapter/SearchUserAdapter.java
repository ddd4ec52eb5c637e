/*
 * Shows users found by a search, each row with a display name, avatar and a badge that opens a
 * chat with that user. The list given to the constructor is kept by reference, so the caller's
 * changes appear after notifyDataSetChanged. getView reuses recycled rows and rebinds them through
 * setData, which also sets the badge's tap handler.
 */
package com.velrivex.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrivex.controller.IMManager;
import com.velrivex.controller.UserManager;
import com.velrivex.imwall.ChatActivity;
import com.velrivex.model.Chat;
import com.velrivex.model.Users;
import com.velrivex.util.ImageLoaders;
import com.velrivex.util.SpfHelper;
import com.example.chihuoquan.R;

import java.util.List;

public class SearchUserAdapter extends BaseAdapter {
	private Context ct;
	/**
	 * Not copied; the adapter reads the caller's list directly on every count and bind.
	 */
	List<Users> users;

	public SearchUserAdapter(Context ct, List<Users> users) {
		this.ct = ct;
		this.users = users;
	}

	@Override
	public int getCount() {
		// Logs the size on every call; the list view calls this often.
		System.out.println("getCount" + users.size());
		return users.size();
	}

	@Override
	public Object getItem(int arg0) {
		return users.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		System.out.println("getView");
		ChatListItem view;
		view = (ChatListItem) convertView;
		if (convertView == null) {

			view = new ChatListItem(parent.getContext());
		}

		view.setData(users.get(position));

		return view;
	}

	public class ChatListItem extends RelativeLayout {
		private TextView textName;
		private TextView badge;
		private ImageView imgIcon;

		public ChatListItem(Context ct) {
			super(ct);
			inflate(getContext(), R.layout.view_search_list_item, this);
			textName = (TextView) findViewById(R.id.chat_list_item_name);
			badge = (TextView) findViewById(R.id.chat_list_item_badge);
			imgIcon = (ImageView) findViewById(R.id.chat_list_item_icon);
		}

		public void setData(final Users user) {
			System.out.println("user.clientId" + user.clientId);
			// Name and avatar are set only for users that have a clientId.
			if (user.clientId != null) {

				if (user.firstName != null && !user.firstName.isEmpty()) {
					textName.setText(user.firstName);
				} else {
					textName.setText(user.userName);
				}
				ImageLoaders.getInstance(ct).DisplayImage(user.userPhotoUrl, imgIcon,
						R.drawable.friend_default, true);
			}

			// Tapping the badge opens a chat with this user, unless the clientId is the user's
			// own, in which case it shows a toast. A user without a clientId cannot be chatted
			// with, so the tap does nothing.
			badge.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (user.clientId == null) {
						return;
					}
					// The tapped user's clientId is compared with the stored clientId of the
					// current user.
					if (!user.clientId.equals(SpfHelper.getInstance(
							arg0.getContext()).getMyClientId())) {
						// The user is fetched by clientId and then read back from UserManager, and
						// that user's clientId keys the chat added to IMManager.
						UserManager.getInstance(arg0.getContext())
								.fetchUserDataByClientId(user.clientId);
						Users chatUser = UserManager.getInstance(arg0.getContext())
								.getUserByClientId(user.clientId);
						Chat chat = IMManager.getInstance(arg0.getContext())
								.addChat(chatUser.clientId);
						// Chat listeners are told of the change before the chat screen opens.
						IMManager.getInstance(arg0.getContext())
								.notifyChatUpdated();
						Intent i = new Intent(arg0.getContext(),
								ChatActivity.class);
						Bundle b = new Bundle();
						// The chat goes to ChatActivity as a serialized extra under "chat".
						b.putSerializable("chat", chat);
						i.putExtras(b);
						arg0.getContext().startActivity(i);
					} else {
						Toast.makeText(ct, "不能联系自己", 1000).show();
					}
				}
			});
		}
	}
}
