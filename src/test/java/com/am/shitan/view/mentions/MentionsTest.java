/*
 * Checks the mention markup round trip. MentionEditText writes a mention as an at element wrapping
 * a uid element and the @name, and escapes the ordinary text. Parser turns that markup back into
 * plain text with line breaks kept. MentionTextView with a Parser shows the same text with one
 * ClickableSpan over the mention, and a tap passes its user id to the listener. A second test
 * checks that deleting one character inside a mention removes all of it.
 */
package com.am.shitan.view.mentions;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ClickableSpan;

import com.am.shitan.entity.Friend;
import com.am.shitan.entity.db.TagBean;
import com.am.shitan.view.mentions.edit.MentionEditText;
import com.am.shitan.view.mentions.parser.HtmlTagHandler;
import com.am.shitan.view.mentions.parser.Parser;
import com.am.shitan.view.mentions.text.MentionTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Publishing: the description PublishActivity builds (markup and plain text) and what the video
 * screens read back from it.
 */
@RunWith(RobolectricTestRunner.class)
public class MentionsTest {

    @Test
    public void publishedMarkupReadsBackAsTextWithATappableMention() {
        MentionEditText edit = new MentionEditText(RuntimeEnvironment.getApplication());
        edit.append("Hi ");
        edit.insert(new Friend(12, "Ann"));
        edit.append("see <this>\n& that");

        String xmlDesc = edit.getFormatCharSequence().toString();
        // The brackets and ampersand typed as text come out escaped, so only the mention is
        // markup.
        assertEquals("Hi <at><uid>12</uid>@Ann</at> see &lt;this&gt;\n&amp; that", xmlDesc);
        // PublishActivity sends this as the plain description; the line break stays.
        assertEquals("Hi @Ann see <this>\n& that", new Parser().convert(xmlDesc).toString());

        final List<String> tapped = new ArrayList<>();
        MentionTextView view = new MentionTextView(RuntimeEnvironment.getApplication());
        view.setParserConverter(new Parser(new HtmlTagHandler.OnTextItemClickListener() {
            @Override
            public void onTextItemClick(TagBean bean) {
                tapped.add(bean.getUserId());
            }
        }));
        view.setText(xmlDesc);
        Spanned shown = (Spanned) view.getText();
        assertEquals("Hi @Ann see <this>\n& that", shown.toString());
        ClickableSpan[] links = shown.getSpans(0, shown.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // The span covers exactly @Ann and not the space that follows.
        assertEquals("@Ann", shown.subSequence(shown.getSpanStart(links[0]), shown.getSpanEnd(links[0])).toString());
        links[0].onClick(view);
        // The tap passes on the uid from the markup, 12, as the user id.
        assertEquals("[12]", tapped.toString());
    }

    @Test
    public void deletingPartOfAMentionDeletesAllOfIt() {
        MentionEditText edit = new MentionEditText(RuntimeEnvironment.getApplication());
        edit.insert(new Friend(7, "Bob"));
        edit.append("ok");
        // "@Bob ok": one backspace after the "b" of "@Bob".
        edit.getText().delete(3, 4);
        // The whole mention goes at once, leaving the space and ok, and the markup holds no at
        // element either.
        assertEquals(" ok", edit.getText().toString());
        assertEquals(" ok", edit.getFormatCharSequence().toString());
    }
}
