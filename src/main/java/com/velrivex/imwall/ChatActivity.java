/*
 * Shows one chat's stored messages in a list and appends new ones as they are sent or arrive.
 * onCreate loads the chat's messages from the Messages store, marks each one read and registers
 * this screen as an observer of IMManager. After that, update passes matching incoming messages to
 * show, and send passes outgoing ones to it; show marks each message, appends it and scrolls.
 * onDestroy must remove the observer again, because the observable outlives the screen.
 */
package com.velrivex.imwall;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.arrownock.exception.ArrownockException;
import com.velrivex.controller.IMManager;
import com.velrivex.controller.UserManager;
import com.velrivex.model.Chat;
import com.velrivex.model.Messages;
import com.velrivex.model.Users;
import com.example.chihuoquan.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * One 1:1 chat (Bundle "chat"): its messages, oldest first, and a text to send. Its unread
 * messages, and those that arrive while it is open, are marked read.
 */
public class ChatActivity extends BaseActivity implements Observer {
	private Chat chat;
	/**
	 * A new list from Messages.of, so appending to it does not change the lists that other callers
	 * of Messages.of get.
	 */
	private List<Messages> messages;
	private MessageAdapter adapter;
	private ListView listView;
	private EditText etMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		chat = (Chat) getIntent().getExtras().getSerializable("chat");
		findViewById(R.id.top_view_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Final so that the callback can set it; when no user is found, the title stays as laid
		// out.
		final TextView title = (TextView) findViewById(R.id.top_view_title);
		UserManager.getInstance(this).fetchSIngleUserDataByClientId(chat.targetClientId,
				new UserManager.FetchSingleUserCallback() {
					@Override
					public void onFinish(Users user) {
						if (user != null) {
							title.setText(nameOf(user));
						}
					}
				});
		listView = (ListView) findViewById(R.id.chat_listview);
		etMessage = (EditText) findViewById(R.id.chat_btn_et);
		findViewById(R.id.chat_btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		// Everything already stored for this chat counts as read once the screen opens. markRead
		// stores each message again under the same key, so each keeps its place in the store's
		// order.
		messages = Messages.of(chat);
		for (Messages m : messages) {
			markRead(m);
		}
		adapter = new MessageAdapter();
		listView.setAdapter(adapter);
		listView.setSelection(messages.size() - 1);
		// From here on update receives everything IMManager notifies, including messages of other
		// chats.
		IMManager.getInstance(this).addObserver(this);
	}

	@Override
	protected void onDestroy() {
		// Without this, IMManager's observer list would keep a reference to the finished screen
		// and keep calling update on it.
		IMManager.getInstance(this).deleteObserver(this);
		super.onDestroy();
	}

	@Override
	public void update(Observable observable, final Object data) {
		// The list and the adapter are touched only on the UI thread, whatever thread the
		// notification came from.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only Messages objects whose chat has the same key as this screen's chat are
				// shown; every other notification is ignored.
				if (data instanceof Messages && chat.equals(((Messages) data).chat)) {
					show((Messages) data);
				}
			}
		});
	}

	/** Sends the typed text to the chat's user; empty text is not sent. */
	private void send() {
		String text = etMessage.getText().toString();
		if (text.length() == 0) {
			return;
		}
		// The sender's name and photo go along with the message as custom data, and they are also
		// copied into the local copy below.
		Users me = UserManager.getInstance(this).getCurrentUser();
		Map<String, String> customData = new HashMap<String, String>();
		customData.put("name", nameOf(me));
		customData.put("photoUrl", me.userPhotoUrl);
		Messages msg = new Messages();
		try {
			// The returned id becomes msgId, which, together with the client id, is the message's
			// key in the store.
			msg.msgId = IMManager.getInstance(this).getAnIM().sendMessage(chat.targetClientId, text, customData);
		} catch (ArrownockException e) {
			// Returns before the input is cleared, so the typed text stays for another try.
			Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show();
			return;
		}
		msg.chat = chat;
		// The sender and the current client are the same id, which is what makes the adapter draw
		// this message as our own.
		msg.currentClientId = IMManager.getInstance(this).getCurrentClientId();
		msg.fromClient = msg.currentClientId;
		msg.fromUsername = nameOf(me);
		msg.fromUserIconUrl = me.userPhotoUrl;
		msg.message = text;
		msg.type = "text";
		msg.timestamp = System.currentTimeMillis();
		// Sets updateTime, on the Chat that addChat returns for this target, to the message's
		// timestamp.
		IMManager.getInstance(this).addChat(chat.targetClientId).updateTime = msg.timestamp;
		etMessage.setText("");
		show(msg);
	}

	private void show(Messages msg) {
		// Marking first also stores a message that was just sent, because this update call creates
		// its store entry.
		markRead(msg);
		messages.add(msg);
		adapter.notifyDataSetChanged();
		listView.setSelection(messages.size() - 1);
	}

	private static void markRead(Messages msg) {
		msg.readed = true;
		msg.update();
	}

	private static String nameOf(Users user) {
		// A null or empty first name falls back to the user name; e.g. firstName "" with userName
		// "bob" gives "bob".
		return user.firstName != null && !user.firstName.isEmpty() ? user.firstName : user.userName;
	}

	private class MessageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Messages getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout row = (LinearLayout) convertView;
			if (row == null) {
				// Inflates a row only when the list has no recycled row to reuse.
				row = (LinearLayout) LayoutInflater.from(ChatActivity.this).inflate(
						R.layout.view_chat_message_item, parent, false);
			}
			Messages msg = getItem(position);
			// A message counts as ours when its sender is the client it was stored for. Such rows
			// are drawn on the right on the theme colour, and all others on the left on white.
			boolean mine = msg.fromClient != null && msg.fromClient.equals(msg.currentClientId);
			row.setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
			((TextView) row.findViewById(R.id.chat_message_time)).setText(
					new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(msg.timestamp)));
			TextView text = (TextView) row.findViewById(R.id.chat_message_text);
			text.setText(msg.message);
			text.setBackgroundColor(getResources().getColor(mine ? R.color.them_color : R.color.white));
			text.setTextColor(getResources().getColor(mine ? R.color.white : R.color.black));
			return row;
		}
	}
}
