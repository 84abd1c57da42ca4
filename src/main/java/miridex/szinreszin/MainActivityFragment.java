/*
 * Drives the card-game screen: it builds the table view, seats the game's players in four fixed
 * slots and turns game events into sounds, vibration, dialogs and card animations. Alongside the
 * game's own state it keeps a last-in-first-out stack of table cards, which callers push to and
 * pop from, and which onUserChoose trims when the user picks the top card. A fresh game needs
 * initializeGame before startGame, since initializeGame creates the gameHandler that startGame
 * uses. startGame then calls the game's start after the deck animation, or at once in
 * performance-saving mode. initializeFromSavedGame instead redraws circle, stack and hands without
 * animation.
 */
package miridex.szinreszin;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import miridex.szinreszin.extra.EndlessLoopDialog;
import miridex.szinreszin.extra.LostDialog;
import miridex.szinreszin.extra.MyCardOperations;
import miridex.szinreszin.extra.RestartButtonListener;
import miridex.szinreszin.extra.WonDialog;
import miridex.szinreszin.game_logic.SzinPlayer;
import miridex.szinreszin.game_logic.SzinreSzin;
import miridex.tools.CardGameActivity;
import miridex.tools.CardGameActivityFragment;
import miridex.tools.CoinManager;
import miridex.tools.Speed;
import miridex.tools.helpers.AnimatedMessage;
import miridex.tools.helpers.GameHandler;
import miridex.tools.hungarian_card_game.Game;
import miridex.tools.hungarian_card_game.Player;
import miridex.tools.hungarian_card_game.game_actions.CardLayoutOperations;
import miridex.tools.hungarian_card_game.game_actions.CardOperations;
import miridex.tools.hungarian_card_game.game_actions.WaitingEvent;
import miridex.tools.piece.Card;
import miridex.tools.piece.HungarianCard;
import miridex.tools.sound_and_vibe.SoundAndVibeManager;

public class MainActivityFragment extends CardGameActivityFragment {
    View mainView;
    /**
     * Table cards in the order they were put down; the last element is the top, read by peek and
     * pop and redrawn in list order by showStackWithoutAnim.
     */
    private ArrayList<HungarianCard> cardStack = new ArrayList<>();
    AnimatedMessage animatedMessage;
    LostDialog lostDialog;
    WonDialog wonDialog;
    EndlessLoopDialog endlessLoopDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent builds the layout first; mainView must be set before addButtonAndAdView,
        // which casts it to RelativeLayout and adds the overlay to it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mainView = view;
        View restartButton = view.findViewById(R.id.restartButton);
        restartButton.setOnClickListener(new RestartButtonListener(this));

