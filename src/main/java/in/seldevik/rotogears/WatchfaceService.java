/*
 * Draws a watch face on a 320-unit design square with two rotating dials: an hour arc that turns
 * around a pivot left of the screen, and a minute dial that turns around a pivot near the right
 * edge, with one complication or the date between them. Colour and behaviour settings are fields
 * of the service that the engine reads directly. They are loaded from SharedPreferences and
 * overwritten by "/CONFIG" data items that arrive over the Wearable Data API. Each config update
 * is saved back to preferences and passed to the engine through onAmbientModeChanged, which picks
 * the palette, restyles the complication and redraws. onDraw scales the canvas once from the
 * surface width, then paints the background, hour ticks and labels, minute ticks and labels,
 * centre dot, and finally the date or the complication.
 */
package in.seldevik.rotogears;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.graphics.ColorUtils;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationHelperActivity;
import android.support.wearable.complications.rendering.ComplicationDrawable;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.data.FreezableUtils;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;

import java.util.Calendar;

/**
 * The service is also the connection callback and the data listener for its own client, so config
 * changes land straight in the fields below, and the running engine picks them up from there.
 */
public class WatchfaceService extends CanvasWatchFaceService implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, DataApi.DataListener {

    /**
     * Built and connected in onCreate; the data listener is only registered once onConnected runs.
     */
    GoogleApiClient googleApiClient;

    /**
     * For text
     */
    Typeface lightTypeface, boldTypeface;


    /**
     * Opened in the service's onCreate, which runs before any engine exists, so the engine's call
     * to loadPreferences in its onCreate can read it.
     */
    SharedPreferences prefs;
    /**
     * One editor is kept for the life of the service; the config handler queues its puts here and
     * writes them all with a single commit.
     */
    SharedPreferences.Editor prefsEditor;

    /**
     * bgColor fills the background, fgColor goes to ticks and text, and dotColor goes to the
     * centre dot and the complication accents; applyColors and updateComplicationStyle read them
     * on each restyle.
     */
    int bgColor, fgColor, dotColor, accentColor;
    /**
     * use24Hours picks HOUR_OF_DAY over HOUR for the hour labels, and halfHourStop turns the hour
     * dial back 15 degrees from minute 30 on. ambientColor keeps the user palette in ambient mode.
     * lowBitAmbient comes from the device properties rather than from preferences.
     */
    boolean halfHourStop, lowBitAmbient, use24Hours, ambientColor, peekCard, peekCardAmbient;

    WatchfaceEngine engine;


    /**
     * Owns the paints and the complication drawable. Every colour change goes through applyColors
     * or through the ambient branch of onAmbientModeChanged, so callers that change colours call
     * that handler rather than setting paints themselves.
     */
    class WatchfaceEngine extends CanvasWatchFaceService.Engine {

        /**
         * Paint declaration, so that Paint objects don't have to be re-created onDraw()
         */
        Paint backgroundPaint, handPaint, minorTickPaint, minuteTextPaint, hourTextPaint, centerDotPaint, majorTickPaint, accentTickPaint;

        /**
         * Text sizes and tick lengths
         */
        int hourTextSize, minuteTextSize, majorTickLength, minorTickLength, dateTextSize = 32, dayNameTextSize = 20;

        /**
         * The dimensions of the design
         */
        float clockCenterX, rotationCenterX, halfSize;

        /**
         * The calendar used while drawing; its reference is stored between uses.
         */
        Calendar calendar;

        /**
         * Date & Day
         */
        Paint dateTextPaint, monthTextPaint, dayNameTextPaint, ambientDayNamePaint;

        /**
         * Complications
         */
        ComplicationDrawable complicationDrawable;
        /**
         * Latest data for complication id 1, or null before the first update; onDraw and
         * onTapCommand treat null as having no complication.
         */
        ComplicationData complicationData;
        /**
         * Set in design units on the first draw that shows a complication and reused for every
         * later draw and tap hit test; while it is null, taps are ignored.
         */
        Rect complicationBounds;

