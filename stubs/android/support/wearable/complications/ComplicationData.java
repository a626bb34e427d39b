/*
 * Stand-in for the wearable library's ComplicationData: its type and tap action.
 */
package android.support.wearable.complications;

import android.app.PendingIntent;

public class ComplicationData {
    public static final int TYPE_NOT_CONFIGURED = 1;
    public static final int TYPE_EMPTY = 2;
    public static final int TYPE_SHORT_TEXT = 3;
    public static final int TYPE_RANGED_VALUE = 5;
    public static final int TYPE_ICON = 6;
    public static final int TYPE_SMALL_IMAGE = 7;
    public static final int TYPE_NO_PERMISSION = 9;

    private final int type;
    private final PendingIntent tapAction;

    /**
     * The library's class is built through ComplicationData.Builder and carries text, icon and
     * value fields that this stub lacks.
     */
    public ComplicationData(int type, PendingIntent tapAction) {
        this.type = type;
        this.tapAction = tapAction;
    }

    public int getType() {
        return type;
    }

    public PendingIntent getTapAction() {
        return tapAction;
    }

    @Override
    public String toString() {
        return "ComplicationData{type=" + type + ", tapAction=" + tapAction + "}";
    }
}
