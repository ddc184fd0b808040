/*
 * Html.fromHtml hands each tag it does not know to handleTag, once opening and once closing, with
 * the text built so far. The handler keeps positions in that text between calls. A closing uid tag
 * reads the id and deletes it, so only the nickname remains. A closing at tag then spans
 * everything written since its opening tag. Spans are coloured, and also clickable when both a
 * listener and an id exist.
 */
package com.am.shitan.view.mentions.parser;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.am.shitan.entity.db.TagBean;

import org.xml.sax.XMLReader;

/**
 * Reads the mention tags of a description (see {@link Parser}) while Html turns it into text:
 * {@code <at><uid>12</uid>@nick</at>} becomes a coloured "@nick", which is also clickable when a
 * listener is given; the uid itself is dropped from the text.
 */
public class HtmlTagHandler implements Html.TagHandler {

    static final String TAG_AT = "at";
    static final String TAG_UID = "uid";
    /**
     * Also used by MentionEditText, so mentions look the same while typed and when shown.
     */
    public static final int MENTION_COLOR = Color.parseColor("#FFFFC107");
    private final OnTextItemClickListener mListener;
    private int mAtStart;
    private int mUidStart;
    private String mUserId;

    public HtmlTagHandler(OnTextItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (TAG_AT.equalsIgnoreCase(tag)) {
            if (opening) {
                mAtStart = output.length();
                // Cleared so a mention without a uid tag does not take the previous mention's id;
                // such a mention is only coloured.
                mUserId = null;
            } else {
                setMentionSpans(output, mAtStart, output.length(), mUserId);
            }
        } else if (TAG_UID.equalsIgnoreCase(tag)) {
            if (opening) {
                mUidStart = output.length();
            } else {
                // Example: with output "hi 12" and mUidStart 3, the id becomes "12" and the output
                // goes back to "hi ", so the later span covers only "@nick".
                mUserId = output.subSequence(mUidStart, output.length()).toString().trim();
                output.delete(mUidStart, output.length());
            }
        }
    }

    private void setMentionSpans(Editable output, int start, int end, final String userId) {
        // An empty mention, such as an at tag holding only a uid, gets no span.
        if (start >= end) {
            return;
        }
        output.setSpan(new ForegroundColorSpan(MENTION_COLOR), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (mListener != null && userId != null) {
            output.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // The id goes on as the text read from the uid tag; it is never parsed as a
                    // number here.
                    mListener.onTextItemClick(new TagBean(userId));
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Setting only the colour, without calling super, keeps the mention colour
                    // instead of the link colour and draws no underline.
                    ds.setColor(MENTION_COLOR);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public interface OnTextItemClickListener {
        void onTextItemClick(TagBean bean);
    }
}
