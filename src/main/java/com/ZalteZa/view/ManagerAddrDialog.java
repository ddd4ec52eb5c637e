/*
 * Builds a themed Android Dialog from the address-management layout and exposes four row views
 * from it, so a caller attaches click listeners to the rows and then calls show and dismiss. The
 * constructor must run first, because it creates both the dialog and the rows.
 */
package com.ZalteZa.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.example.chihuoquan.R;

public class ManagerAddrDialog {

    /**
     * The rows get no listeners here; the caller wires up each action.
     */
    public LinearLayout ll_set_default;
    public LinearLayout ll_addr_edit;
    public LinearLayout ll_addr_delete;
    public LinearLayout ll_addr_cancle;

    public Dialog mDialog;

    public ManagerAddrDialog(Context context) {
        // 填充布局文件为View对象
        View view = LayoutInflater.from(context).inflate(R.layout.manageraddrdialog_layout, null);

        // 初始化Diaog对象
        mDialog = new Dialog(context, R.style.dialog);
        // 设置Dialog布局
        mDialog.setContentView(view);
        // 手指触碰Dialog外部时，是否撤销Dialog，默认为true
        mDialog.setCanceledOnTouchOutside(true);

        ll_set_default = (LinearLayout) view.findViewById(R.id.ll_set_default);
        ll_addr_edit = (LinearLayout) view.findViewById(R.id.ll_addr_edit);
        ll_addr_delete = (LinearLayout) view.findViewById(R.id.ll_addr_delete);
        ll_addr_cancle = (LinearLayout) view.findViewById(R.id.ll_addr_cancle);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

}
