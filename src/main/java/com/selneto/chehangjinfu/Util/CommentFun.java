/*
 * Fills a LinearLayout with one TextView per reply, built from each reply's content parsed as
 * HTML. Tags that Html does not know are passed to the given CustomTagHandler.
 */
package com.selneto.chehangjinfu.Util;

import android.content.Context;
import android.text.Html;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selneto.chehangjinfu.api.data.ReplyBean;

import java.util.List;

/**
 * 把回复列表逐条画进 LinearLayout
 */
public class CommentFun {
    public static void parseCommentList(Context context, List<ReplyBean> replies, LinearLayout layout, ImageView replyImage,
                                        CustomTagHandler tagHandler, boolean clickable) {
        // Cleared first, so calling again replaces the rows instead of adding more, and a null
        // list leaves the layout empty.
        layout.removeAllViews();
        if (replies == null) {
            return;
        }
        for (ReplyBean reply : replies) {
            TextView text = new TextView(context);
            text.setText(Html.fromHtml(reply.getReply_content(), null, tagHandler));
            // Applies the same clickable flag to every row.
            text.setClickable(clickable);
            layout.addView(text);
        }
    }
}
