package com.am.shitan.view.mentions.text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.am.shitan.view.mentions.parser.Parser;

/**
 * Shows a video's text given in mention markup: each mention shows as a coloured "@nick", which
 * is tappable once a Parser with a listener is set (with a LinkMovementMethod).
 */
public class MentionTextView extends TextView {

    private Parser mParser;

    public MentionTextView(Context context) {
        this(context, null);
    }

    public MentionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mParser = new Parser();
    }

    public void setParserConverter(Parser parser) {
        this.mParser = parser;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // TextView's own constructor sets text before mParser exists; that text is shown as is.
        super.setText(mParser == null || text == null ? text : mParser.convert(text.toString()), type);
    }
}
