/*
 * A vertical A–Z index bar with a leading "#" that draws one letter per row, showing the selected
 * row larger and bold. onMeasure splits the height into equal rows. A touch maps its y position to
 * a row, selects it, reports the letter to the listener and redraws. setTouchIndex lets code move
 * the highlight without calling the listener.
 */
package com.welvorix.recharge.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;

/**
 * Description : 字母索引导航栏，选中的字母加粗放大显示
 */

public class WordsNavigation extends View{

    /**
     * The 27 entries set the row count, which onMeasure divides the height by and touches index
     * into.
     */
    private String[] letters = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
            "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private int viewWidth;
    private int itemHeight;
    private Paint paint;
    /**
     * This may leave the 0–26 range after a touch past either end; onDraw then highlights no row
     * and the listener is not called.
     */
    private int selectedIndex = 0;
    private int textSize = 0;
    private int selectedTextSize = 0;
    private WordsNavigation.OnWordsChangeListener listener;

    public WordsNavigation(Context context) {
        super(context);
        initPaint();
    }

    public WordsNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        textSize = SizeUtils.sp2px(12);
        selectedTextSize = SizeUtils.sp2px(14);
        paint = new Paint();
        paint.setColor(Color.parseColor("#4285F4"));
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < letters.length; i++) {
            if (selectedIndex == i) {
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                paint.setTextSize(selectedTextSize);
            } else {
                paint.setTypeface(Typeface.DEFAULT);
                paint.setTextSize(textSize);
            }
            Rect rect = new Rect();
            paint.getTextBounds(letters[i], 0, 1, rect);
            int width = rect.width();
            // Integer division centres the glyph horizontally; for example a width of 40 and a
            // glyph 8 px wide gives x = 16.
            float x = viewWidth / 2 - width / 2;
            // Half the view width acts as the first baseline, with each later row one itemHeight
            // lower; for width 40 and itemHeight 20, row 3 sits at y = 80.
            float y = viewWidth / 2 + itemHeight * i;//只是为了居中
            canvas.drawText(letters[i], x, y, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        // Ten pixels are reserved before dividing; for example a height of 550 gives (550 − 10) /
        // 27 = 20 px per row.
        itemHeight = (getMeasuredHeight() - 10) / letters.length;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // For example y = 65 with 20 px rows gives index 3, the letter "C"; touches below
                // the last row give indexes of 27 or more.
                int i = (int) (event.getY() / itemHeight);//计算点中哪个字母的index
                if (i != selectedIndex){
                    selectedIndex = i;
                }
                if(listener != null && selectedIndex >= 0 && selectedIndex <= letters.length-1) {
                    listener.onWordChanged(letters[selectedIndex]);
                }
                invalidate();//重新走一下onDraw方法
                break;
            default:
                break;
        }
        // Returning true for every event keeps the view receiving the MOVE events that follow a
        // DOWN, so dragging updates the selection.
        return true;
    }

    public void setOnWordsChangeListener(WordsNavigation.OnWordsChangeListener listener) {
        this.listener = listener;
    }

    public interface OnWordsChangeListener {
        void onWordChanged(String words);
    }

    /**
     * A word not found in the letters leaves the selection unchanged, and the listener is not
     * notified either way.
     */
    public void setTouchIndex(String word) {
        for (int i = 0; i < letters.length; i++) {
            if (letters[i].equals(word)) {
                selectedIndex = i;
                invalidate();
                break;
            }
        }
    }
}
