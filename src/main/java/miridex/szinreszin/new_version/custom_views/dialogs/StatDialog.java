/*
 * Fills a four-row statistics table from a StatsBundle and shows it. For each row, show derives
 * total rounds and total games as won plus lost, derives win percentages from them, and writes six
 * values into views found by ID. The six static ID arrays share the row index i. initCustomDialog
 * must inflate the layout first, because show looks up every view in it.
 */
package miridex.szinreszin.new_version.custom_views.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import miridex.szinreszin.R;
import miridex.szinreszin.new_version.custom_views.CustomButton;
import miridex.szinreszin.new_version.stat.StatsBundle;

public class StatDialog extends CustomDialog {

	View mainView;
	CustomButton backButton;

	public StatDialog(DialogFrame frame) {
		super(frame);
	}

    /**
     * Each array holds one view ID per row in the same row order, so position i in every array
     * addresses the same table row.
     */
    static int[] allRoundRes = {R.id.easyAllRounds, R.id.mediumAllRounds, R.id.hardAllRounds, R.id.sumAllRounds};
    static int[] wonRoundRes = {R.id.easyWonRounds, R.id.mediumWonRounds, R.id.hardWonRounds, R.id.sumWonRounds};
    static int[] roundRateRes = {R.id.easyRoundRate, R.id.mediumRoundRate, R.id.hardRoundRate, R.id.sumRoundRate};
    static int[] allGameRes = {R.id.easyAllGames, R.id.mediumAllGames, R.id.hardAllGames, R.id.sumAllGames};
    static int[] wonGameRes = {R.id.easyWonGames, R.id.mediumWonGames, R.id.hardWonGames, R.id.sumWonGames};
    static int[] gameRateRes = {R.id.easyGameRate, R.id.mediumGameRate, R.id.hardGameRate, R.id.sumGameRate};

    public void show(StatsBundle statsBundle) {
        // rows 0-2 are the difficulty levels, row 3 is the total
        for (int i = 0; i < 4; i++) {
            int wonRounds = i == 3 ? statsBundle.getWonRounds() : statsBundle.getWonRounds(i);
            // Row 3 takes the bundle's aggregate getters rather than summing rows 0–2, so the
            // total row depends on those getters agreeing with the per-row counts.
            int allRounds = wonRounds + (i == 3 ? statsBundle.getLostRounds() : statsBundle.getLostRounds(i));
            int wonGames = i == 3 ? statsBundle.getWonGames() : statsBundle.getWonGames(i);
            int allGames = wonGames + (i == 3 ? statsBundle.getLostGames() : statsBundle.getLostGames(i));

            // The rate is rounded to the nearest whole percent, so 2 won of 3 gives 66.67, which
            // shows as 67%. Zero played is shown as 0% instead of dividing by zero.
            int roundRate = allRounds == 0 ? 0 : (int)Math.round((double) wonRounds / allRounds * 100d);
            int gameRate = allGames == 0 ? 0 : (int)Math.round((double) wonGames / allGames * 100d);

            ((TextView)mainView.findViewById(allRoundRes[i])).setText(String.valueOf(allRounds));
            ((TextView)mainView.findViewById(allGameRes[i])).setText(String.valueOf(allGames));
            ((TextView)mainView.findViewById(wonRoundRes[i])).setText(String.valueOf(wonRounds));
            ((TextView)mainView.findViewById(wonGameRes[i])).setText(String.valueOf(wonGames));
            ((TextView)mainView.findViewById(roundRateRes[i])).setText(String.valueOf(roundRate) + "%");
            ((TextView)mainView.findViewById(gameRateRes[i])).setText(String.valueOf(gameRate) + "%");
        }
        // Every text is set before the dialog becomes visible.
        super.show();
    }

	@Override
	protected void initCustomDialog() {
		mainView = LayoutInflater.from(getContext()).inflate(R.layout.stat_dialog, null);
		backButton = createButton("VISSZA", 90, DEFAULT, true);
	}

    @Override
    protected String getTitle() {
        return "STATISZTIKA";
    }

    @Override
	protected WidthType getWidth() {
		return WidthType.PARENT_SIZE;
	}

	@Override
	protected View getMainView() {
		return mainView;
	}

	@Override
	public void onClick(View view) {
		// The back button is the only button, and it just hides the dialog.
		if (view == backButton) {
			hide();
		}
	}
	
	@Override
	protected CustomButton[] getButtons() {
		return new CustomButton[] { backButton };
	}

    @Override
    protected int getLeftImageRes() {
        return R.drawable.stats;
    }
}
