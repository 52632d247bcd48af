/*
 * Draws a square grid of count x count rings and turns a finger drag into an ordered list of
 * circle ids, which is judged against an answer on release. The constructor reads each state's
 * look through readState into parallel arrays indexed by NO_FINGER, FINGER_ON, UP_MATCH and
 * UP_UN_MATCH. onSizeChanged then fixes cell, radius, left and top, which cx, cy, pick and onDraw
 * all depend on. onTouchEvent runs pick on down and move and release on up or cancel, sharing
 * chooseList, state and the finger position with onDraw. The listener hears of each added circle
 * and each judged release.
 */
package com.prileno.gesturelockview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A count x count grid of circles (ids 1..count*count, row by row). A finger path selects
 * circles; on release the selection is compared with the answer and the listener is told.
 * Colours, styles, stroke widths and rates come from the GestureLockViewGroup attrs.
 */
public class GestureLockViewGroup extends View {

    /** Circle states, also the index into the per-state arrays below. */
    private static final int NO_FINGER = 0, FINGER_ON = 1, UP_MATCH = 2, UP_UN_MATCH = 3;
    /**
     * Indexed by the style attribute values 0, 1 and 2; clampStyle sends any other value to
     * STROKE.
     */
    private static final Paint.Style[] STYLES = {Paint.Style.FILL, Paint.Style.STROKE, Paint.Style.FILL_AND_STROKE};

    /**
     * Each array has one slot per circle state and is filled by readState; onDraw picks the slot
     * from the circle's state.
     */
    private final int[] innerStyle = new int[4], outerStyle = new int[4];
    private final int[] innerColor = new int[4], outerColor = new int[4], outerInnerColor = new int[4];
    private final float[] innerStroke = new float[4], outerStroke = new float[4], innerRate = new float[4];
    private final int[] pathColor = new int[4];
    private boolean showArrow;
    private float rateArrow, pathWidth;
    /**
     * tryTimes is the number of misses left: release lowers it only on an unmatched gesture while
     * an answer is set.
     */
    private int pathAlpha, count, tryTimes;

    private int[] answer;
    /**
     * Chosen ids in pick order; pick never adds an id twice, so one gesture visits each circle at
     * most once.
     */
    private final List<Integer> chooseList = new ArrayList<Integer>();
    /**
     * FINGER_ON only while a finger is down; after release it stays UP_MATCH or UP_UN_MATCH,
     * colouring the chosen circles, until clearGestureLockView or the next down.
     */
    private int state = NO_FINGER;
    private boolean touchable = true;
    /**
     * Last touch position, read by pick for hit testing and by onDraw for the line's tail.
     */
    private float fingerX, fingerY;
    /**
     * Grid geometry set in onSizeChanged; all 0 before the first size, which pick checks through
     * cell.
     */
    private float cell, radius, left, top;
    /**
     * Shared by onDraw and drawArrows; style, width and colour are set again before every shape,
     * and path is reset before each reuse.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private OnGestureLockViewListener listener;

    public interface OnGestureLockViewListener {
        /** A circle joined the selection. */
        void onBlockSelected(int cId);

        /** Finger released: matched with the answer; tryTimes is the misses left. */
        void onGestureEvent(boolean matched, int tryTimes);

