/*
 * Maps a suit and rank pair to the drawable resource id of its card face through nested switches,
 * one inner switch per suit, with ids named suit_rank.
 */
package miridex.tools.piece;

import miridex.tools.R;

public class CardResource {

    /**
     * Each of the 4 SZIN and 8 SZAM constants has a case, so every non-null pair sets resource,
     * for example piros with kiraly gives R.drawable.piros_kiraly; a null argument makes its enum
     * switch throw NullPointerException.
     */
    public static int getHungarianCardRes(HungarianCard.SZIN szin, HungarianCard.SZAM szam){
        // Returned unchanged only if no inner case matches.
        int resource = 0;
        switch (szin){
            case piros:
                switch (szam){
                    case vii: resource = R.drawable.piros_vii;break;
                    case viii: resource = R.drawable.piros_viii;break;
                    case ix: resource = R.drawable.piros_ix;break;
                    case x: resource = R.drawable.piros_x;break;
                    case also: resource = R.drawable.piros_also;break;
                    case felso: resource = R.drawable.piros_felso;break;
                    case kiraly: resource = R.drawable.piros_kiraly;break;
                    case asz: resource = R.drawable.piros_asz;break;
                }
                // Without this break the piros branch would fall through into the zold switch and
                // overwrite the result with a zold drawable.
                break;
            case zold:
                switch (szam){
                    case vii: resource = R.drawable.zold_vii;break;
                    case viii: resource = R.drawable.zold_viii;break;
                    case ix: resource = R.drawable.zold_ix;break;
                    case x: resource = R.drawable.zold_x;break;
                    case also: resource = R.drawable.zold_also;break;
                    case felso: resource = R.drawable.zold_felso;break;
                    case kiraly: resource = R.drawable.zold_kiraly;break;
                    case asz: resource = R.drawable.zold_asz;break;
                }
                break;
            // The remaining suits repeat the same naming, e.g. makk with also gives
            // R.drawable.makk_also.
            case makk:
                switch (szam){
                    case vii: resource = R.drawable.makk_vii;break;
                    case viii: resource = R.drawable.makk_viii;break;
                    case ix: resource = R.drawable.makk_ix;break;
                    case x: resource = R.drawable.makk_x;break;
                    case also: resource = R.drawable.makk_also;break;
                    case felso: resource = R.drawable.makk_felso;break;
                    case kiraly: resource = R.drawable.makk_kiraly;break;
                    case asz: resource = R.drawable.makk_asz;break;
                }
                break;
            case tok:
                switch (szam){
                    case vii: resource = R.drawable.tok_vii;break;
                    case viii: resource = R.drawable.tok_viii;break;
                    case ix: resource = R.drawable.tok_ix;break;
                    case x: resource = R.drawable.tok_x;break;
                    case also: resource = R.drawable.tok_also;break;
                    case felso: resource = R.drawable.tok_felso;break;
                    case kiraly: resource = R.drawable.tok_kiraly;break;
                    case asz: resource = R.drawable.tok_asz;break;
                }
                break;
        }

        return resource;
    }
}
