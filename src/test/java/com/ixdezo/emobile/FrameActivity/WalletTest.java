/*
 * Walks the wallet screens the way a user taps through them. Money and records are seeded directly
 * with app.server.wallet.add where a test needs them. next asserts which screen an activity
 * started and builds it from that same intent, so each step of navigation is checked. Payments go
 * through WXPayEntryActivity, whose result is fed back to the caller by hand; it succeeds only
 * after WXPayEntryActivity.answer("success"). call drives UserBalanceModel directly for steps not
 * taken on screen, and balanceShown opens a new balance screen each time so it reads the server's
 * current figure.
 */
package com.ixdezo.emobile.FrameActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ZalteZa.model.BusinessResponse;
import com.androidquery.callback.AjaxStatus;
import com.example.chihuoquan.R;
import com.example.chihuoquan.wxapi.WXPayEntryActivity;
import com.ixdezo.emobile.Activity.B0_FindPassWorld;
import com.ixdezo.emobile.Activity.B0_reset_password;
import com.ixdezo.emobile.AppServerRule;
import com.ixdezo.emobile.Model.UserBalanceModel;

import java.math.BigDecimal;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.User;
import server.Wallet;

/** The wallet's screens, as a user goes through them, against the app-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	@Rule
	public AppServerRule app = new AppServerRule();

	private User me;

	@Before
	public void signIn() {
		me = app.signIn("13800000001", "张三");
	}

	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static <T extends Activity> T open(Class<T> cls) {
		return open(cls, null);
	}

	/** The screen that activity started: it must be cls. */
	private static <T extends Activity> T next(Activity activity, Class<T> cls) throws Exception {
		// The start happens only after a server reply, so the test waits for it.
		AppServerRule.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		// getNextStartedActivity takes the intent off the queue, so a later next on the same
		// activity sees the following start.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return open(cls, intent);
	}

	private static Activity tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return activity;
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static boolean shows(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static void awaitToast(String text) throws Exception {
		AppServerRule.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private String balanceShown() throws Exception {
		MyBalanceActivity balance = open(MyBalanceActivity.class);
		// Waits for any text at all; an empty balance still shows as "0元".
		AppServerRule.await(() -> text(balance, R.id.tv_get_balance).length() > 0);
		return text(balance, R.id.tv_get_balance);
	}

	/** Recharges amount with Alipay: the charge goes to the payment screen, whose answer comes back. */
	private RechargeActivity recharge(String amount) throws Exception {
		RechargeActivity recharge = next(tap(open(MyBalanceActivity.class), R.id.rl_recharge), RechargeActivity.class);
		type(recharge, R.id.recharge_edit, amount);
		recharge.findViewById(R.id.alipayButton).performClick();
		AppServerRule.await(() -> shadowOf(recharge).peekNextStartedActivity() != null);
		Intent started = shadowOf(recharge).getNextStartedActivity();
		// The target is checked by its name under the app's package.
		assertEquals(recharge.getPackageName() + ".wxapi.WXPayEntryActivity", started.getComponent().getClassName());
		WXPayEntryActivity pay = open(WXPayEntryActivity.class, started);
		// The payment screen's result is handed back to the recharge screen by hand. Whether it
		// says success decides what the recharge does next.
		shadowOf(recharge).receiveResult(started, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		return recharge;
	}

	/** Runs one call of the app's wallet model (e.g. setting the pay password) and waits for its reply. */
	private void call(Consumer<UserBalanceModel> op) throws Exception {
		// The model hangs off a bare Activity. done becomes true on the first reply the listener
		// receives, whatever that reply holds.
		UserBalanceModel model = new UserBalanceModel(open(Activity.class));
		// A one-slot array, because the anonymous listener can only set an element of an
		// effectively final local.
		final boolean[] done = {false};
		model.addResponseListener(new BusinessResponse() {
			@Override
			public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
				done[0] = true;
			}
		});
		op.accept(model);
		AppServerRule.await(() -> done[0]);
	}

	private static ListView rows(Activity records) throws Exception {
		ListView list = (ListView) records.findViewById(R.id.myincome_xlist);
		AppServerRule.await(() -> list.getAdapter() != null);
		return list;
	}

	/** The texts of row i (after the list's header row). */
	private static String row(ListView list, int i) {
		// Position 0 is the header, so row i is adapter position i + 1; elsewhere getCount() - 2
		// counts rows without the header and footer.
		View v = list.getAdapter().getView(i + 1, null, list);
		return ((TextView) v.findViewById(R.id.mycome_category)).getText() + " "
				+ ((TextView) v.findViewById(R.id.myincome_money)).getText() + " "
				+ ((TextView) v.findViewById(R.id.myincome_state)).getText();
	}

	@Test
	public void newUserHasNoMoney() throws Exception {
		assertEquals("0元", balanceShown());
	}

	@Test
	public void unpaidRechargeCreditsNothing() throws Exception {
		RechargeActivity recharge = recharge("5");
		awaitToast("支付失败");
		// Even unpaid, the charge was recorded as 5 × 100 = 500 fen.
		assertEquals(500, app.server.wallet.charges.get(0).amount);
		// After a failed payment the recharge screen stays open.
		assertFalse(recharge.isFinishing());
		assertEquals("0元", balanceShown());
	}

	@Test
	public void paidRechargeRaisesBalanceAndIsRecorded() throws Exception {
		// Must be set before the payment screen is built, since that screen's result depends on
		// it.
		WXPayEntryActivity.answer("success");
		RechargeActivity recharge = recharge("0.53");
		// the charge is in whole fen, not 52.999996
		assertEquals(53, app.server.wallet.charges.get(0).amount);
		// On success the recharge screen finishes itself.
		AppServerRule.await(recharge::isFinishing);
		assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
		assertEquals("0.53元", balanceShown());

		recharge.findViewById(R.id.top_view_right_text).performClick();
		ListView list = rows(next(recharge, Recharge_recordActivity.class));
		assertEquals(1, list.getAdapter().getCount() - 2);
		assertEquals("充值 0.53元 ", row(list, 0));
	}

	@Test
	public void rechargeRecordsLoadMorePages() throws Exception {
		// Seeds twelve recharges of 1 to 12 yuan. The first page shows 10 of them, newest first,
		// so row 0 is 12 yuan; after loading more, row 11 is 1 yuan.
		for (int i = 1; i <= 12; i++)
			app.server.wallet.add(me.id, new BigDecimal(i), Wallet.RECHARGE, Wallet.DONE);
		Recharge_recordActivity records = open(Recharge_recordActivity.class);
		ListView list = rows(records);
		assertEquals(10, list.getAdapter().getCount() - 2);
		assertEquals("充值 12元 ", row(list, 0));

		// a tap on the footer ("查看更多") asks for the next page
		ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		// The footer's first child carries the click that loads the next page.
		footer.getChildAt(0).performClick();
		AppServerRule.await(() -> list.getAdapter().getCount() - 2 == 12);
		assertEquals("充值 1元 ", row(list, 11));
	}

	@Test
	public void firstWithdrawalLeadsToSettingPayPassword() throws Exception {
		// the Alipay form, opened without a password, leads there too
		AliWithdrawActivity ali = open(AliWithdrawActivity.class);
		// Without a pay password the confirm button turns into the set-password button, and its
		// tap leads to Withdraw_PasswordActivity.
		AppServerRule.await(() -> "设置提现密码".equals(text(ali, R.id.withward_comfirm)));
		next(tap(ali, R.id.withward_comfirm), Withdraw_PasswordActivity.class);

		WithdrawActivity withdraw = next(tap(open(MyBalanceActivity.class), R.id.rl_withdraw), WithdrawActivity.class);
		AppServerRule.await(() -> shows(withdraw, R.id.withward_comfirm));
		assertEquals("设置提现密码", text(withdraw, R.id.withward_comfirm));
		// Until a password exists, the Alipay choice is hidden.
		assertFalse(shows(withdraw, R.id.alipayButton));

		withdraw.findViewById(R.id.withward_comfirm).performClick();
		Withdraw_PasswordActivity password = next(withdraw, Withdraw_PasswordActivity.class);
		type(password, R.id.withdraw_pwd, "123456");
		type(password, R.id.confirm_withdraw_pwd, "123456");
		password.findViewById(R.id.withward_comfirm_pwd).performClick();
		AppServerRule.await(password::isFinishing);
		Intent again = shadowOf(password).getNextStartedActivity();
		// it takes the place of the screen below, which still offers to set a password
		assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		WithdrawActivity withPassword = open(WithdrawActivity.class, again);
		AppServerRule.await(() -> shows(withPassword, R.id.top_view_right_text));
		assertTrue(shows(withPassword, R.id.alipayButton));
		assertFalse(shows(withPassword, R.id.withward_comfirm));
	}

	@Test
	public void withdrawalLowersBalanceAndIsRecorded() throws Exception {
		app.server.wallet.add(me.id, new BigDecimal("100"), Wallet.RECHARGE, Wallet.DONE);
		call(m -> m.SetNewPwd("123456"));
		WithdrawActivity withdraw = open(WithdrawActivity.class);
		// Both views depend on server replies, so the test waits for both.
		AppServerRule.await(() -> shows(withdraw, R.id.alipayButton) && shows(withdraw, R.id.top_view_right_text));
		withdraw.findViewById(R.id.alipayButton).performClick();
		AliWithdrawActivity ali = next(withdraw, AliWithdrawActivity.class);
		AppServerRule.await(() -> shows(ali, R.id.top_view_right_text));
		type(ali, R.id.recharge_edit, "30.5");
		type(ali, R.id.alipay_account, "zhangsan@example.com");
		type(ali, R.id.tv_real_name, "张三");
		type(ali, R.id.pay_pwd, "123456");
		ali.findViewById(R.id.withward_comfirm).performClick();
		AppServerRule.await(ali::isFinishing);
		assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
		// 100 - 30.5 = 69.5.
		assertEquals("69.5元", balanceShown());

		ali.findViewById(R.id.top_view_right_text).performClick();
		ListView list = rows(next(ali, Withdraw_recordActivity.class));
		// Two rows, newest first: the withdrawal, then the seeded recharge.
		assertEquals(2, list.getAdapter().getCount() - 2);
		assertEquals("提现 30.5元 提现中", row(list, 0));
		assertEquals("充值 100元 ", row(list, 1));
		// the withdrawal's row taken again for the recharge shows no state
		View recycled = list.getAdapter().getView(2, list.getAdapter().getView(1, null, list), list);
		assertEquals(View.GONE, recycled.findViewById(R.id.myincome_state).getVisibility());
	}

	@Test
	public void withdrawalRefusedForWrongPasswordOrTooMuch() throws Exception {
		app.server.wallet.add(me.id, new BigDecimal("10"), Wallet.RECHARGE, Wallet.DONE);
		call(m -> m.SetNewPwd("123456"));
		AliWithdrawActivity ali = open(AliWithdrawActivity.class);
		type(ali, R.id.alipay_account, "zhangsan@example.com");
		type(ali, R.id.tv_real_name, "张三");
		type(ali, R.id.recharge_edit, "5");
		type(ali, R.id.pay_pwd, "654321");
		ali.findViewById(R.id.withward_comfirm).performClick();
		// The password set above was 123456, so 654321 is refused.
		awaitToast("支付密码错误");

		// 10.01 exceeds the balance of 10 by one fen, so it is refused even with the right
		// password.
		type(ali, R.id.recharge_edit, "10.01");
		type(ali, R.id.pay_pwd, "123456");
		ali.findViewById(R.id.withward_comfirm).performClick();
		awaitToast("余额不足");
		assertFalse(ali.isFinishing());
		// Neither refusal moved money, so the balance is still 10.
		assertEquals("10元", balanceShown());
	}

	@Test
	public void payPasswordIsResetWithAnSmsCode() throws Exception {
		app.server.wallet.add(me.id, new BigDecimal("10"), Wallet.RECHARGE, Wallet.DONE);
		call(m -> m.SetNewPwd("123456"));
		WithdrawActivity withdraw = open(WithdrawActivity.class);
		AppServerRule.await(() -> shows(withdraw, R.id.top_view_right_text));
		B0_FindPassWorld find = next(tap(withdraw, R.id.tv_reset_paypwd), B0_FindPassWorld.class);
		// the bound mobile comes from the profile
		AppServerRule.await(() -> text(find, R.id.b0_et_mobile).equals("13800000001"));
		AppServerRule.enterSmsCode(find);

		B0_reset_password reset = next(find, B0_reset_password.class);
		type(reset, R.id.withdraw_pwd, "654321");
		type(reset, R.id.confirm_withdraw_pwd, "654321");
		reset.findViewById(R.id.withward_comfirm_pwd).performClick();
		AppServerRule.await(reset::isFinishing);
		// Withdrawing with the new password leaves 10 - 4 = 6 on the server, which proves the
		// reset took effect.
		call(m -> m.withdrawMoney("4", "zhangsan@example.com", "张三", "654321"));
		assertEquals(new BigDecimal("6"), app.server.wallet.balance(me.id));
	}

	@Test
	public void weChatWithdrawalSaysWeChatIsMissing() throws Exception {
		WxWithdrawActivity wx = open(WxWithdrawActivity.class);
		wx.findViewById(R.id.wechatButton).performClick();
		assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
		// The openid field stays empty.
		assertEquals("", text(wx, R.id.openid_text));
	}
}
