/*
 * Shows the result of a round or a whole game in the shared frame. Each show method sets
 * fullGameEnded and fills the texts, image and points before calling super.show, because
 * addToFrame reads fullGameEnded to choose the title and the buttons: a round end shows one
 * button, and a game end shows exit and new game. A button click hides the dialog and then calls
 * the matching listener method. The width is SMALL in landscape.
 */
package miridex.szinreszin.new_version.custom_views.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import miridex.szinreszin.R;
import miridex.szinreszin.new_version.custom_views.CustomButton;
import miridex.szinreszin.new_version.game.GameActivity;
import miridex.szinreszin.new_version.game.game_logic.Player;

public class GameEndDialog extends CustomDialog
{
    /**
     * Assigned after the base constructor runs. getWidth reads it only when the dialog is shown,
     * by which time it is set.
     */
    GameActivity activity;

    View mainView;
    CustomButton exitButton;
    CustomButton newGameButton;
    CustomButton newRoundButton;

    /**
     * Chooses the title and the button set. It is false until one of the game-end show methods
     * sets it.
     */
    boolean fullGameEnded;

    TextView mainText;
    TextView subText;
    TextView wonPoints;
    ImageView image;

    int roundCount;

    GameEndDialogListener listener;

    public interface GameEndDialogListener
    {
        void onExitButtonClicked();
        void onNewGameButtonClicked();
        void onNewRoundButtonClicked();
    }

    public GameEndDialog(GameActivity gameActivity, DialogFrame dialogFrame, GameEndDialogListener listener)
    {
        super(dialogFrame);

        activity = gameActivity;

        this.listener = listener;
    }

    @Override
    protected WidthType getWidth() {
        // Landscape gives SMALL, 5/6 of the normal 300dp width; otherwise the base NORMAL width is
        // used.
        if(activity.isLandscape())
        {
            return WidthType.SMALL;
        }
        else
        {
            return super.getWidth();
        }
    }

    public void showForRoundEnd(int roundCount, int points, Player wonPlayer, boolean showContinue)
    {
        this.roundCount = roundCount;

        fullGameEnded = false;

        // With showContinue, the same round button is relabeled, but it still calls
        // onNewRoundButtonClicked.
        if(showContinue)
        {
            subText.setText("A játék végeredményét a TOVÁBB gombra nyomva tudod megnézni.");
            newRoundButton.setText("TOVÁBB");
        }
        else
        {
            subText.setText("Indulhat a következő?");
            newRoundButton.setText("ÚJ KÖR");
        }

        // When the user wins, the points use the primary color and a winner image is shown;
        // otherwise the points are maroon, the image is hidden and the text names the winner.
        if(wonPlayer.isUser())
        {
            wonPoints.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));