        /**
         * The no-argument Handler binds to the looper of the thread that builds the engine.
         * Message 0 is the only one handled, and any other value is ignored.
         */
        final Handler refreshHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        invalidate();
                        // Once the face is hidden or ambient, no new message is posted, so the
                        // chain ends by itself; refreshWatchface starts it again.
                        if (shouldTick()) {
                            // Schedule the next refresh at the start of the next minute
                            long timeToRefresh = 60000L - (System.currentTimeMillis() % 60000L);
                            refreshHandler.sendEmptyMessageDelayed(0, timeToRefresh);
                        }
                }
            }
        };

        /**
         * Id 1 is the only complication slot registered, and its updates reach
         * onComplicationDataUpdate. onAmbientModeChanged and onComplicationDataUpdate use the
         * drawable directly, so onCreate must call this before either can run.
         */
        private void initComplication() {
            complicationDrawable = new ComplicationDrawable(getApplicationContext());
            setActiveComplications(new int[]{
                    1
            });
        }

        /**
         * Returns early until both data and drawable exist, so the first real styling happens when
         * onComplicationDataUpdate stores data. Sizes depend on the current data type, which is
         * why every data update reruns this.
         */
        private void updateComplicationStyle() {
            if (complicationData == null || complicationDrawable == null) {
                return;
            }

            /*
            * Common styling between all types
            * */
            complicationDrawable.setBorderColorActive(fgColor);
            // An alpha of 120 out of 255 draws the title at a little under half opacity over the
            // background.
            complicationDrawable.setTitleColorActive(ColorUtils.setAlphaComponent(fgColor, 120));
            complicationDrawable.setTextColorActive(fgColor);
            complicationDrawable.setBackgroundColorActive(bgColor);
            complicationDrawable.setBackgroundColorAmbient(Color.BLACK);

            // Only short text, ranged value and icon types get extra settings; every other type
            // keeps the common colours above and whatever sizes were set earlier.
            switch (complicationData.getType()) {
                case ComplicationData.TYPE_SHORT_TEXT:
                    complicationDrawable.setTextColorActive(fgColor);
                    complicationDrawable.setTextColorAmbient(Color.WHITE);
                    complicationDrawable.setTextSizeActive(24);
                    complicationDrawable.setTextSizeAmbient(24);
                    complicationDrawable.setTitleSizeActive(18);
                    complicationDrawable.setTitleSizeAmbient(18);

                    break;
                case ComplicationData.TYPE_RANGED_VALUE:
                    complicationDrawable.setRangedValuePrimaryColorActive(dotColor);
                    complicationDrawable.setRangedValuePrimaryColorAmbient(Color.WHITE);
                    complicationDrawable.setRangedValueSecondaryColorActive(fgColor);
                    complicationDrawable.setRangedValueSecondaryColorAmbient(Color.GRAY);

                    complicationDrawable.setRangedValueRingWidthActive(2);
                    complicationDrawable.setRangedValueRingWidthAmbient(2);

                    complicationDrawable.setTextSizeActive(18);
                    complicationDrawable.setTextSizeAmbient(88);
                    complicationDrawable.setTitleSizeActive(13);
                    complicationDrawable.setTitleSizeAmbient(13);
                    break;
                case ComplicationData.TYPE_ICON:
                    complicationDrawable.setTextColorActive(dotColor);
                    complicationDrawable.setTextColorAmbient(Color.WHITE);
                    break;
            }

        }


        /**
         * Clears pending message 0 first, so repeated calls never run two refresh chains at once.
         * The immediate message redraws again and then schedules itself to the next minute
         * boundary.
         */
        private void refreshWatchface() {
            invalidate();
            refreshHandler.removeMessages(0);
            if (shouldTick()) {
                refreshHandler.sendEmptyMessage(0);
            }
        }

        /**
         * Covers nine paints only; handPaint, accentTickPaint and ambientDayNamePaint keep the
         * colours they were given in onCreate.
         */
        private void applyColors() {
            dateTextPaint.setColor(fgColor);
            monthTextPaint.setColor(fgColor);
            dayNameTextPaint.setColor(fgColor);
            backgroundPaint.setColor(bgColor);
            majorTickPaint.setColor(fgColor);
            minorTickPaint.setColor(fgColor);
            centerDotPaint.setColor(dotColor);
            hourTextPaint.setColor(fgColor);
            minuteTextPaint.setColor(fgColor);
        }

        /**
         * loadPreferences runs before any paint takes a colour, because handPaint and
         * accentTickPaint copy their colours when they are created and applyColors reads the same
         * fields. lightTypeface must already be loaded by the service's onCreate.
         */
        @Override
        public void onCreate(SurfaceHolder holder) {

            super.onCreate(holder);

            // Sizes are in design units; onDraw scales the canvas, so a 32-unit label is 32 px
            // only on a 320 px surface.
            hourTextSize = 32;
            minuteTextSize = 32;
            majorTickLength = 20;
            minorTickLength = 10;

            backgroundPaint = new Paint();

            /**
             * This initializes the variables from the SharedPreferences.
             */
            loadPreferences();

            majorTickPaint = new Paint();
            majorTickPaint.setStyle(Paint.Style.STROKE);
            majorTickPaint.setAntiAlias(true);
            majorTickPaint.setStrokeWidth(3f);

            minorTickPaint = new Paint();
            minorTickPaint.setStyle(Paint.Style.STROKE);
            minorTickPaint.setAntiAlias(true);
            minorTickPaint.setStrokeWidth(2f);

            centerDotPaint = new Paint();
            centerDotPaint.setAntiAlias(true);

            hourTextPaint = new Paint();
            hourTextPaint.setTextSize(hourTextSize);
            hourTextPaint.setAntiAlias(true);

            minuteTextPaint = new Paint();
            minuteTextPaint.setTextSize(minuteTextSize);
            minuteTextPaint.setAntiAlias(true);

            handPaint = new Paint();
            handPaint.setStyle(Paint.Style.STROKE);
            handPaint.setColor(accentColor);
            handPaint.setStrokeWidth(2f);
            handPaint.setAntiAlias(true);

            // The copy constructor copies stroke style, width 3 and anti-aliasing from
            // majorTickPaint; only the colour is then changed.
            accentTickPaint = new Paint(majorTickPaint);
            accentTickPaint.setColor(dotColor);

            dateTextPaint = new Paint();
            dateTextPaint.setTypeface(lightTypeface);
            dateTextPaint.setTextSize(dateTextSize);
            dateTextPaint.setTextAlign((Paint.Align.CENTER));
            dateTextPaint.setAntiAlias(true);


            monthTextPaint = new Paint();
            monthTextPaint.setTypeface(lightTypeface);
            monthTextPaint.setTextSize(dateTextSize);
            monthTextPaint.setAntiAlias(true);


            dayNameTextPaint = new Paint();
            dayNameTextPaint.setTypeface(lightTypeface);
            dayNameTextPaint.setTextAlign((Paint.Align.CENTER));
            dayNameTextPaint.setTextSize(dayNameTextSize);
            dayNameTextPaint.setAntiAlias(true);

            //TODO this seems lazy, streamline when possible
            ambientDayNamePaint = new Paint(dayNameTextPaint);
            // Copies the day-name paint, including its typeface and centre alignment, and then
            // switches to the larger date size and white.
            ambientDayNamePaint.setTextSize(dateTextSize);
            ambientDayNamePaint.setColor(Color.WHITE);

            applyColors();

            // Picks one of two face styles by platform level: up to M in the first branch, and N
            // or later in the second.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                setWatchFaceStyle(new WatchFaceStyle.Builder(WatchfaceService.this).a(1).c(0).a(false).d(true).d(1).e(1).g(49).build());
            }
            else {
                //N Settings
                setWatchFaceStyle(new WatchFaceStyle.Builder(WatchfaceService.this)
                        .c(true)
                        .e(false)
                        .b(false)
                        .b(1)
                        .f(1)
                        .g(49)
                        .build());
            }

            // Comes last, so every paint exists before complication data can arrive and trigger a
            // restyle.
            initComplication();

        }


        /**
         * Redraws on each system time tick; while the face is interactive, refreshHandler also
         * redraws at minute boundaries.
         */
        @Override
        public void onTimeTick() {
            super.onTimeTick();
            Log.d("Event", "Time Tick");
            invalidate();
        }

        private boolean shouldTick() {
            // Minute ticking runs only while visible and not in ambient.
            return isVisible() && !isInAmbientMode();
        }

        /**
         * Falls back to false when the device does not report the low_bit_ambient property.
         */
        @Override
        public void onPropertiesChanged(Bundle properties) {
            super.onPropertiesChanged(properties);
            lowBitAmbient = properties.getBoolean("low_bit_ambient", false);
        }

        /**
         * onDraw moves the vertical centre from the peek card height, so each change of its
         * position needs a redraw.
         */
        @Override
        public void onPeekCardPositionUpdate(Rect screenPeekCardRect) {
            super.onPeekCardPositionUpdate(screenPeekCardRect);
            Log.d("Peek Card Update", screenPeekCardRect.toString());
            invalidate();
        }

        /**
         * The shared restyle path, which onVisibilityChanged and the config handler also call. The
         * grey palette applies only in ambient mode with ambientColor off; in every other case,
         * including ambient with ambientColor on, applyColors restores the user colours.
         */
        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);

            Log.d("Ambient", String.valueOf(inAmbientMode));

            if (inAmbientMode && !ambientColor) {
                int coolGray = Color.parseColor("#DDDDDD");

                dateTextPaint.setColor(coolGray);
                monthTextPaint.setColor(coolGray);
                dayNameTextPaint.setColor(coolGray);

                backgroundPaint.setColor(Color.BLACK);
                majorTickPaint.setColor(Color.WHITE);
                minorTickPaint.setColor(Color.WHITE);
                centerDotPaint.setColor(Color.GRAY);

                hourTextPaint.setColor(Color.WHITE);
                minuteTextPaint.setColor(Color.WHITE);

                ambientDayNamePaint.setColor(Color.WHITE);

                // Switches the drawable to the ambient colours set in updateComplicationStyle.
                complicationDrawable.setInAmbientMode(true);
            } else {
                complicationDrawable.setInAmbientMode(false);
                applyColors();
            }

            // Runs after the ambient flag is set, so the type-specific colours apply to the mode
            // that is now active.
            updateComplicationStyle();

            // In ambient mode shouldTick is false, so this only redraws and stops the minute
            // handler; leaving ambient starts it again.
            refreshWatchface();
        }

        /**
         * The handler only acts when the tap falls inside complicationBounds and data is present;
         * before the first draw with a complication the bounds are null and nothing happens.
         */
        @Override
        public void onTapCommand(int tapType, int x, int y, long eventTime) {
            Log.d("Complication", "Tap " + tapType);

            // Touch points arrive in surface pixels while complicationBounds is in design units.
            // Example: a 400 px surface gives a scale of 1.25, so a tap at (250, 200) becomes
            // (200, 160).
            x = (int) ((float) x / scale);
            y = (int) ((float) y / scale);

            // Only tap type 2 is handled; other tap types are logged and ignored.
            if (tapType == 2) {
                if (complicationBounds != null && complicationBounds.contains(x, y)) {
                    // The data's own tap action takes priority. Only when there is none and the
                    // type is TYPE_NO_PERMISSION does the tap open the permission request for this
                    // service.
                    if (complicationData != null) {
                        if (complicationData.getTapAction() != null) {
                            try {
                                complicationData.getTapAction().send();
                            } catch (PendingIntent.CanceledException e) {
                                Log.e("Complication", "On complication tap action error " + e);
                            }

                        } else if (complicationData.getType() == ComplicationData.TYPE_NO_PERMISSION) {
                            // The component names this service, so the permission grant applies to
                            // this watch face's complication slot.
                            ComponentName component = new ComponentName(getApplicationContext(), WatchfaceService.class);
                            Intent intent = ComplicationHelperActivity.createPermissionRequestHelperIntent(getApplicationContext(), component);
                            startActivity(intent);
                        }

                    } else {
                        Log.d("Complication", "No PendingIntent for complication");
                    }
                }
            }
        }

        /**
         * The id is not checked because only slot 1 is registered. Storing the data before
         * restyling matters, because updateComplicationStyle returns early while complicationData
         * is null.
         */
        @Override
        public void onComplicationDataUpdate(int watchFaceComplicationId, ComplicationData data) {
            super.onComplicationDataUpdate(watchFaceComplicationId, data);
            complicationData = data;
            complicationDrawable.setComplicationData(data);
            updateComplicationStyle();
            Log.d("complication", data.toString());
            invalidate();

            // The second call, postInvalidate(), runs 500 ms later, after the complication drawable has taken
            // the new data.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    postInvalidate();
                }
            }, 500);
        }

        /**
         * Everything below is drawn in design units on the scaled canvas, and each block that
         * rotates wraps its work in save and restore so the next block starts unrotated.
         */
        @Override
        public void onDraw(Canvas canvas, Rect bounds) {

            super.onDraw(canvas, bounds);

            /**
             * Calculate the scale if it's not done yet.
             * This block will run only when the scale returns 0.
             */
            if (scale == 0f) {
                // Example: a 280 px surface gives a scale of 0.875, so the day-name text becomes
                // 20 / 0.875, about 22.9 units, and draws near 20 px after scaling. The scale is
                // kept in the service and also read by onTapCommand.
                scale = (float) bounds.width() / designSize;
                if (scale < 1f) {
                    dayNameTextPaint.setTextSize(dayNameTextSize * (1 / scale));
                }
            }
            canvas.scale(scale, scale);

            /**
             * This object is re-initialized in onDraw() to get the new time.
             */
            calendar = Calendar.getInstance();

            // Read before the calendar is shifted for the hour labels; the half-hour check and the
            // minute dial both use this value.
            int minutes = calendar.get(Calendar.MINUTE);

            //TODO fix this hack when rearranging
            float vCenter = 160;
            // When the peek card rectangle is taller than 50, the centre moves up from 160 to
            // 128 (0.4 * 320).
            if (getPeekCardPosition().height() > 50) {
                vCenter = designSize * 0.4f;
            }
            // halfSize is the radius shared by both dials. Hour ticks start at -70.4 + 160 = 89.6
            // units from the left edge, and minute labels start at 304 - 160 + 15 = 159.
            halfSize = 160;

            // The hour pivot is at 320 * -0.22 = -70.4, off the left edge, and the minute pivot is
            // at 320 * 0.95 = 304, near the right edge.
            rotationCenterX = designSize * -0.22f;
            clockCenterX = designSize * 0.95f;

            // Canvas rotation is clockwise, so -90 turns the dial's zero line upward; the loops
            // then step down from there in 30-degree steps.
            int startAngle = -90;

            canvas.drawRect(0, 0, designSize, designSize, backgroundPaint);

            /**
             * The first block draws the Hour ticks
             */
            canvas.save();
            // This rotation stays active through both the tick loop and the hour-label loop until
            // the restore after the labels.
            canvas.rotate(startAngle, rotationCenterX, vCenter);

            /**
             * this is a hack for half-hour stop
             */
            if (halfHourStop && minutes >= halfHour) {
                // Turning back 15 degrees places the pointer line halfway between the current hour
                // label and the next one. Example: at 10:40 the 10 label sits at -15 degrees and
                // the 11 label at +15.
                canvas.rotate(-15, rotationCenterX, vCenter);
            }

            canvas.save();

            // The extra -15 degree offset puts the six minor ticks at -75, -45, -15, 15, 45 and 75
            // degrees, halfway between the hour labels; the restore below removes it.
            canvas.rotate(-15, rotationCenterX, vCenter);

            for (int i = 0; i < 6; i++) {
                canvas.rotate(30, rotationCenterX, vCenter);
                canvas.drawLine(rotationCenterX + halfSize, vCenter, rotationCenterX + halfSize + minorTickLength, vCenter, minorTickPaint);
            }

            // Only the -15 degree tick offset is undone here; the -90 start and any half-hour turn
            // stay in place for the labels.
            canvas.restore(); //undo the tick offset

            /**
             * This block draws the hours
             */

            calendar.add(Calendar.HOUR, -3); //Go back 3 hours from current time
            // After going back 3 hours, each pass adds one hour and 30 degrees, so the labels
            // cover hours h-2 to h+3 at -60 to 90 degrees, with the current hour at 0. Example in
            // 12-hour mode at 10:xx: 08, 09, 10, 11, 12, 01.
            for (int i = 0; i < 6; i++) {
                canvas.rotate(30, rotationCenterX, vCenter);
                calendar.add(Calendar.HOUR, 1);

                // HOUR_OF_DAY gives 0 to 23 and HOUR gives 0 to 11.
                String hourText = String.valueOf(calendar.get((use24Hours) ? Calendar.HOUR_OF_DAY : Calendar.HOUR));

                // In 12-hour mode, hour 0 is shown as "12", both at noon and at midnight.
                if (!use24Hours && calendar.get(Calendar.HOUR) == 0) {
                    hourText = "12";
                }

                // Example: hour 9 becomes "09", so every label is two digits wide.
                if (hourText.length() < 2) {   //Pads the text with a leading 0
                    hourText = "0" + hourText;

                }
                canvas.drawText(hourText, rotationCenterX + halfSize - 45, vCenter + 14, hourTextPaint);
                canvas.drawLine(rotationCenterX + halfSize, vCenter, rotationCenterX + halfSize + majorTickLength, vCenter, majorTickPaint);
            }

            // Ends the hour dial's rotation, so the minute dial below starts from an unrotated
            // canvas.
            canvas.restore();


            /**
             * This block draws the Minutes
             */

            /**
             * If the calendar's seconds are above 0, the calendar is moved 5 minutes back, otherwise 10 minutes back.
             */
            canvas.save();
            // Each later pass turns the canvas back 6 degrees, so mark i ends up rotated by 6 *
            // (minutes - i). The mark for the current minute lies on the horizontal line through
            // vCenter, with earlier minutes above it and later ones below.
            canvas.rotate(minutes * 6, clockCenterX, vCenter);
            if (calendar.get(Calendar.SECOND) > 0) {
                calendar.add(Calendar.MINUTE, -5);
            } else {
                calendar.add(Calendar.MINUTE, -10);
            }
            // Sixty passes make 360 degrees in total. Every fifth mark gets a two-digit label and
            // a major tick; the rest get a minor tick.
            for (int i = 0; i < 60; i++) {
                if (i % 5 == 0) {
                    canvas.drawText(((i < 10) ? ("0" + (i)) : String.valueOf(i)), 15 + clockCenterX - halfSize, vCenter + 14, minuteTextPaint);
                    canvas.drawLine(clockCenterX + halfSize, vCenter, clockCenterX + halfSize + majorTickLength, vCenter, majorTickPaint);
                } else {
                    canvas.drawLine(clockCenterX + halfSize, vCenter, clockCenterX + halfSize + minorTickLength, vCenter, minorTickPaint);
                }

                canvas.rotate(-6, clockCenterX, vCenter);

            }
            canvas.restore();

            /**
             * This block draws the little circle at the center
             */

            float circleXPosition = (rotationCenterX + clockCenterX) / 2f;

            // Taken fresh because the hour loop left the calendar three hours ahead, which can
            // fall on another date.
            calendar = Calendar.getInstance();

            // The dot sits at (-70.4 + 304) / 2 = 116.8, midway between the two pivots, with a
            // radius of 3 units.
            canvas.drawCircle(circleXPosition, vCenter, 3, centerDotPaint);

            /**
             * This block calculates the position for Date and displays it.
             */

            Rect dateBounds = new Rect();
            // Calendar.DATE is the day of the month, from 1 to 31.
            String dateText = String.valueOf(calendar.get(Calendar.DATE));
            float yPos = circleXPosition + clockCenterX;
            yPos *= 0.69f;

            dateTextPaint.getTextBounds(dateText, 0, dateText.length(), dateBounds);
            float dateTextWidth = dateBounds.width();

            Rect monthBounds = new Rect();
            // Calendar.MONTH counts from 0, so it indexes monthNames directly, with 0 giving
            // "JAN".
            String monthText = monthNames[calendar.get(Calendar.MONTH)];
            monthTextPaint.getTextBounds(monthText, 0, 3, monthBounds);
            float monthTextWidth = monthBounds.width();

            // Types 1, 2 and 9 have nothing to draw, so the date is shown instead
            if (complicationData == null
                    || complicationData.getType() == ComplicationData.TYPE_NOT_CONFIGURED
                    || complicationData.getType() == ComplicationData.TYPE_EMPTY
                    || complicationData.getType() == ComplicationData.TYPE_NO_PERMISSION) {
                Log.d("complication", "No Complication");
                // With the margin of 45, both texts centre on x = 304 - 45 - 2 = 257. The date
                // baseline is at vCenter + 22 (182 at the default centre) and the day name at
                // vCenter - 7 (153).
                float margin = 45;
                float datePos = clockCenterX - margin;
                canvas.drawText(dateText, datePos - 2, vCenter + dayNameTextSize + 2, dateTextPaint);
                canvas.drawText(dayNames[calendar.get(Calendar.DAY_OF_WEEK) - 1], datePos - 2, vCenter - 7, dayNameTextPaint);
            } else {
                /**
                 * Set Complication Bounds
                 */
                if (complicationBounds == null) {
                    // At the default centre the box spans x 224 to 314 and y 115 to 205. The
                    // vCenter at the time of the first such draw fixes its position for later
                    // draws and taps.
                    complicationBounds = new Rect((int) clockCenterX - 80, (int) vCenter - 45, (int) clockCenterX + 10, (int) vCenter + 45);
                    Log.d("complication", "Setting Bounds");
                    complicationDrawable.setBounds(complicationBounds);
                }

                Log.d("complication", "Drawing");

                complicationDrawable.draw(canvas);
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            Log.d("Visibility", String.valueOf(visible));
            // Preferences are reread on each visibility change so colours saved while hidden show
            // when the face comes back. The ambient handler picks the palette (grey in ambient mode
            // unless ambient colour is on), restyles the complication and redraws.
            loadPreferences();
            onAmbientModeChanged(isInAmbientMode());
        }
    }

    /**
     * The system calls this to get the engine; createEngine also records it in the engine field.
     */
    @Override
    public CanvasWatchFaceService.Engine onCreateEngine() {
        return createEngine();
    }

    /**
     * The factory override routes here, and engine always holds the last engine made; config
     * updates only reach that one.
     */
    public WatchfaceEngine createEngine() {
        engine = new WatchfaceEngine();
        return engine;
    }


    /**
     * Typefaces load here before any engine exists, because the engine's onCreate passes
     * lightTypeface to its paints.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        lightTypeface = Typeface.createFromAsset(getAssets(), "light.ttf");
        boldTypeface = Typeface.createFromAsset(getAssets(), "sb.ttf");

        // connect() returns at once, and the data listener is only added later, in onConnected.
        googleApiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();

        googleApiClient.connect();

        prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        Log.d("Event", "Create Service");
    }

    @Override
    public void onDestroy() {
        // The data listener is removed while the client is connected; the client is closed even
        // when it is still connecting.
        if (googleApiClient != null) {
            if (googleApiClient.isConnected()) {
                Wearable.DataApi.removeListener(googleApiClient, this);
            }
            googleApiClient.disconnect();
        }

        super.onDestroy();
    }

    /**
     * Config items reach onDataChanged only after this registration.
     */
    @Override
    public void onConnected(Bundle bundle) {
        Wearable.DataApi.addListener(googleApiClient, this);
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * freezeIterable copies the events so they stay usable inside the posted Runnable after the
     * buffer is released.
     */
    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        for (DataEvent event : FreezableUtils.freezeIterable(dataEvents)) {
            Uri uri = event.getDataItem().getUri();
            final String path = uri != null ? uri.getPath() : null;
            // Only items on the "/CONFIG" path are read; every other path is skipped.
            if ("/CONFIG".equals(path)) {
                final DataMap dataMap = DataMapItem.fromDataItem(event.getDataItem()).getDataMap();
                // Posting to the main looper makes the field writes and the engine call happen on
                // the thread where the engine's callbacks run.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Each key is optional, and an absent key leaves its field and stored
                        // preference unchanged. Example: a map with only FG_COLOR changes fgColor
                        // and its preference and nothing else.
                        if (dataMap.containsKey("BG_COLOR")) {
                            bgColor = dataMap.getInt("BG_COLOR");
                            prefsEditor.putInt("BG_COLOR", bgColor);
                        }

                        if (dataMap.containsKey("FG_COLOR")) {
                            fgColor = dataMap.getInt("FG_COLOR");
                            prefsEditor.putInt("FG_COLOR", fgColor);
                        }

                        if (dataMap.containsKey("DOT_COLOR")) {
                            dotColor = dataMap.getInt("DOT_COLOR");
                            prefsEditor.putInt("DOT_COLOR", dotColor);
                        }

                        if (dataMap.containsKey("DATE_COLOR")) {

                        }

                        if (dataMap.containsKey("HALF_HOUR_STOP")) {
                            halfHourStop = dataMap.getBoolean("HALF_HOUR_STOP");
                            prefsEditor.putBoolean("HALF_HOUR_STOP", halfHourStop);
                        }

                        if (dataMap.containsKey("24_HOURS")) {
                            use24Hours = dataMap.getBoolean("24_HOURS");
                            prefsEditor.putBoolean("24_HOURS", use24Hours);
                        }

                        if (dataMap.containsKey("AMBIENT_COLOR")) {
                            ambientColor = dataMap.getBoolean("AMBIENT_COLOR");
                            prefsEditor.putBoolean("AMBIENT_COLOR", ambientColor);
                        }

                        if (dataMap.containsKey("PEEK_CARD")) {
                            peekCard = dataMap.getBoolean("PEEK_CARD");
                            prefsEditor.putBoolean("PEEK_CARD", peekCard);
                        }

                        if (dataMap.containsKey("PEEK_CARD_AMBIENT")) {
                            peekCardAmbient = dataMap.getBoolean("PEEK_CARD_AMBIENT");
                            prefsEditor.putBoolean("PEEK_CARD_AMBIENT", peekCardAmbient);
                        }

                        // commit writes every queued put at once and returns only when the write
                        // is done, so a later loadPreferences reads the same values.
                        prefsEditor.commit();

                        // engine is null until the first engine is created, so an early config is
                        // stored but not drawn. The ambient handler applies the palette for the
                        // current mode, restyles the complication and redraws.
                        if (engine != null) {
                            engine.onAmbientModeChanged(engine.isInAmbientMode());
                        }
                    }
                });
            }
        }
    }

    /**
     * Called by the engine in onCreate and on every visibility change; it overwrites the in-memory
     * settings with the stored ones, falling back to the defaults below for keys that were never
     * saved.
     */
    private void loadPreferences() {
        bgColor = prefs.getInt("BG_COLOR", Color.BLACK);
        fgColor = prefs.getInt("FG_COLOR", Color.WHITE);
        dotColor = prefs.getInt("DOT_COLOR", Color.parseColor("#FF1D25"));
        halfHourStop = prefs.getBoolean("HALF_HOUR_STOP", false);
        ambientColor = prefs.getBoolean("AMBIENT_COLOR", false);
        use24Hours = prefs.getBoolean("24_HOURS", false);
        peekCardAmbient = prefs.getBoolean("PEEK_CARD_AMBIENT", false);
        peekCard = prefs.getBoolean("PEEK_CARD", false);
    }

    /**
     * The side of the design square in units; onDraw scales the canvas by surface width / 320.
     */
    final int designSize = 320;

    /**
     * The minute at which the half-hour stop turns the hour dial back.
     */
    final int halfHour = 30;

    /**
     * 0 means not yet computed; the first onDraw sets it, and onTapCommand divides by it.
     */
    float scale = 0;

    //TODO Add support for locales

    String[] monthNames = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN",
            "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};

    /**
     * Calendar.DAY_OF_WEEK is 1 for Sunday, which is why onDraw subtracts 1 before indexing.
     */
    String[] dayNames = new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
}
