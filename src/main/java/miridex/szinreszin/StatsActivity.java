/*
 * Shows the statistics screen. It styles the toolbar title, then reads stored results through
 * StatsPreferenceHandler into a StatLayout: a win/loss diagram and the highest and lowest scores.
 * Leaving by back or by the toolbar's home item starts MainActivity.
 */
package miridex.szinreszin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.MenuItem;
import android.widget.FrameLayout;

import miridex.szinreszin.extra.TypefaceSpan;
import miridex.szinreszin.stat.StatLayout;
import miridex.szinreszin.stat.StatsPreferenceHandler;

public class StatsActivity extends AppCompatActivity {


    StatLayout mainStatLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stats);

        //this sets the toolbar customization
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar is set as the support action bar before getSupportActionBar is read. The
        // title gets the font named by the asset and a 24 dp size, each span covering the whole
        // text.
        if (toolbar != null){
           toolbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.header_bg));
            setSupportActionBar(toolbar);
            SpannableString s = new SpannableString("Statisztika");
            s.setSpan(new TypefaceSpan(this, "tv_title.ttf"), 0, s.length(), Spanned.SPAN_COMPOSING);
            s.setSpan(new AbsoluteSizeSpan(24, true), 0, s.length(), Spanned.SPAN_COMPOSING);

            // Update the action bar title with the TypefaceSpan instance
            ActionBar actionBar = getSupportActionBar();
            actionBar.setTitle(s);


            //method for dispaying home on the toolbar
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }

        loadView();

    }

    private void loadView() {
        FrameLayout contentLayout = (FrameLayout)findViewById(R.id.content_stats);
        mainStatLayout = new StatLayout(this);
        if(contentLayout != null) contentLayout.addView(mainStatLayout);
        // loadStoredData must run before the win and loss getters and the maxPont and minPont
        // fields are read.
        StatsPreferenceHandler handler = StatsPreferenceHandler.getInstance(this);
        handler.loadStoredData();

        mainStatLayout.addTitleElement("Győzelmek és vereségek", R.drawable.cards_icon_white);
        // The diagram is drawn only when at least one game is recorded: 0 wins plus 0 losses shows
        // the notice instead, while 1 plus 0 draws the diagram.
        if(handler.getOsszGyozelem() + handler.getOsszVereseg() > 0) {
            mainStatLayout.addDiagram(handler.getOsszVereseg(), handler.getOsszGyozelem(), "Vereségek", "Győzelmek", true);
        }else{
            notPlayedYet(mainStatLayout);
        }

        mainStatLayout.addTitleElement("Szerzett pontok", R.drawable.gold);
        mainStatLayout.addScoreView("• Legmagasabb pontszám: ", handler.maxPont, StatLayout.ScoreType.POSITIVE);
        mainStatLayout.addScoreView("• Legalacsonyabb pontszám: ", handler.minPont, StatLayout.ScoreType.NEGATIVE);

        mainStatLayout.addBackButton(this);


    }

    private void notPlayedYet(StatLayout layout) {
      layout.addSubtitleElement("Mióta elindult a Statisztika, még egyszer sem játszottál :(", R.drawable.warning);
    }


    @Override
    public void onBackPressed() {
        // Back starts MainActivity and finishes this activity; the home item below starts
        // MainActivity without calling finish.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
       switch (item.getItemId()){
            case android.R.id.home:{
                startActivity(new Intent(this, MainActivity.class));
                return true;
            }

        }
        return super.onOptionsItemSelected(item);
    }
}
