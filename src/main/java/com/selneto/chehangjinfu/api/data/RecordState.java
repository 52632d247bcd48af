/*
 * Holds app-wide constants and shared mutable statics for forum navigation: eight int click codes,
 * the current click state and message, and the list of section names.
 */
package com.selneto.chehangjinfu.api.data;

public class RecordState {//整个项目中作为统一的标记
    /**
     * 论坛点击状态
     */
    public static final int INVITATION_ONE_ = 1;
    public static final int INVITATION_TWO_ = 2;
    public static final int INVITATION_THREE_ = 3;
    public static final int INVITATION_FOUR_ = 4;
    public static final int INVITATION_FIVE_ = 5;
    public static final int INVITATION_SIX_ = 6;
    public static final int INVITATION_SEVEN = 7;
    public static final int INVITATION_EIGHT = 8;

    /**
     * Shared mutable state with no synchronization. It is meant to be set from the UI thread and
     * read later by other screens.
     */
    public static int Onclick_state;
    public static String invitation_state_message;
    /**
     * Has six entries, at indices 0 to 5. Nothing in this class maps these indices to the eight
     * constants above.
     */
    public static String[] in_module = {"平台动态", "投资学堂", "理财大咖", "最新活动", "会员心声", "新手指南",};

}
