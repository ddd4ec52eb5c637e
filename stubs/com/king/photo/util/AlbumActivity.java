// Stand-in for the photo picker library (com.king.photo.util): the album, a screen that picks pictures
// from the device's Pictures folder.
package com.king.photo.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows the pictures of the Pictures folder; tapping one marks it (or unmarks it), up to the 9 that
 * Bimp.tempSelectBitmap may hold in all, and "完成" adds the marked ones there, in the order marked.
 */
public class AlbumActivity extends Activity {
	private final List<File> pictures = new ArrayList<File>();
	private final List<Integer> marked = new ArrayList<Integer>();
	private Button done;
	private BaseAdapter cells;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File[] found = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
		if (found != null) {
			Arrays.sort(found);
			for (File f : found)
				if (f.getName().toLowerCase().matches(".*\\.(jpe?g|png)"))
					pictures.add(f);
		}
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		done = new Button(this);
		done.setText("完成");
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i : marked) {
					ImageItem item = new ImageItem();
					item.imagePath = pictures.get(i).getPath();
					item.setBitmap(thumbnail(item.imagePath));
					Bimp.tempSelectBitmap.add(item);
				}
				finish();
			}
		});
		root.addView(done);
		GridView grid = new GridView(this);
		grid.setNumColumns(4);
		cells = new BaseAdapter() {
			@Override
			public int getCount() {
				return pictures.size();
			}

			@Override
			public Object getItem(int position) {
				return pictures.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView cell = new ImageView(AlbumActivity.this);
				cell.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
				cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
				cell.setPadding(6, 6, 6, 6);
				cell.setBackgroundColor(marked.contains(position) ? Color.rgb(255, 90, 60) : Color.TRANSPARENT);
				cell.setImageBitmap(thumbnail(pictures.get(position).getPath()));
				return cell;
			}
		};
		grid.setAdapter(cells);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (marked.contains(position)) {
					marked.remove(Integer.valueOf(position));
				} else if (Bimp.tempSelectBitmap.size() + marked.size() < 9) {
					marked.add(position);
				}
				done.setText("完成(" + marked.size() + ")");
				cells.notifyDataSetChanged();
			}
		});
		root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}

	/** The picture decoded at about 200 pixels on its longer side. */
	static Bitmap thumbnail(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 200);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
