/*
 * Wraps a themed Android Dialog that holds a currency selection layout with seven rows, one per
 * currency. The constructor builds the dialog and looks up each row, and the caller attaches
 * listeners before calling show.
 */
package com.ZalteZa.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.example.chihuoquan.R;

public class SelectCoinDialog {

    public LinearLayout ll_rmb;
    public LinearLayout ll_dollars;
    public LinearLayout ll_euro;
    public LinearLayout ll_pound;
    public LinearLayout ll_yen;
    public LinearLayout ll_hongkong_dollars;
    public LinearLayout ll_taiwan_dollars;

    /**
     * The dialog is public, so callers can adjust it directly, for example by setting a cancel
     * listener.
     */
    public Dialog mDialog;

    public SelectCoinDialog(Context context) {
        // 填充布局文件为View对象
        View view = LayoutInflater.from(context).inflate(R.layout.selectcoindialog_layout, null);

        // 初始化Diaog对象
        mDialog = new Dialog(context, R.style.dialog);
        // 设置Dialog布局
        mDialog.setContentView(view);
        // 手指触碰Dialog外部时，是否撤销Dialog，默认为true
        mDialog.setCanceledOnTouchOutside(true);

        // Lookups search only the inflated view. An id missing from the layout leaves its field
        // null, and a view of another type makes the cast throw.
        ll_rmb = (LinearLayout) view.findViewById(R.id.ll_rmb);
        ll_dollars = (LinearLayout) view.findViewById(R.id.ll_dollars);
        ll_euro = (LinearLayout) view.findViewById(R.id.ll_euro);
        ll_pound = (LinearLayout) view.findViewById(R.id.ll_pound);
        ll_yen = (LinearLayout) view.findViewById(R.id.ll_yen);
        ll_hongkong_dollars = (LinearLayout) view.findViewById(R.id.ll_hongkong_dollars);
        ll_taiwan_dollars = (LinearLayout) view.findViewById(R.id.ll_taiwan_dollars);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

}
