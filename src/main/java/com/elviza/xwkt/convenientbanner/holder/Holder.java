/*
 * Interface for banner page holders: build a page view, then fill it with one position's data.
 */
package com.elviza.xwkt.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 *  ViewHolder需要继承该接口
 */
public interface Holder<T> {

    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
