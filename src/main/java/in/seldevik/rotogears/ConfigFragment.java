/*
 * Runs a settings screen that previews a watch face and sends each choice to two places: local
 * SharedPreferences, and a "/CONFIG" data item through the Wearable Data API. onCreate builds the
 * color-picker dialog. onCreateView inflates the layout, restores every stored setting into the
 * switches, theme radio buttons and preview, connects the Wear client and starts a one-time
 * Firebase read for a promo card. Eight theme buttons split over two RadioGroups, three
 * custom-color pickers and several switches all feed into applyThemeColors or
 * settingsCheckedListener, which share bgColor, fgColor, dotColor and themeIndex. The promo card
 * opens only after both its text and its avatar image have loaded, as counted by maybeShowPromo.
 */
package in.seldevik.rotogears;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.firebase.ui.storage.images.FirebaseImageLoader;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SaturationBar;
import com.larswerkman.holocolorpicker.ValueBar;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Serves as its own listener for the theme radio buttons and for the Google API client callbacks.
 * The connection and data callbacks below are empty, so no code waits for a connection before
 * putDataItem is called.
 */
public class ConfigFragment extends Fragment implements
        CompoundButton.OnCheckedChangeListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, DataApi.DataListener {
    /**
     * Built in onCreateView and disconnected in onDestroyView. It is null before onCreateView
     * runs, and while it is null applyThemeColors does nothing.
     */
    private GoogleApiClient wearClient;
    View marginView, frameRound, frameSquare;
    WatchView watchView;
    RadioGroup themeGroupOne, themeGroupTwo;
    View backgroundColorSelector, foregroundColorSelector, needleColorSelector;
    ImageView backgroundColorButton, foregroundColorButton, needleColorButton;
    Dialog colorDialog;
    ColorPicker colorPicker;
    SaturationBar saturationBar;
    ValueBar valueBar;
    Button cancelButton, saveButton;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    Typeface boldTypeface, regularTypeface;

    Switch hours24Switch, peekCardSwitch, peekCardAmbientSwitch, halfHourSwitch, ambientColorSwitch, hideLauncherIconSwitch;
    TextView ambientColorWarning, hideLauncherIconNote;
    View ambientColorWarningContainer, peekCardAmbientContainer;
    ViewGroup controlsContainer, hideLauncherIconContainer;
    ScrollView scrollView;
    ShadowView watchShadow;

    /**
     * viewReady becomes true only at the very end of onCreateView. launcherIconHidden mirrors the
     * last state applied to the launcher component, so setLauncherIconHidden can skip
     * PackageManager calls that would change nothing.
     */
    boolean is24Hours, peekCardEnabled, peekCardAmbientEnabled, viewReady, halfHourStop, ambientColorEnabled, launcherIconHidden;

    /**
     * The same key strings serve as SharedPreferences keys and as DataMap keys in the /CONFIG
     * item, so renaming one changes the key in both stores.
     */
    final String keyBgColor = "BG_COLOR";
    final String keyFgColor = "FG_COLOR";
    final String keyDotColor = "DOT_COLOR";
    final String keyDateColor = "DATE_COLOR";
    final String keyHalfHourStop = "HALF_HOUR_STOP";
    final String keyShape = "SHAPE";
    final String key24Hours = "24_HOURS";
    final String keyTheme = "THEME";
    final String keyPeekCard = "PEEK_CARD";
    final String keyAmbientColor = "AMBIENT_COLOR";
    final String keyPeekCardAmbient = "PEEK_CARD_AMBIENT";

    /**
     * Theme indices are saved under keyTheme and matched by the switch in onCreateView. themeNone
     * marks custom colors chosen through the picker, for which no theme button is checked.
     */
    final int themeNone = 0;
    final int themeBlack = 1;
    final int themeWhite = 2;
    final int themeYellow = 3;
    final int themeRed = 4;
    final int themeBlue = 5;
    final int themePurple = 6;
    final int themePink = 7;
    final int themeGreen = 8;

    final String keyWatchShapeCircle = "WATCH_SHAPE_CIRCLE";

    /**
     * Theme palette. colorNearBlack and colorCharcoal hold the same RGB value. colorRed is also
     * the default needle color read in onCreateView and the value that marks the Black theme.
     */
    final int colorRed = Color.rgb(237, 28, 36);
    final int colorRedAlt = Color.rgb(247, 44, 37);
    final int colorYellow = Color.rgb(255, 183, 21);
    final int colorBlue = Color.rgb(0, 136, 204);
    final int colorNearBlack = Color.rgb(26, 26, 26);
    final int colorPurple = Color.rgb(49, 24, 71);
    final int colorPink = Color.rgb(236, 64, 103);
    final int colorGreen = Color.rgb(110, 209, 90);
    final int colorCharcoal = Color.rgb(26, 26, 26);
    final int colorDarkGray = Color.rgb(51, 51, 51);


    /**
     * pickingTarget holds one of these values while the color dialog is open and is reset to 0
     * after a save. 0 therefore means no target.
     */
    final int targetBackground = 1, targetForeground = 2, targetNeedle = 3;
    int bgColor, fgColor, dotColor, themeIndex, pickingTarget;
    int watchShape;
    String themeName;

    TextView socialPromoButton, socialPromoText, socialPromoReadMore;
    /**
     * Promo card content, filled by promoListener from the first eligible Firebase child. A null
     * text or button field hides that part of the card in showPromoCard.
     */
    String socialShortText, socialFullText, socialButtonText, socialButtonAction, socialButtonTarget, socialPromoKey;
    View socialPromoContainer, socialAvatarBadge, socialPromoAvatar;
    /**
     * True while the short text is showing and the control reads READ MORE, so the next click
     * expands the card. False while the full text is showing or when there is no full text.
     */
    boolean readMoreExpanded;
    CircleImageView socialAvatarImage;
    View socialPromoClose;

    Query promoCardsRef;

    /**
     * Converts dp to pixels with the screen density and truncates the result. At a density of
     * 2.625, 20dp gives 52.5 and returns 52.
     */
    private int toPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    int promoLoadCount = 0;

    // The promo card is shown once both its text and the avatar image have loaded.
    private void maybeShowPromo() {
        // Each of the two loads calls this once, and the card opens only on exactly the second
        // call. If the avatar load fails or no promo text is found, the count stays below 2 and
        // the card does not appear.
        promoLoadCount++;
        if (promoLoadCount == 2) {
            showPromoCard();
        }
    }

    private void setLauncherIconHidden(boolean hidden) {
        // Compares the requested state with the stored one, so PackageManager is called only when
        // the state flips. DONT_KILL_APP keeps the running process alive while the launcher entry
        // is enabled or disabled.
        if (hidden != launcherIconHidden) {
            PackageManager pm = getActivity().getPackageManager();
            pm.setComponentEnabledSetting(new ComponentName(getActivity(), LaunchActivity.class),
                    hidden ? PackageManager.COMPONENT_ENABLED_STATE_DISABLED : PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
        }
    }

    private boolean isAppInstalled(String packageName) {
        // Any exception from getPackageInfo counts as not installed. This includes
        // NameNotFoundException for a package that is missing.
        try {
            PackageManager pm = getActivity().getPackageManager();
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Builds the circular swatch used on the theme buttons and the custom-color buttons. It is a
     * filled circle of radius 20dp with a 5dp light-gray outline, plus a centered tick while the
     * view is checked.
     */
    private Drawable createSwatchDrawable(int color) {
        final Paint strokePaint = new Paint();
        strokePaint.setColor(Color.parseColor("#E5E5E5"));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(toPx(5f));
        strokePaint.setAntiAlias(true);
        final Paint fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(color);
        fillPaint.setAntiAlias(true);
        final float radius = toPx(20f);
        final Paint tickPaint = new Paint();
        // The tick bitmap is white. For light colors, the LightingColorFilter multiplies RGB by
        // zero and adds zero, which turns the tick black while keeping its alpha. For example,
        // yellow (255,183,21) scores 1 - 186.06/255 = 0.27, so it gets a black tick.
        if (!isDarkColor(color)) {
            tickPaint.setColorFilter(new LightingColorFilter(Color.BLACK, Color.BLACK));
        }
        tickPaint.setAntiAlias(true);
        Drawable uncheckedDrawable;
        uncheckedDrawable = new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                // The int division runs before the value is widened to float. A canvas 81px wide
                // therefore centers at 40, not 40.5.
                float centerX = canvas.getWidth() / 2;
                float centerY = canvas.getHeight() / 2;
                canvas.drawOval(new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius), fillPaint);
                canvas.drawOval(new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius), strokePaint);
            }

            @Override
            public void setAlpha(int alpha) {
            }

            @Override
            public void setColorFilter(ColorFilter cf) {
            }

            @Override
            public int getOpacity() {
                return 0;
            }
        };
        Drawable checkedDrawable = new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                float centerX = canvas.getWidth() / 2;
                float centerY = canvas.getHeight() / 2;
                canvas.drawOval(new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius), fillPaint);
                canvas.drawOval(new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius), strokePaint);
                // The tick resource is decoded and scaled on every draw. The 0.7 factor shrinks it
                // to 70% of its density-scaled size before it is centered on the circle.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_tick_white);
                Bitmap bitmapScaled = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getScaledWidth(canvas) * 0.7), (int) (bitmap.getScaledHeight(canvas) * 0.7), true);
                canvas.drawBitmap(bitmapScaled,
                        centerX - bitmapScaled.getScaledWidth(canvas) / 2,
                        centerY - bitmapScaled.getScaledHeight(canvas) / 2, tickPaint);
            }

            @Override
            public void setAlpha(int alpha) {
            }

            @Override
            public void setColorFilter(ColorFilter cf) {
            }

            @Override
            public int getOpacity() {
                return 0;
            }
        };
        // StateListDrawable uses the first state set that matches, so the checked entry must come
        // before the enabled one. Otherwise a checked button, which is also enabled, would draw
        // without the tick. A view that is both disabled and unchecked matches neither entry and
        // draws nothing.
        StateListDrawable sld = new StateListDrawable();
        sld.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
        sld.addState(new int[]{android.R.attr.state_enabled}, uncheckedDrawable);
        return sld;
    }

    /**
     * Routes the four promo-card controls by view id. Close collapses the card, the action button
     * opens socialButtonAction, read-more switches between short and full text, and the avatar
     * reopens a collapsed card.
     */
    View.OnClickListener socialPromoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.social_promo_close: {
                    // Slides the close button and the avatar sideways by dimension offsets. The
                    // container is hidden at once, without waiting for the animations to finish.
                    if (socialPromoContainer.getVisibility() == View.VISIBLE) {
                        socialPromoClose.animate().translationX(getResources().getDimensionPixelOffset(R.dimen.social_close_button_translate)).setInterpolator(new DecelerateInterpolator()).start();
                        socialAvatarImage.animate().translationX(getResources().getDimensionPixelOffset(R.dimen.social_avatar_translate)).setInterpolator(new DecelerateInterpolator()).setListener(new Animator.AnimatorListener() {


                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The badge comes back only while the stored flag for this promo
                                // is still true, which is its default. A launch from the action
                                // button writes false under that key.
                                if (prefs.getBoolean(socialPromoKey, true)) {
                                    socialAvatarBadge.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }

                            @Override
                            public void onAnimationStart(Animator animation) {

                            }
                        }).start();
                        socialPromoContainer.setVisibility(View.GONE);
                    }
                    break;
                }
                case R.id.social_promo_button: {
                    if (socialButtonAction != null) {
                        try {

                            // With a target package, the VIEW intent is first limited to that
                            // package; if starting it throws, the same URI is opened with no
                            // package set. That fallback does not write socialPromoKey, while the
                            // other two launch paths mark the promo as used by writing false under
                            // it.
                            if (socialButtonTarget != null) {
                                try {
                                    Intent shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(socialButtonAction));
                                    shareIntent.setPackage(socialButtonTarget);
                                    startActivity(shareIntent);
                                    if (socialPromoKey != null) {
                                        prefsEditor.putBoolean(socialPromoKey, false);
                                        prefsEditor.apply();
                                    }
                                } catch (Exception e) {
                                    Intent shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(socialButtonAction));
                                    startActivity(shareIntent);
                                }
                            } else {
                                Intent shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(socialButtonAction));
                                startActivity(shareIntent);
                                if (socialPromoKey != null) {
                                    prefsEditor.putBoolean(socialPromoKey, false);
                                    prefsEditor.apply();
                                }
                            }
                        } catch (Exception e) {
                            // Failures in the fallback launch or the untargeted launch are only
                            // printed.
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case R.id.social_promo_readmore_button: {
                    // Expanding shows socialFullText and reveals the action button only when both
                    // its text and its action exist. Collapsing hides the button again, so the
                    // button is visible only together with the full text.
                    if (readMoreExpanded) {
                        socialPromoText.setText(socialFullText);
                        if (socialButtonText != null && socialButtonAction != null) {
                            socialPromoButton.setVisibility(View.VISIBLE);
                        } else {
                            socialPromoButton.setVisibility(View.GONE);
                        }
                        socialPromoReadMore.setTextColor(getResources().getColor(R.color.button_secondary_color));
                        socialPromoReadMore.setText("HIDE");
                        readMoreExpanded = false;
                    } else {
                        socialPromoButton.setVisibility(View.GONE);
                        socialPromoText.setText(socialShortText);
                        socialPromoReadMore.setTextColor(getResources().getColor(R.color.button_color));
                        socialPromoReadMore.setText("READ MORE");
                        readMoreExpanded = true;
                    }
                    break;
                }
                case R.id.social_promo_avatar_image: {
                    if (socialPromoContainer.getVisibility() != View.VISIBLE) {
                        // Reverses the close animation by returning both views to translation 0.
                        // The avatar's listener is cleared so the close listener's badge logic
                        // does not run when this animation ends. The container is then shown and
                        // the badge hidden.
                        socialPromoClose.animate().translationX(0).setInterpolator(new AnticipateOvershootInterpolator()).start();
                        socialAvatarImage.animate().translationX(0).setInterpolator(new DecelerateInterpolator()).setListener(null).start();
                        socialPromoContainer.setVisibility(View.VISIBLE);
                        socialAvatarBadge.setVisibility(View.GONE);
                    }
                    break;
                }
            }
        }
    };

    /**
     * Chooses one of three layouts: short text with an optional read-more control, full text only,
     * or no text at all. With short text, the action button shows at once only when there is no
     * full text; otherwise it waits until the card is expanded.
     */
    private void showPromoCard() {
        if (socialShortText != null) {
            socialPromoText.setText(socialShortText);
            if (socialFullText == null) {
                socialPromoReadMore.setVisibility(View.GONE);
                readMoreExpanded = false;
            } else {
                socialPromoReadMore.setVisibility(View.VISIBLE);
                socialPromoReadMore.setText("READ MORE");
                socialPromoReadMore.setTextColor(getResources().getColor(R.color.button_color));
                readMoreExpanded = true;
            }
            socialPromoButton.setVisibility(View.GONE);
            if (socialButtonText != null && socialButtonAction != null) {
                socialPromoButton.setText(socialButtonText);
                if (socialFullText == null) {
                    socialPromoButton.setVisibility(View.VISIBLE);
                }
            }
            socialPromoAvatar.setVisibility(View.VISIBLE);
            // The card starts in its collapsed position, with the close button and the avatar
            // shifted sideways. The performClick below animates them back into place when the
            // promo has not been used yet.
            socialPromoClose.setTranslationX(getResources().getDimensionPixelOffset(R.dimen.social_close_button_translate));
            socialAvatarImage.setTranslationX(getResources().getDimensionPixelOffset(R.dimen.social_avatar_translate));
            socialAvatarBadge.setVisibility(View.VISIBLE);
            // A null socialPromoKey, or a flag that is still true, triggers the avatar click case.
            // That case opens the container and hides the badge that was just shown. After the
            // promo's button has been used, the card stays collapsed with the badge visible.
            if (socialPromoKey == null || prefs.getBoolean(socialPromoKey, true)) {
                socialAvatarImage.performClick();
            }
        } else if (socialFullText != null) {
            socialPromoText.setText(socialFullText);
            socialPromoReadMore.setVisibility(View.GONE);
            readMoreExpanded = false;
            socialPromoButton.setVisibility(View.GONE);
            if (socialButtonText != null && socialButtonAction != null) {
                socialPromoButton.setText(socialButtonText);
                socialPromoButton.setVisibility(View.VISIBLE);
            }
            socialPromoAvatar.setVisibility(View.VISIBLE);
            socialPromoClose.setTranslationX(getResources().getDimensionPixelOffset(R.dimen.social_close_button_translate));
            socialAvatarImage.setTranslationX(getResources().getDimensionPixelOffset(R.dimen.social_avatar_translate));
            // In the full-text-only layout the card is not opened automatically. Only the badge
            // reflects whether the promo was used.
            if (socialPromoKey != null && !prefs.getBoolean(socialPromoKey, true)) {
                socialAvatarBadge.setVisibility(View.GONE);
            } else {
                socialAvatarBadge.setVisibility(View.VISIBLE);
            }
        } else {
            // With no text at all, the container is hidden but the avatar view is still made
            // visible.
            socialPromoContainer.setVisibility(View.GONE);
            socialPromoAvatar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the ordered promo children. The "avatar" child holds a Firebase Storage URL that Glide
     * loads into socialAvatarImage. The first other child that passes its checkForApp test fills
     * the promo fields and ends the loop.
     */
    ValueEventListener promoListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            for (DataSnapshot promo : dataSnapshot.getChildren()) {
                if (promo.getKey().equalsIgnoreCase("avatar")) {
                    try {
                        Log.d("AVATAR", promo.getValue().toString());
                        FirebaseStorage storage = FirebaseStorage.getInstance();
                        StorageReference avatarRef = storage.getReferenceFromUrl(promo.getValue().toString());
                        // Glide loads the image through FirebaseImageLoader. Both listener methods
                        // return false, which lets Glide go on with its normal handling. Only a
                        // ready resource counts toward maybeShowPromo; a failed load adds nothing.
                        Glide.with(getActivity())
                                .using(new FirebaseImageLoader())
                                .load(avatarRef)
                                .listener(new RequestListener<StorageReference, GlideDrawable>() {
                                    @Override
                                    public boolean onResourceReady(GlideDrawable resource, StorageReference model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                        maybeShowPromo();
                                        return false;
                                    }

                                    @Override
                                    public boolean onException(Exception e, StorageReference model, Target<GlideDrawable> target, boolean isFirstResource) {
                                        return false;
                                    }
                                })
                                .into(socialAvatarImage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d("firebase", promo.toString() + "");
                    boolean okToProceed = true;
                    // A promo that has checkForApp is skipped unless that package is installed,
                    // and the loop moves on to the next child.
                    if (promo.child("checkForApp").exists()) {
                        String packageName = promo.child("checkForApp").getValue().toString();
                        Log.d("firebase", "URI=" + packageName);
                        okToProceed = isAppInstalled(packageName);
                        Log.d("firebase", "condition=" + okToProceed);
                    }
                    if (okToProceed) {
                        if (promo.child("text_short").exists()) {
                            socialShortText = promo.child("text_short").getValue().toString();
                        } else {
                            socialShortText = null;
                        }
                        // A full text that matches the short text, after trimming and ignoring
                        // case, is dropped. For example, "Follow us" and " follow us " leave only
                        // the short text and no read-more control.
                        if (promo.child("text_full").exists()) {
                            socialFullText = promo.child("text_full").getValue().toString();
                            if (socialShortText != null) {
                                if (socialFullText.trim().equalsIgnoreCase(socialShortText.trim())) {
                                    socialFullText = null;
                                }
                            }
                        } else {
                            socialFullText = null;
                        }
                        if (promo.child("buttonText").exists()) {
                            socialButtonText = promo.child("buttonText").getValue().toString();
                        } else {
                            socialButtonText = null;
                        }
                        if (promo.child("buttonAction").exists()) {
                            socialButtonAction = promo.child("buttonAction").getValue().toString();
                            // buttonTarget is read only together with buttonAction. When it is
                            // absent, the field keeps its previous value, which is null on the
                            // first read.
                            if (promo.child("buttonTarget").exists()) {
                                socialButtonTarget = promo.child("buttonTarget").getValue().toString();
                            }
                        } else {
                            socialButtonAction = null;
                        }
                        // Preference key that records whether this promo's button was used. The
                        // SOCIAL_ prefix keeps it apart from the settings keys.
                        socialPromoKey = "SOCIAL_" + promo.getKey();
                        // The break stops at the first eligible promo. Later children, including
                        // an avatar entry sorted after it, are not read.
                        break;
                    }
                }
            }
            // The text load counts as one of the two loads only when some text was found.
            if (socialShortText != null || socialFullText != null) {
                maybeShowPromo();
            }
            // Removing the listener after the first snapshot makes this value listener a one-time
            // read.
            promoCardsRef.removeEventListener(this);
        }


        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };

    private void loadPromoCards() {
        // Queries promoCards/rotogears ordered by each child's "order" value. The listener is
        // attached here and detaches itself after its first snapshot.
        promoCardsRef = FirebaseDatabase.getInstance().getReference("promoCards").child("rotogears").orderByChild("order");
        promoCardsRef.addValueEventListener(promoListener);
    }

    /**
     * Uses weighted luma of the 0-255 channels. For example, blue (0,136,204) gives 1 - 103.09/255
     * = 0.60, so it counts as dark and keeps a white tick in createSwatchDrawable.
     */
    private boolean isDarkColor(int color) {
        // Example numbers: white gives 1 - (0.299 + 0.587 + 0.114) = 0, so it is not dark.
        // Black gives 1, so it is dark. The cut-off is 0.5, and exactly 0.5 counts as dark.
        return (1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255) >= 0.5;
    }

    /**
     * Track for the styled switches: opaque black when checked and black at alpha 50 of 255 when
     * unchecked. The wildcard entry covers any other state. The corner radius is 25 times
     * scaledDensity, so it also follows the font scale.
     */
    private StateListDrawable createTrackDrawable() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#000000"));
        gradientDrawable.setCornerRadius(25 * getResources().getDisplayMetrics().scaledDensity);

        GradientDrawable gradientDrawableUnchecked = new GradientDrawable();
        gradientDrawableUnchecked.setColor(Color.BLACK);
        gradientDrawableUnchecked.setAlpha(50);
        gradientDrawableUnchecked.setCornerRadius(25 * getResources().getDisplayMetrics().scaledDensity);

        stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, gradientDrawableUnchecked);
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, gradientDrawable);
        stateListDrawable.addState(StateSet.WILD_CARD, gradientDrawable);
        return stateListDrawable;
    }

    /**
     * The thumb is a white rounded shape. Its 60x60 size and its transparent 20px stroke are raw
     * pixels, unlike the density-scaled corner radius.
     */
    private Drawable createThumbDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.WHITE);
        gradientDrawable.setCornerRadius(15 * getResources().getDisplayMetrics().scaledDensity);
        gradientDrawable.setSize(60, 60);
        gradientDrawable.setStroke(20, Color.TRANSPARENT);
        return gradientDrawable;
    }

    /**
     * Connect, suspend and failure are all ignored. The sending code only checks that wearClient
     * is non-null.
     */
    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Central path for all color changes. It updates the preview, redraws the three custom-color
     * swatches, copies the colors into bgColor, dotColor and fgColor, sends all three in one
     * /CONFIG data item and stores them in prefs. The parameter order is background, needle,
     * foreground. It does nothing while wearClient is null, which is the case before onCreateView
     * builds the client.
     */
    public void applyThemeColors(int backgroundColor, int needleColor, int foregroundColor) {
        if (wearClient != null) {
            watchView.setBackgroundColor(backgroundColor);
            // The foreground color drives both the text color and the foreground color of the
            // preview.
            watchView.setTextColor(foregroundColor);
            watchView.setFgColor(foregroundColor);
            watchView.setDotColor(needleColor);
            backgroundColorButton.setImageDrawable(createSwatchDrawable(backgroundColor));
            foregroundColorButton.setImageDrawable(createSwatchDrawable(foregroundColor));
            needleColorButton.setImageDrawable(createSwatchDrawable(needleColor));
            bgColor = backgroundColor;
            fgColor = foregroundColor;
            dotColor = needleColor;
            PutDataMapRequest req = PutDataMapRequest.create("/CONFIG");
            DataMap map = req.getDataMap();
            map.putInt(keyBgColor, backgroundColor);
            map.putInt(keyDotColor, needleColor);
            map.putInt(keyFgColor, foregroundColor);
            Wearable.DataApi.putDataItem(wearClient, req.asPutDataRequest());

            prefsEditor.putInt(keyBgColor, backgroundColor);
            prefsEditor.putInt(keyDotColor, needleColor);
            prefsEditor.putInt(keyFgColor, foregroundColor);

            prefsEditor.apply();
        }
    }


    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {

    }

    /**
     * Callback for the theme radio buttons. Unchecking only clears themeName. Checking applies
     * that theme's colors, clears the other RadioGroup so the eight buttons act as one set, and
     * saves themeIndex with commit, which writes synchronously.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        themeName = null;
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.button_black: {
                    // themeName is assigned after clearCheck because clearing the other group
                    // calls this method again with isChecked false, which nulls themeName.
                    // Assigning it earlier would lose the value.
                    applyThemeColors(Color.BLACK, colorRed, Color.WHITE);
                    themeGroupTwo.clearCheck();
                    themeIndex = themeBlack;
                    themeName = "Black";
                    break;
                }
                case R.id.button_blue: {
                    applyThemeColors(colorBlue, colorNearBlack, Color.WHITE);
                    themeGroupOne.clearCheck();
                    themeIndex = themeBlue;
                    themeName = "Blue";
                    break;
                }
                case R.id.button_red: {
                    applyThemeColors(colorRedAlt, Color.BLACK, Color.WHITE);
                    themeGroupTwo.clearCheck();
                    themeIndex = themeRed;
                    themeName = "Red";
                    break;
                }
                case R.id.button_yellow: {
                    applyThemeColors(colorYellow, colorRed, Color.BLACK);
                    themeGroupTwo.clearCheck();
                    themeIndex = themeYellow;
                    themeName = "Yellow";
                    break;
                }
                case R.id.button_purple: {
                    applyThemeColors(colorPurple, colorRed, Color.WHITE);
                    themeGroupOne.clearCheck();
                    themeIndex = themePurple;
                    themeName = "Purple";
                    break;
                }
                case R.id.button_pink: {
                    applyThemeColors(colorPink, colorCharcoal, Color.WHITE);
                    themeGroupOne.clearCheck();
                    themeIndex = themePink;
                    themeName = "Pink";
                    break;
                }
                case R.id.button_green: {
                    applyThemeColors(colorGreen, colorDarkGray, Color.WHITE);
                    themeGroupOne.clearCheck();
                    themeIndex = themeGreen;
                    themeName = "Green";
                    break;
                }
                case R.id.button_white: {
                    applyThemeColors(Color.WHITE, colorRed, Color.BLACK);
                    themeGroupTwo.clearCheck();
                    themeIndex = themeWhite;
                    themeName = "White";
                    break;
                }
                default: {
                    break;
                }
            }
            // The default case also stores the current themeIndex. While onCreateView restores the
            // saved theme, viewReady is still false, so themeName is dropped for those
            // programmatic checks.
            prefsEditor.putInt(keyTheme, themeIndex);
            prefsEditor.commit();
            if (!viewReady) themeName = null;
        }
    }

    /**
     * Builds the color dialog once per fragment instance, before any view exists. The saturation
     * and value bars are attached to the picker so that their changes reach getColor.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        colorDialog = new Dialog(getActivity());
        colorDialog.setTitle("Pick Color");
        colorDialog.setContentView(R.layout.color_picker);
        colorPicker = (ColorPicker) colorDialog.findViewById(R.id.picker);
        saturationBar = (SaturationBar) colorDialog.findViewById(R.id.saturationbar);
        valueBar = (ValueBar) colorDialog.findViewById(R.id.valuebar);
        colorPicker.addSaturationBar(saturationBar);
        colorPicker.addValueBar(valueBar);
        cancelButton = (Button) colorDialog.findViewById(R.id.color_cancel);
        saveButton = (Button) colorDialog.findViewById(R.id.color_save);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorDialog.dismiss();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces only the targeted color and keeps the other two. A changed color
                // switches themeIndex to themeNone; for example, a new background while Black is
                // active sends (new, colorRed, white) and stores theme 0. An unchanged color
                // leaves themeIndex as it was.
                int color = colorPicker.getColor();
                switch (pickingTarget) {
                    case targetBackground: {
                        if (bgColor != color) {
                            themeIndex = themeNone;
                            applyThemeColors(color, dotColor, fgColor);
                            themeName = null;
                        }
                        break;
                    }
                    case targetForeground: {
                        if (fgColor != color) {
                            themeIndex = themeNone;
                            applyThemeColors(bgColor, dotColor, color);
                            themeName = null;
                        }
                        break;
                    }
                    case targetNeedle: {
                        if (dotColor != color) {
                            themeIndex = themeNone;
                            applyThemeColors(bgColor, color, fgColor);
                            themeName = null;
                        }
                        break;
                    }
                }
                // Both groups are cleared after every save, which fires unchecked callbacks that
                // only null themeName. pickingTarget is then reset to 0.
                prefsEditor.putInt(keyTheme, themeIndex);
                prefsEditor.apply();
                pickingTarget = 0;
                themeGroupOne.clearCheck();
                themeGroupTwo.clearCheck();
                colorDialog.dismiss();
            }
        });

    }

    View.OnClickListener colorSelectorClickListener = new View.OnClickListener() {
        // Primes the picker with the current color as both its old and new center, so the dialog
        // opens on that color.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.background_color_selector: {
                    pickingTarget = targetBackground;
                    colorPicker.setOldCenterColor(bgColor);
                    colorPicker.setNewCenterColor(bgColor);
                    colorPicker.setColor(bgColor);
                    break;
                }
                case R.id.foreground_color_selector: {
                    pickingTarget = targetForeground;
                    colorPicker.setOldCenterColor(fgColor);
                    colorPicker.setNewCenterColor(fgColor);
                    colorPicker.setColor(fgColor);
                    break;
                }
                case R.id.needle_color_selector: {
                    pickingTarget = targetNeedle;
                    colorPicker.setOldCenterColor(dotColor);
                    colorPicker.setNewCenterColor(dotColor);
                    colorPicker.setColor(dotColor);
                    break;
                }
            }
            // The dialog opens only for a nonzero target, and the save button then applies the
            // picked color to that target.
            if (pickingTarget > 0) {
                colorDialog.show();
            }
        }
    };

    /**
     * Switches the preview between the round frame with shape 0 and the square frame with shape 1,
     * branching on watchView.offsetHours. Unlike the start-up code, it neither reads nor writes
     * keyWatchShapeCircle.
     */
    View.OnClickListener shapeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (watchView.offsetHours == 1) {
                frameRound.setVisibility(View.VISIBLE);
                frameSquare.setVisibility(View.INVISIBLE);
                watchView.setShape(0);
                watchShadow.setShape(0);
            } else {
                frameRound.setVisibility(View.INVISIBLE);
                frameSquare.setVisibility(View.VISIBLE);
                watchView.setShape(1);
                watchShadow.setShape(1);
            }
        }
    };

    /**
     * Handles every settings switch. Each case updates the preview or its dependent views and
     * saves the value with apply. All cases except the launcher-icon switch also send a new
     * /CONFIG data item carrying just that one key.
     */
    CompoundButton.OnCheckedChangeListener settingsCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.halfHourStop: {
                    watchView.setHalfHourStop(isChecked);
                    prefsEditor.putBoolean(keyHalfHourStop, isChecked);
                    prefsEditor.apply();
                    if (wearClient != null) {
                        PutDataMapRequest req = PutDataMapRequest.create("/CONFIG");
                        DataMap map = req.getDataMap();
                        map.putBoolean(keyHalfHourStop, isChecked);
                        Wearable.DataApi.putDataItem(wearClient, req.asPutDataRequest());
                    }
                    break;
                }
                case R.id.switchAmbientColor: {
                    // The warning container follows the switch state.
                    ambientColorWarningContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    prefsEditor.putBoolean(keyAmbientColor, isChecked);
                    prefsEditor.apply();
                    if (wearClient != null) {
                        PutDataMapRequest req = PutDataMapRequest.create("/CONFIG");
                        DataMap map = req.getDataMap();
                        map.putBoolean(keyAmbientColor, isChecked);
                        Wearable.DataApi.putDataItem(wearClient, req.asPutDataRequest());
                    }
                    break;
                }
                case R.id.hours24: {
                    watchView.setHour24(isChecked);
                    is24Hours = isChecked;
                    prefsEditor.putBoolean(key24Hours, is24Hours);
                    prefsEditor.apply();
                    if (wearClient != null) {
                        PutDataMapRequest req = PutDataMapRequest.create("/CONFIG");
                        DataMap map = req.getDataMap();
                        map.putBoolean(key24Hours, isChecked);
                        Wearable.DataApi.putDataItem(wearClient, req.asPutDataRequest());
                    }
                    break;
                }
                case R.id.switchPeekCardAmbient: {
                    peekCardAmbientEnabled = isChecked;
                    prefsEditor.putBoolean(keyPeekCardAmbient, isChecked);
                    prefsEditor.apply();
                    if (wearClient != null) {
                        PutDataMapRequest req = PutDataMapRequest.create("/CONFIG");
                        DataMap map = req.getDataMap();
                        map.putBoolean(keyPeekCardAmbient, isChecked);
                        Wearable.DataApi.putDataItem(wearClient, req.asPutDataRequest());
                    }
                    break;
                }
                case R.id.switchPeekCard: {
                    // The ambient peek-card option is shown only while peek cards are on. Its own
                    // stored value is kept either way.
                    peekCardAmbientContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    peekCardEnabled = isChecked;
                    prefsEditor.putBoolean(keyPeekCard, isChecked);
                    prefsEditor.apply();
                    if (wearClient != null) {
                        PutDataMapRequest req = PutDataMapRequest.create("/CONFIG");
                        DataMap map = req.getDataMap();
                        map.putBoolean(keyPeekCard, isChecked);
                        Wearable.DataApi.putDataItem(wearClient, req.asPutDataRequest());
                    }
                    break;
                }
                case R.id.switchHideLauncherIcon: {
                    // setLauncherIconHidden must run before launcherIconHidden is updated, because
                    // it compares the new value with this field to decide whether to call
                    // PackageManager.
                    setLauncherIconHidden(isChecked);
                    launcherIconHidden = isChecked;
                    // Stored under a literal key and not sent to the watch.
                    prefsEditor.putBoolean("LAUNCHER_ICON_HIDDEN", isChecked);
                    prefsEditor.apply();
                    hideLauncherIconContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    break;
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // All settings live in the private "prefs" file. The defaults are theme none, black
        // background, white foreground, colorRed needle, peek cards on, round shape, and
        // everything else off.
        View view = inflater.inflate(R.layout.fragment_config, container, false);
        prefs = getActivity().getSharedPreferences("prefs", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        themeIndex = prefs.getInt(keyTheme, themeNone);
        bgColor = prefs.getInt(keyBgColor, Color.BLACK);
        fgColor = prefs.getInt(keyFgColor, Color.WHITE);
        dotColor = prefs.getInt(keyDotColor, colorRed);
        halfHourStop = prefs.getBoolean(keyHalfHourStop, false);
        ambientColorEnabled = prefs.getBoolean(keyAmbientColor, false);
        // Stored colors that equal the defaults count as the Black theme. A first launch with
        // nothing saved therefore shows Black as checked, even though keyTheme was never written.
        if (bgColor == Color.BLACK && fgColor == Color.WHITE && dotColor == colorRed) {
            themeIndex = themeBlack;
        }
        boldTypeface = Typeface.createFromAsset(getActivity().getAssets(), "Montserrat-Bold.ttf");
        regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "Montserrat-Regular.ttf");
        RadioButton buttonBlack = (RadioButton) view.findViewById(R.id.button_black);
        RadioButton buttonWhite = (RadioButton) view.findViewById(R.id.button_white);
        RadioButton buttonYellow = (RadioButton) view.findViewById(R.id.button_yellow);
        RadioButton buttonRed = (RadioButton) view.findViewById(R.id.button_red);
        RadioButton buttonBlue = (RadioButton) view.findViewById(R.id.button_blue);
        RadioButton buttonPurple = (RadioButton) view.findViewById(R.id.button_purple);
        RadioButton buttonPink = (RadioButton) view.findViewById(R.id.button_pink);
        RadioButton buttonGreen = (RadioButton) view.findViewById(R.id.button_green);
        watchView = (WatchView) view.findViewById(R.id.watch_view);
        themeGroupOne = (RadioGroup) view.findViewById(R.id.group_1);
        themeGroupTwo = (RadioGroup) view.findViewById(R.id.group_2);
        controlsContainer = (ViewGroup) view.findViewById(R.id.controls_container);
        hours24Switch = (Switch) view.findViewById(R.id.hours24);
        peekCardAmbientSwitch = (Switch) view.findViewById(R.id.switchPeekCardAmbient);
        peekCardSwitch = (Switch) view.findViewById(R.id.switchPeekCard);
        halfHourSwitch = (Switch) view.findViewById(R.id.halfHourStop);
        ambientColorSwitch = (Switch) view.findViewById(R.id.switchAmbientColor);
        ambientColorWarningContainer = view.findViewById(R.id.ambientColorWarningContainer);
        ambientColorWarning = (TextView) view.findViewById(R.id.tvAmbientColorWarning);
        hideLauncherIconSwitch = (Switch) view.findViewById(R.id.switchHideLauncherIcon);
        hideLauncherIconContainer = (ViewGroup) view.findViewById(R.id.switchHideLauncherIconContainter);
        hideLauncherIconNote = (TextView) view.findViewById(R.id.HideLauncherIconNote);

        launcherIconHidden = prefs.getBoolean("LAUNCHER_ICON_HIDDEN", false);

        // The custom thumb and track drawables are applied only on API 21 and later; older
        // versions keep the platform's switch look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            hours24Switch.setThumbDrawable(createThumbDrawable());
            hours24Switch.setTrackDrawable(createTrackDrawable());
            hideLauncherIconSwitch.setThumbDrawable(createThumbDrawable());
            hideLauncherIconSwitch.setTrackDrawable(createTrackDrawable());
            peekCardSwitch.setThumbDrawable(createThumbDrawable());
            peekCardSwitch.setTrackDrawable(createTrackDrawable());
            halfHourSwitch.setThumbDrawable(createThumbDrawable());
            halfHourSwitch.setTrackDrawable(createTrackDrawable());
            ambientColorSwitch.setThumbDrawable(createThumbDrawable());
            ambientColorSwitch.setTrackDrawable(createTrackDrawable());
        }
        hideLauncherIconSwitch.setTypeface(regularTypeface);
        hideLauncherIconNote.setTypeface(regularTypeface);
        // Setting the checked state before attaching the listener restores it without calling
        // setLauncherIconHidden or rewriting prefs.
        hideLauncherIconSwitch.setChecked(launcherIconHidden);
        ambientColorSwitch.setTypeface(regularTypeface);
        ambientColorWarning.setTypeface(regularTypeface);
        halfHourSwitch.setTypeface(regularTypeface);
        hideLauncherIconSwitch.setOnCheckedChangeListener(settingsCheckedListener);

        hours24Switch.setTypeface(regularTypeface);
        // This listener is attached before setChecked runs. If the restored value differs from the
        // switch's initial state, the hours24 case fires, rewrites prefs and resends the value to
        // the watch.
        hours24Switch.setOnCheckedChangeListener(settingsCheckedListener);
        is24Hours = prefs.getBoolean(key24Hours, false);
        hours24Switch.setChecked(is24Hours);
        peekCardSwitch.setTypeface(regularTypeface);
        peekCardEnabled = prefs.getBoolean(keyPeekCard, true);
        peekCardSwitch.setChecked(peekCardEnabled);
        peekCardAmbientSwitch.setTypeface(regularTypeface);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            peekCardAmbientSwitch.setThumbDrawable(createThumbDrawable());
            peekCardAmbientSwitch.setTrackDrawable(createTrackDrawable());
        }
        peekCardAmbientEnabled = prefs.getBoolean(keyPeekCardAmbient, false);
        peekCardAmbientSwitch.setChecked(peekCardAmbientEnabled);
        peekCardAmbientContainer = view.findViewById(R.id.switchPeekCardAmbientContainter);
        // Visibility is set by hand because setChecked on peekCardSwitch ran before that switch's
        // listener was attached.
        peekCardAmbientContainer.setVisibility(peekCardEnabled ? View.VISIBLE : View.GONE);
        scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        peekCardSwitch.setOnCheckedChangeListener(settingsCheckedListener);
        peekCardAmbientSwitch.setOnCheckedChangeListener(settingsCheckedListener);
        // The half-hour and ambient switches are restored before their listeners are attached, so
        // no prefs write or data item results. For the same reason, the warning's visibility is
        // set directly.
        halfHourSwitch.setChecked(halfHourStop);
        ambientColorSwitch.setChecked(ambientColorEnabled);
        ambientColorWarningContainer.setVisibility(ambientColorEnabled ? View.VISIBLE : View.GONE);
        halfHourSwitch.setOnCheckedChangeListener(settingsCheckedListener);
        ambientColorSwitch.setOnCheckedChangeListener(settingsCheckedListener);
        // Theme buttons get their listener before the saved theme is checked below. Restoring the
        // theme therefore runs onCheckedChanged, which reapplies, stores and sends that theme's
        // colors.
        buttonBlack.setOnCheckedChangeListener(this);
        buttonWhite.setOnCheckedChangeListener(this);
        buttonYellow.setOnCheckedChangeListener(this);
        buttonRed.setOnCheckedChangeListener(this);
        buttonBlue.setOnCheckedChangeListener(this);
        buttonPurple.setOnCheckedChangeListener(this);
        buttonPink.setOnCheckedChangeListener(this);
        buttonGreen.setOnCheckedChangeListener(this);
        // Each theme button's background is a swatch of that theme's background color, with a tick
        // while checked.
        buttonRed.setBackground(createSwatchDrawable(colorRedAlt));
        buttonBlue.setBackground(createSwatchDrawable(colorBlue));
        buttonBlack.setBackground(createSwatchDrawable(Color.BLACK));
        buttonWhite.setBackground(createSwatchDrawable(Color.WHITE));
        buttonPink.setBackground(createSwatchDrawable(colorPink));
        buttonPurple.setBackground(createSwatchDrawable(colorPurple));
        buttonGreen.setBackground(createSwatchDrawable(colorGreen));
        buttonYellow.setBackground(createSwatchDrawable(colorYellow));
        // The client is built and connect is started before the theme switch below, so the
        // applyThemeColors calls made during that switch see a non-null client.
        wearClient = new GoogleApiClient.Builder(getActivity()).addApi(Wearable.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();

        wearClient.connect();
        frameRound = view.findViewById(R.id.frame_round);
        frameSquare = view.findViewById(R.id.frame_square);
        watchShadow = (ShadowView) view.findViewById(R.id.watch_shadow);
        ((TextView) view.findViewById(R.id.choose_color_tv)).setTypeface(regularTypeface);
        ((TextView) view.findViewById(R.id.custom_color_tv)).setTypeface(regularTypeface);
        ((TextView) view.findViewById(R.id.custom_background_color_label)).setTypeface(regularTypeface);
        ((TextView) view.findViewById(R.id.custom_foreground_color_label)).setTypeface(regularTypeface);
        ((TextView) view.findViewById(R.id.custom_needle_color_label)).setTypeface(regularTypeface);
        backgroundColorButton = (ImageView) view.findViewById(R.id.background_color_button);
        foregroundColorButton = (ImageView) view.findViewById(R.id.foreground_color_button);
        needleColorButton = (ImageView) view.findViewById(R.id.needle_color_button);
        backgroundColorSelector = view.findViewById(R.id.background_color_selector);
        foregroundColorSelector = view.findViewById(R.id.foreground_color_selector);
        needleColorSelector = view.findViewById(R.id.needle_color_selector);
        backgroundColorSelector.setOnClickListener(colorSelectorClickListener);
        foregroundColorSelector.setOnClickListener(colorSelectorClickListener);
        needleColorSelector.setOnClickListener(colorSelectorClickListener);
        marginView = view.findViewById(R.id.margin_view);
        // Checks the button for the saved theme, and themeNone checks nothing. The clearCheck
        // calls repeat what onCheckedChanged has already done for that button.
        switch (themeIndex) {
            case themeNone: {
                break;
            }
            case themeYellow: {
                buttonYellow.setChecked(true);
                themeGroupTwo.clearCheck();
                break;
            }
            case themeRed: {
                buttonRed.setChecked(true);
                themeGroupTwo.clearCheck();
                break;
            }
            case themeGreen: {
                buttonGreen.setChecked(true);
                themeGroupOne.clearCheck();
                break;
            }
            case themeBlue: {
                buttonBlue.setChecked(true);
                themeGroupOne.clearCheck();
                break;
            }
            case themePink: {
                buttonPink.setChecked(true);
                themeGroupOne.clearCheck();
                break;
            }
            case themePurple: {
                buttonPurple.setChecked(true);
                themeGroupOne.clearCheck();
                break;
            }
            case themeWhite: {
                buttonWhite.setChecked(true);
                themeGroupTwo.clearCheck();
                break;
            }
            case themeBlack: {
                buttonBlack.setChecked(true);
                themeGroupTwo.clearCheck();
                break;
            }
        }
        // Applied again after the switch so that a custom color set, which checks no button, still
        // reaches the preview, the swatches and the watch.
        applyThemeColors(bgColor, dotColor, fgColor);
        watchView.setHalfHourStop(halfHourStop);
        // Shape 0 is round and is the default when nothing is stored; shape 1 is square. The
        // frames, the preview and the shadow all follow the same value.
        watchShape = prefs.getBoolean(keyWatchShapeCircle, true) ? 0 : 1;
        if (watchShape == 0) {
            frameRound.setVisibility(View.VISIBLE);
            frameSquare.setVisibility(View.INVISIBLE);
            watchView.setShape(0);
            watchShadow.setShape(0);
        } else {
            frameRound.setVisibility(View.INVISIBLE);
            frameSquare.setVisibility(View.VISIBLE);
            watchView.setShape(1);
            watchShadow.setShape(1);
        }
        ((TextView) view.findViewById(R.id.rate_tv)).setTypeface(regularTypeface);

        // Promo views are bound and given socialPromoClickListener before the Firebase read
        // starts.
        socialPromoButton = (TextView) view.findViewById(R.id.social_promo_button);
        socialPromoText = (TextView) view.findViewById(R.id.social_promo_text);
        socialPromoContainer = view.findViewById(R.id.social_promo_container);
        socialPromoReadMore = (TextView) view.findViewById(R.id.social_promo_readmore_button);
        socialPromoReadMore.setOnClickListener(socialPromoClickListener);
        socialPromoButton.setTypeface(regularTypeface);
        socialPromoText.setTypeface(regularTypeface);
        socialPromoReadMore.setTypeface(regularTypeface);
        socialPromoButton.setOnClickListener(socialPromoClickListener);
        socialAvatarBadge = view.findViewById(R.id.social_avatar_badge);
        socialPromoAvatar = view.findViewById(R.id.social_promo_avatar);
        socialAvatarImage = (CircleImageView) view.findViewById(R.id.social_promo_avatar_image);
        socialPromoClose = view.findViewById(R.id.social_promo_close);
        socialAvatarImage.setOnClickListener(socialPromoClickListener);
        socialPromoClose.setOnClickListener(socialPromoClickListener);
        ((LinearLayout) view.findViewById(R.id.cards_container)).getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        // The Firebase read starts only after all promo views are bound, because its callbacks
        // write into them and click the avatar.
        loadPromoCards();

        // Set last, after every programmatic check above has fired its callback.
        viewReady = true;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the preview's canvas size each time the fragment resumes.
        Log.d("Watch Canvas Size", watchView.getCanvasSize() + "");

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The client made in onCreateView is disconnected with the view.
        wearClient.disconnect();
        super.onDestroyView();
    }

}
