/*
 * Builds the promo page shown as the pager's second page and sets the bold font on its four app
 * labels. marginView and promoContainer are kept as fields so that ConfigActivity's page-change
 * listener can resize the margin while the pages slide. Both stay null until onCreateView runs.
 */
package in.seldevik.rotogears;

import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

public class PromoFragment extends Fragment {

    TextView rotoLabel, rotogearsLabel, radiiLabel, tymometerLabel;
    Typeface boldTypeface;
    View marginView;
    ScrollView promoContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The font asset is loaded again each time the view is created.
        boldTypeface = Typeface.createFromAsset(getActivity().getAssets(), "Montserrat-Bold.ttf");
        View rootView = inflater.inflate(R.layout.fragment_promo, container, false);
        rotoLabel = (TextView) rootView.findViewById(R.id.roto_360_label);
        rotogearsLabel = (TextView) rootView.findViewById(R.id.rotogears_label);
        tymometerLabel = (TextView) rootView.findViewById(R.id.tymometer_label);
        radiiLabel = (TextView) rootView.findViewById(R.id.radii_label);
        rotoLabel.setTypeface(boldTypeface);
        rotogearsLabel.setTypeface(boldTypeface);
        radiiLabel.setTypeface(boldTypeface);
        tymometerLabel.setTypeface(boldTypeface);
        marginView = rootView.findViewById(R.id.margin_view);
        promoContainer = (ScrollView) rootView.findViewById(R.id.promo_container);
        return rootView;
    }
}
