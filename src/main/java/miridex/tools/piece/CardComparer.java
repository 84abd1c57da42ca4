/*
 * Orders Hungarian cards by suit, using getOrdinal (piros, tok, zold, makk), and then by rank
 * declaration order within a suit.
 */
package miridex.tools.piece;

import java.util.Comparator;

public class CardComparer implements Comparator<HungarianCard> {

    @Override
    public int compare(HungarianCard left, HungarianCard right) {
        int colorCompare = (left).getSzin().getOrdinal() - right.getSzin().getOrdinal();
        if(colorCompare == 0){
            return left.getSzam().ordinal() - right.getSzam().ordinal();
        }
        else
            return colorCompare;
    }
}
