/*
 * Drives two event screens under Robolectric. The review screen is built directly, and each of its
 * rating rows is checked for how many star images use the filled drawable; then its back button is
 * clicked. The guest notice is reached another way: the introduce fragment is hosted in a bare
 * Activity, its notice link is clicked, and the Intent that click recorded is replayed.
 */
package com.ixdezo.emobile.FrameActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.chihuoquan.R;
import com.ixdezo.emobile.Fragments.Fragment_activity_details_introduce;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The event pages: the review page's rating rows and back button, the guest notice from the introduce tab. */
@RunWith(RobolectricTestRunner.class)
public class EventReviewPagesTest {

	/**
	 * Rating rows from top to bottom. Row i is expected to show 5 - i filled stars, so the order
	 * here matters.
	 */
	private static final int[] ROWS = { R.id.viewcommitlevel1, R.id.viewcommitlevel2, R.id.viewcommitlevel3,
			R.id.viewcommitlevel4, R.id.viewcommitlevel5 };
	/**
	 * The same star ids occur in every row, so they are looked up inside each row view rather than
	 * on the page.
	 */
	private static final int[] STARS = { R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4,
			R.id.imageView5 };

	@Test
	public void reviewPageRatesFiveDownToOneAndGoesBack() {
		Activity page = Robolectric.buildActivity(Activity_activity_details_commit.class).setup().get();
		for (int row = 0; row < ROWS.length; row++) {
			View level = page.findViewById(ROWS[row]);
			int lit = 0;
			for (int star : STARS)
				if (shadowOf(((ImageView) level.findViewById(star)).getDrawable()).getCreatedFromResId() == R.drawable.discovery_score_one)
					lit++;
			// For example, row 0 must count 5 discovery_score_one drawables, row 2 must count 3,
			// and row 4 must count 1.
			assertEquals(5 - row, lit);
		}
		assertEquals(0, ((ListView) page.findViewById(R.id.listView1)).getCount());
		page.findViewById(R.id.bt_one).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void guestNoticeOpensFromTheIntroduceTabAndGoesBack() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// commitNow attaches the fragment synchronously, so its views exist before the click
		// below.
		host.getFragmentManager().beginTransaction().add(android.R.id.content, new Fragment_activity_details_introduce())
				.commitNow();
		host.findViewById(R.id.tv_guest_notice).performClick();
		Intent next = shadowOf(host).getNextStartedActivity();
		// The shadow only records the started Intent without launching it, so the notice screen is
		// built from it here.
		Activity notice = Robolectric.buildActivity(Activity_activity_details_guest_notice.class, next).setup().get();
		assertTrue(((TextView) notice.findViewById(R.id.tv_content)).length() > 0);
		notice.findViewById(R.id.bt_one).performClick();
		assertTrue(notice.isFinishing());
	}
}
