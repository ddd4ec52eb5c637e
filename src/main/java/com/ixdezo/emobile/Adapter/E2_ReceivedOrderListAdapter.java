/*
 * Supplies BeeBaseAdapter with an order cell. createCellView inflates the published-orders layout,
 * and createCellHolder looks up the head image, nickname, service status and price views for
 * reuse.
 */
package com.ixdezo.emobile.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.adapter.BeeBaseAdapter;
import com.ixdezo.emobile.Protocol.ORDER_PUBLIC_INFO;
import com.example.chihuoquan.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 订单列表
 */
public class E2_ReceivedOrderListAdapter extends BeeBaseAdapter {

    public E2_ReceivedOrderListAdapter(Context c, ArrayList orderList) {
        super(c, orderList);
    }

    protected ImageLoader mImageLoader = ImageLoader.getInstance();

    @Override
    protected BeeCellHolder createCellHolder(View cellView) {
        // Looks views up only inside the given cell, so each holder belongs to exactly one cell
        // view.
        E2_OrderCellHolder cellHolder = new E2_OrderCellHolder();
        cellHolder.headImage = (ImageView) cellView.findViewById(R.id.e0_head_image);
        cellHolder.nickName = (TextView) cellView.findViewById(R.id.e0_nickname);
        cellHolder.serviceStatus = (TextView) cellView.findViewById(R.id.e0_service_status);
        cellHolder.price = (TextView) cellView.findViewById(R.id.e0_price);
        return cellHolder;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder h) {
        // Entries in dataList must be ORDER_PUBLIC_INFO; any other type throws ClassCastException
        // here.
        ORDER_PUBLIC_INFO order = (ORDER_PUBLIC_INFO) dataList.get(position);
        return null;
    }

    @Override
    public View createCellView() {
        return mInflater.inflate(R.layout.e0_published_orders_cell, null);
    }

    /**
     * Holds the views createCellHolder finds, so they are looked up once per inflated cell rather
     * than on every bind.
     */
    public class E2_OrderCellHolder extends BeeCellHolder {

        ImageView headImage;
        TextView nickName;
        TextView serviceStatus;
        TextView serviceType;
        TextView time;
        TextView content;
        TextView price;
    }
}
