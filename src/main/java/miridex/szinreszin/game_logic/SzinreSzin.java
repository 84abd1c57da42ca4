/*
 * Runs a four-seat card game round by round, reading the player name, opponent count, difficulty
 * and rule switches from shared preferences. Control moves through animation callbacks. step
 * announces the turn and either hands it to an automatic player or prompts the user. A chosen card
 * passes through cardIsChosen to putSameColorCard or putNextColorCard, and draws go through
 * getCardFromCircle or onUserChooseFromTable. colorToPut and lastColor carry the demanded color
 * between these methods, and nextPlayer saves the state on every turn change. gameOver moves
 * points from losers to the winner, and checkIfSomeonesPointsAreOver then restarts the round,
 * drops players or ends the match.
 */
package miridex.szinreszin.game_logic;

import android.animation.Animator;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

import miridex.szinreszin.MainActivity;
import miridex.szinreszin.MainActivityFragment;
import miridex.szinreszin.data.SaveTask;
import miridex.szinreszin.extra.MyCardOperations;
import miridex.szinreszin.stat.StatsPreferenceHandler;
import miridex.tools.CardGameActivity;
import miridex.tools.CardGameActivityFragment;
import miridex.tools.hungarian_card_game.Game;
import miridex.tools.hungarian_card_game.Player;
import miridex.tools.hungarian_card_game.game_actions.CardLayoutOperations;
import miridex.tools.hungarian_card_game.game_actions.CardOperations;
import miridex.tools.hungarian_card_game.game_actions.PointOperations;
import miridex.tools.hungarian_card_game.game_actions.WaitingEvent;
import miridex.tools.piece.Card;
import miridex.tools.piece.HungarianCard;
import miridex.tools.sound_and_vibe.SoundAndVibeManager;

@SuppressWarnings("deprecation")
public class SzinreSzin extends Game {

    /**
     * Number of computer opponents. In initializeWithRandomPlayers, 1 and 2 deactivate seats, and
     * any other value keeps all three.
     */
    public final int OPPONENT_COUNT;
    /**
     * colorToPut is the color the current player must put next, or null when the player may send
     * any color. lastColor is the color most recently put on demand, and it is checked when
     * sending the same color is disabled.
     */
    private HungarianCard.SZIN colorToPut, lastColor;
    /**
     * Seat that opened the current round. prepareGame moves it one active seat forward for each
     * new round, and null means no round has been prepared yet.
     */
    private SzinPlayer starterPlayer;
    /**
     * Overwritten in the constructor: true when send_card is "0". When false, a card sent with no
     * demand may not have the color in lastColor.
     */
    private boolean canSendCardWithSameColor = true;
    /**
     * Set by gameOver and cleared by start. continueSavedGame restarts instead of resuming when it
     * is set.
     */
    boolean gameEnded = false;
    String userName;
    boolean performanceSavingModeOn;
    /**
     * When true, an active player with an empty hand wins as soon as another player's draw empties
     * the circle.
     */
    boolean winIfOutCards;
    Random random;

    public SzinreSzin(CardGameActivity activity) {
        // The second argument is parsed from mode_list, default "1", and a non-numeric value
        // throws NumberFormatException.
        super(activity, Integer
                .parseInt(PreferenceManager.getDefaultSharedPreferences(activity).getString("mode_list", "1")));

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        this.userName = sharedPreferences.getString("player_name", "Játékos");
        OPPONENT_COUNT = Integer.parseInt(sharedPreferences.getString("opponent_count", "3"));
        // difficulty is one-based, so "2" selects Level.values()[1]. A value below 1 or above the
        // number of levels throws.
        setLevel(Level.values()[Integer.valueOf(sharedPreferences.getString("difficulty", "2")) - 1]);
        this.performanceSavingModeOn = sharedPreferences.getBoolean("performance_saving_mode", false);

        // Both rule switches are stored as strings: send_card "0" allows sending the color just
        // put, and out_card "1" turns on winning when the circle runs out.
        this.canSendCardWithSameColor = sharedPreferences.getString("send_card", "0").equals("0");
        winIfOutCards = sharedPreferences.getString("out_card", "0").equals("1");

        Log.d("Pack size:", getCardPack().getPackSize() + " ");
        random = new Random();
    }

