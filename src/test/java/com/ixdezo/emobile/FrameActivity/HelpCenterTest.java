/*
 * Checks the help screen against the server's own help.json, so the expected count and texts come
 * from that file rather than fixed strings. The test waits for the list to get an adapter and
 * rows, then compares titles and answers. Both helpers work on on-screen row positions, not group
 * indexes.
 */
package com.ixdezo.emobile.FrameActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.example.chihuoquan.R;
import com.ixdezo.emobile.AppServerRule;

import java.util.Scanner;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Help;

/** The help centre: the server's questions, each tap opening its answer and closing the one open before. */
@RunWith(RobolectricTestRunner.class)
public class HelpCenterTest {

	@Rule
	public AppServerRule app = new AppServerRule();

	@Test
	public void listsTheQuestionsAndOpensOneAnswerAtATime() throws Exception {
		HelpCenterActivity screen = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
		final ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.category_new_expandList);
		AppServerRule.await(() -> list.getExpandableListAdapter() != null && list.getChildCount() > 0);
		// The "\\A" delimiter makes next() return the whole stream as one string. The file must
		// hold at least three questions for the indexes used below.
		JSONArray questions = new JSONArray(new Scanner(Help.class.getResourceAsStream("help.json"), "UTF-8").useDelimiter("\\A").next());
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertEquals(questions.length(), adapter.getGroupCount());
		assertEquals(questions.getJSONObject(1).getString("title"), text(list, 1));

		// With every group collapsed, row 1 is group 1. Once it opens, row 2 holds its answer and
		// group 2 moves down to row 3.
		tap(list, 1);
		assertTrue(list.isGroupExpanded(1));
		assertEquals(questions.getJSONObject(1).getString("content"), text(list, 2));

		// group 2 sits below group 1's answer; opening it closes group 1
		tap(list, 3);
		assertFalse(list.isGroupExpanded(1));
		assertTrue(list.isGroupExpanded(2));
		assertEquals(questions.getJSONObject(2).getString("content"), text(list, 3));
	}

	private static void tap(final ExpandableListView list, int row) throws Exception {
		// The row index is passed as both flat position and id. This only matches the flat list
		// while row 0 is the first position, with no scroll and no header.
		list.performItemClick(list.getChildAt(row), row, row);
		// Waits out the relayout that expanding or collapsing requests, so getChildAt sees the new
		// rows.
		AppServerRule.await(() -> !list.isLayoutRequested());
	}

	private static String text(ExpandableListView list, int row) {
		return ((TextView) list.getChildAt(row).findViewById(android.R.id.text1)).getText().toString();
	}
}
