/*
 * Lists saved addresses held as JSONObjects in BeeBaseAdapter's dataList. Each cell shows name,
 * phone and address text, and a visible icon marks the default one.
 */
package com.ixdezo.emobile.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZalteZa.adapter.BeeBaseAdapter;
import com.example.chihuoquan.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class MyAddressAdapter extends BeeBaseAdapter {
    public Context context;

    public MyAddressAdapter(Context c, ArrayList myaddress) {

        super(c, myaddress);

    }

    @Override
    protected BeeCellHolder createCellHolder(View cellView) {
        ViewHolder holder = new ViewHolder();
        holder.tv_myname = (TextView) cellView.findViewById(R.id.tv_myname);
        holder.tv_myphone = (TextView) cellView.findViewById(R.id.tv_myphone);
        holder.tv_myaddress = (TextView) cellView.findViewById(R.id.tv_myaddress);
        holder.iv_address_select = (ImageView) cellView.findViewById(R.id.iv_address_select);
        return holder;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent,BeeCellHolder h) {
        // A missing key gives null from opt and is skipped below, so a recycled cell keeps its
        // earlier text for it. A non-string value throws ClassCastException on the cast.
        JSONObject jsonObject = (JSONObject) dataList.get(position);
        String name = (String) jsonObject.opt("true_name");
        String phone = (String) jsonObject.opt("mobile");
        String address = (String) jsonObject.opt("address_detail");
        // optInt yields 0 when is_default is missing or not a number, so such entries show no
        // default mark.
        int isdefault = jsonObject.optInt("is_default");

        ViewHolder holder = (ViewHolder) h;
        if (name != null) {
            holder.tv_myname.setText(name);
        }
        if (phone != null) {
            holder.tv_myphone.setText(phone);
        }
        if (address != null) {
            holder.tv_myaddress.setText(address);
        }
        // INVISIBLE rather than GONE keeps the row layout the same whether or not the mark shows.
        if (isdefault == 1){
            //默认地址的标记
            holder.iv_address_select.setVisibility(View.VISIBLE);
        }else {
            //默认地址的标记
            holder.iv_address_select.setVisibility(View.INVISIBLE);
        }

        return null;
    }

    @Override
    public View createCellView() {
        return mInflater.inflate(R.layout.my_address_item, null);
    }

    /**
     * Holds the four views createCellHolder looks up, so each bind skips findViewById.
     */
    public class ViewHolder extends BeeCellHolder{
        public TextView tv_myname;
        public TextView tv_myphone;
        public TextView tv_myaddress;
        public ImageView iv_address_select;
    }
}
