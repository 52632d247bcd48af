package com.selneto.chehangjinfu.api.data;

/**
 * 广告
 */
public class ADInfo {
}
