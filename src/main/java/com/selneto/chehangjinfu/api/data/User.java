package com.selneto.chehangjinfu.api.data;

/**
 * 评论中的用户
 */
public class User {
}
