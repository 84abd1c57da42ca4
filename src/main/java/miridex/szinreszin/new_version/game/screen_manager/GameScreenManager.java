/*
 * Owns the game screen's widgets and sits between the game manager and the card views. It holds
 * the card manager, four player panels, the event bar, the round counter, the start button and the
 * clear-circle image. setGameManager must be called before initializeScreen or any tap handler,
 * because those dereference gameManager. initializeScreen then shows the panels of active players
 * and the counter, and either enters the pre-game state with the start button and the pack or
 * restores the running game's cards. A restart grows a circle over the table, and after the same
 * duration it resets the cards and returns to the pre-game state.
 */
package miridex.szinreszin.new_version.game.screen_manager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import miridex.szinreszin.R;
import miridex.szinreszin.new_version.custom_views.CustomButton;
import miridex.szinreszin.new_version.custom_views.EventBar;
import miridex.szinreszin.new_version.custom_views.PopupBottomMessageView;
import miridex.szinreszin.new_version.game.GameActivity;
import miridex.szinreszin.new_version.game.game_logic.GameManager;
import miridex.szinreszin.new_version.game.game_logic.Player;
import miridex.szinreszin.new_version.settings.GameSettings;
import miridex.szinreszin.new_version.settings.SpeedConstants;
import miridex.szinreszin.new_version.sound.SoundType;

public class GameScreenManager implements View.OnClickListener {

    protected GameActivity activity;
    protected Point screenSize, middle;
    protected CustomButton startButton;
    private PopupBottomMessageView bottomMessageView;
    protected PlayerView[] playerViews;
    protected EventBar eventBar;
    protected TextView gameCounter;
    protected CardManager cardManager;
    protected GameManager gameManager;
    protected GameSettings settings;
    protected ImageView clearCircle;


    public GameScreenManager(GameActivity activity) {
        this.activity = activity;
        // Runs before the card manager is created, so screenSize and middle are already set when
        // it receives this object.
        loadMetrics();
        cardManager = new CardManager(this.activity,this);
        startButton = activity.findViewById(R.id.startButton);
        bottomMessageView = activity.findViewById(R.id.bottomMessageView);
        // Panel i is used for player i in initializeScreen and onPointsChanged, so this order
        // decides which seat (bottom, left, top, right) each player number gets.
        playerViews = new PlayerView[4];
        playerViews[0] = new PlayerView(PlayerView.PlayerViewAlign.BOTTOM,this.activity);
        playerViews[1] = new PlayerView(PlayerView.PlayerViewAlign.LEFT,this.activity);
        playerViews[2] = new PlayerView(PlayerView.PlayerViewAlign.TOP,this.activity);
        playerViews[3] = new PlayerView(PlayerView.PlayerViewAlign.RIGHT,this.activity);
        eventBar = this.activity.findViewById(R.id.eventBar);
        gameCounter = this.activity.findViewById(R.id.gameCounter);
        clearCircle = this.activity.findViewById(R.id.clearCircle);
    }

    public void showInfoMessage(String msg) {
        bottomMessageView.show(R.drawable.info_icon, msg, 2500);
    }

    /**
     * The notice sound always plays. The text hint appears only on the user's turn in a running
     * game, while the state asks for a pick from the circle or the middle card.
     */
    public void onUserTriedToChooseFromOwnCards() {
        activity.playSound(SoundType.NOTI);
        if (gameManager.isUsersTurn() && gameManager.inGame) {
            if (gameManager.getCurrentPlayerState() == GameManager.CurrentPlayerState.CHOOSE_FROM_CIRCLE_TO_OWN_CARDS ||
                    gameManager.getCurrentPlayerState() == GameManager.CurrentPlayerState.CHOOSE_MIDDLE_CARD) {
                showInfoMessage("A saj\u00e1t k\u00e1rty\u00e1id k\u00f6z\u00fcl most nem tudsz v\u00e1lasztani.");
            }
        }
    }

    /**
     * Same pattern as above, but the hint appears only when the user should pick from their own
     * cards.
     */
    public void onUserTriedToChooseFromPack() {
        activity.playSound(SoundType.NOTI);
        if (gameManager.isUsersTurn() && gameManager.inGame) {
            if (gameManager.getCurrentPlayerState() == GameManager.CurrentPlayerState.CHOOSE_FROM_OWN_CARDS) {
                showInfoMessage("Nem kell a k\u00f6rb\u0151l h\u00faznod, a saj\u00e1t k\u00e1rty\u00e1id k\u00f6z\u00fcl tudsz v\u00e1lasztani :)");
            }
        }
    }

