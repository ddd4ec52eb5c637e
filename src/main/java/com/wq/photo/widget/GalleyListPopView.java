/*
 * A ListPopupWindow subclass that adds nothing beyond construction from a context.
 */
package com.wq.photo.widget;

import android.content.Context;
import android.support.v7.widget.ListPopupWindow;

public class GalleyListPopView extends ListPopupWindow {
    public GalleyListPopView(Context context) {
        super(context);
    }
}
