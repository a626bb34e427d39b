/*
 * Runs the watch-face settings screen as a two-page pager: page 0 is the ConfigFragment and page 1
 * the PromoFragment, both built once in onCreate and returned by WatchPagerAdapter. While the
 * pages slide, the page-change listener shrinks the header gradient, resizes both fragments'
 * margin views, fades the wallpaper and cross-fades the two header titles and buttons. Header
 * clicks and the back key change pages in code and raise the navigating flag for 500 ms, so the
 * page-selected log can tell clicks from swipes. Each launch increments a visit counter in the
 * "prefs" file and may open a rating dialog whose buttons set showDialog.
 */
package in.seldevik.rotogears;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public class ConfigActivity extends AppCompatActivity {

    WatchPagerAdapter pagerAdapter;
    ViewPager pager;
    ImageView bgWallpaper;
    View headerGradient, titleBackView, titleMoreView;
    TextView headerTitle, headerTitle2, headerMore;
    Typeface boldTypeface, regularTypeface;
    PromoFragment promoFragment;
    ConfigFragment watchFragment;

    SharedPreferences prefs;
    /**
     * One editor kept for the activity's lifetime; onCreate and ratingClickListener both stage
     * values on it and call apply, which writes the file asynchronously.
     */
    SharedPreferences.Editor prefsEditor;
    int visitCount;
    /**
     * navigating is true only for about 500 ms after a header click or back-key page change;
     * onPageSelected reads it to log the change as Click rather than Swipe.
     */
    boolean showDialog, navigating;
    AlertDialog ratingDialog;

    /**
     * Builds the prompt from the rating_popup layout and shows it at once; it reads
     * regularTypeface, so it must run after onCreate loads the fonts. The rate, close and remind
     * views share ratingClickListener, which dismisses the dialog stored in ratingDialog.
     */
    private void showRatingDialog() {

        AlertDialog.Builder boxBuilder = new AlertDialog.Builder(this);
        View ratingView = getLayoutInflater().inflate(R.layout.rating_popup, null);
        TextView title = (TextView) ratingView.findViewById(R.id.popup_title);
        title.setTypeface(regularTypeface);
        TextView rateText = (TextView) ratingView.findViewById(R.id.popup_rate_text);
        rateText.setTypeface(regularTypeface);
        ratingView.findViewById(R.id.popup_rate_button).setOnClickListener(ratingClickListener);
        ratingView.findViewById(R.id.popup_close).setOnClickListener(ratingClickListener);
        TextView remindButton = (TextView) ratingView.findViewById(R.id.popup_remind_button);
        remindButton.setTypeface(regularTypeface);
        remindButton.setOnClickListener(ratingClickListener);
        boxBuilder.setView(ratingView);
        ratingDialog = boxBuilder.show();

    }

    /**
     * Sets or clears the translucent status-bar and navigation-bar flags together, so the layout
     * can draw behind both system bars; these flags come from API 19, as the annotation marks.
     */
    @TargetApi(19)
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();

        if (on) {
            win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } else {
            win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * Has the public void (View) shape that a layout onClick attribute calls. Any id other than
     * the four promo views falls back to this app's own package, and the listing opens through a
     * market: URI.
     */
    public void gotoApp(View v) {
        // Open the Play Store page of the clicked promo app
        String packageName;
        switch (v.getId()) {
            case R.id.promo_roto360:
                packageName = "com.roto360";
                break;
            case R.id.promo_radii:
                packageName = "in.seldevik.radii";
                break;
            case R.id.promo_timetuner:
                packageName = "com.timetuner";
                break;
            case R.id.promo_tymometer:
                packageName = "com.tymometer";
                break;
            default:
                packageName = "in.seldevik.rotogears";
                break;
        }
        String referrer = "utm_source%3Dtimetuner%26utm_medium%3Dwatch%2520face%2520app";
        String uri = "market://details?id=" + packageName + "&referrer=" + referrer;
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        startActivity(i);
    }

    @Override
    public void onBackPressed() {
        // return to the first page instead of leaving when on a later page
        if (pager.getCurrentItem() > 0) {
            // Marks the page change as a click for the page-selected log; the flag is cleared 500
            // ms later on the main thread, which is long enough to cover the smooth scroll.
            navigating = true;
            pager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    navigating = false;
                }
            }, 500);
            pager.setCurrentItem(0, true);
        } else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_config);
        Log.d("Lifecycle", "Create");

        // The "prefs" file is shared with DayDream, which reads
        // HALF_HOUR_STOP from it.
        prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // Instantiate a ViewPager and a PagerAdapter.
        pagerAdapter = new WatchPagerAdapter(getFragmentManager());
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);

        headerTitle = (TextView) findViewById(R.id.header_title);
        headerMore = (TextView) findViewById(R.id.header_more);
        boldTypeface = Typeface.createFromAsset(getAssets(), "Montserrat-Bold.ttf");
        regularTypeface = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.ttf");
        headerTitle.setTypeface(boldTypeface);
        headerMore.setTypeface(boldTypeface);

        setTranslucentStatus(true);

        headerGradient = findViewById(R.id.header_gradient);
        headerGradient.measure(0, 0);

        bgWallpaper = (ImageView) findViewById(R.id.bg_wallpaper);

        titleMoreView = findViewById(R.id.header_title_more);
        titleBackView = findViewById(R.id.header_title_back);
        titleBackView.setOnClickListener(navigationClickListener);
        titleMoreView.setOnClickListener(navigationClickListener);
        headerTitle2 = (TextView) findViewById(R.id.header_title_2);
        headerTitle2.setTypeface(boldTypeface);

        // WatchPagerAdapter.getItem returns these two fields, so they must be assigned before the
        // pager first asks for a page; the page listener reads the views of these same instances.
        watchFragment = new ConfigFragment();
        promoFragment = new PromoFragment();

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            int savedScrollY;
            int baseHeight;
            int bodyBaseHeight;
            float headerBaseX, titleBaseX;

            @Override
            public void onPageSelected(int position) {
                Log.d("Event", "Page Selected: " + position + " by " + (navigating ? "Click" : "Swipe"));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // position is 0 anywhere between page 0 and page 1, with positionOffset running
                // from 0 to 1; once settled on page 1 the callback reports position 1 and nothing
                // changes, so the page-1 layout stays.
                if (position == 0) {

                    // The height is captured only while resting on page 0 (offset exactly 0), so
                    // each frame shrinks from the full height instead of compounding.
                    if (positionOffset == 0)
                        baseHeight = headerGradient.getLayoutParams().height;

                    ViewGroup.LayoutParams params = headerGradient.getLayoutParams();
                    // Shrinks the header by up to 55 percent: with baseHeight 400 and offset 0.5
                    // it is 400 - 110 = 290, and 180 at offset 1. The wallpaper likewise fades
                    // from alpha 1 to 0.7.
                    int currentHeight = baseHeight - (int) (baseHeight * positionOffset * 0.55);
                    params.height = currentHeight;
                    headerGradient.setLayoutParams(params);
                    bgWallpaper.setAlpha(1 - (0.3f * positionOffset));

                    // These views stay null until PromoFragment.onCreateView runs.
                    if (promoFragment.marginView != null && promoFragment.promoContainer != null) {
                        ViewGroup.LayoutParams marginParams = promoFragment.marginView.getLayoutParams();
                        // With baseHeight 400 the promo margin is 400 - 160 = 240 at offset 0 and
                        // 400 * 0.45 - 160 = 20 at offset 1.
                        marginParams.height = (int) ((baseHeight * (1 - positionOffset * 0.55)) - baseHeight * 0.4);
                        promoFragment.marginView.setLayoutParams(marginParams);
                    }

                    if (watchFragment.marginView != null) {
                        // bodyBaseHeight is read only while still 0, keeping the original margin;
                        // the margin is then cut by exactly the header's shrink, so the config
                        // body rises with the header.
                        if(bodyBaseHeight == 0)
                            bodyBaseHeight = watchFragment.marginView.getLayoutParams().height;
                        ViewGroup.LayoutParams bodyParams = watchFragment.marginView.getLayoutParams();
                        bodyParams.height = bodyBaseHeight - (baseHeight - currentHeight);
                        watchFragment.marginView.setLayoutParams(bodyParams);
                    }

                    if (watchFragment.scrollView != null) {
                        // Offsets the scroll saved at drag start by the same shrink: savedScrollY
                        // 50 and a shrink of 110 calls scrollTo(0, -60).
                        watchFragment.scrollView.scrollTo(0, savedScrollY - (baseHeight - currentHeight));
                    }

                    // The first title and the more button fade out over the first half of the
                    // swipe (alpha reaches 0 at offset 0.5) while the title slides up to 100 px
                    // left; headerBaseX is read while still 0, from the title's resting x.
                    headerTitle.setAlpha(1 - 2 * positionOffset);
                    if(headerBaseX == 0)
                        headerBaseX = headerTitle.getX();
                    headerTitle.setX(headerBaseX - 100 * positionOffset);


                    // The second title and the back button fade in over the second half (2 *
                    // offset - 1 is 0 at 0.5 and 1 at 1.0), the title sliding from 100 px right to
                    // its resting x; at offset 0.75 it sits 25 px right at alpha 0.5.
                    headerTitle2.setAlpha((2 * positionOffset) - 1);
                    if(titleBaseX == 0)
                        titleBaseX = headerTitle2.getX();
                    headerTitle2.setX(titleBaseX + 100 - 100 * positionOffset);

                    titleMoreView.setAlpha(1 - 2 * positionOffset);
                    titleBackView.setAlpha((2 * positionOffset) - 1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only a touch drag reaches SCROLL_STATE_DRAGGING, so page changes made by
                // setCurrentItem reuse the last saved offset.
                if (state == ViewPager.SCROLL_STATE_DRAGGING && watchFragment.scrollView != null) {
                    savedScrollY = watchFragment.scrollView.getScrollY();
                    Log.d("Scroll", savedScrollY + "");
                }
            }
        });

        visitCount = prefs.getInt("visitCount", 0);
        showDialog = prefs.getBoolean("showDialog", true);
        prefsEditor.putInt("visitCount", ++visitCount);
        prefsEditor.apply();
        // The prompt appears on launches 3, 6, 9 and so on, while showDialog is still true.
        if (visitCount % 3 == 0 && showDialog)
            showRatingDialog();
    }

    /**
     * Views other than the two header ids only raise the navigating flag and leave the page
     * unchanged.
     */
    View.OnClickListener navigationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            navigating = true;
            pager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    navigating = false;
                }
            }, 500);
            if (view.getId() == R.id.header_title_more) pager.setCurrentItem(1, true);
            else if (view.getId() == R.id.header_title_back) pager.setCurrentItem(0, true);
        }
    };

    /**
     * Rate and close both store showDialog false, ending future prompts; remind writes nothing, so
     * the prompt returns on the next multiple of three launches.
     */
    View.OnClickListener ratingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.popup_rate_button:
                    Intent rateApp = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=in.seldevik.rotogears&referrer=utm_source%3Dtimetuner%26utm_medium%3Dwatch%2520face%2520app"));
                    startActivity(rateApp);
                    prefsEditor.putBoolean("showDialog", false);
                    prefsEditor.apply();
                    break;
                case R.id.popup_close:
                    prefsEditor.putBoolean("showDialog", false);
                    prefsEditor.apply();
                    break;
                case R.id.popup_remind_button:
                    // remind later: only dismiss
                    break;
            }
            // This listener is only attached to views inside ratingDialog, so the field is set
            // whenever it runs.
            ratingDialog.dismiss();
        }
    };

    @Override
    protected void onDestroy() {
        finish();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Serves two fixed pages, handing back the activity's existing fragment instances rather than
     * new ones; getPageWidth 1.0 makes each page fill the pager.
     */
    public class WatchPagerAdapter extends FragmentPagerAdapter {

        public WatchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? watchFragment : promoFragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        public float getPageWidth(int position) {
            return 1.0f;
        }
    }
}