    public void setGameManager(GameManager gameManager) {
        this.gameManager = gameManager;
    }

    public void initializeScreen() {
        settings = gameManager.getSettings();
        Player[] players = gameManager.getPlayers();
        // Players and panels share an index, so at most four players fit. Panels of inactive
        // players are hidden rather than filled.
        for (int i = 0; i < players.length; i++) {
            if (!players[i].isActive()) {
                playerViews[i].hide();
            } else {
                playerViews[i].initWithPlayer(players[i],settings);
            }
        }
        setCounter();
        // A saved game that is already running skips the start button, and the card manager
        // rebuilds the card layout from the game manager's state.
        if (!gameManager.inGame) {
            setBeforeGame();
        } else {
            setInGame();
            cardManager.onReloadGame(gameManager);
        }
    }

    /**
     * Points-out games show only the game count. Other types show count/limit, with the limit
     * taken from ROUNDS at the type's ordinal, so game 3 of 10 reads "3/10". ROUNDS needs an entry
     * for every such ordinal.
     */
    public void setCounter() {
        if (settings.getGameType() == GameSettings.GameType.POINTS_GO_OUT) {
            gameCounter.setText(String.valueOf(gameManager.getGameCount()));
        } else {
            gameCounter.setText(String.valueOf(gameManager.getGameCount()) + "/" + GameSettings.ROUNDS[settings.getGameType().ordinal()]);
        }
    }

    /**
     * The listener is set again on every call because onClick removes it after the first tap.
     */
    public void setBeforeGame() {
        startButton.setVisibility(View.VISIBLE);
        startButton.setOnClickListener(this);
        showCardPack();
    }

    public void setInGame() {
        startButton.setVisibility(View.GONE);
    }

    public void onRestartGame() {
        activity.playSound(SoundType.SHOW_OR_HIDE_WINDOW);
        // The circle starts at zero scale each time, so it grows from nothing on every restart and
        // hides itself when its animation ends.
        clearCircle.setScaleX(0);
        clearCircle.setScaleY(0);
        clearCircle.setVisibility(View.VISIBLE);
        clearCircle.animate()
                .scaleX(1.5f)
                .scaleY(1.5f)
                .setDuration(SpeedConstants.MOVE_TO_STACK)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        clearCircle.setVisibility(View.GONE);
                    }
                });
        // The delay equals the circle's duration, so the cards are reset and the start button
        // comes back once the circle has finished growing.
        activity.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cardManager.onRestart();
                setBeforeGame();
            }
        }, SpeedConstants.MOVE_TO_STACK);
    }

    /**
     * Marks the panel whose alignment matches as active and all others inactive. If no panel
     * matches, all are inactive.
     */
    public void onNextPlayer(PlayerView.PlayerViewAlign playerAlign) {
        for (PlayerView playerView : playerViews) {
            if (playerView.getPlayerViewAlign() != playerAlign) {
                playerView.setInactive();
            } else {
                playerView.setActive();
            }
        }
    }

    public GameManager getGameManager() {
        return gameManager;
    }

    public void showMessage(String msg) {
        eventBar.showMessage(msg);
    }

    /**
     * playerNum indexes playerViews directly, so it must be 0 to 3.
     */
    public void onPointsChanged(int playerNum, int newPoints) {
        playerViews[playerNum].setPointsWithAnim(newPoints);
    }

    public void showCardPack() {
        cardManager.showPack();
    }

    public void makeCircle() {
        cardManager.makeCircle();
    }

    public CardManager getCardManager() {
        return cardManager;
    }

    private void loadMetrics() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int x = displayMetrics.widthPixels;
        int y = displayMetrics.heightPixels;
        screenSize = new Point(x,y);
        // The middle point is half the width and one third of the height, for example (540, 640)
        // on a 1080x1920 screen.
        middle = new Point(x/2,y/3);
    }

    @Override
    public void onClick(View view) {
        // The listener is removed and the button hidden before startGame, so a second tap cannot
        // start the game twice.
        if (view == startButton) {
            startButton.setOnClickListener(null);
            startButton.setVisibility(View.GONE);
            gameManager.startGame();
        }

    }
}
