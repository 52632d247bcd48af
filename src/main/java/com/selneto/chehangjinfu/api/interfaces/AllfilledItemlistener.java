/*
 * Supplies item-fill callbacks for three kinds of lists, all typed by T.
 */
package com.selneto.chehangjinfu.api.interfaces;

public interface AllfilledItemlistener<T> {

    OnAdapterItemfill<T> getInvestItemfilled();

    OnAdapterItemfill<T> getstoreItemfilled();

    OnAdapterItemfill<T> getMessageItemfilled();
}