    public void continueSavedGame() {
        // Checked before gameEnded, so a save where only the user is left always resumes on the
        // win screen.
        if (getNumberOfActivePlayers() == 1 && userPlayer.isActive()) {
            getFragment().showUserWon();
            return;
        }
        if (gameEnded) {
            getFragment().restartGame(true);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A full circle, 32 cards times cardPackMultiplier, means no starting card was
                    // drawn yet, so the saved game resumes as a round opening. The step runs 500
                    // ms after this call.
                    boolean isStartingRound = getCardPack().getPackSize() == cardPackMultiplier * 32;
                    step(isStartingRound);
                }
            }, 500);
        }
    }

    public SzinPlayer getNewUserPlayer() {
        return new SzinPlayer(userName, activity, 0);
    }

    @Override
    public void restartGame(boolean showPlayersInfo) {
        // After the base reset, the stack is cleared and the demand dropped, so the next round
        // opens with no color demanded before prepareGame picks the starter.
        super.restartGame(showPlayersInfo);
        getFragment().clearStack();
        colorToPut = null;
        prepareGame();
    }

    public void initializeWithRandomPlayers() {
        Player player = new SzinPlayer(userName, activity, 0);
        player.setAutomatic(false);
        addPlayer(player);
        // Always four seats; unused ones are made inactive below
        Player[] randomPlayers = Player.getRandomPlayers(activity, 3);
        for (int i = 0; i < 3; i++) {
            player = SzinPlayer.from(randomPlayers[i]);
            player.setAutomatic(true);
            addPlayer(player);
        }
        // The user is always seat 0, and the opponents fill seats 1 to 3.
        setUserPlayer(getPlayers().get(0));

        // With one opponent, seats 1 and 3 are emptied, leaving the opponent across at seat 2.
        // With two, seat 2 is emptied.
        switch (OPPONENT_COUNT) {
            case 1:
                setPlayerInactive(1);
                setPlayerInactive(3);
                break;
            case 2:
                setPlayerInactive(2);
                break;
            default:
                break;
        }

        prepareGame();
    }

    /**
     * Points of -1 mark an unused seat. gameOver leaves it alone because its hand is empty, and
     * checkIfSomeonesPointsAreOver skips it because it is already inactive.
     */
    private void setPlayerInactive(int j) {
        players.get(j).setActive(false);
        players.get(j).setPoints(-1);
    }

    public void stackEmptyChooseRandomCard() {
        ArrayList<HungarianCard> cards = getCardPack().getCards();
        // Removes a random card from the circle, which must not be empty because nextInt(0)
        // throws. The card's color becomes the first demand, and the next seat plays after the
        // card is turned up.
        final HungarianCard card = cards.remove(random.nextInt(cards.size()));
        colorToPut = card.getSzin();
        activity.getFragment().messageState(actualPlayer.getName() + " " + card.getCardName().toLowerCase() + "t húzott");
        getFragment().addCardToStack(card);
        MyCardOperations.turnUpACard(getFragment(), card, new WaitingEvent() {
            @Override
            public void onAnimationEnd(Animator animation) {
                nextPlayer(false);
            }
        });
    }

    private void gameOver(Player winner) {
        CardGameActivityFragment fragment = getFragment();
        if (fragment.getCardLayoutContainer().getVisibility() == View.VISIBLE) {
            CardLayoutOperations.hideCardsLayout(0, fragment);
        }

        // Every player pays one point per card left in hand and the winner collects the total. For
        // example, hands of 3, 2 and 0 cards cost their owners 3 and 2 points and give the winner
        // 5. Players with empty hands are not updated.
        int gainedPoints = 0;
        for (Player player : players) {
            int cardNumber = player.getCardsNumber();
            gainedPoints += cardNumber;
            if (cardNumber != 0) {
                PointOperations.setPoints(player.getPoints() - cardNumber, player, fragment.getPlayerPoints(),
                        fragment.getPlayers());
            }
        }
        PointOperations.setPoints(winner.getPoints() + gainedPoints, winner, fragment.getPlayerPoints(),
                fragment.getPlayers());
        // The ended flag is set before saving, so reloading this save takes continueSavedGame's
        // restart path.
        gameEnded = true;
        saveActualState();

        StatsPreferenceHandler preferenceHandler = StatsPreferenceHandler.getInstance(activity);
        // Statistics get whether the user won and the user's points after the transfer.
        preferenceHandler.gameOver(winner == userPlayer, userPlayer.getPoints());

        fragment.finishGame(winner);
    }

    public void checkIfSomeonesPointsAreOver() {
        // A user at zero points or below ends the match at once, before any opponent is checked.
        if (getUserPlayer().getPoints() <= 0) {
            getFragment().showUserLost();
        } else {
            String playersHaveFallenOut = "";
            for (final Player player : getPlayers()) {
                // Only active players can fall out, so seats already deactivated are not announced
                // again.
                if (player.isActive() && player.getPoints() <= 0) {
                    player.setActive(false);
                    getFragment().onPlayerFallenOut(player);
                    // Names are joined with " és ", so fallen players A and B give "A és B".
                    if (playersHaveFallenOut.equals("")) {
                        playersHaveFallenOut = player.getName();
                    } else {
                        playersHaveFallenOut += " és " + player.getName();
                    }
                }
            }

            if (playersHaveFallenOut.equals("")) {
                getFragment().restartGame(true);
            } else if (getNumberOfActivePlayers() == 1) {
                getFragment().showUserWon();
            } else {
                getFragment().showPlayerHasFallenOut(playersHaveFallenOut, new WaitingEvent() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        getFragment().restartGame(true);
                    }
                });
            }
        }
    }

    private int getNumberOfActivePlayers() {
        int count = 0;
        for (Player player : getPlayers()) {
            if (player.isActive()) {
                count++;
            }
        }
        return count;
    }

    public void putSameColorCard(final HungarianCard card) {
        // A demand was satisfied, and the same player keeps the turn to send a card next.
        getFragment().messageState(actualPlayer.getName() + " " + card.getCardName().toLowerCase() + "t rakott");
        getFragment().addCardToStack(card);
        MyCardOperations.putToStack(getFragment(), actualPlayer, card, new WaitingEvent() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A player wins only when both its hand and the circle are empty.
                if (actualPlayer.getCardsInHand().size() == 0 && getCardPack().getPackSize() == 0) {
                    playerWon((SzinPlayer) actualPlayer);
                } else {
                    // The satisfied color moves to lastColor and the demand is cleared, so
                    // nextStep makes the same player send a card of free choice, which
                    // cardIsChosen checks against lastColor.
                    lastColor = colorToPut;
                    colorToPut = null;
                    nextStep(false);
                }
            }
        });
    }

    public void putNextColorCard(final HungarianCard card) {
        String color = "";
        switch (card.getSzin()) {
            case piros:
                color = "pirossal";
                break;
            case zold:
                color = "zölddel";
                break;
            case makk:
                color = "makkal";
                break;
            case tok:
                color = "tökkel";
                break;
        }

        // Only sends by other players are announced, since the user chose the card.
        if (actualPlayer != userPlayer) {
            getFragment().messageState("...és elküldte " + color);
        }
        getFragment().addCardToStack(card);
        MyCardOperations.putToStack(getFragment(), actualPlayer, card, new WaitingEvent() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (actualPlayer.getCardsInHand().size() == 0 && getCardPack().getPackSize() == 0) {
                    playerWon((SzinPlayer) actualPlayer);
                } else {
                    // The sent card's color becomes the demand for the next active seat.
                    colorToPut = card.getSzin();
                    nextPlayer(false);
                }
            }
        });
    }

    public void getCardFromCircle() {
        final HungarianCard card;
        ArrayList<HungarianCard> cards = getCardPack().getCards();
        // With the circle empty, the player must take the stack's top card instead. The new demand
        // is the color of the card now on top, or none when the stack is emptied.
        if (cards.isEmpty()) {
            HungarianCard stackCard = getFragment().popCardFromStack();
            popCardFromStack(stackCard);
            stackCard = getFragment().peekCardFromStack();
            if (stackCard == null) {
                colorToPut = null;
            } else {
                colorToPut = stackCard.getSzin();
            }
        } else {
            // Difficulty decides the draw: difficult is fully random, medium uses the
            // color-avoiding draw half the time, and any other level always uses it.
            if (getLevel() == Level.difficult) {
                card = cards.remove(random.nextInt(cards.size()));
            } else if (getLevel() == Level.medium) {
                if (random.nextBoolean()) {
                    card = getCardFromPackWithNotOptimalColor();
                } else {
                    card = cards.remove(random.nextInt(cards.size()));
                }
            } else {
                card = getCardFromPackWithNotOptimalColor();
            }
            MyCardOperations.dealCardFromRound(card, actualPlayer, getFragment(), new WaitingEvent() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    actualPlayer.addCard(card);
                    // If this draw emptied the circle and the out_card rule is on, another active
                    // player with an empty hand wins and the turn stops here.
                    if (isCircleEmpty() && winIfOutCards) {
                        if (checkWinningPlayerIfCircleEmpty()) {
                            return;
                        }
                    }
                    // The drawing player keeps the turn and faces the same colorToPut again.
                    nextStep(false);
                }
            });
        }
    }

    // Tries to avoid handing a card of the demanded color to a player with few cards left
    private HungarianCard getCardFromPackWithNotOptimalColor() {
        Log.d("DEBUG", "get card with not optimal col.");
        ArrayList<HungarianCard> cards = getCardPack().getCards();
        // The circle must not be empty, as nextInt(0) throws.
        HungarianCard card = cards.get(random.nextInt(cards.size()));
        // Avoidance always applies to hands of 0 or 1 cards, and to hands of 2 cards half the
        // time.
        if (actualPlayer.getCardsInHand().isEmpty() || actualPlayer.getCardsInHand().size() == 1 ||
                (random.nextBoolean() && actualPlayer.getCardsInHand().size() == 2)) {
            if (card.getSzin() == colorToPut) {
                // Takes the first card of another color, or the last card if every card has the
                // demanded color. With demand piros and cards [piros, zold], zold is taken.
                for (int i = 0; i < cards.size(); i++) {
                    if (cards.get(i).getSzin() != colorToPut || i == cards.size() - 1) {
                        card = cards.get(i);
                        break;
                    }
                }
            }
        }
        // Removed by object, because the card was read with get rather than removed by index.
        cards.remove(card);
        return card;
    }

    private void popCardFromStack(final HungarianCard card) {
        MyCardOperations.dealFromStack(getFragment(), actualPlayer, card, new WaitingEvent() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the stack card reaches the hand, the turn passes on with no further action.
                actualPlayer.addCard(card);
                nextPlayer(false);
            }
        });
    }

    public boolean isStackEmpty() {
        return getFragment().isStackEmpty();
    }

    public void onUserChooseFromTable(Card card) {
        final HungarianCard hCard = (HungarianCard) card;
        final MainActivityFragment fragment = getFragment();
        // With the circle empty, the user's choice is the stack's card, which moves to the hand
        // and ends the turn.
        if (isCircleEmpty()) {
            MyCardOperations.dealFromStack(fragment, userPlayer, hCard, new WaitingEvent() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The new top card decides the next demand. An emptied stack clears both
                    // colors, so the next player sends freely.
                    if (getFragment().peekCardFromStack() == null) {
                        colorToPut = null;
                        lastColor = null;
                    } else {
                        colorToPut = getFragment().peekCardFromStack().getSzin();
                    }
                    userPlayer.addCard(hCard);
                    nextPlayer(false);
                }
            });
        } else {
            // Otherwise the card comes from the circle. Table listeners are removed first so no
            // second card can be picked during the animation.
            getCardPack().getCards().remove(hCard);
            MyCardOperations.removeListenerFromCardsOnTable(fragment);
            // A non-empty stack means a normal draw, and an empty stack means the user is choosing
            // the round's starting card.
            if (!fragment.isStackEmpty()) {
                MyCardOperations.dealCardFromRound(card, userPlayer, fragment, new WaitingEvent() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        userPlayer.addCard(hCard);
                        if (isCircleEmpty() && winIfOutCards) {
                            if (checkWinningPlayerIfCircleEmpty()) {
                                return;
                            }
                        }
                        // The flag reaches askUserToChoose through nextStep, and it is true only
                        // when sending the same color is disabled.
                        boolean isStartingRound = !canSendCardWithSameColor;
                        nextStep(isStartingRound);
                    }
                });
            } else {
                Log.d("Stack", "is empty");
                fragment.addCardToStack(hCard);
                MyCardOperations.turnUpACard(fragment, card, new WaitingEvent() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The starting card's color becomes the first demand and the next seat
                        // plays.
                        colorToPut = hCard.getSzin();
                        nextPlayer(false);
                    }
                });
            }
        }
    }

    private boolean checkWinningPlayerIfCircleEmpty() {
        // Walks the seats after actualPlayer modulo 4 and stops on coming back to it, so the
        // drawing player itself is never checked. From seat 3 the order is 0, 1, 2. actualPlayer
        // must be one of the four seats, or the walk never ends.
        int index = players.indexOf(actualPlayer);
        index = (index + 1) % 4;
        Player next = players.get(index);
        while (next != actualPlayer) {
            if (next.isActive() && next.getCardsInHand().isEmpty()) {
                getFragment()
                        .messageState(next.getName() + " nyert, mert a körből elfogytak a lapok, és nincs a kezében kártya");
                playerWon((SzinPlayer) next);
                return true;
            }
            index = (index + 1) % 4;
            next = players.get(index);
        }
        return false;
    }

    public void playerWonBecauseHasNoCardsAndTableIsEmpty(SzinPlayer winner) {
        getFragment().messageState(winner.getName() + " nyert, mert az asztal üres, és nincs a kezében kártya");
        playerWon(winner);
    }

    @Override
    public void prepareGame() {
        int index;
        // On the first round the game counter resets to 1 and a random seat starts. Later rounds
        // start one seat after the previous starter.
        if (starterPlayer == null) {
            gameCount = 1;
            getFragment().getGameCounter().setPoints(gameCount);
            index = random.nextInt(4);
        } else {
            index = getPlayers().indexOf(starterPlayer);
            index = (index + 1) % 4;
        }
        starterPlayer = (SzinPlayer) getPlayers().get(index);
        // Skips inactive seats, so at least one seat must be active. With the previous starter at
        // seat 3 and seat 0 inactive, seat 1 starts.
        while (!starterPlayer.isActive()) {
            index = (index + 1) % 4;
            starterPlayer = (SzinPlayer) getPlayers().get(index);
        }

        actualPlayer = starterPlayer;
    }

    public boolean isCircleEmpty() {
        // The circle is the card pack, so empty means nothing is left to draw from it.
        return getCardPack().getPackSize() == 0;
    }

    public void saveActualState() {
        SaveTask.saveActualState(this);
    }

    private void nextPlayer(boolean isStartingRound) {
        if (actualPlayer != null) {
            // Automatic players' hands are laid out again. With 3 cards, indexes 2, 1 and 0 go to
            // positions 0, 1 and 2, and only the last animation (j == 0) brings the card layout
            // and its button back to the front.
            if (actualPlayer != userPlayer && actualPlayer.getCardsNumber() != 0) {
                final ArrayList<HungarianCard> cardsInHand = actualPlayer.getCardsInHand();
                for (int j = cardsInHand.size() - 1; j >= 0; j--) {
                    MyCardOperations.orderCard(cardsInHand.get(j), actualPlayer, cardsInHand.size() - j - 1, getFragment(),
                            j == 0 ? new WaitingEvent() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    getFragment().getCardLayoutContainer().bringToFront();
                                    getFragment().getCardLayoutButton().bringToFront();
                                }
                            } : null);
                }
            }

            // Moves one seat unless isStartingRound, in which case the current seat keeps the turn
            // if active. Inactive seats are skipped, and the state is saved before the new turn is
            // announced.
            int index = players.indexOf(actualPlayer);
            if (!isStartingRound) {
                index++;
            }
            index %= 4;
            actualPlayer = players.get(index);
            while (!actualPlayer.isActive()) {
                index++;
                index %= 4;
                actualPlayer = players.get(index);
            }
            saveActualState();
            step(isStartingRound);
        } else {
            Log.d("Error:", "actualplayer became null");
        }
    }

    private void step(boolean isStartingRound) {
        // The announcement names the demanded color when one is set.
        if (isStartingRound) {
            activity.getFragment().messageState(actualPlayer.getName() + " kezd");
        } else if (colorToPut != null) {
            String color = "";
            switch (colorToPut) {
                case piros:
                    color = "pirosat";
                    break;
                case zold:
                    color = "zöldet";
                    break;
                case makk:
                    color = "makkot";
                    break;
                case tok:
                    color = "tököt";
                    break;
            }
            activity.getFragment().messageState(actualPlayer.getName() + " következik, " + color + " kell raknia");
        } else {
            activity.getFragment().messageState(actualPlayer.getName() + " következik");
        }
        activity.getFragment().nextPlayer(actualPlayer);
        // Automatic players act through automaticNextRound, and the user is prompted according to
        // the current state.
        if (actualPlayer.isAutomatic()) {
            actualPlayer.automaticNextRound(this);
        } else {
            if (isStartingRound) {
                getFragment().askUserToChoose("Válassz egy kezdőlapot!", false);
            } else {
                // A user with an empty hand must draw from the circle while it has cards,
                // otherwise from the stack. With both empty, the user wins at once.
                if (actualPlayer.getCardsInHand().size() == 0) {
                    if (getCardPack().getPackSize() != 0) {
                        getFragment()
                                .askUserToChoose("Te következel! Válassz egy kártyát a körből.", false);
                    } else {
                        if (getFragment().isStackEmpty()) {
                            getFragment()
                                    .messageState("Elfogytak a kártyák az asztalról és a kezedből is, így te nyertél!");
                            playerWon((SzinPlayer) actualPlayer);
                        } else {
                            getFragment()
                                    .askUserToChoose("Te következel! A középre rakott kártyát tudod elvenni.", false);
                        }
                    }
                } else {
                    // With cards in hand, no demand means sending a card, and a demand means
                    // putting that color.
                    if (colorToPut == null) {
                        getFragment()
                                .askUserToChoose("Te következel! Válaszd ki, mivel küldöd el a kártyát.", false);
                    } else {
                        askForColor();
                    }
                }
            }
        }
    }

    private void nextStep(boolean isStartingRound) {
        // Continues the same player's turn without the turn announcement or fragment.nextPlayer.
        // It is used after a draw or a satisfied demand.
        if (actualPlayer.isAutomatic()) {
            actualPlayer.automaticNextRound(this);
        } else {
            if (colorToPut == null) {
                getFragment()
                        .askUserToChoose("Te következel! Válaszd ki, mivel küldöd el a kártyát.", isStartingRound);
            } else {
                askForColor();
            }
        }
    }

    private void askForColor() {
        String color = "";
        // colorToPut must not be null here, since a switch on a null enum throws
        // NullPointerException.
        switch (colorToPut) {
            case piros:
                color = "pirosat";
                break;
            case zold:
                color = "zöldet";
                break;
            case makk:
                color = "makkot";
                break;
            case tok:
                color = "tököt";
                break;
        }
        getFragment().askUserToChoose("Te következel! Most " + color + " kell raknod.", true);
    }

    @Override
    public void cardIsChosen(final HungarianCard card, final CardGameActivityFragment fragment) {
        boolean invalid;
        // On a non-empty stack a card must match the demand. With no demand any color passes,
        // except lastColor when sending the same color is disabled. On an empty stack any card can
        // start the round.
        if (!((MainActivityFragment) fragment).isStackEmpty()) {
            if (colorToPut == null) {
                if (!canSendCardWithSameColor && card.getSzin() == lastColor) {
                    invalid = true;
                } else {
                    invalid = false;
                }
            } else {
                invalid = card.getSzin() != colorToPut;
            }
        } else {
            invalid = false;
        }

        if (invalid) {
            invalidCardChosen(card);
        } else {
            // The lastColor rule is checked again here, so it also holds when the stack is empty.
            if (colorToPut == null) {
                if (!canSendCardWithSameColor && card.getSzin() == lastColor) {
                    invalidCardChosen(card);
                    return;
                }
            }
            // Listeners are dropped before the animation so the card cannot be chosen twice.
            card.setOnClickListener(null);
            MyCardOperations.removeListenerFromCardsOnTable(getFragment());

            CardOperations.validCardIsChosen(card, new WaitingEvent() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The card leaves the hand only after the animation, and an emptied hand hides
                    // the card layout.
                    SzinreSzin.this.userPlayer.getCardsInHand().remove(card);
                    if (SzinreSzin.this.userPlayer.getCardsInHand().isEmpty()) {
                        CardLayoutOperations.hideCardsLayout(0, fragment);
                    }
                    // With no demand the card is being sent, otherwise it satisfies the demand.
                    if (colorToPut == null) {
                        putNextColorCard(card);
                    } else {
                        putSameColorCard(card);
                    }
                }
            }, activity.getFragment());
        }
    }

    private void invalidCardChosen(HungarianCard card) {
        getCastedActivity().playSound(SoundAndVibeManager.SoundType.ERROR);
        getCastedActivity().makeVibe(SoundAndVibeManager.VibeType.SHORT);
        CardOperations.invalidCardIsChosen(card);
    }

    public void playerWon(SzinPlayer player) {
        gameOver(player);
    }

    @Override
    public void nextPlayer() {
        // The public turn change always moves to the next active seat.
        nextPlayer(false);
    }

    @Override
    public void start() {
        // Does nothing without an activity. Otherwise it clears the ended flag and opens the
        // round, so the starter chooses a starting card.
        if (activity == null) {
            return;
        }
        gameEnded = false;
        step(true);
    }

    public HungarianCard.SZIN getColorToPut() {
        return colorToPut;
    }

    public void setColorToPut(HungarianCard.SZIN colorToPut) {
        this.colorToPut = colorToPut;
    }

    public boolean canSendCardWithSameColor() {
        return canSendCardWithSameColor;
    }

    public HungarianCard.SZIN getLastColor() {
        return lastColor;
    }

    public MainActivityFragment getFragment() {
        return (MainActivityFragment) activity.getFragment();
    }

    public SzinPlayer getStarterPlayer() {
        return starterPlayer;
    }

    public ArrayList<HungarianCard> getStack() {
        return getFragment().getCardStack();
    }

    public void setStarterPlayer(SzinPlayer starterPlayer) {
        this.starterPlayer = starterPlayer;
    }

    public void addCardToStack(HungarianCard card) {
        getFragment().addCardToStack(card);
    }

    public void setLastColor(HungarianCard.SZIN lastColor) {
        this.lastColor = lastColor;
    }

    public boolean isGameEnded() {
        return gameEnded;
    }

    public void setGameEnded(boolean gameEnded) {
        this.gameEnded = gameEnded;
    }

    public boolean isPerformanceSavingModeOn() {
        return performanceSavingModeOn;
    }

    public int getStartingPackSize() {
        // A Hungarian pack has 32 cards, so a multiplier of 2 gives 64, the size continueSavedGame
        // compares against.
        return 32 * cardPackMultiplier;
    }

    private MainActivity getCastedActivity() {
        return (MainActivity) getActivity();
    }

    public void onGameGotToAnEndlessLoop() {
        getFragment().onEndlessLoop();
    }

}
