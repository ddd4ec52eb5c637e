/*
 * Binds coupon records into list cells that show the amount, description, expiry, and a status
 * label with a matching background. The overrides plug into BeeBaseAdapter, which supplies
 * dataList and mInflater. createCellView inflates the cell layout, createCellHolder looks up its
 * views, and bindData fills them for one position.
 */
package com.ixdezo.emobile.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalteZa.adapter.BeeBaseAdapter;
import com.ixdezo.emobile.Protocol.COUPON_INFO;
import com.example.chihuoquan.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 优惠券列表
 */
public class CouponListAdapter extends BeeBaseAdapter {

    public CouponListAdapter(Context c, ArrayList orderList) {
        super(c, orderList);
    }

    protected ImageLoader mImageLoader = ImageLoader.getInstance();

    @Override
    protected BeeCellHolder createCellHolder(View cellView) {
        CouponCellHolder cellHolder = new CouponCellHolder();
        cellHolder.cell_view =(RelativeLayout)cellView.findViewById(R.id.e0_cell_view);
        cellHolder.coupon_price = (TextView) cellView.findViewById(R.id.coupon_price);
        cellHolder.coupon_content = (TextView) cellView.findViewById(R.id.coupon_content);
        cellHolder.coupon_time = (TextView) cellView.findViewById(R.id.coupon_time);
        cellHolder.coupon_staus = (TextView) cellView.findViewById(R.id.coupon_staus);
        return cellHolder;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder h) {

        // Entries must be COUPON_INFO. A null entry is skipped, leaving the cell with whatever it
        // showed before.
        COUPON_INFO couponInfo = (COUPON_INFO) dataList.get(position);
        CouponCellHolder holder = (CouponCellHolder) h;

        if(couponInfo != null) {
            // Type 0 shows the coupon's fixed money; any other type shows the per-record mount.
            if (couponInfo.coupon.type == 0){
                holder.coupon_price.setText(String.valueOf(couponInfo.coupon.money)+"元");
            }else{
                holder.coupon_price.setText(String.valueOf(couponInfo.mount)+"元");
            }
            holder.coupon_content.setText(couponInfo.coupon.content);
            // Keeps only the first ten characters of end_time; a shorter string throws
            // StringIndexOutOfBoundsException.
            holder.coupon_time.setText("有效期至"+couponInfo.coupon.end_time.substring(0,10));
            // States 0 and 1 get the unused background, while 2 and every other value get the used
            // one. Only the label tells 0 from 1, and 2 from the rest.
            if (couponInfo.state == 0){
                holder.coupon_staus.setText("未领取");
                holder.cell_view.setBackgroundResource(R.drawable.coupon_unuse);
            }else if(couponInfo.state == 1){
                holder.cell_view.setBackgroundResource(R.drawable.coupon_unuse);
                holder.coupon_staus.setText("未使用");
            }else if(couponInfo.state ==2){
                holder.coupon_staus.setText("已失效");
                holder.cell_view.setBackgroundResource(R.drawable.coupon_used);
            }else{
                holder.coupon_staus.setText("已使用");
                holder.cell_view.setBackgroundResource(R.drawable.coupon_used);
            }
        }
        return null;
    }

    @Override
    public View createCellView() {
        return mInflater.inflate(R.layout.coupon_cell, null);
    }

    /**
     * Holds the views looked up once per inflated cell, so bindData avoids repeated findViewById
     * calls.
     */
    public class CouponCellHolder extends BeeCellHolder {

        RelativeLayout cell_view;
        TextView coupon_time;
        TextView coupon_staus;
        private TextView coupon_price;
        private TextView coupon_content;
    }
}