            image.setImageResource(R.drawable.winner);
            image.setVisibility(View.VISIBLE);
            mainText.setText("Gratulálunk, ezt a kört te nyerted!");
        }
        else
        {
            wonPoints.setTextColor(getContext().getResources().getColor(R.color.maroon));

            image.setVisibility(View.GONE);

            mainText.setText(wonPlayer.getName() + " lapjai elfogytak, így ezt a kört ő nyerte.");
        }

        wonPoints.setVisibility(View.VISIBLE);
        // The sign follows the winner: 15 points gives "+15 pont" for the user and "-15 pont" for
        // an opponent.
        wonPoints.setText((wonPlayer.isUser() ? "+" : "-") + String.valueOf(points) + " pont");


        super.show();
    }

    public void showForGameEndUserWin(int points)
    {
        fullGameEnded = true;

        // Every view is set explicitly because the views are reused, and an earlier show may have
        // hidden the image or the points.
        image.setImageResource(R.drawable.winner_icon);
        image.setVisibility(View.VISIBLE);
        mainText.setText("Gratulálunk, nyertél!");
        subText.setText("Mivel a játék végére te gyűjtötted a legtöbb pontot, te győztél! Indulhat a következő játék?");
        wonPoints.setVisibility(View.VISIBLE);
        wonPoints.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
        wonPoints.setText("+" + points + " pont!");

        super.show();
    }

    public void showForGameEndOpponentWin(Player player)
    {
        fullGameEnded = true;

        // The points and image are hidden because nothing here describes a gain for the user.
        wonPoints.setVisibility(View.GONE);
        image.setVisibility(View.GONE);
        mainText.setText("A győztes: " + player.getName());
        subText.setText("Mivel a játék végére " + player.getName() + " gyűjtötte a legtöbb pontot (" + player.getPoints() + "), ő nyert. Indulhat a következő játék?");

        super.show();
    }

    public void showForGameEndUserWinBecauseOfPlayerOutOfPoints(int points, Player outOfPointsPlayer)
    {
        fullGameEnded = true;

        String reason = outOfPointsPlayer.getName() + " pontjai elfogytak, így a játék véget ért. ";

        image.setImageResource(R.drawable.winner_icon);
        image.setVisibility(View.VISIBLE);
        mainText.setText("Gratulálunk, nyertél!");
        subText.setText(reason + "Mivel a játék végére te gyűjtötted a legtöbb pontot, te győztél! Indulhat a következő játék?");
        wonPoints.setVisibility(View.VISIBLE);
        wonPoints.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
        wonPoints.setText("+" + points + " pont!");

        super.show();
    }

    public void showForGameEndOpponentWinBecauseOfPlayerOutOfPoints(Player winner, Player outOfPointsPlayer)
    {
        fullGameEnded = true;

        // The wording depends on whether the user or another player ran out of points.
        String reason = outOfPointsPlayer.isUser() ? "Sajnos elfogytak a pontjaid, így a játék véget ért. " : outOfPointsPlayer.getName() + " pontjai elfogytak, így a játék véget ért. ";

        wonPoints.setVisibility(View.GONE);
        image.setVisibility(View.GONE);
        mainText.setText("A győztes: " + winner.getName());
        subText.setText(reason + "Mivel a játék végére " + winner.getName() + " gyűjtötte a legtöbb pontot (" + winner.getPoints() + "), ő nyert. Indulhat a következő játék?");

        super.show();
    }

    @Override
    protected void initCustomDialog()
    {
        // Called from the base constructor, before activity and listener are set. All three labels
        // are longer than 5 characters, so each gets 20sp.
        exitButton = createWhiteButton("KILÉPÉS", DEFAULT, DEFAULT, true);
        newGameButton = createButton("ÚJ JÁTÉK", DEFAULT, DEFAULT, true);
        newRoundButton = createButton("ÚJ KÖR", DEFAULT, DEFAULT, true);

        mainView = LayoutInflater.from(getContext()).inflate(R.layout.game_end_dialog, null);

        image = (ImageView)mainView.findViewById(R.id.gameEndDialogImage);
        mainText = (TextView)mainView.findViewById(R.id.gameEndDialogMainText);
        subText = (TextView)mainView.findViewById(R.id.gameEndDialogSubText);
        wonPoints = (TextView)mainView.findViewById(R.id.gameEndDialogWonPoints);
    }

    @Override
    protected String getTitle()
    {
        // Read in addToFrame during show, so it reflects the flag set by the show method that ran.
        return fullGameEnded ? "ÖSSZESÍTÉS" : "JÁTÉK VÉGE";
    }

    @Override
    protected View getMainView()
    {
        return mainView;
    }

    @Override
    public void onClick(View v)
    {
        if(v == exitButton)
        {
            // hide runs before the listener, because hide clears the frame's current dialog. If
            // the order were reversed, a dialog the listener shows would be hidden right away.
            hide();
            listener.onExitButtonClicked();
        }
        else if(v == newGameButton)
        {
            hide();
            listener.onNewGameButtonClicked();
        }
        else if(v == newRoundButton)
        {
            hide();
            listener.onNewRoundButtonClicked();
        }
    }

    @Override
    protected CustomButton[] getButtons()
    {
        // A round end offers only the round button; a game end offers exit and new game.
        return fullGameEnded ? new CustomButton[] {exitButton, newGameButton} : new CustomButton[] {newRoundButton};
    }

    @Override
    protected float getHorizontalBias() {
        return 0.5f;
    }

    @Override
    protected float getVerticalBias() {
        return 0.5f;
    }

    @Override
    protected int getLeftImageRes()
    {
        // With both title images set, DialogFrame centers the title.
        return R.drawable.cards_icon_white;
    }

    @Override
    protected int getRightImageRes()
    {
        return R.drawable.cards_icon_white;
    }
}
