/*
 * Stand-in for the minified text selection helper (not served by any registry; com.a.a is the
 * package the app calls, the library's own name is not known): a long press on the TextView
 * selects the word under the finger, marks it in the selected colour and opens a small popup with
 * the "Name" and "VietPhrase" actions; the listener hears of the selection and of the action
 * picked. Touching outside the popup drops the selection. The stand-in selects whole words and has
 * no drag handles, so the handle colour and size are accepted and not used.
 */
package com.a.a;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.BreakIterator;

public class SelectableTextHelper {

    private final TextView textView;
    private final BackgroundColorSpan selectionSpan;
    private OnSelectListener listener;
    private int touchX;
    private int touchY;

    SelectableTextHelper(Builder builder) {
        textView = builder.textView;
        selectionSpan = new BackgroundColorSpan(builder.selectedColor);
        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchX = (int) event.getX();
                touchY = (int) event.getY();
                return false;
            }
        });
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                selectWord();
                return true;
            }
        });
    }

    public void setSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /** The TextView the helper works on. */
    public TextView getTextView() {
        return textView;
    }

    /** Last touch x in the TextView. */
    public int getTouchX() {
        return touchX;
    }

    /** Last touch y in the TextView. */
    public int getTouchY() {
        return touchY;
    }

    private void selectWord() {
        int offset = TextLayoutUtil.getPreciseOffset(textView, touchX, touchY);
        int length = textView.getText().length();
        if (offset < 0 || length == 0) return;
        offset = Math.min(offset, length - 1);
        BreakIterator words = BreakIterator.getWordInstance();
        words.setText(textView.getText().toString());
        int end = words.following(offset);
        int start = words.previous();
        final CharSequence selected = textView.getText().subSequence(start, end);
        if (selected.toString().trim().isEmpty()) return;

        if (!(textView.getText() instanceof Spannable)) {
            textView.setText(textView.getText(), TextView.BufferType.SPANNABLE);
        }
        ((Spannable) textView.getText()).setSpan(selectionSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (listener != null) listener.onTextSelected(selected);

        LinearLayout actions = new LinearLayout(textView.getContext());
        final PopupWindow popup = new PopupWindow(actions, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        actions.addView(actionView("Name", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                if (listener != null) listener.onNameClicked(selected);
            }
        }));
        actions.addView(actionView("VietPhrase", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                if (listener != null) listener.onVietPhraseClicked(selected);
            }
        }));
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((Spannable) textView.getText()).removeSpan(selectionSpan);
            }
        });
        int[] location = new int[2];
        textView.getLocationInWindow(location);
        int lineTop = textView.getLayout().getLineTop(textView.getLayout().getLineForOffset(start));
        int above = (int) (48 * textView.getResources().getDisplayMetrics().density);
        popup.showAtLocation(textView, Gravity.NO_GRAVITY, location[0] + touchX,
                location[1] + textView.getTotalPaddingTop() + lineTop - above);
    }

    private TextView actionView(String label, View.OnClickListener onClick) {
        TextView action = new TextView(textView.getContext());
        int padding = (int) (12 * textView.getResources().getDisplayMetrics().density);
        action.setPadding(padding, padding, padding, padding);
        action.setTextColor(Color.BLACK);
        action.setText(label);
        action.setOnClickListener(onClick);
        return action;
    }

    public static class Builder {

        private final TextView textView;
        private int selectedColor = 0xFFAFE1F4;

        public Builder(TextView textView) {
            this.textView = textView;
        }

        public Builder setSelectedColor(int color) {
            selectedColor = color;
            return this;
        }

        public Builder setCursorHandleSizeInDp(float sizeDp) {
            return this;
        }

        public Builder setCursorHandleColor(int color) {
            return this;
        }

        public SelectableTextHelper build() {
            return new SelectableTextHelper(this);
        }
    }
}
