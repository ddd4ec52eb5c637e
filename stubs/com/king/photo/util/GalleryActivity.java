// Stand-in for the photo picker library (com.king.photo.util): the gallery, a screen that shows one
// picked picture and can take it out of the picks.
package com.king.photo.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Shows Bimp.tempSelectBitmap's picture at index "ID"; "删除" takes it out of the picks (and out of
 * Bimp.max, the count the calling screen has taken in) and closes.
 */
public class GalleryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final int index = getIntent().getIntExtra("ID", 0);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		Button delete = new Button(this);
		delete.setText("删除");
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bimp.tempSelectBitmap.remove(index);
				Bimp.max--;
				finish();
			}
		});
		root.addView(delete);
		ImageView picture = new ImageView(this);
		picture.setImageBitmap(Bimp.tempSelectBitmap.get(index).getBitmap());
		root.addView(picture, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}
}
