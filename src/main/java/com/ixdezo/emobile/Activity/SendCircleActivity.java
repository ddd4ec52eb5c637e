/*
 * Collects a post's text and up to nine picked picture Uris, showing each picture as a thumbnail
 * in a horizontal strip. On send it reads every picture into memory and posts the text and bytes
 * through WallManager.createPost as the current UserManager user. The photos list and the strip
 * grow together in onActivityResult and are never trimmed, so picking order is also upload order.
 * The send button is disabled while a post is in flight and enabled again only on failure; on
 * success the screen closes.
 */
package com.ixdezo.emobile.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.arrownock.social.IAnSocialCallback;
import com.velrivex.controller.UserManager;
import com.velrivex.controller.WallManager;
import com.velrivex.imwall.BaseActivity;
import com.velrivex.util.ImageLoaders;
import com.example.chihuoquan.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Composes a post of the circle (text and pictures picked with the platform's picker) and publishes
 * it on the circle wall (R.string.wall_id) as the current user.
 */
public class SendCircleActivity extends BaseActivity implements OnClickListener {
	/**
	 * Request code that onActivityResult matches to recognise the picker's result.
	 */
	private static final int PICK_PHOTO = 1;
	/** A post shows at most a 3x3 grid of pictures. */
	private static final int MAX_PHOTOS = 9;

	private EditText etContent;
	private LinearLayout photoStrip;
	private TextView btnSend;
	private final List<Uri> photos = new ArrayList<Uri>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_circle);
		((TextView) findViewById(R.id.top_view_title)).setText("发布动态");
		etContent = (EditText) findViewById(R.id.send_circle_content);
		photoStrip = (LinearLayout) findViewById(R.id.send_circle_photos);
		btnSend = (TextView) findViewById(R.id.send_circle_send);
		findViewById(R.id.top_view_back).setOnClickListener(this);
		findViewById(R.id.send_circle_add_photo).setOnClickListener(this);
		btnSend.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_view_back:
			finish();
			break;
		case R.id.send_circle_add_photo:
			// The cap is checked before the picker opens, so once nine pictures are held the
			// button only shows a toast.
			if (photos.size() < MAX_PHOTOS) {
				startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO);
			} else {
				Toast.makeText(this, "最多选择" + MAX_PHOTOS + "张图片", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.send_circle_send:
			publish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a result without a Uri, adds nothing to either the list or the
		// strip.
		if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
			photos.add(data.getData());
			ImageView thumb = new ImageView(this);
			thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoaders.getInstance(this).DisplayImage(data.getData().toString(), thumb, null, false);
			// Thumbnails are 64dp squares: at a density of 2.0 this gives 128 px with a right
			// margin of 12 px (128 / 10, rounded down).
			int size = (int) (64 * getResources().getDisplayMetrics().density);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.rightMargin = size / 10;
			photoStrip.addView(thumb, lp);
		}
	}

	/** Sends the text and the pictures' bytes; a post with neither is refused. */
	private void publish() {
		String content = etContent.getText().toString();
		// Whitespace-only text counts as content here; only an empty field with no pictures is
		// refused.
		if (content.length() == 0 && photos.isEmpty()) {
			Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
			return;
		}
		// All pictures are read before anything is sent, so one unreadable Uri aborts the whole
		// post and leaves the button enabled.
		List<byte[]> data = new ArrayList<byte[]>();
		try {
			for (Uri uri : photos) {
				data.add(read(uri));
			}
		} catch (IOException e) {
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// Disabled so that a second tap cannot create the same post again while the request runs.
		btnSend.setEnabled(false);
		new WallManager(this, getString(R.string.wall_id), null, 0).createPost(
				UserManager.getInstance(this).getCurrentUser(), content, data, new IAnSocialCallback() {

					@Override
					public void onSuccess(JSONObject result) {
						Toast.makeText(SendCircleActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
						finish();
					}

					@Override
					public void onFailure(JSONObject result) {
						// The text and pictures stay, so the user can send again.
						btnSend.setEnabled(true);
						Toast.makeText(SendCircleActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Copies everything behind the Uri into a byte array in 8 KB chunks; the finally block closes
	 * the stream even when a read throws.
	 */
	private byte[] read(Uri uri) throws IOException {
		InputStream in = getContentResolver().openInputStream(uri);
		if (in == null) {
			throw new IOException("cannot open " + uri);
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// read returns -1 at the end of the stream, which ends the loop.
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