        addButtonAndAdView();
        animatedMessage = new AnimatedMessage(view);
        // The dialogs are created once here so the show methods below can use them later.
        lostDialog = new LostDialog(getContext(), this);
        wonDialog = new WonDialog(getContext(), this);
        endlessLoopDialog = new EndlessLoopDialog(getContext(), this);
        return view;
    }
    private void addButtonAndAdView(){
        RelativeLayout.LayoutParams buttonParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Wrap-content size centred in the parent, so the inflated overlay sits on top of the
        // views already in the layout.
        buttonParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        LayoutInflater inflater = LayoutInflater.from(getContext());

        View buttonLayout = inflater.inflate(R.layout.ad_and_button_layout,null);
        ((RelativeLayout)mainView).addView(buttonLayout,buttonParam);
        loadSecondAd(getContext(),buttonLayout);
    }
    public static void loadSecondAd(Context context, View topView){
        // Initializes the ads SDK with the app id from resources, then loads the banner found
        // under topView; as a static method it needs only the context and view passed in.
        MobileAds.initialize(context, context.getResources().getString(R.string.app_ad_id));
        AdView adView = (AdView) topView.findViewById(R.id.adView2);
        adView.loadAd(new AdRequest.Builder().addTestDevice("ADA19AB4C57DA6A26F196E1BE1E745C4").addTestDevice("F4A8AC6414EC03716204EA7E38D74D0E").build());
    }
    public void initializeFromSavedGame(){
        // initializeGame reads the players and level from the game, so the game must already hold
        // its restored state before this runs.
        initializeGame();
        getGameCounter().setPoints(getGame().getGameCount());
        showCardsInCircleWithoutAnim();
        showStackWithoutAnim();
        showPlayersCardsWithoutAnim();
        setCardLayoutButtonListener();
        // A user who was already out when saved gets the lost dialog at once.
        if(!getGame().getUserPlayer().isActive())
            showUserLost();
        // The saved game may have no actual player; then no seat is marked.
        if(getGame().getActualPlayer() != null)
            gameHandler.markNextPlayer(getGame().getPlayers().indexOf(getGame().getActualPlayer()));
        // Every player with zero or fewer points is set inactive and dimmed; for example a saved
        // opponent with 0 points comes back greyed out.
        for (Player player : getGame().getPlayers()) {
            if(player.getPoints() <= 0){
                player.setActive(false);
                onPlayerFallenOut(player);
            }
        }
    }
    @Override
    public void restartGame(boolean isNewGame) {
        // Returns while detached, since initializeFromPrefs is later called on the activity.
        if(getActivity() == null){
            return;
        }
        // Passes -1, the index indexOf gives for no player, before the table is torn down.
        gameHandler.markNextPlayer(-1);
        CardLayoutOperations.hideCardsLayout(0, this);
        getGame().restartGame(isNewGame);
        // Each pass takes the last view out of the list and off the background, so the loop ends
        // when the list is empty.
        while(!getCardViewsInCircle().isEmpty()){
            getBackground().removeView(getCardViewsInCircle().remove(getCardViewsInCircle().size() - 1));
        }
        // Views are removed while iterating, and the list is cleared only afterwards, because
        // clearing it inside the for-each would throw ConcurrentModificationException.
        for (Card actCard: getAllCardsOnTable()) {
            getBackground().removeView(actCard);
        }
        messageState("");
        getAllCardsOnTable().clear();
        ((CardGameActivity)getActivity()).initializeFromPrefs();
        // A new game increments and shows the game count, then waits on the pre-round screen; a
        // restart of the same game starts it straight away.
        if(isNewGame){
            getGame().setGameCount(getGame().getGameCount() + 1);
            getGameCounter().setPoints(getGame().getGameCount());
            MyCardOperations.showBeforeNewRound(this);
        }else{
            getGame().start();
            setStarted(true);
        }
    }
    /*
    Ez csinálja egy játék vége előtt a a sound effektet
     */
    @Override
    public void beforeFinishGame(boolean isUserWin){
        if(isUserWin){
            getCastedActivity().playSound(SoundAndVibeManager.SoundType.PLAYER_WON);
        }else{
            getCastedActivity().playSound(SoundAndVibeManager.SoundType.PLAYER_LOST);
        }
    }

    @Override
    public void onCoinDealToWinnerUser() {
        getCastedActivity().playSound(SoundAndVibeManager.SoundType.MAKE_BET);
    }

    @Override
    public void onFinishedGame() {
        SzinreSzin game = (SzinreSzin) getGame();
        game.checkIfSomeonesPointsAreOver();
    }

    @Override
    public void initializeGame() {
        if(getActivity() == null){
            return;
        }
        // Slot 3 always holds the user, and the first three other players fill slots 0 to 2 in
        // game order. With fewer opponents, the later slots keep whatever the array held, and
        // setGraphicsBasedOnGamePlayerCount hides them.
        Player[] players = getPlayers();
        setUserPlayer(getGame().getUserPlayer());
        int i = 0;
        players[3] = getUserPlayer();
        for (Player actPlayer: getGame().getPlayers()) {
            if(actPlayer != getUserPlayer() && i<3) {
                players[i] = actPlayer;
                i++;
            }
        }
        showPlayers();
        // Init message and difficulty
        coinManager = new CoinManager(getBackground(),players,this);
        setUserName((((MainActivity)getActivity()).getUserName()));
        setDifficultyView(getGame().getLevel());
        setInitialized(true);
        setGraphicsBasedOnGamePlayerCount();
        // Created last; startGame, restartGame and initializeFromSavedGame call gameHandler only
        // after this point.
        gameHandler = new GameHandler(this);
    }
    private void setGraphicsBasedOnGamePlayerCount(){
        // With one opponent, seats 1 and 3 are hidden, leaving slot 1; with two, seat 2 is hidden;
        // with three, none are hidden. Any other count hides nothing.
        switch (((SzinreSzin)getGame()).OPPONENT_COUNT){
            case 1: {
                hidePlayer(1);
                hidePlayer(3);
                break;
            }
            case 2:{
                hidePlayer(2);
                break;
            }
            case 3: return;

        }
    }
    private void hidePlayer(int index){
        // index is 1-based: hidePlayer(2) hides element 1 of the image, points, border and name
        // arrays.
        getPlayerImages()[index - 1].setVisibility(View.INVISIBLE);
        getPlayerPoints()[index - 1].setVisibility(View.INVISIBLE);
        getView().findViewById(opponentBorderIds[index-1]).setVisibility(View.INVISIBLE);
        opponentNames[index - 1].setVisibility(View.INVISIBLE);

    }

    public ArrayList<HungarianCard> getCardStack() {
        return cardStack;
    }

    @Override
    public void startGame() {
        if(getActivity() == null){
            return;
        }
        // Does nothing unless initializeGame has completed. It marks the player who moves first
        // and shows that player's name in the status message.
        if(isInitialized()){
            getCastedActivity().playSound(SoundAndVibeManager.SoundType.START);
            gameHandler.markNextPlayer(getGame().getPlayers().indexOf(getGame().getActualPlayer()));
            setUserName(((MainActivity)getActivity()).getUserName());
            messageState(getGame().getActualPlayer().getName() + " kezd");
            // In performance-saving mode the circle is laid out at once and the game starts
            // synchronously; otherwise the start waits for the deck animation's end callback.
            if(((SzinreSzin)getGame()).isPerformanceSavingModeOn()){
                showCardsInCircleWithoutAnim();
                startGameAfterShowingCircle();
            }else{
                // el kell inditani a korokt
                MyCardOperations.showDeck(this, new WaitingEvent() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        startGameAfterShowingCircle();
                    }
                });
            }
        }


    }
    private void startGameAfterShowingCircle(){
        // The game start, the started flag and the card layout button listener are set only once
        // the circle is on screen.
        getGame().start();
        setStarted(true);
        setCardLayoutButtonListener();
    }

    public void addCardToStack(HungarianCard card){
        Log.d("Adding to stack", card.getCardName());
        cardStack.add(card);


    }
    public HungarianCard popCardFromStack(){
        // An empty stack gives null instead of throwing; peekCardFromStack does the same.
        if(cardStack.isEmpty()){
            return null;
        }else{
            return cardStack.remove(cardStack.size() -1);
        }
    }
    public HungarianCard peekCardFromStack(){
        if(cardStack.isEmpty()){
            return null;
        }else{
            return cardStack.get(cardStack.size() -1);
        }
    }
    public boolean isStackEmpty(){
        return cardStack.isEmpty();
    }

    public void clearStack() {
        Log.d("Clearing","stack");
        cardStack.clear();

    }
    @Override
    public void askUserToChoose(String message, boolean slideIn) {


        // A null message leaves the current status text in place.
        if(message != null){
            messageState(message);
        }
        SzinreSzin szinreSzin = (SzinreSzin) getGame();
        // Add click listeners
        if((message != null && !message.equals("Válassz egy kezdőlapot!"))
                && ( (szinreSzin.getColorToPut() == null &&
                getUserPlayer().getCardsInHand().size() != 0 &&
                ( (((SzinPlayer)getUserPlayer()).getCardWithOtherColor(szinreSzin.getLastColor()) != null) ||
                        szinreSzin.canSendCardWithSameColor())

                ) || (((SzinPlayer)getUserPlayer()).getSameColoredCard(szinreSzin.getColorToPut()) != null )
        )){
            MyCardOperations.addWarningMessageToCardsOnTable(this);
        }else{
            MyCardOperations.addListenerToCardsOnTable(this);
        }
        // Card layout
        if(!getUserPlayer().getCardsInHand().isEmpty()){
            if(getCardLayoutContainer().getVisibility() != View.VISIBLE){
                CardLayoutOperations.showCardsLayout(false, this);
            }else{
                getCardLayoutContainer().bringToFront();
                getCardLayoutButton().bringToFront();
                if(slideIn)
                    CardLayoutOperations.slideInCardToLayout(getUserPlayer().getCardsInHand().get(0),this,null);
            }
            CardOperations.addListenerToCards(this);
        }
    }

    private void showStackWithoutAnim() {
        // Puts the cards down bottom first, and records each one so restartGame can remove it.
        for (Card actCard: cardStack) {
            MyCardOperations.putToStackWithoutAnim(actCard, this);
            getAllCardsOnTable().add(actCard);

        }
    }

    private void showCardsInCircleWithoutAnim() {
        MyCardOperations.showCircleWithoutAnim(getGame().getCardPack(),this);
        // Circle cards go into both lists: restartGame removes them from the circle list one by
        // one and from the table list in bulk.
        for (Card actCard: getGame().getCardPack().getCards()) {
            getCardViewsInCircle().add(actCard);
            getAllCardsOnTable().add(actCard);
        }
    }

    private void showPlayersCardsWithoutAnim() {
        for (Player player: getPlayers()) {
            for (int j = 0; j<player.getCardsInHand().size(); j++) {
                Card card = player.getCardsInHand().get(j);
                // Opponents' cards are placed at positions counted from 1. The user's cards are
                // not dealt to the table here, only recorded.
                if (player != getUserPlayer()) CardOperations.dealCardWithoutAnim(card , player, j + 1, this);
                getAllCardsOnTable().add(card);
            }
        }
    }

    public void onUserChoose(Card card){
        // The top card is compared by reference and removed only when the chosen card is that
        // card; either way the card is passed on to the game.
        if(card == peekCardFromStack()){
            popCardFromStack();
        }
        ((SzinreSzin)getGame()).onUserChooseFromTable(card);
    }

    @Override
    public void nextPlayer(Player next) {

        super.nextPlayer(next);
    }


    public void showUserLost() {
        getCastedActivity().makeVibe(SoundAndVibeManager.VibeType.MEDIUM);
        getCastedActivity().playSound(SoundAndVibeManager.SoundType.ERROR);
        lostDialog.show((RelativeLayout)getView());
    }

    public void showUserWon() {
        getCastedActivity().makeVibe(SoundAndVibeManager.VibeType.MEDIUM);
        getCastedActivity().playSound(SoundAndVibeManager.SoundType.CHALLENGE_READY);
        wonDialog.show((RelativeLayout)getView());
    }

    public void showPlayerHasFallenOut(String playerName, WaitingEvent onMessageEnd) {
        getCastedActivity().playSound(SoundAndVibeManager.SoundType.PLAYER_LOST);
        // The message stays for half of Speed.winnerDuration, then calls onMessageEnd.
        animatedMessage.showMessageOnCard(playerName + " kiesett a játékból!", Speed.winnerDuration/2, onMessageEnd);
    }

    /**
     * The slot index starts at 0, and only slots 1 and 2 are checked. Any other opponent dims slot
     * 0; the user, in slot 3, has no opponent slot to dim.
     */
    public void onPlayerFallenOut(Player p) {
        Player[] players = getPlayers();
        if(p == players[3]) return;
        int id =0;
        if(players[0] != p){
            if (getPlayers()[1] == p) {
                id = 1;
            } else if (getPlayers()[2] == p) {
                id = 2;
            }
        }

        // Sets the seat's image, name and border to half opacity; its points view is left
        // unchanged.
        getPlayerImages()[id].setAlpha(0.5f);
        getView().findViewById(getOpponentNameViewIds()[id]).setAlpha(0.5f);
        getView().findViewById(opponentBorderIds[id]).setAlpha(0.5f);
    }

    public MainActivity getCastedActivity(){
        return (MainActivity)getActivity();
    }

    @Override
    public void onItemClicked() {
        getCastedActivity().playSound(SoundAndVibeManager.SoundType.CLICK);
    }

    @Override
    public void onCardsShownOrHidden() {
        getCastedActivity().playSound(SoundAndVibeManager.SoundType.SHOW_DECK);
    }
    public void setDifficultyView(final Game.Level level){
        // level is final so the click listener can read it. A level not listed below leaves the
        // image unchanged but still gets the listener.
        final ImageView difficultyView = (ImageView) mainView.findViewById(R.id.difficultyImage);
        switch (level){
            case easy: {
                difficultyView.setImageDrawable(getResources().getDrawable(R.drawable.easy));
                break;
            }
            case medium:{
                difficultyView.setImageDrawable(getResources().getDrawable(R.drawable.medium));
                break;
            }
            case difficult:{
                difficultyView.setImageDrawable(getResources().getDrawable(R.drawable.difficult));
                break;
            }
        }
        difficultyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClicked();
                Toast.makeText(getContext(), "Beállított nehézségi fokozat: " + level.getStringRepr(),  Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void onEndlessLoop() {
        endlessLoopDialog.show((RelativeLayout)getView());
    }



}
