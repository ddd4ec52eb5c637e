/*
 * Binds a list of label strings to TextView chips in a RecyclerView, one chip per string. Taps are
 * reported through an optional OnItemClickLitener set after construction. The list is held by
 * reference, so changes to it show only after the caller notifies the adapter.
 */
package com.ixdezo.emobile.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.chihuoquan.R;

import java.util.List;

/** The label chips of a RecyclerView row, one text each; a tap on a chip tells the listener its position. */
public class Adapter_Labol extends RecyclerView.Adapter<Adapter_Labol.LabolHolder> {

	public interface OnItemClickLitener {
		void onItemClick(View view, int position);
	}

	private final LayoutInflater inflater;
	private final List<String> labels;
	private OnItemClickLitener onItemClickLitener;

	public Adapter_Labol(Context context, List<String> labels) {
		inflater = LayoutInflater.from(context);
		this.labels = labels;
	}

	public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
		this.onItemClickLitener = onItemClickLitener;
	}

	@Override
	public LabolHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new LabolHolder((TextView) inflater.inflate(R.layout.item_labol, parent, false));
	}

	@Override
	public void onBindViewHolder(final LabolHolder holder, int position) {
		holder.label.setText(labels.get(position));
		// A new listener is set on every bind, so a recycled chip always refers to the holder of
		// the row it currently shows.
		holder.label.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickLitener != null) {
					// The position is read from the holder at tap time rather than captured at
					// bind time, so it stays correct after items move; while an update is pending
					// it can be NO_POSITION (-1).
					onItemClickLitener.onItemClick(v, holder.getAdapterPosition());
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return labels.size();
	}

	static class LabolHolder extends RecyclerView.ViewHolder {
		final TextView label;

		LabolHolder(TextView label) {
			super(label);
			this.label = label;
		}
	}
}
