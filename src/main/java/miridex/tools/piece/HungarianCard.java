/*
 * Card of the 32-card Hungarian deck: a suit (SZIN) and a rank (SZAM) select the face drawable,
 * while the back is always card_back. The enums supply Hungarian display names and rank arithmetic
 * that wraps between asz and vii.
 */
package miridex.tools.piece;

import android.content.Context;

import miridex.tools.R;

public class HungarianCard extends Card implements Comparable<HungarianCard>{

    private SZIN szin;
    private SZAM szam;

    public enum SZIN{
        piros, zold, makk, tok;

        public String getName(){
            switch (this){
                case piros: return "Piros";
                case zold: return "Zöld";
                case makk: return "Makk";
                case tok: return "Tök";
                default: return null;
            }
        }

        public String getNameWithSuffix(){
            switch (this){
                case piros: return "pirossal";
                case zold: return "zölddel";
                case makk: return "makkal";
                case tok: return "tökkel";
                default: return null;
            }
        }

        public String getNameWithTSuffix(){
            switch (this){
                case piros: return "pirosat";
                case zold: return "zöldet";
                case makk: return "makkot";
                case tok: return "tököt";
                default: return null;
            }
        }

        /**
         * A custom suit order, not declaration order: piros 0, tok 1, zold 2, makk 3; CardComparer
         * sorts suits by it.
         */
        public int getOrdinal(){
            switch (this){
                case piros: return 0;
                case zold: return 2;
                case makk: return 3;
                case tok: return 1;
                default: return 0;
            }
        }
    }



    public enum SZAM {
        vii, viii, ix, x, also, felso, kiraly, asz;

        /**
         * True when other is the next rank, wrapping so asz comes before vii; x.isBefore(also) is
         * true, also.isBefore(x) false.
         */
        public boolean isBefore(SZAM other) {
            return ( other.ordinal() == this.ordinal() + 1 || (this == SZAM.asz && other == SZAM.vii));
        }

        public boolean isAfter(SZAM other) {
            return ( other.ordinal() == this.ordinal() - 1 || (this == SZAM.vii && other == SZAM.asz));
        }

        /**
         * Circular distance over the 8 ranks: vii (0) to asz (7) gives |0-7| = 7 and min(7, 1) =
         * 1; ix (2) to felso (5) gives 3.
         */
        public int getDistance(SZAM other){
            int mod = Math.abs(this.ordinal() - other.ordinal());
            return Math.min(mod,8-mod);
        }

        public String getName() {

            switch (this) {
                case vii:  return "hetes";
                case viii:  return "nyolcas";
                case ix:  return "kilences";
                case x:  return "tízes";
                case also:  return "alsó";
                case felso:  return "felső";
                case kiraly:  return "király";
                case asz:  return "ász";
                default: return null;
            }
        }
    }

    /**
     * Compares rank only, so cards of equal rank but different suits compare as 0.
     */
    @Override
    public int compareTo(HungarianCard another) {
        return Integer.valueOf(this.szam.ordinal() ).compareTo( another.getSzam().ordinal() );
    }

    public HungarianCard(Context context, SZIN szin, SZAM szam, int desiredHeight) {
        super(context, desiredHeight);
        this.szin = szin;
        this.szam = szam;
        // Back is set first; since side starts as front, only the front setter changes the shown
        // image.
        super.setBackDrawable(getResources().getDrawable(R.drawable.card_back));
        super.setFrontDrawable(getResources().getDrawable(CardResource.getHungarianCardRes(szin, szam)));
    }

    public void setSzin(SZIN szin) {
        this.szin = szin;
        super.setFrontDrawable(getResources().getDrawable(CardResource.getHungarianCardRes(this.szin, this.szam)));
    }

    public SZIN getSzin() {
        return szin;
    }

    public SZAM getSzam() {
        return szam;
    }

    /**
     * For example zold with also gives "Zöld alsó".
     */
    public String getCardName() {
    return szin.getName() + " " + szam.getName();
    }
}
