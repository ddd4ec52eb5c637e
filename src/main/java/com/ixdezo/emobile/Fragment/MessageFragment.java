/*
 * Builds the message tab from two notice rows and a chat list. The notice rows show BadgeView
 * counts read from FrameActivity's static ComentCount and LikeCount, and a ListView of chats is
 * filled by ChatListAdapter. Each refresh asks IMManager for all chats, first fetches any chat
 * partner not yet known, then hands the list to the adapter. onResume and update() both refresh
 * the list and redraw the counts. A notice row's tap zeroes its count before opening its list, so
 * the badge here and the main screen's tab badge drop at once.
 */
package com.ixdezo.emobile.Fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixdezo.emobile.FrameActivity.CommentlistActivity;
import com.ixdezo.emobile.FrameActivity.FrameActivity;
import com.ixdezo.emobile.FrameActivity.LikelistActivity;
import com.ixdezo.emobile.Utils.ToActivityUtil;
import com.velrivex.adapter.ChatListAdapter;
import com.velrivex.controller.IMManager;
import com.velrivex.controller.UserManager;
import com.velrivex.imwall.ChatActivity;
import com.velrivex.model.Chat;
import com.velrivex.model.Users;
import com.velrivex.view.BadgeView;
import com.example.chihuoquan.R;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The message tab: the rows "评论与回复" and "赞" (the notices to me, with the main screen's counts of
 * new ones, which opening a row clears) over my chats; a chat opens ChatActivity. The main screen forwards the IM events (messages, notices, topics) to update().
 */
public class MessageFragment extends Fragment implements Observer {
	private ChatListAdapter chatListAdapter;
	private BadgeView commentBadge;
	private BadgeView likeBadge;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_message, container, false);
		commentBadge = badge(view, R.id.message_comment_badge);
		likeBadge = badge(view, R.id.message_like_badge);
		view.findViewById(R.id.message_comment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Zeroed before seen() so that both badges redraw with 0; the count is static
				// state owned by the main screen.
				FrameActivity.ComentCount = 0;
				seen();
				ToActivityUtil.toNextActivity(getActivity(), CommentlistActivity.class);
			}
		});
		view.findViewById(R.id.message_like).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FrameActivity.LikeCount = 0;
				seen();
				ToActivityUtil.toNextActivity(getActivity(), LikelistActivity.class);
			}
		});
		ListView list = (ListView) view.findViewById(R.id.message_list);
		chatListAdapter = new ChatListAdapter(getActivity());
		list.setAdapter(chatListAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
				Intent i = new Intent(getActivity(), ChatActivity.class);
				Bundle b = new Bundle();
				// The Chat goes to ChatActivity as a Serializable extra under the key "chat".
				b.putSerializable("chat", chatListAdapter.getItem(position));
				i.putExtras(b);
				startActivity(i);
			}
		});
		return view;
	}

	private BadgeView badge(View view, int id) {
		BadgeView badge = (BadgeView) view.findViewById(id);
		badge.setTextColor(getResources().getColor(R.color.white));
		badge.setBadgeColor(getResources().getColor(R.color.them_color));
		return badge;
	}

	/** The rows' counts of new comments and likes (the main screen counts them). */
	private void showCounts() {
		commentBadge.setBadgeCount(FrameActivity.ComentCount);
		likeBadge.setBadgeCount(FrameActivity.LikeCount);
	}

	/** A row's notices are being read: its count went to 0, here and on the main screen's tab. */
	private void seen() {
		showCounts();
		((FrameActivity) getActivity()).updateChatSizeBadge();
	}

	/** Back from a chat, its messages are read: the list is loaded again. */
	@Override
	public void onResume() {
		super.onResume();
		refresh();
		showCounts();
	}

	@Override
	public void update(Observable observable, Object data) {
		// update() can arrive before onCreateView has built the adapter, and until then there is
		// nothing to refresh.
		if (chatListAdapter != null) {
			refresh();
			showCounts();
		}
	}

	/** Loads my chats, after fetching the users of the chats whose user is not known yet. */
	private void refresh() {
		final UserManager users = UserManager.getInstance(getActivity());
		IMManager.getInstance(getActivity()).getAllMyChat(new IMManager.GetChatCallback() {
			@Override
			public void onFinish(final List<Chat> chats) {
				StringBuilder unknown = new StringBuilder();
				for (Chat chat : chats) {
					// Topic chats are skipped, since only one-to-one chats need a partner's user
					// record; unknown ids are joined with commas, so ids a, b and c give "a,b,c".
					if (chat.topic == null && users.getUserByClientId(chat.targetClientId) == null) {
						unknown.append(unknown.length() == 0 ? "" : ",").append(chat.targetClientId);
					}
				}
				// When every partner is already known, the list is applied at once with no server
				// call.
				if (unknown.length() == 0) {
					chatListAdapter.applyData(chats);
					return;
				}
				users.searchMoreRemoteUser(unknown.toString(), new UserManager.FetchUserCallback() {
					@Override
					public void onFinish(List<Users> data) {
						// The chats are applied once the lookup finishes, whatever it returned, so
						// the list still fills if some users were not found.
						chatListAdapter.applyData(chats);
					}
				});
			}
		});
	}
}
