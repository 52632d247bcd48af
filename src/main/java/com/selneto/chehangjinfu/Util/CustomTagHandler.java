/*
 * Html tag handler that ignores every tag it is given and adds no spans or text of its own.
 */
package com.selneto.chehangjinfu.Util;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * 评论内容中的自定义标签：保留标签内的文字
 */
public class CustomTagHandler implements Html.TagHandler {
    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
    }
}
