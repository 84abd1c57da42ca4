package miridex.szinreszin.new_version.single;

import java.util.ArrayList;
import java.util.Arrays;

import miridex.szinreszin.R;
import miridex.szinreszin.new_version.game.Card;
import miridex.szinreszin.new_version.game.game_logic.Player;
import miridex.tools.hungarian_card_game.RandomPlayer;
import miridex.tools.piece.HungarianCard.SZIN;

/**
 * A computer player. Its avatar follows from its name, so a restored player keeps it.
 */
public class AutoPlayer extends Player {

    /**
     * Takes a random name that is not in takenNames.
     */
    public AutoPlayer(ArrayList<String> takenNames, int points) {
        this(createName(takenNames), points);
    }

    public AutoPlayer(String name, int points) {
        super(name, points, false);
    }

    private static String createName(ArrayList<String> takenNames) {
        RandomPlayer randomPlayer = new RandomPlayer();
        return randomPlayer.getRandomName(randomPlayer.getRandomGender(), takenNames);
    }

    /**
     * A card of the given color, or any card when the color is null; null if there is none.
     */
    public Card getCardWithSameColor(SZIN color) {
        for (Card card : myCards) {
            if (color == null || card.getColor() == color)
                return card;
        }
        return null;
    }

    /**
     * A card of another color than the one not allowed, or any card when that is null; null if
     * there is none.
     */
    public Card getCardToSendWith(SZIN colorNotAllowed) {
        for (Card card : myCards) {
            if (card.getColor() != colorNotAllowed)
                return card;
        }
        return null;
    }

    /**
     * The position of the card in the hand, or -1.
     */
    public int getIndexOfCard(Card card) {
        for (int i = 0; i < myCards.size(); i++) {
            if (myCards.get(i).isEqualTo(card))
                return i;
        }
        return -1;
    }

    public int getAvatar() {
        int index = Arrays.asList(RandomPlayer.maleNames).indexOf(name);
        if (index >= 0)
            return RandomPlayer.maleRes[index % RandomPlayer.maleRes.length];
        index = Arrays.asList(RandomPlayer.femaleNames).indexOf(name);
        if (index >= 0)
            return RandomPlayer.femaleRes[index % RandomPlayer.femaleRes.length];
        return R.drawable.default_avatar;
    }
}
