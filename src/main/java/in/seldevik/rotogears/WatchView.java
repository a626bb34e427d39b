/*
 * Draws a gear-style watch face in a 320-unit design square scaled to the canvas width. An hour
 * dial turns about a pivot left of the view and a minute dial about a pivot near its right edge,
 * so that the current hour and minute labels land on the horizontal centre line, next to a centre
 * dot, the date and the weekday. Setters only store colours and modes, which onDraw copies into
 * the paints on each pass. onDraw schedules its own next draw a second later, so the face keeps
 * ticking while shown.
 */
package in.seldevik.rotogears;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.Calendar;

public class WatchView extends View {

    /**
     * All drawing uses coordinates in this square; scale maps it to the real width.
     */
    final int designSize = 320;
    private final int fullCircle = 360;
    /**
     * While true, scale is recomputed on every draw; otherwise only the first draw computes it.
     * Nothing in this class clears it.
     */
    boolean scaleDirty;
    Calendar calendar;
    int offsetHours, majorTickLength, minorTickLength;
    float leftPivot, rightPivot, radius;
    boolean hour24, circleBorder, halfHourStop;
    Paint bgPaint, majorTickPaint, minorTickPaint, dotPaint, hourPaint, minutePaint, accentPaint;
    Paint dateNumberPaint, dateMonthPaint, dayPaint, clipPaint;
    Typeface lightTypeface,  boldTypeface;
    String[] monthNames = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
    String[] dayNames = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    /**
     * dialRotation 30 is the angle between hour marks; the text sizes are in design units.
     */
    int bgColor, fgColor, dotColor, hourTextSize, minuteTextSize, dateColor, dialRotation = 30, dateTextSize = 32, dayTextSize = 20;
    float scale = 0;
    int canvasSize;

    /**
     * Unlike the colour setters, this does not invalidate; the change shows on the next redraw,
     * which onDraw schedules every second.
     */
    public void setCircleBorder(boolean circleBorder) {
        this.circleBorder = circleBorder;
    }

    public int getDotColor() {
        return dotColor;
    }

    public void setDotColor(int dotColor) {
        this.dotColor = dotColor;
        invalidate();
    }

    public void setHalfHourStop(boolean halfHourStop) {
        this.halfHourStop = halfHourStop;
        invalidate();
    }

    public void setHour24(boolean hour24) {
        this.hour24 = hour24;
    }

    public int getFgColor() {
        return fgColor;
    }

    public void setFgColor(int fgColor) {
        this.fgColor = fgColor;
        invalidate();
    }

    public int getBgColor() {
        return bgColor;
    }

    /**
     * The colour is only stored in bgColor, which fills the circle behind a clipped face; the
     * View's own background is left unchanged.
     */
    @Override
    public void setBackgroundColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    public int getDateColor() {
        return dateColor;
    }

    /**
     * Sets the colour shared by the date number, month and weekday paints.
     */
    public void setTextColor(int dateColor) {
        this.dateColor = dateColor;
        invalidate();
    }

    public WatchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        lightTypeface = Typeface.createFromAsset(context.getAssets(), "light.ttf");
        boldTypeface = Typeface.createFromAsset(context.getAssets(), "sb.ttf");
        bgColor = Color.BLACK;
        fgColor = Color.WHITE;
        dotColor = Color.RED;
        dateColor = Color.parseColor("#C1C1C1");
        circleBorder = true;
        hourTextSize = 32;
        minuteTextSize = 32;
        majorTickLength = 20;
        minorTickLength = 10;
        bgPaint = new Paint();
        majorTickPaint = new Paint();
        majorTickPaint.setStyle(Paint.Style.STROKE);
        majorTickPaint.setAntiAlias(true);
        majorTickPaint.setStrokeWidth(3);
        minorTickPaint = new Paint();
        minorTickPaint.setStyle(Paint.Style.STROKE);
        minorTickPaint.setAntiAlias(true);
        minorTickPaint.setStrokeWidth(2);
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        hourPaint = new Paint();
        hourPaint.setTextSize(hourTextSize);
        hourPaint.setAntiAlias(true);
        minutePaint = new Paint();
        minutePaint.setTextSize(minuteTextSize);
        minutePaint.setAntiAlias(true);
        accentPaint = new Paint(majorTickPaint);
        accentPaint.setColor(dotColor);

        dateNumberPaint = new Paint(); // Main Big day no. with light font
        dateNumberPaint.setTypeface(lightTypeface);
        dateNumberPaint.setTextSize(dateTextSize);
        dateNumberPaint.setTextAlign(Paint.Align.CENTER);
        dateNumberPaint.setAntiAlias(true);

