/*
 * Checks the invite screen. The code it shows, and the code read back out of its QR image, must
 * equal the one the server holds for the signed-in user. The share button must start
 * WXEntryActivity carrying that code. A second opening must still show the code after the server
 * stops, so it has to come from a local cache. The second test swaps in an unknown session id and
 * expects only the server's error toast: no text, no image, and no "invitecode_"+id key in the
 * user_info preferences. qrText decodes the image with ZXing, so the image is checked by content
 * rather than by pixels.
 */
package com.ixdezo.emobile.FrameActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.chihuoquan.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixdezo.emobile.AppServerRule;
import com.ixdezo.emobile.SESSION;
import com.ixdezo.emobile.wxapi.WXEntryActivity;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.User;

/** Invite friends: my code from the server, its QR image, the share button and the cached code. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendsTest {

	@Rule
	public AppServerRule app = new AppServerRule();

	@Test
	public void showsTheServersCodeAsAQrImageThenFromTheCache() throws Exception {
		User me = app.signIn("13800000001", "张三");
		F4_RefferalActivity first = Robolectric.buildActivity(F4_RefferalActivity.class).setup().get();
		final TextView shown = (TextView) first.findViewById(R.id.tv_invite_code);
		// The code arrives after the server replies, so the test waits for any text before reading
		// it.
		AppServerRule.await(() -> shown.length() > 0);
		String code = app.server.inviteCodes.codes.get(me.id);
		assertEquals(code, shown.getText().toString());
		assertEquals(code, qrText(first));

		first.findViewById(R.id.btn_share).performClick();
		Intent share = shadowOf(first).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(code, share.getCharSequenceExtra("invitecode").toString());
		// The default of true makes the assertion fail if the extra is missing. It passes only
		// when the extra was sent as false.
		assertFalse(share.getBooleanExtra("is_comment", true));

		// with the server gone, a second opening still shows the code: it comes from the cache
		app.server.stop();
		// With the server stopped, anything this screen shows must have been saved by the first
		// one.
		F4_RefferalActivity second = Robolectric.buildActivity(F4_RefferalActivity.class).setup().get();
		assertEquals(code, ((TextView) second.findViewById(R.id.tv_invite_code)).getText().toString());
		assertEquals(code, qrText(second));
	}

	@Test
	public void anExpiredSessionShowsTheServersErrorAndCachesNothing() throws Exception {
		User me = app.signIn("13800000001", "张三");
		// Only the sid is replaced, so me.id still names the cache key checked at the end.
		SESSION.getInstance().sid = "not-a-session";
		F4_RefferalActivity screen = Robolectric.buildActivity(F4_RefferalActivity.class).setup().get();
		AppServerRule.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("登录已过期"));
		assertEquals("", ((TextView) screen.findViewById(R.id.tv_invite_code)).getText().toString());
		assertNull(((ImageView) screen.findViewById(R.id.iv_inviteCode)).getDrawable());
		assertFalse(screen.getSharedPreferences("user_info", Context.MODE_PRIVATE).contains("invitecode_" + me.id));
	}

	/** The text ZXing reads back from the screen's QR image. */
	private static String qrText(Activity screen) throws Exception {
		ImageView image = (ImageView) screen.findViewById(R.id.iv_inviteCode);
		// If the screen set no image, getDrawable is null and getBitmap throws here.
		Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		// With stride w, getPixels fills the array row by row with packed ARGB ints, which is the
		// layout RGBLuminanceSource takes.
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		// read as the whole image it is; without the hint some codes (about 1 in 250) are not found
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
				Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
	}
}
