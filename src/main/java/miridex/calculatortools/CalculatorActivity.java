/*
 * Hosts a two-page ViewPager, one page for data entry and one for results, and acts as the hub
 * that the pages and subclasses talk to. onCreate builds the pager and registers one default input
 * view and one default output view. The data page attaches the input views when its view is
 * created, and subclasses fill the default views and later push them onto the result page. The add
 * and remove element methods change a page's layout only while that page is the pager's current
 * item, so callers must swipe first. The count button's listener is stored here and invoked by the
 * data page, and the banner ad loads once the permission check passes.
 */
package miridex.calculatortools;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import miridex.calculatortools.Input.InputDataView;
import miridex.calculatortools.Output.OutputDataView;
import miridex.calculatortools.Output.OutputLayout;

public class CalculatorActivity extends AppCompatActivity {
    CollectionPagerAdapter mCollectionPagerAdapter;
    ViewPager mViewPager;
    /**
     * Lists of registered views; index 0 of each is the default that the getters return, so
     * registration order matters.
     */
    ArrayList<InputDataView> inputDataViews = new ArrayList<>();
    ArrayList<OutputDataView> outputDataViews = new ArrayList<>();
    /**
     * Set by subclasses through setCountButtonListener and read by CalculatorFragment's count
     * button at click time; while null, clicks do nothing.
     */
    View.OnClickListener countListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mCollectionPagerAdapter = new CollectionPagerAdapter(
                getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mCollectionPagerAdapter);

        // Both views must be registered before the data fragment creates its view, which iterates
        // inputDataViews; after this both getDefault methods have an element to return.
        addInputDataView(new InputDataView(this));
        addOutputDataView(new OutputDataView(this));

        checkPermission();
    }


    public void checkPermission(){
        // When the check reports the permission as not granted, a request is sent with request
        // code 1 and the ad waits for onRequestPermissionsResult; otherwise it loads at once.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
        }
        else loadAd();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is read, and an empty grant array leaves the ad unloaded.
        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            loadAd();
        }
    }

    public void loadAd(){
        // Initializes the ads SDK with the app id from string resources before requesting an ad
        // for the layout's banner view.
        MobileAds.initialize(getApplicationContext(),getResources().getString(R.string.app_ad_id));
        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    public InputDataView getDefaultInputDataView(){
        // Throws IndexOutOfBoundsException if called before onCreate registers the first view.
        return inputDataViews.get(0);
    }

    public OutputDataView getDefaultOutputDataView(){
        return outputDataViews.get(0);
    }

    public void addInputDataView(InputDataView inputDataView){
        inputDataViews.add(inputDataView);
    }

    public void addOutputDataView(OutputDataView outputDataView){
        outputDataViews.add(outputDataView);
    }



    /**
     * A pager adapter that represents 2 CalculatorFragment objects, in
     * sequence.
     */
    public class CollectionPagerAdapter extends FragmentPagerAdapter {
        public CollectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            Fragment fragment = new CalculatorFragment();
            Bundle args = new Bundle();
            args.putInt(CalculatorFragment.FRAGMENT_ID, i);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
                // Position 0 (DATA) gets the data title, and every other position, here only 1,
                // gets the results title.
                if (position == CalculatorFragment.DATA) return "Adatok";
                else return "Eredmény";
        }
    }

    public void swipeToDataView(){
        // The true flag animates the change; the pager's current item is what the add and remove
        // methods below test.
        mViewPager.setCurrentItem(CalculatorFragment.DATA, true);
    }

    public void swipeToResultView(){
        mViewPager.setCurrentItem(CalculatorFragment.RESULT, true);
    }


    public void addDataElement (View object) {
        // Ignored unless the data page is current; the layout is found through the activity's
        // hierarchy, which includes the fragment's views.
        if (mViewPager.getCurrentItem() == CalculatorFragment.DATA){
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels, 25 on every side, not density-independent units.
            param.setMargins(25,25,25,25);
            ((LinearLayout) findViewById(R.id.data_layout)).addView(object,param);
        }
    }

    public void addResultElement (View object) {
        // Ignored unless the result page is current. A view can have only one parent, so the
        // detach below lets callers re-add a view such as the default output view on every count
        // without addView throwing.
        if (mViewPager.getCurrentItem() == CalculatorFragment.RESULT){
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            param.setMargins(25,25,25,25);
            // If the object was already added to a view
            if (object.getParent() != null) {
                ((ViewGroup) object.getParent()).removeView(object);
            }
            ((OutputLayout) findViewById(R.id.result_layout)).addView(object,param);
        }
    }

    public void removeDataElements () {
        // Clears only when the matching page is current, so callers swipe first.
        if (mViewPager.getCurrentItem() == CalculatorFragment.DATA){
            ((LinearLayout) findViewById(R.id.data_layout)).removeAllViews();
        }
    }

    public void removeResultElements () {
        if (mViewPager.getCurrentItem() == CalculatorFragment.RESULT){
            ((LinearLayout) findViewById(R.id.result_layout)).removeAllViews();
        }
    }

    public void setCountButtonListener (View.OnClickListener listener) {
        countListener = listener;
    }
}
