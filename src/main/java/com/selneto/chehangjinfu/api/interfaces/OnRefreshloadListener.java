/*
 * Three no-argument callbacks, OnRefresh, OnLoad and OnInitPostData, for list refresh events.
 */
package com.selneto.chehangjinfu.api.interfaces;

public interface OnRefreshloadListener {
    void OnRefresh();
    void OnLoad();
    void OnInitPostData();
}
