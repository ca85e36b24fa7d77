/*
 * Stand-in for the SmileRating view (see README), which no registry here serves: five faces in a
 * row, TERRIBLE to GREAT, each with the name set for it. Tapping one selects it, marks it and tells
 * the listener; setSelectedSmile only marks one, or none.
 */
package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Each face is a plain TextView holding a text emoticon, with equal layout weight, where the
 * library paints its faces itself; the chosen face shows only as a tinted background.
 */
public class SmileRating extends LinearLayout {

    public static final int TERRIBLE = 0;
    public static final int BAD = 1;
    public static final int OKAY = 2;
    public static final int GOOD = 3;
    public static final int GREAT = 4;
    public static final int NONE = -1;

    private static final String[] FACES = {"X(", ":(", ":|", ":)", ":D"};
    private static final int SELECTED_COLOR = 0xFFFFE082;

    private final TextView[] smileys = new TextView[FACES.length];
    private int selected = -1;
    private OnSmileySelectionListener listener;

    public interface OnSmileySelectionListener {
        void onSmileySelected(int smiley, boolean reselected);
    }

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < smileys.length; i++) {
            final int smiley = i;
            smileys[i] = new TextView(context);
            smileys[i].setGravity(Gravity.CENTER);
            smileys[i].setText(FACES[i]);
            smileys[i].setOnClickListener(v -> select(smiley));
            addView(smileys[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setNameForSmile(int smiley, String name) {
        smileys[smiley].setText(FACES[smiley] + "\n" + name);
    }

    public void setOnSmileySelectionListener(OnSmileySelectionListener listener) {
        this.listener = listener;
    }

    public void setSelectedSmile(int smiley) {
        selected = smiley;
        for (int i = 0; i < smileys.length; i++) {
            smileys[i].setSelected(i == smiley);
            smileys[i].setBackgroundColor(i == smiley ? SELECTED_COLOR : Color.TRANSPARENT);
        }
    }

    private void select(int smiley) {
        boolean reselected = smiley == selected;
        setSelectedSmile(smiley);
        if (listener != null) {
            listener.onSmileySelected(smiley, reselected);
        }
    }
}