        /** The misses left reached 0. */
        void onUnmatchedExceedBoundary();
    }

    /**
     * Inflation constructor; defStyle 0 means no default style attribute.
     */
    public GestureLockViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureLockViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Pixels per dp, used for the 2dp stroke and 3dp path width defaults.
        float dp = getResources().getDisplayMetrics().density;
        // the app's array holds the real ids; its order matches this package's R indices
        TypedArray a = context.obtainStyledAttributes(attrs,
                com.selneto.chehangjinfu.R.styleable.GestureLockViewGroup, defStyle, 0);
        // NO_FINGER passes -1 as its path colour attribute, so readState uses 0xFF959595 for it;
        // its default strokes come from the shared no_finger_stroke_width attribute.
        readState(a, NO_FINGER, R.styleable.GestureLockViewGroup_style_no_finger_inner_circle,
                R.styleable.GestureLockViewGroup_style_no_finger_outer_circle,
                R.styleable.GestureLockViewGroup_color_no_finger_inner_circle,
                R.styleable.GestureLockViewGroup_color_no_finger_outer_circle,
                R.styleable.GestureLockViewGroup_color_no_finger_outer_inner_circle,
                R.styleable.GestureLockViewGroup_stroke_width_no_finger_inner_circle,
                R.styleable.GestureLockViewGroup_stroke_width_no_finger_outer_circle,
                R.styleable.GestureLockViewGroup_rate_no_finger_inner_circle, -1,
                0xFF959595, a.getDimension(R.styleable.GestureLockViewGroup_no_finger_stroke_width, 2 * dp));
        readState(a, FINGER_ON, R.styleable.GestureLockViewGroup_style_finger_on_inner_circle,
                R.styleable.GestureLockViewGroup_style_finger_on_outer_circle,
                R.styleable.GestureLockViewGroup_color_finger_on_inner_circle,
                R.styleable.GestureLockViewGroup_color_finger_on_outer_circle,
                R.styleable.GestureLockViewGroup_color_finger_on_outer_inner_circle,
                R.styleable.GestureLockViewGroup_stroke_width_finger_on_inner_circle,
                R.styleable.GestureLockViewGroup_stroke_width_finger_on_outer_circle,
                R.styleable.GestureLockViewGroup_rate_finger_on_inner_circle,
                R.styleable.GestureLockViewGroup_finger_on_path_color, 0xFF378FC9, 2 * dp);
        readState(a, UP_MATCH, R.styleable.GestureLockViewGroup_style_finger_up_match_inner_circle,
                R.styleable.GestureLockViewGroup_style_finger_up_match_outer_circle,
                R.styleable.GestureLockViewGroup_color_finger_up_match_inner_circle,
                R.styleable.GestureLockViewGroup_color_finger_up_match_outer_circle,
                R.styleable.GestureLockViewGroup_color_finger_up_match_outer_inner_circle,
                R.styleable.GestureLockViewGroup_stroke_width_finger_up_match_inner_circle,
                R.styleable.GestureLockViewGroup_stroke_width_finger_up_match_outer_circle,
                R.styleable.GestureLockViewGroup_rate_finger_up_match_inner_circle,
                R.styleable.GestureLockViewGroup_finger_up_match_path_color, 0xFF2DB84A, 2 * dp);
        readState(a, UP_UN_MATCH, R.styleable.GestureLockViewGroup_style_finger_up_un_match_inner_circle,
                R.styleable.GestureLockViewGroup_style_finger_up_un_match_outer_circle,
                R.styleable.GestureLockViewGroup_color_finger_up_un_match_inner_circle,
                R.styleable.GestureLockViewGroup_color_finger_up_un_match_outer_circle,
                R.styleable.GestureLockViewGroup_color_finger_up_un_match_outer_inner_circle,
                R.styleable.GestureLockViewGroup_stroke_width_finger_up_un_match_inner_circle,
                R.styleable.GestureLockViewGroup_stroke_width_finger_up_un_match_outer_circle,
                R.styleable.GestureLockViewGroup_rate_finger_up_un_match_inner_circle,
                R.styleable.GestureLockViewGroup_finger_up_un_match_path_color, Color.RED, 2 * dp);
        showArrow = a.getBoolean(R.styleable.GestureLockViewGroup_isShowArrow, false);
        rateArrow = a.getFloat(R.styleable.GestureLockViewGroup_rate_arrow, 0.3f);
        pathWidth = a.getDimension(R.styleable.GestureLockViewGroup_path_width, 3 * dp);
        pathAlpha = a.getInt(R.styleable.GestureLockViewGroup_path_alpha, 160);
        // At least 1, so the division in onSizeChanged and the % and / in cx and cy never divide
        // by zero.
        count = Math.max(1, a.getInt(R.styleable.GestureLockViewGroup_count, 3));
        tryTimes = a.getInt(R.styleable.GestureLockViewGroup_tryTimes, 5);
        // Recycled only after every read; the TypedArray must not be used afterwards.
        a.recycle();
    }

    /**
     * Stores one state's look at index s. Defaults: inner style 0 (FILL), outer style 1 (STROKE),
     * backdrop colour 0, which onDraw skips, and inner rate 0.3, so the dot is 30% of the radius.
     * The path colour is defColor when pColor is negative, else the attribute, falling back to
     * that state's outer colour.
     */
    private void readState(TypedArray a, int s, int iStyle, int oStyle, int iColor, int oColor, int oiColor,
                           int iStroke, int oStroke, int iRate, int pColor, int defColor, float defStroke) {
        innerStyle[s] = a.getInt(iStyle, 0);
        outerStyle[s] = a.getInt(oStyle, 1);
        innerColor[s] = a.getColor(iColor, defColor);
        outerColor[s] = a.getColor(oColor, defColor);
        outerInnerColor[s] = a.getColor(oiColor, 0);
        innerStroke[s] = a.getDimension(iStroke, defStroke);
        outerStroke[s] = a.getDimension(oStroke, defStroke);
        innerRate[s] = a.getFloat(iRate, 0.3f);
        pathColor[s] = pColor < 0 ? defColor : a.getColor(pColor, outerColor[s]);
    }

    /**
     * Examples: width EXACTLY 600 with height AT_MOST 1000 gives 600 x 600; both UNSPECIFIED gives
     * a 300dp square; width UNSPECIFIED with height AT_MOST 800 copies 800 into w, giving 800 x
     * 800. An EXACTLY side always keeps its own size, so the view can end up non-square.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // square unless a side is fixed; 300dp when nothing limits it
        int wm = MeasureSpec.getMode(widthMeasureSpec), hm = MeasureSpec.getMode(heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
        if (wm == MeasureSpec.UNSPECIFIED && hm == MeasureSpec.UNSPECIFIED) {
            w = h = (int) (300 * getResources().getDisplayMetrics().density);
        } else if (wm == MeasureSpec.UNSPECIFIED) {
            w = h;
        } else if (hm == MeasureSpec.UNSPECIFIED) {
            h = w;
        }
        int side = Math.min(w, h);
        setMeasuredDimension(wm == MeasureSpec.EXACTLY ? w : side, hm == MeasureSpec.EXACTLY ? h : side);
    }

    /**
     * Fits the largest square into the padded area and centres it. Example: 1000 x 800 with no
     * padding and count 3 gives side 800, cell 266.7, radius 93.3, left 100 and top 0. The max
     * with 0 keeps side non-negative when the padding exceeds the view.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float aw = w - getPaddingLeft() - getPaddingRight(), ah = h - getPaddingTop() - getPaddingBottom();
        float side = Math.max(0, Math.min(aw, ah));
        cell = side / count;
        // A radius of 0.35 cell leaves 0.3 of a cell between neighbouring circles.
        radius = cell * 0.35f;
        left = getPaddingLeft() + (aw - side) / 2;
        top = getPaddingTop() + (ah - side) / 2;
    }

    /**
     * Ids run 1..count*count row by row. With count 3, id 6 has column 5 % 3 = 2, so its centre x
     * is left + 2.5 cells; cy gives row 5 / 3 = 1, so y is top + 1.5 cells.
     */
    private float cx(int id) {
        return left + cell * ((id - 1) % count + 0.5f);
    }

    private float cy(int id) {
        return top + cell * ((id - 1) / count + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int id = 1; id <= count * count; id++) {
            // Only chosen circles take the current state's look; all others draw as NO_FINGER.
            int s = chooseList.contains(id) ? state : NO_FINGER;
            float x = cx(id), y = cy(id);
            // A backdrop colour of 0 means no filled disc is drawn behind the ring.
            if (outerInnerColor[s] != 0) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(outerInnerColor[s]);
                canvas.drawCircle(x, y, radius, paint);
            }
            paint.setStyle(STYLES[clampStyle(outerStyle[s])]);
            paint.setStrokeWidth(outerStroke[s]);
            paint.setColor(outerColor[s]);
            canvas.drawCircle(x, y, radius, paint);
            paint.setStyle(STYLES[clampStyle(innerStyle[s])]);
            paint.setStrokeWidth(innerStroke[s]);
            paint.setColor(innerColor[s]);
            // The inner dot's radius is the radius times that state's rate, 0.3 by default.
            canvas.drawCircle(x, y, radius * innerRate[s], paint);
        }
        if (chooseList.isEmpty()) return;
        // path line through the chosen circles, and on to the finger while it is down
        path.reset();
        for (int i = 0; i < chooseList.size(); i++) {
            int id = chooseList.get(i);
            if (i == 0) path.moveTo(cx(id), cy(id));
            else path.lineTo(cx(id), cy(id));
        }
        // The tail to the finger is drawn only while it is down; after release the line ends at
        // the last chosen circle.
        if (state == FINGER_ON) path.lineTo(fingerX, fingerY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(pathWidth);
        paint.setColor(pathColor[state]);
        // Applied after setColor, which replaces the alpha; clamped to 0..255.
        paint.setAlpha(Math.max(0, Math.min(255, pathAlpha)));
        canvas.drawPath(path, paint);
        // Arrows go on top of the line; reusing path is fine because the line has already been
        // drawn.
        if (showArrow) drawArrows(canvas);
    }

    /** A small triangle in each chosen circle pointing at the next one. */
    private void drawArrows(Canvas canvas) {
        // Filled in the current state's inner colour.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(innerColor[state]);
        float size = radius * rateArrow;
        // The loop stops one short, so the last chosen circle gets no arrow.
        for (int i = 0; i + 1 < chooseList.size(); i++) {
            int a = chooseList.get(i), b = chooseList.get(i + 1);
            double angle = Math.atan2(cy(b) - cy(a), cx(b) - cx(a));
            float dx = (float) Math.cos(angle), dy = (float) Math.sin(angle);
            // The tip sits 0.85 radius along the direction to the next circle, the base size
            // further back, and the base corners 0.6 size either side along the perpendicular
            // (-dy, dx). Example: radius 90 and rateArrow 0.3 give size 27, tip 76.5, base 49.5
            // and corners 16.2 off the axis.
            float tip = radius * 0.85f, base = tip - size;
            path.reset();
            path.moveTo(cx(a) + dx * tip, cy(a) + dy * tip);
            path.lineTo(cx(a) + dx * base - dy * size * 0.6f, cy(a) + dy * base + dx * size * 0.6f);
            path.lineTo(cx(a) + dx * base + dy * size * 0.6f, cy(a) + dy * base - dx * size * 0.6f);
            path.close();
            canvas.drawPath(path, paint);
        }
    }

    private static int clampStyle(int style) {
        return style < 0 || style > 2 ? 1 : style;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchable) return true;
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new down drops the previous result, so a judged gesture stays on screen until
                // the next touch.
                chooseList.clear();
                state = FINGER_ON;
                pick();
                break;
            case MotionEvent.ACTION_MOVE:
                if (state == FINGER_ON) pick();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a gesture begun here is judged; CANCEL passes false, so release clears it
                // without judging it or counting a miss.
                if (state == FINGER_ON) release(event.getAction() == MotionEvent.ACTION_UP);
                break;
        }
        // Redraws after every event so the tail follows the finger.
        invalidate();
        return true;
    }

    /** Adds the circle under the finger if it is not chosen yet. */
    private void pick() {
        if (cell <= 0) return;
        // Truncation gives the cell; for example, cell 100 and left 0 put x 250 in column 2.
        int col = (int) ((fingerX - left) / cell), row = (int) ((fingerY - top) / cell);
        // The explicit checks against left and top are needed because truncation sends a slightly
        // negative offset, such as -0.5 cells, to 0 rather than -1.
        if (fingerX < left || fingerY < top || col >= count || row >= count) return;
        int id = row * count + col + 1;
        float dx = fingerX - cx(id), dy = fingerY - cy(id);
        // A hit needs the finger inside the circle itself, not just inside its cell, so crossing
        // the gaps picks nothing; an id already chosen is ignored.
        if (dx * dx + dy * dy > radius * radius || chooseList.contains(id)) return;
        chooseList.add(id);
        if (listener != null) listener.onBlockSelected(id);
    }

    private void release(boolean up) {
        // An empty or cancelled gesture is cleared with no listener call and no change to
        // tryTimes.
        if (chooseList.isEmpty() || !up) {
            clearGestureLockView();
            return;
        }
        boolean hasAnswer = answer != null && answer.length > 0;
        // The lengths must agree first; for example, answer {1,2,3,6} against chosen [1,2,3] is
        // unmatched without comparing any ids.
        boolean matched = hasAnswer && answer.length == chooseList.size();
        for (int i = 0; matched && i < answer.length; i++) {
            // The Integer from chooseList is unboxed, so the ids are compared by value, position
            // by position.
            matched = answer[i] == chooseList.get(i);
        }
        state = matched ? UP_MATCH : UP_UN_MATCH;
        // With no answer every gesture is unmatched, but it costs no try.
        if (hasAnswer && !matched) tryTimes--;
        if (listener != null) {
            listener.onGestureEvent(matched, tryTimes);
            // Fires on every further unmatched release once tryTimes is at most 0. For example,
            // tryTimes 1 and a miss give onGestureEvent(false, 0) followed by this call. Without a
            // listener nothing is reported, though tryTimes still drops.
            if (hasAnswer && !matched && tryTimes <= 0) listener.onUnmatchedExceedBoundary();
        }
    }

    /** Back to idle: no selection, no path. */
    public void clearGestureLockView() {
        // Leaves answer and tryTimes untouched.
        chooseList.clear();
        state = NO_FINGER;
        invalidate();
    }

    /** The circle ids to match, in order; null or empty means no answer (every gesture unmatched). */
    public void setAnswer(int[] answer) {
        // Stores the array reference itself; it is read on the next release.
        this.answer = answer;
    }

    /** The number of misses allowed before onUnmatchedExceedBoundary. */
    public void setUnMatchExceedBoundary(int boundary) {
        // Overwrites the misses left directly, replacing the value read from the tryTimes
        // attribute.
        tryTimes = boundary;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public void setOnGestureLockViewListener(OnGestureLockViewListener listener) {
        this.listener = listener;
    }

    /** The chosen circle ids in order; kept after release until clearGestureLockView. */
    public List<Integer> getChooseList() {
        // Returns a copy, so callers cannot change the selection.
        return new ArrayList<Integer>(chooseList);
    }
}
