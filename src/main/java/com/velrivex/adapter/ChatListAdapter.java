/*
 * Keeps a master list of chats, a filtered copy that the list view shows, and a concurrent cache
 * of user profiles keyed by target client id. applyData replaces the master list, resets the
 * filter, and starts a background thread that looks up missing users and then asks the view to
 * redraw through the Handler. A network path fetches sessions over HTTP and turns each into a
 * Messages tied to a chat. It then fetches the other parties' profiles, stores the messages and
 * reloads the chats through applyData. ChatListItem draws one chat: its name, icon, last-message
 * preview, time and unread badge.
 */
package com.velrivex.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrivex.controller.IMManager;
import com.velrivex.controller.RoomManager;
import com.velrivex.controller.UserManager;
import com.velrivex.model.Chat;
import com.velrivex.model.Messages;
import com.velrivex.model.Room;
import com.velrivex.model.Users;
import com.velrivex.util.ImageLoaders;
import com.velrivex.view.BadgeView;
import com.example.chihuoquan.R;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatListAdapter extends BaseAdapter {
	/**
	 * The rows actually shown. getCount, getItem, getView and removeItem all index into this list,
	 * not chatList.
	 */
	private List<Chat> filteredChatList;
	/**
	 * Master list. filter rebuilds filteredChatList from it, so a chat only shows once it is here.
	 */
	private List<Chat> chatList;
	/**
	 * Written from the refreshUseMap thread and read on the UI thread. A ConcurrentHashMap takes
	 * no null keys or values, which is why callers check the client id and the user for null
	 * first.
	 */
	private Map<String, Users> userMap;
	private Handler handler;
	private Context ct;
	ArrayList<Messages> messages_list;

	public ChatListAdapter(Context ct) {
		this.ct = ct;
		chatList = new ArrayList<Chat>();
		filteredChatList = new ArrayList<Chat>();
		userMap = new ConcurrentHashMap<String, Users>();
		// A no-argument Handler binds to the creating thread's looper, so the adapter must be
		// built on a thread with one, normally the UI thread.
		handler = new Handler();
	}

	public void removeChatFromChatList(Chat chat) {
		// Only the master list changes and no redraw is asked for. The shown list keeps the chat
		// until the next filter or applyData.
		chatList.remove(chat);
	}

	public Map<String, Users> getUserMap() {
		return userMap;
	}

	public void removeItem(int position) {
		// position counts in the filtered list. chatList still holds the chat, so a later filter
		// can bring it back.
		filteredChatList.remove(position);
		notifyDataSetChanged();
	}

	public void applyData(List<Chat> chats) {
		// Order matters: the master list is filled before filter(null) copies it, and before
		// refreshUseMap snapshots it.
		chatList.clear();
		chatList.addAll(chats);
		filter(null);
		refreshUseMap();
		notifyDataSetChanged();
	}

	public void fillLocalData() {
		IMManager.getInstance(ct).getAllMyChat(new IMManager.GetChatCallback() {

			@Override
			public void onFinish(List<Chat> data) {
				applyData(data);
			}
		});
	}

	// 网络拉去后台的消息
	private void getSessions() {
		OkHttpClient mOkHttpClient = new OkHttpClient();
		String c_id = UserManager.getInstance(ct).getCurrentUser().clientId;

		// The query asks for the current client's sessions with their last message, at most 40.
		final Request request = new Request.Builder()
				.url("https://api.arrownock.com/v1/im/sessions/get.json"
						+ "?server_secret=YOUR_SERVER_SECRET&clientid="
						+ c_id + "&last_msg=true&limit=40").build();
		Call call = mOkHttpClient.newCall(request);
		call.enqueue(new Callback() {
			// A failed request is ignored and the list stays as it was.
			@Override
			public void onFailure(Request arg0, IOException arg1) {
			}

			@Override
			public void onResponse(Response response) throws IOException {
				// This runs on OkHttp's worker thread, and the rest of the chain continues off the
				// UI thread.
				final String htmlStr = response.body().string();
				try {
					final ArrayList<Messages> temp = solveJson(htmlStr);
					if (temp != null && temp.size() != 0) {
						// For targets a, b and c this yields "a,b,c", so all profiles are fetched
						// in one call.
						String cid_list = getlistCid(temp);
						System.out.println("cid_list获取对方用户资料的cid"
								+ cid_list);
						UserManager.getInstance(ct).searchMoreRemoteUser(
								cid_list, new UserManager.FetchUserCallback() {
									@Override
									public void onFinish(List<Users> data) {
										// Once the profile fetch finishes, the parsed messages are
										// stored and the chat list is reloaded.
										UpdateMessage(temp);
									}
								});
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * 解析json
	 */
	private ArrayList<Messages> solveJson(String json) throws JSONException {
		// Expects {"response":{"sessions":[...]}}. A missing key throws JSONException, which
		// onResponse catches and prints.
		JSONObject jsons = new JSONObject(json);
		JSONObject response = jsons.getJSONObject("response");
		JSONArray jsonArray = response.getJSONArray("sessions");
		System.out.println("jsonArray" + jsonArray.length());
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = new JSONObject(jsonArray.getJSONObject(i)
					.toString());
			JSONObject last_msg_temp = jsonObject.getJSONObject("last_msg");
			// A session is parsed when its last message has no customData, or has customData
			// without a "type" key. Sessions whose customData has "type" are skipped. A session
			// without "last_msg" throws.
			if (!last_msg_temp.has("customData")) {
				solvejsons(jsonObject);
			} else {
				if (!last_msg_temp.getJSONObject("customData").has("type")) {
					solvejsons(jsonObject);
				}

			}
		}
		// Returns the shared field, which stays null if no session has been parsed.
		return messages_list;
	}

	/**
	 * Joins target ids with commas in list order and keeps duplicates. An empty list returns null.
	 */
	private String getlistCid(ArrayList<Messages> temp) {
		String listcid = null;
		int length = temp.size();
		System.out.println("个数" + length);
		for (int i = 0; i < length; i++) {
			if (listcid == null) {
				listcid = temp.get(i).chat.targetClientId;
				System.out.println("第一个cid" + listcid);
			} else {
				listcid = listcid.concat(",");
				listcid = listcid.concat(temp.get(i).chat.targetClientId);
				System.out.println("第二个cid" + temp.get(i).chat.targetClientId);
			}
		}

		return listcid;

	}

	private void solvejsons(JSONObject jsonObject) throws JSONException {
		Messages msg = new Messages();
		Chat mChat = new Chat();
		String id = "", pending_msg = "", currentClientId = null, targetClientId = null;
		id = jsonObject.get("id").toString();
		pending_msg = jsonObject.get("pending_msg").toString();
		// Expects two parties. If the first is the current client, the second is the target;
		// otherwise the first is. For ["me","x"] or ["x","me"] with "me" current, the target is
		// "x".
		if (!jsonObject.get("parties").toString().trim().equals("")) {
			JSONArray parties = jsonObject.getJSONArray("parties");
			if (parties.get(0).toString()
					.equals(UserManager.getInstance(ct).getCurrentUser().clientId)) {
				currentClientId = parties.get(0).toString();
				targetClientId = parties.get(1).toString();
			} else {
				currentClientId = parties.get(1).toString();
				targetClientId = parties.get(0).toString();
			}
		}
		// When "parties" is an empty string, the target stays null and addChat receives null.
		mChat = IMManager.getInstance(ct).addChat(targetClientId);
		// An empty last_msg adds nothing to messages_list, though the chat was already obtained
		// above.
		if (!jsonObject.get("last_msg").toString().trim().equals("")) {
			JSONObject last_msg = jsonObject.getJSONObject("last_msg");
			String msg_id = "", timestamp = "", from = "", message = "", content_type = "";
			msg_id = last_msg.get("msg_id").toString();
			timestamp = last_msg.get("timestamp").toString();
			from = last_msg.get("from").toString();
			if (last_msg.has("message")) {
				message = last_msg.get("message").toString();
			}
			if (last_msg.has("content_type")) {
				content_type = last_msg.get("content_type").toString();
			}
			// The last message's timestamp becomes the chat's update time.
			mChat.updateTime = Long.parseLong(timestamp);

			// Sender name and photo come from customData when present. Otherwise those fields are
			// left unset.
			if (last_msg.has("customData")) {
				if (!last_msg.get("customData").toString().trim().equals("")) {
					JSONObject customData = last_msg.getJSONObject("customData");
					if (customData.has("name")) {
						msg.fromUsername = customData.get("name").toString();
					}
					if (customData.has("photoUrl")) {
						msg.fromUserIconUrl = customData.get("photoUrl")
								.toString();
					}

				}
			}
			// 网络消息
			if (timestamp != null) {
				msg.timestamp = Long.parseLong(timestamp);
			}
			msg.message = message;
			msg.type = content_type;
			msg.chat = mChat;
			msg.msgId = msg_id;
			msg.currentClientId = currentClientId;
			msg.fromClient = from;
			// A pending_msg of exactly "0" marks the message read. Any other value, such as "3",
			// leaves it unread.
			if (pending_msg != null && pending_msg.equals("0")) {
				msg.readed = true;
			} else {
				msg.readed = false;
			}

			if (messages_list == null) {
				messages_list = new ArrayList<Messages>();
				messages_list.add(msg);
			} else {
				messages_list.add(msg);
			}
		}

	}

	/**
	 * Calls update() on each parsed message, then reloads every chat from IMManager and hands them
	 * to applyData on the callback's thread.
	 */
	private void UpdateMessage(ArrayList<Messages> temp) {
		int length = temp.size();
		for (int i = 0; i < length; i++) {
			temp.get(i).update();
			System.out.println("更新一次");
		}
		IMManager.getInstance(ct).getAllMyChat(new IMManager.GetChatCallback() {

			@Override
			public void onFinish(List<Chat> data) {
				applyData(data);

			}
		});
	}

	private void refreshUseMap() {
		// The thread works on a snapshot, so the UI thread can clear or refill chatList while the
		// lookups run.
		final List<Chat> chats = new ArrayList<Chat>();
		chats.addAll(chatList);
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (Chat chat : chats) {
					System.out.println("_usermap" + userMap);
					// Topic chats, chats without a target and users already cached are skipped.
					// getUserByClientId runs here, off the UI thread.
					if (chat.topic == null && chat.targetClientId != null
							&& !userMap.containsKey(chat.targetClientId)) {
						System.out.println("chat_usermap" + chat);
						Users user = UserManager.getInstance(ct)
								.getUserByClientId(chat.targetClientId);

						if (user != null)
							userMap.put(chat.targetClientId, user);
					}
				}

				// The redraw is posted to the Handler's thread so names found above appear in the
				// rows.
				handler.post(new Runnable() {
					@Override
					public void run() {
						notifyDataSetChanged();
					}
				});

			}
		}).start();

	}

	/**
	 * Null or empty text shows every chat. Otherwise the match is case-sensitive on the topic
	 * name, or on the cached user's userName. For example, "an" matches topic "Dance" but not
	 * "ANNA". Users not yet in userMap never match by name.
	 */
	public void filter(String charText) {
		filteredChatList.clear();

		if (charText == null || charText.length() == 0) {
			filteredChatList.addAll(chatList);
		} else {
			for (Chat chat : chatList) {
				if (chat.topic != null && chat.topic.topicName.contains(charText)) {
					filteredChatList.add(chat);
				} else {
					if (chat.targetClientId != null
							&& userMap.containsKey(chat.targetClientId)) {
						Users user = userMap.get(chat.targetClientId);
						if (user.userName.contains(charText))
							filteredChatList.add(chat);
					}
				}
			}
		}

		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		return filteredChatList.size();
	}

	@Override
	public Chat getItem(int position) {
		return filteredChatList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so only positions tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is. The cast assumes convertView came from this adapter.
		ChatListItem view = (ChatListItem) convertView;
		if (convertView == null) {
			view = new ChatListItem(parent.getContext());
		}
		view.setData(filteredChatList.get(position));
		return view;
	}

	/**
	 * One reusable row view: the layout is inflated once, and setData overwrites every field on
	 * each bind.
	 */
	public class ChatListItem extends RelativeLayout {
		private ImageView imgIcon;
		private TextView textName;
		private TextView textMsg;
		private TextView textTime;
		private BadgeView badge;

		public ChatListItem(Context ct) {
			super(ct);

			inflate(getContext(), R.layout.view_chat_list_item, this);

			textName = (TextView) findViewById(R.id.chat_list_item_name);
			textMsg = (TextView) findViewById(R.id.chat_list_item_msg);
			textTime = (TextView) findViewById(R.id.chat_list_item_timestamp);
			imgIcon = (ImageView) findViewById(R.id.chat_list_item_icon);
			badge = (BadgeView) findViewById(R.id.chat_list_item_badge);
			badge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			badge.setTextColor(ct.getResources().getColor(R.color.no5));
			badge.setBadgeColor(ct.getResources().getColor(R.color.them_color));
		}

		public void setData(Chat chat) {
			if (chat.topic != null) {
				// A topic shows its name with its member count, such as "Friends(5)". Its icon is
				// the saved room photo when the room exists, otherwise the group drawable.
				textName.setText(chat.topic.topicName + "(" + chat.topic.members().size() + ")");

				RoomManager roomManager = new RoomManager(ct);

				Room room = roomManager.isRoomExists(chat.topic.topicId);
				if (room != null && room.topicId != null) {
					ImageLoaders.getInstance(ct).DisplayImage(room.photoUrl, imgIcon,
							R.drawable.friend_group, true);
				} else {
					imgIcon.setImageResource(R.drawable.friend_group);
				}

			} else {
				// A user not cached yet shows no name and the default icon until refreshUseMap
				// finds it.
				textName.setText("");
				ImageLoaders.getInstance(ct).DisplayImage(null, imgIcon, R.drawable.friend_default, true);
				if (chat.targetClientId != null) {
					System.out.println("userMap" + userMap);
					if (userMap.containsKey(chat.targetClientId)
							&& userMap.get(chat.targetClientId) != null) {
						// A non-empty firstName is preferred; otherwise userName is shown.
						if (userMap.get(chat.targetClientId).firstName != null
								&& !userMap.get(chat.targetClientId).firstName.isEmpty()) {
							textName.setText(userMap.get(chat.targetClientId).firstName);
						} else {
							textName.setText(userMap.get(chat.targetClientId).userName);
						}

						ImageLoaders.getInstance(ct).DisplayImage(
								userMap.get(chat.targetClientId).userPhotoUrl, imgIcon,
								R.drawable.friend_default, true);
					}
				}
			}

			Messages lastMsg = chat.lastMessage();
			if (lastMsg != null) {
				// In the received-image and received-record strings, "#" is replaced by the
				// sender's name, or by nothing when the message carries none.
				if (lastMsg.type.equals("text")) {
					// Text shows its body. Image and record show a fixed string that depends on
					// whether the current client sent it. Any other type shows nothing.
					textMsg.setText(lastMsg.message);
				} else if (lastMsg.type.equals("image")) {
					if (lastMsg.fromClient.equals(IMManager.getInstance(ct)
							.getCurrentClientId())) {
						textMsg.setText(R.string.chat_send_image);
					} else {
						String text = getContext().getString(R.string.chat_received_image);
						text = text.replace("#", lastMsg.fromUsername == null ? "" : lastMsg.fromUsername);
						textMsg.setText(text);
					}
				} else if (lastMsg.type.equals("record")) {
					if (lastMsg.fromClient.equals(IMManager.getInstance(ct)
							.getCurrentClientId())) {
						textMsg.setText(R.string.chat_send_record);
					} else {
						String text = getContext().getString(R.string.chat_received_record);
						text = text.replace("#", lastMsg.fromUsername == null ? "" : lastMsg.fromUsername);
						textMsg.setText(text);
					}
				} else {
					textMsg.setText("");
				}
				// Shown as year-month-day and 24-hour hours:minutes in the device's default time
				// zone.
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(lastMsg.timestamp);
				textTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(c
						.getTime()));

				// The badge counts the chat's unread messages. A chat with no last message gets 0
				// and blank text.
				badge.setBadgeCount(chat.unReadedMessages().size());
			} else {
				textMsg.setText("");
				textTime.setText("");
				badge.setBadgeCount(0);
			}
		}
	}
}
