/*
 * Fills one list item's ViewHolder with the data of an item of type T.
 */
package com.selneto.chehangjinfu.api.interfaces;

import com.selneto.chehangjinfu.api.Adapter.ViewHolder;

public interface OnAdapterItemfill<T> {

    void itemfill(ViewHolder holder, T Item);
}
