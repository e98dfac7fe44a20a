/*
 * Tokenizer for a MultiAutoCompleteTextView that treats a space as the only separator. A token
 * runs from just after the last space before the cursor to the next space after it, and a chosen
 * completion is colored blue.
 */
package com.renvinor.eatmynews.Extras;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.MultiAutoCompleteTextView;

public class SpaceTokenizer implements MultiAutoCompleteTextView.Tokenizer {

    public int findTokenStart(CharSequence text, int cursor) {
        int i = cursor;

        while (i > 0 && text.charAt(i - 1) != ' ') {
            i--;
        }
        while (i < cursor && text.charAt(i) == ' ') {
            i++;
        }

        return i;
    }

    /**
     * Returns the index of the first space at or after cursor, or the text length when no space
     * follows.
     */
    public int findTokenEnd(CharSequence text, int cursor) {
        int i = cursor;
        int len = text.length();

        while (i < len) {
            if (text.charAt(i) == ' ') {
                return i;
            } else {
                i++;
            }

        }

        return len;
    }

    /**
     * Trailing spaces are counted off into i. Spanned input gets a space appended, a blue span,
     * and its own spans copied over. Plain input gets a blue span but no added space.
     */
    public CharSequence terminateToken(CharSequence text) {
        int i = text.length();
        while (i > 0 && text.charAt(i - 1) == ' ') {
            i--;
        }

        if (text instanceof Spanned) {
            SpannableString sp = new SpannableString(text + " ");
            sp.setSpan(new ForegroundColorSpan(Color.BLUE), 0, i - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            TextUtils.copySpansFrom((Spanned) text, 0, text.length(),
                    Object.class, sp, 0);
            return sp;

        } else {
            SpannableString wordtoSpan = new SpannableString(text);
            wordtoSpan.setSpan(new ForegroundColorSpan(Color.BLUE), 0, text.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return wordtoSpan;
        }
    }
}
