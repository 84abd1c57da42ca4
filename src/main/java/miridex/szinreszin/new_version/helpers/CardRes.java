/*
 * Maps a card's short number to its drawable resource. The short number encodes the colour index
 * times 8 plus the value index, so 13 gives SZIN.values()[1] and SZAM.values()[5]. A nested switch
 * over colour and then value picks one of the thirty-two drawables named colour_value_new.
 */
package miridex.szinreszin.new_version.helpers;

import miridex.szinreszin.R;
import miridex.tools.piece.HungarianCard;

public class CardRes {
    /**
     * Valid input is 0 up to 8 times the number of colours minus 1; a negative number, or one past
     * the last colour, throws ArrayIndexOutOfBoundsException.
     */
    public static int getHungarianCardResNew(int shortNumber) {
        HungarianCard.SZIN col = HungarianCard.SZIN.values()[shortNumber / 8];
        // The modulo keeps the value index at 0 to 7, so only the first eight SZAM constants can
        // be reached.
        HungarianCard.SZAM num = HungarianCard.SZAM.values()[shortNumber % 8];

        // Stays 0 only when the colour or the value is one that the switches below do not list.
        int id = 0;
        // Every colour case ends with its own break after the inner switch, so a match never falls
        // through into the next colour.
        switch (col) {
            case piros:
                switch (num) {
                    case vii:
                        id = R.drawable.piros_vii_new;
                        break;
                    case viii:
                        id = R.drawable.piros_viii_new;
                        break;
                    case ix:
                        id = R.drawable.piros_ix_new;
                        break;
                    case x:
                        id = R.drawable.piros_x_new;
                        break;
                    case also:
                        id = R.drawable.piros_also_new;
                        break;
                    case felso:
                        id = R.drawable.piros_felso_new;
                        break;
                    case kiraly:
                        id = R.drawable.piros_kiraly_new;
                        break;
                    case asz:
                        id = R.drawable.piros_asz_new;
                        break;
                }
                break;
            case zold:
                switch (num) {
                    case vii:
                        id = R.drawable.zold_vii_new;
                        break;
                    case viii:
                        id = R.drawable.zold_viii_new;
                        break;
                    case ix:
                        id = R.drawable.zold_ix_new;
                        break;
                    case x:
                        id = R.drawable.zold_x_new;
                        break;
                    case also:
                        id = R.drawable.zold_also_new;
                        break;
                    case felso:
                        id = R.drawable.zold_felso_new;
                        break;
                    case kiraly:
                        id = R.drawable.zold_kiraly_new;
                        break;
                    case asz:
                        id = R.drawable.zold_asz_new;
                        break;
                }
                break;
            case makk:
                switch (num) {
                    case vii:
                        id = R.drawable.makk_vii_new;
                        break;
                    case viii:
                        id = R.drawable.makk_viii_new;
                        break;
                    case ix:
                        id = R.drawable.makk_ix_new;
                        break;
                    case x:
                        id = R.drawable.makk_x_new;
                        break;
                    case also:
                        id = R.drawable.makk_also_new;
                        break;
                    case felso:
                        id = R.drawable.makk_felso_new;
                        break;
                    case kiraly:
                        id = R.drawable.makk_kiraly_new;
                        break;
                    case asz:
                        id = R.drawable.makk_asz_new;
                        break;
                }
                break;
            case tok:
                switch (num) {
                    case vii:
                        id = R.drawable.tok_vii_new;
                        break;
                    case viii:
                        id = R.drawable.tok_viii_new;
                        break;
                    case ix:
                        id = R.drawable.tok_ix_new;
                        break;
                    case x:
                        id = R.drawable.tok_x_new;
                        break;
                    case also:
                        id = R.drawable.tok_also_new;
                        break;
                    case felso:
                        id = R.drawable.tok_felso_new;
                        break;
                    case kiraly:
                        id = R.drawable.tok_kiraly_new;
                        break;
                    case asz:
                        id = R.drawable.tok_asz_new;
                        break;
                }
                break;
        }

        return id;
    }
}
