/*
 * Loads the order and its history when opened, renders them, and runs the status actions. Every
 * reply other than the history one carries an order, which show draws and uses to choose the
 * buttons. After an action the screen also announces the change on the EventBus and reloads the
 * history. The order field holds the order shown last, and the comment action reads food_id from
 * it.
 */
package com.ixdezo.emobile.Activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ZalteZa.Utils.TimeUtil;
import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.ixdezo.emobile.Adapter.D11_DeliverHistoryAdapter;
import com.ixdezo.emobile.MessageConstant;
import com.ixdezo.emobile.Model.OrderModel;
import com.ixdezo.emobile.Protocol.COMMENT;
import com.ixdezo.emobile.Protocol.ENUM_ORDER_STATUS;
import com.ixdezo.emobile.Protocol.ORDER_PUBLIC_INFO;
import com.ixdezo.emobile.Protocol.orderinfoResponse;
import com.ixdezo.emobile.SESSION;
import com.ixdezo.emobile.Utils.StringUtils;
import com.example.chihuoquan.R;
import com.androidquery.callback.AjaxStatus;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情: the order ORDER_ID, its status history, and the actions its status and the user's side (the
 * buyer, employer, or the food's cook, employee) allow. After a change it posts the message
 * ORDERLIST_REFRENCE that the order lists reload on.
 */
public class D1_OrderActivity extends BaseActivity implements BusinessResponse, View.OnClickListener {

	public static final String ORDER_ID = "order_id";

