package miridex.tools.hungarian_card_game;

import java.util.Comparator;

import miridex.tools.piece.HungarianCard;

public class CardComparer implements Comparator<HungarianCard> {

    /**
     * Colour decides first; the value ordinal only breaks ties, so a sorted hand is grouped by
     * colour in value order.
     */
    @Override
    public int compare(HungarianCard lhs, HungarianCard rhs) {
        int result = 0;

        // Check if their color different
        result = lhs.getSzin().getOrdinal() - rhs.getSzin().getOrdinal();
        if (result != 0) // If their color different then just compare colors
            return result;

        // If their color the same, check their numbers
        result = lhs.getSzam().ordinal() - rhs.getSzam() .ordinal();

        return result;
    }

}
