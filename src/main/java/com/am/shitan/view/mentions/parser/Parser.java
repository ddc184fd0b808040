package com.am.shitan.view.mentions.parser;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * Converts a description in mention markup to the text shown. The markup is the text with
 * {@code < > & ' "} escaped as HTML, and each mention written as
 * {@code <at><uid>USER_ID</uid>@NICKNAME</at>}; MentionEditText writes it, and the video's text
 * comes back from the server in it. {@code convert(markup).toString()} is the plain description.
 */
public class Parser {

    private final HtmlTagHandler.OnTextItemClickListener mListener;

    public Parser() {
        this(null);
    }

    /**
     * @param listener told which user a tapped mention names; without one mentions are only
     *                 coloured.
     */
    public Parser(HtmlTagHandler.OnTextItemClickListener listener) {
        this.mListener = listener;
    }

    public Spanned convert(String xmlDesc) {
        // Html collapses raw whitespace, so line breaks and runs of spaces are written out first.
        return Html.fromHtml(xmlDesc.replace("\n", "<br>").replace("  ", " &nbsp;"), null, new HtmlTagHandler(mListener));
    }

    /**
     * One mention in markup.
     */
    public static String mention(int userId, CharSequence text) {
        return "<" + HtmlTagHandler.TAG_AT + "><" + HtmlTagHandler.TAG_UID + ">" + userId + "</" + HtmlTagHandler.TAG_UID + ">"
                + TextUtils.htmlEncode(text.toString()) + "</" + HtmlTagHandler.TAG_AT + ">";
    }
}