	private int oid;
	private ORDER_PUBLIC_INFO order;
	private OrderModel orderModel;
	private TextView tv_order_title, tv_order_status, tv_order_count, tv_order_price, tv_order_requirement,
			tv_order_time, tv_order_address, tv_order_user, tv_order_comment;
	private RatingBar rb_order_rank;
	private EditText et_order_comment;
	private List<String> historyTimes = new ArrayList<String>();
	private List<String> historyTexts = new ArrayList<String>();
	private D11_DeliverHistoryAdapter historyAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d1_order);
		((TextView) findViewById(R.id.top_view_title)).setText("订单详情");
		tv_order_title = (TextView) findViewById(R.id.tv_order_title);
		tv_order_status = (TextView) findViewById(R.id.tv_order_status);
		tv_order_count = (TextView) findViewById(R.id.tv_order_count);
		tv_order_price = (TextView) findViewById(R.id.tv_order_price);
		tv_order_requirement = (TextView) findViewById(R.id.tv_order_requirement);
		tv_order_time = (TextView) findViewById(R.id.tv_order_time);
		tv_order_address = (TextView) findViewById(R.id.tv_order_address);
		tv_order_user = (TextView) findViewById(R.id.tv_order_user);
		tv_order_comment = (TextView) findViewById(R.id.tv_order_comment);
		rb_order_rank = (RatingBar) findViewById(R.id.rb_order_rank);
		et_order_comment = (EditText) findViewById(R.id.et_order_comment);
		for (int id : new int[] { R.id.top_view_back, R.id.btn_order_accept, R.id.btn_order_send,
				R.id.btn_order_receive, R.id.btn_order_cancel, R.id.btn_order_comment }) {
			findViewById(id).setOnClickListener(this);
		}
		historyAdapter = new D11_DeliverHistoryAdapter(this, historyTimes, historyTexts);
		((ListView) findViewById(R.id.lv_order_history)).setAdapter(historyAdapter);

		// Without the extra, oid is 0 and both requests ask for order 0.
		oid = getIntent().getIntExtra(ORDER_ID, 0);
		orderModel = new OrderModel(this);
		orderModel.addResponseListener(this);
		// Both requests go out at once; their replies can arrive in either order because each is
		// handled by its own url.
		orderModel.get(oid);
		orderModel.history(oid);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_view_back:
			finish();
			break;
		case R.id.btn_order_accept:
			// Accepting passes the signed-in user's uid from SESSION.
			orderModel.accept(oid, SESSION.getInstance().uid);
			break;
		case R.id.btn_order_send:
			orderModel.confirmSend(oid);
			break;
		case R.id.btn_order_receive:
			orderModel.confirmReceive(oid);
			break;
		case R.id.btn_order_cancel:
			orderModel.cancel(oid);
			break;
		case R.id.btn_order_comment:
			// The rating is truncated to a whole number, so 3.5 stars is sent as 3.
			orderModel.comment(oid, order.food_id, (int) rb_order_rank.getRating(),
					et_order_comment.getText().toString());
			break;
		default:
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith("/order/history")) {
			historyTimes.clear();
			historyTexts.clear();
			JSONArray history = jo.optJSONArray("history");
			// A reply without history leaves the list empty.
			for (int i = 0; history != null && i < history.length(); i++) {
				// created_at goes through timeFormat, so a seconds timestamp becomes text such as
				// "2016-05-20 18:30".
				historyTimes.add(TimeUtil.timeFormat(history.getJSONObject(i).optString("created_at")));
				historyTexts.add(StringUtils.getOrderStatusName(history.getJSONObject(i).optInt("order_status")));
			}
			historyAdapter.notifyDataSetChanged();
			return;
		}
		// Here the reply is either the order info or the reply to an action, and both are read as
		// an orderinfoResponse.
		orderinfoResponse response = new orderinfoResponse();
		response.fromJson(jo);
		show(response.order_info);
		// Only action replies announce the change and reload the history; the first info reply
		// does neither.
		if (!url.endsWith("/order/info")) {
			Message message = new Message();
			message.what = MessageConstant.ORDERLIST_REFRENCE;
			EventBus.getDefault().post(message);
			orderModel.history(oid);
		}
	}

	/** Shows the order, and the actions that its status leaves to this user's side. */
	private void show(ORDER_PUBLIC_INFO order) {
		this.order = order;
		// The user counts as the cook when they are the order's employee, and any other user gets
		// the buyer's side.
		boolean cook = order.employee.uid == SESSION.getInstance().uid;
		int status = order.order_status;
		tv_order_title.setText(order.title);
		tv_order_status.setText(StringUtils.getOrderStatusName(status));
		tv_order_count.setText(String.valueOf(order.count));
		tv_order_price.setText(order.transaction_price);
		tv_order_requirement.setText(order.requirement);
		tv_order_time.setText(TimeUtil.timeFormat(order.appointment_time));
		// The delivery address shows only when the requirement is 送; any other requirement leaves
		// it blank.
		tv_order_address.setText("送".equals(order.requirement)
				? order.true_name + " " + order.mobile + " " + order.address : "");
		tv_order_user.setText(cook ? "买家：" + order.employer.nickname : "大厨：" + order.employee.nickname);
		String comments = comment("买家评价", order.employer_comment) + comment("大厨评价", order.employee_comment);
		tv_order_comment.setText(comments.trim());
		// Visibility is decided on the untrimmed text, which is non-empty exactly when at least
		// one comment exists; trim only drops the last newline.
		show(R.id.tv_order_comment, comments.length() > 0);
		// The cook accepts a published order, either side may cancel it while it is still
		// published, the cook confirms sending in OS_KNOCK_DOWN, and the buyer confirms receipt in
		// OS_DELIVER_GOODS.
		show(R.id.btn_order_accept, cook && status == ENUM_ORDER_STATUS.OS_PUBLISHED.value());
		show(R.id.btn_order_cancel, status == ENUM_ORDER_STATUS.OS_PUBLISHED.value());
		show(R.id.btn_order_send, cook && status == ENUM_ORDER_STATUS.OS_KNOCK_DOWN.value());
		show(R.id.btn_order_receive, !cook && status == ENUM_ORDER_STATUS.OS_DELIVER_GOODS.value());
		// The comment box opens on OS_ARRIVE for both sides. It stays open for a side once the
		// other side alone has commented: for the cook after OS_EMPLOYER_COMMENTED, and for the
		// buyer after OS_EMPLOYEE_COMMENTED.
		show(R.id.ll_order_comment, status == ENUM_ORDER_STATUS.OS_ARRIVE.value()
				|| status == (cook ? ENUM_ORDER_STATUS.OS_EMPLOYER_COMMENTED : ENUM_ORDER_STATUS.OS_EMPLOYEE_COMMENTED).value());
	}

	/** "who：rank星 text" on a line of its own, or nothing while the comment is not given. */
	private static String comment(String who, COMMENT comment) {
		// comment_id 0 marks an absent comment; rank 5 with the text 好吃 gives "买家评价：5星 好吃"
		// followed by a newline.
		return comment.comment_id == 0 ? "" : who + "：" + comment.rank + "星 " + comment.content.text + "\n";
	}

	private void show(int id, boolean shown) {
		// GONE rather than INVISIBLE, so hidden buttons take up no space.
		findViewById(id).setVisibility(shown ? View.VISIBLE : View.GONE);
	}
}
