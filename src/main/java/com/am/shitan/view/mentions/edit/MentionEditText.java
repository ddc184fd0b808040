package com.am.shitan.view.mentions.edit;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.am.shitan.entity.Friend;
import com.am.shitan.view.mentions.parser.HtmlTagHandler;
import com.am.shitan.view.mentions.parser.Parser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The description box of the publish screen. Friends picked from the list go in as "@nick "; each
 * mention is one piece: the cursor does not stop inside it, and deleting any of it deletes it all.
 * {@link #getFormatCharSequence()} gives the text in the mention markup Parser reads.
 */
public class MentionEditText extends EditText {

    private boolean mRemoving;

    public MentionEditText(Context context) {
        this(context, null);
    }

    public MentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            private MentionSpan mBroken;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                mBroken = null;
                if (mRemoving || count == 0 || !(s instanceof Spanned)) {
                    return;
                }
                // A change that takes away part of a mention breaks it.
                for (MentionSpan span : ((Spanned) s).getSpans(start, start + count, MentionSpan.class)) {
                    int spanStart = ((Spanned) s).getSpanStart(span), spanEnd = ((Spanned) s).getSpanEnd(span);
                    if (start < spanEnd && start + count > spanStart) {
                        mBroken = span;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mBroken != null) {
                    MentionSpan span = mBroken;
                    mBroken = null;
                    int spanStart = s.getSpanStart(span), spanEnd = s.getSpanEnd(span);
                    s.removeSpan(span);
                    if (spanStart >= 0 && spanEnd > spanStart) {
                        mRemoving = true;
                        s.delete(spanStart, spanEnd);
                        mRemoving = false;
                    }
                }
            }
        });
    }

    /**
     * Puts "@nick " in at the cursor, the "@nick" part as a mention of the friend.
     */
    public void insert(Friend user) {
        String name = "@" + user.getNickName();
        Editable text = getText();
        int start = Math.max(0, getSelectionStart());
        text.insert(start, name + " ");
        text.setSpan(new MentionSpan(user.getUserId()), start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSelection(start + name.length() + 1);
    }

    /**
     * The text with HTML's special characters escaped and each mention as
     * {@code <at><uid>USER_ID</uid>@nick</at>}.
     */
    public CharSequence getFormatCharSequence() {
        final Editable text = getText();
        MentionSpan[] spans = text.getSpans(0, text.length(), MentionSpan.class);
        Arrays.sort(spans, new Comparator<MentionSpan>() {
            @Override
            public int compare(MentionSpan a, MentionSpan b) {
                return text.getSpanStart(a) - text.getSpanStart(b);
            }
        });
        StringBuilder sb = new StringBuilder();
        int pos = 0;
        for (MentionSpan span : spans) {
            int start = text.getSpanStart(span), end = text.getSpanEnd(span);
            sb.append(TextUtils.htmlEncode(text.subSequence(pos, start).toString()));
            sb.append(Parser.mention(span.mUserId, text.subSequence(start, end)));
            pos = end;
        }
        sb.append(TextUtils.htmlEncode(text.subSequence(pos, text.length()).toString()));
        return sb.toString();
    }

    /**
     * The ids of the friends the text mentions now.
     */
    public List<Integer> getUserIds() {
        List<Integer> ids = new ArrayList<>();
        for (MentionSpan span : getText().getSpans(0, length(), MentionSpan.class)) {
            ids.add(span.mUserId);
        }
        return ids;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        Editable text = getText();
        if (text == null || selStart != selEnd) {
            return;
        }
        // A cursor placed inside a mention goes to the mention's end.
        for (MentionSpan span : text.getSpans(selStart, selStart, MentionSpan.class)) {
            int spanStart = text.getSpanStart(span), spanEnd = text.getSpanEnd(span);
            if (selStart > spanStart && selStart < spanEnd) {
                setSelection(spanEnd);
                return;
            }
        }
    }

    /**
     * Marks a mention and colours it.
     */
    private static class MentionSpan extends ForegroundColorSpan {
        final int mUserId;

        MentionSpan(int userId) {
            super(HtmlTagHandler.MENTION_COLOR);
            mUserId = userId;
        }
    }
}
