/*
 * Binds two parallel lists, avatar image addresses and display names, to rows that each show an
 * avatar, a name and a cancel button. The row count comes from the photo list, and each row reads
 * the same index from both lists. Inflated rows are reused through a ViewHolder kept in the view's
 * tag.
 */
package com.ixdezo.emobile.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalteZa.view.RoundedWebImageView;
import com.ixdezo.emobile.O2OMobile;
import com.example.chihuoquan.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的关注页面的适配器
 */
public class MyAttentionAdapter extends BaseAdapter
{
	/**
	 * Read at every index below photos.size(), so it must hold at least as many entries as photos.
	 */
	private List<String> names;
	private List<String> photos;
	private Context ct;
	protected ImageLoader mImageLoader = ImageLoader.getInstance();

	public MyAttentionAdapter(Context ct, List<String> photos, List<String> names)
	{
		this.ct = ct;
		this.photos = photos;
		this.names = names;
	}

	@Override
	public int getCount()
	{
		return photos.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position itself, not the row's name or photo.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(final int position, View convertview, ViewGroup parent)
	{

		ViewHolder holder;
		// A null convertview means there is no row to reuse, so one is inflated and its child
		// views are cached in the tag; later binds of that row skip findViewById.
		if (convertview == null)
		{
			holder = new ViewHolder();
			convertview = LayoutInflater.from(ct).inflate(R.layout.activity_my_attentions_item, null);
			holder.mAvatar = (RoundedWebImageView) convertview.findViewById(R.id.iv_avarta);
			holder.tv_name = (TextView) convertview.findViewById(R.id.tv_attention);
			holder.btn_cancle = (Button) convertview.findViewById(R.id.btn_cancle_attention);
			convertview.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertview.getTag();
		}
		// A null entry gets the default avatar, which also replaces any picture left behind by a
		// reused row.
		if (photos.get(position) != null)
		{
			mImageLoader.displayImage(photos.get(position), holder.mAvatar, O2OMobile.options_head);
		} else
		{
			holder.mAvatar.setImageResource(R.drawable.e8_profile_no_avatar);
		}

		holder.tv_name.setText(names.get(position));
		// Set again on every bind so a reused button reports the current position; a click only
		// shows that index in a toast.
		holder.btn_cancle.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Toast.makeText(ct, position + "", Toast.LENGTH_SHORT).show();
			}
		});
		return convertview;
	}

	class ViewHolder
	{
		RoundedWebImageView mAvatar;
		TextView tv_name;
		Button btn_cancle;
	}
}
