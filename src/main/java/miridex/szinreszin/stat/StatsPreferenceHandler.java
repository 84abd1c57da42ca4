/*
 * Holds a process-wide singleton with win and loss counts and the lowest and highest scores, read
 * from and written to the default SharedPreferences. The fields stay 0 until loadStoredData fills
 * them. gameOver updates a counter and the extremes, then saves all four values.
 */
package miridex.szinreszin.stat;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class StatsPreferenceHandler {

    private static StatsPreferenceHandler instance;

    private Context context;
    public int gyozelem, vereseg, minPont, maxPont;

    String gyozelemStr = "gyozelem";
    String veresegStr = "vereseg";
    String minStr = "minPont";
    String maxStr = "maxPont";

    private StatsPreferenceHandler(Context context) {
        this.context = context;
    }

    /**
     * The first caller's context is kept for the life of the process and later ones are ignored;
     * creation is not synchronized.
     */
    public static StatsPreferenceHandler getInstance(Context context) {
        if (instance == null) {
            instance = new StatsPreferenceHandler(context);
        }

        return instance;
    }

    public int getOsszGyozelem() {
        return gyozelem;
    }

    public int getOsszVereseg() {
        return vereseg;
    }

    public void loadStoredData(){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        gyozelem = sp.getInt(gyozelemStr, 0);
        vereseg = sp.getInt(veresegStr, 0);
        // Both extremes default to 100, so with nothing stored a first score of 40 lowers the
        // minimum to 40 while the maximum stays 100.
        minPont = sp.getInt(minStr, 100);
        maxPont = sp.getInt(maxStr, 100);
    }

    /**
     * Mentes PreferenceManagerbe
     */
    private void saveData() {
        SharedPreferences.Editor e = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        e.putInt(gyozelemStr, gyozelem);
        e.putInt(veresegStr, vereseg);
        e.putInt(maxStr, maxPont);
        e.putInt(minStr, minPont);
        e.apply();
    }


    /**
     * The parameter gyozelem hides the field of the same name, hence this.gyozelem for the
     * counter.
     */
    public void gameOver(boolean gyozelem, int pont){
        if(gyozelem)
            this.gyozelem++;
        else
            vereseg++;

        if(pont > this.maxPont)
            this.maxPont = pont;
        if(pont < minPont)
            this.minPont = pont;

        saveData();
    }
}
