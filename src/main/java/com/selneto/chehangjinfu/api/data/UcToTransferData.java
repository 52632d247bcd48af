package com.selneto.chehangjinfu.api.data;

/**
 * 债权转让详情
 */
public class UcToTransferData {
}