        dateMonthPaint = new Paint(); // Month name with light font
        dateMonthPaint.setTypeface(lightTypeface);
        dateMonthPaint.setTextSize(dateTextSize);
        dateMonthPaint.setAntiAlias(true);

        dayPaint = new Paint(); // Day in small light font
        dayPaint.setTypeface(lightTypeface);
        dayPaint.setTextAlign(Paint.Align.CENTER);
        dayPaint.setTextSize(dayTextSize);
        dayPaint.setAntiAlias(true);

        clipPaint = new Paint();
        clipPaint.setAntiAlias(true);
    }

    public int getCanvasSize() {
        return canvasSize;
    }

    /** 0 is round: the face is clipped to its circle; any other shape is not clipped. */
    public void setShape(int shape) {
        circleBorder = shape == 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvasSize = canvas.getWidth();

        int translatePadding = 0;
        // Centres the square face vertically on a taller canvas: a 320 x 400 canvas is shifted
        // down by 200 - 160 = 40.
        if (canvas.getHeight() != canvas.getWidth()) {
            translatePadding = canvas.getHeight() / 2 - canvas.getWidth() / 2;
            canvas.translate(0, translatePadding);
        }

        // A 480 px wide canvas gives scale 1.5. Below 1, the weekday size grows by 1 / scale
        // (width 240: 20 / 0.75 ≈ 26.7), so after the canvas scale it still draws at 20 px.
        if (scale == 0 || scaleDirty) {
            scale = (float) canvas.getWidth() / designSize;
            Log.d("Scale", scale + "");
            if (scale < 1) dayPaint.setTextSize(dayTextSize * (1 / scale));
        }

        // Colours are pushed into the paints on every pass, so a setter's change appears on the
        // next frame.
        dateNumberPaint.setColor(dateColor);
        dateMonthPaint.setColor(dateColor);
        dayPaint.setColor(dateColor);
        bgPaint.setColor(bgColor);
        majorTickPaint.setColor(fgColor);
        minorTickPaint.setColor(fgColor);
        dotPaint.setColor(dotColor);
        hourPaint.setColor(fgColor);
        minutePaint.setColor(fgColor);

        float seconds;
        int minutes;

        calendar = Calendar.getInstance();

        minutes = calendar.get(Calendar.MINUTE);
        seconds = calendar.get(Calendar.SECOND) + calendar.get(Calendar.MILLISECOND) / 1000f;
        // Calendar.HOUR runs 0 to 11 and HOUR_OF_DAY 0 to 23.
        offsetHours = hour24 ? calendar.get(Calendar.HOUR_OF_DAY) : calendar.get(Calendar.HOUR);

        canvas.save();
        // Everything until the matching restore at the end is drawn in design units.
        canvas.scale(scale, scale);

        radius = designSize / 2;

        leftPivot = -73.6f;
        rightPivot = 307.19998f;

        // Fills the face circle with bgColor and clips all later drawing to it; with circleBorder
        // false, the dials are drawn unclipped.
        if (circleBorder) {
            clipPaint.setColor(bgColor);
            canvas.drawCircle(designSize / 2, designSize / 2, radius, clipPaint);
            Path clipPath = new Path();
            clipPath.addCircle(designSize / 2, designSize / 2, radius, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }

        if (halfHourStop && minutes >= 30) {

        }

        // ------------------------------
        //       *DIAL ROTATION*
        // ------------------------------
        canvas.save();
        // Starting at -90 degrees about leftPivot, the six 30-degree steps below leave hours h-2
        // to h+3 at -60, -30, 0, 30, 60 and 90 degrees, so the current hour lies on the centre
        // line. Only whole hours set the angle, so the dial jumps on the hour.
        canvas.rotate(-3 * dialRotation, leftPivot, designSize / 2);
        // With halfHourStop, from minute 30 on, the dial turns a further half step of 15 degrees.
        if (halfHourStop && minutes >= 30) {
            canvas.rotate(-15, leftPivot, designSize / 2);
        }

        //DRAW Minor ticks
        canvas.save();
        // Minor ticks start 15 degrees further back, so after each 30-degree step they fall midway
        // between hour marks: -75, -45, -15, 15, 45 and 75 degrees.
        canvas.rotate(-15, leftPivot, designSize / 2);
        for (int i = 0; i < 6; i++) {
            canvas.rotate((float) fullCircle / 12, leftPivot, designSize / 2);
            canvas.drawLine(leftPivot + radius, (float) designSize / 2, leftPivot + radius + minorTickLength, (float) designSize / 2, minorTickPaint);
        }
        canvas.restore();
        // ----------------------------------------------------------------
        calendar.add(Calendar.HOUR, -3);

        //Draw Major Ticks
        for (int i = 0; i < 6; i++) {

            // calendar was moved back three hours and each pass adds one before it is read, giving
            // labels h-2 through h+3 in step with the rotation.
            canvas.rotate((float) fullCircle / 12, leftPivot, designSize / 2);

            // Draw Hours Number ----------//
            calendar.add(Calendar.HOUR, 1);

            // In 12-hour mode, Calendar.HOUR gives 0 for twelve o'clock, shown as 12; single
            // digits get a leading zero, so 9 shows as 09, and 24-hour midnight as 00.
            String number = String.valueOf(hour24 ? calendar.get(Calendar.HOUR_OF_DAY) : calendar.get(Calendar.HOUR));

            if (!hour24)
                if (calendar.get(Calendar.HOUR) == 0) number = "12";//12 Hour mode
            if (number.length() < 2) number = "0" + number;
            canvas.drawText(number, leftPivot + radius - 45, 14 + (float) designSize / 2, hourPaint);
            //----------------------------//
            canvas.drawLine(leftPivot + radius, (float) designSize / 2, leftPivot + radius + majorTickLength, (float) designSize / 2, majorTickPaint);
        }

        canvas.restore();

        // ------------------------------
        //       *INTERNAL ROTATION*
        // ------------------------------
        canvas.save();
        // Turns 6 degrees per whole minute about rightPivot, then steps back 6 degrees per label,
        // so label i ends at 6 * (minutes - i) degrees: at minute 20, label 20 lies on the centre
        // line. Labels sit left of the pivot and ticks right of it.
        canvas.rotate((float) 360 / 60 * minutes, rightPivot, designSize / 2);
        if (calendar.get(Calendar.SECOND) > 0)
            calendar.add(Calendar.MINUTE, -5);
        else
            calendar.add(Calendar.MINUTE, -10);


        //DRAW Minor and Major ticks
        for (int i = 0; i < 60; i++) {
            // Every fifth position gets a two-digit label and a long tick; the rest get short
            // ticks.
            if (i % 5 == 0) {
                String number = (i < 10 ? "0" + i : String.valueOf(i));
                canvas.drawText(number, rightPivot - radius + 15, 14 + (float) designSize / 2, minutePaint);
                canvas.drawLine(rightPivot + radius, (float) designSize / 2, rightPivot + radius + majorTickLength, (float) designSize / 2, majorTickPaint);
            } else {
                canvas.drawLine(rightPivot + radius, (float) designSize / 2, rightPivot + radius + minorTickLength, (float) designSize / 2, minorTickPaint);
            }
            canvas.rotate((float) -fullCircle / 60, rightPivot, designSize / 2);
        }

        canvas.restore();

        //X STATIC ELEMENTS

        float xCenterDot = (leftPivot + rightPivot) / 2;

        //DRAW Center Dot
        canvas.drawCircle(xCenterDot, designSize / 2, 3, dotPaint);

        //DRAW Date string (static)
        Rect dateBound = new Rect();
        // A fresh Calendar is read for the date, since the one above was shifted by hours while
        // labelling.
        calendar = Calendar.getInstance();
        String dateString = String.valueOf(calendar.get(Calendar.DATE));

        float dateStart = (xCenterDot + rightPivot) * 0.69f;
        dateNumberPaint.getTextBounds(dateString, 0, dateString.length(), dateBound);
        float dateStringLength = dateBound.width();

        //Measure Month String
        Rect monthBound = new Rect();
        String monthName = monthNames[calendar.get(Calendar.MONTH)];
        dateMonthPaint.getTextBounds(monthName, 0, 3, monthBound);
        float monthLength = monthBound.width();

        float dyOffset = rightPivot - 45;
        // The date number is centred 47 units left of rightPivot, just below the centre line, with
        // the weekday name above it; DAY_OF_WEEK runs from 1 (Sunday) to 7, hence the - 1 index.
        canvas.drawText(dateString, dyOffset - 2, (float) designSize / 2 + dayTextSize + 2, dateNumberPaint);
        canvas.drawText(dayNames[calendar.get(Calendar.DAY_OF_WEEK) - 1], dyOffset - 2, (float) designSize / 2 - 7, dayPaint);
        // Drops the scale and clip applied before drawing.
        canvas.restore();

        // Requests another draw one second later, which keeps the clock moving as long as the view
        // keeps drawing.
        postInvalidateDelayed(1000);
    }

}
