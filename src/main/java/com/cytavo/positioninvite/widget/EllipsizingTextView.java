/*
 * TextView that cuts its own text at maxLines lines, ending at a word boundary, and adds a
 * trailing "...". Each text change that the view does not make itself is saved as fullText and
 * marks the view dirty. The next onDraw turns off the built-in ellipsizing, lays fullText out at
 * the current width and sets the shortened text before drawing.
 */
package com.cytavo.positioninvite.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class EllipsizingTextView extends TextView {

    private boolean isEllipsized;
    private boolean needsEllipsize;
    /**
     * True while ellipsizeText sets the shortened text, so onTextChanged does not overwrite
     * fullText with it.
     */
    private boolean settingText;
    private String fullText;
    private int maxLines;
    private float spacingMult;
    private float spacingAdd;


    /*
     * constructors
     */
    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /*
     * overrides
     */
    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        needsEllipsize = true;
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        // Ellipsizing is done by this view itself.
    }

    @Override
    public void setLineSpacing(float extra, float multiplier) {
        // Kept so that buildLayout measures with the same spacing the view draws with.
        spacingMult = multiplier;
        spacingAdd = extra;
        super.setLineSpacing(extra, multiplier);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        if (!settingText) {
            fullText = text.toString();
            needsEllipsize = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needsEllipsize) {
            super.setEllipsize(null);
            ellipsizeText();
        }
        super.onDraw(canvas);
    }


    /*
     * public methods
     */

    public int getEllipsizeLines() {
        return maxLines;
    }

    /*
     * private methods
     */
    private Layout buildLayout(String text) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Before layout getWidth is 0, so subtracting the padding can make the width negative; it
        // is floored at 0.
        if (width <= 0) {
            width = 0;
        }
        return new StaticLayout(
                text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL, spacingMult, spacingAdd, false);
    }

    private void ellipsizeText() {
        int maxLines = getEllipsizeLines();

        int ellipsisPos;
        boolean ellipsized;
        String text = fullText;

        // maxLines of -1, or 0 when it was never set, disables truncation and shows fullText as is.
        if (maxLines > 0) {
            Layout layout = buildLayout(text);

            if (layout.getLineCount() > maxLines) {
                // getLineEnd of line maxLines-1 is the offset just past the last allowed line:
                // with maxLines 2 and four laid-out lines, the cut keeps only the characters of
                // the first two lines.
                ellipsisPos = layout.getLineEnd(maxLines - 1);

                text = fullText.substring(0, ellipsisPos).trim();

                // Drop trailing words until the text plus ellipsis fits
                layout = buildLayout(text + "...");
                while (layout.getLineCount() > maxLines) {
                    int lastSpace = text.lastIndexOf(' ');
                    // When no space is left before the last word, the loop ends and the ellipsis
                    // is appended to what remains.
                    if (lastSpace == -1) {
                        break;
                    }
                    text = text.substring(0, lastSpace);
                     layout = buildLayout(text + "...");
                }
                text += "...";
                ellipsized = true;
            } else {
                ellipsized = false;
            }
        } else {
            ellipsized = false;
        }

        // Setting identical text is skipped, which avoids another text change and redraw.
        if (!text.equals(getText())) {
            settingText = true;
            try {
                setText(text);
            } finally {
                settingText = false;
            }
        }

        // Cleared after setText, so the redraw it causes does not truncate again until the text or
        // maxLines changes.
        needsEllipsize = false;

        if (ellipsized != this.isEllipsized) {
            this.isEllipsized = ellipsized;
        }

    }
}
