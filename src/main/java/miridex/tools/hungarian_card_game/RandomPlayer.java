/*
 * Picks random genders, names and avatar resources from fixed pools, skipping entries the caller
 * has already used. There are 21 female and 20 male names and 9 avatars per gender. The caller
 * keeps the used lists and adds each pick itself, as Player.getRandomPlayers does.
 */
package miridex.tools.hungarian_card_game;

import java.util.ArrayList;
import java.util.Random;

import miridex.tools.R;

public class RandomPlayer {

    public static final String[] femaleNames = {"Anna", "Nóra", "Csilla", "Zsófia", "Lili", "Réka"
            , "Dóra", "Luca", "Viktória", "Emma", "Laura", "Eszter", "Fanni", "Petra", "Lilla"
            , "Sára", "Dorina", "Barbara", "Szandra", "Enikő","Veronika"};
    public static final String[] maleNames = {"Bence", "Máté", "Levente", "Ádám", "Dávid", "Balázs", "Dominik",
            "Péter", "Gergő", "András", "János", "Tamás", "Dániel", "Botond", "Kristóf", "László", "Márk",
            "Attila", "Zoltán", "Ákos"};

    public static final int[] femaleRes = {R.drawable.female_1, R.drawable.female_2, R.drawable.female_3, R.drawable.female_4,
            R.drawable.female_5, R.drawable.female_6, R.drawable.female_7, R.drawable.female_8, R.drawable.female_9};

    public static final int[] maleRes = {R.drawable.male_1, R.drawable.male_2, R.drawable.male_3, R.drawable.male_4,
            R.drawable.male_5, R.drawable.male_6, R.drawable.male_7, R.drawable.male_8, R.drawable.male_9};


    private Random random = new Random();

    public Gender getRandomGender() {
        // nextInt(2) returns 0 or 1 with equal odds; 1 gives male and 0 gives female.
        Gender result = random.nextInt(2) == 1 ? Gender.male : Gender.female;

        return result;
    }

    /**
     * Retries until it draws a name not in usedNames. The loop never ends once every name for that
     * gender has been used.
     */
    public String getRandomName(Gender gender, ArrayList<String> usedNames) {
        String name = "";
        switch (gender) {
            case male:
                do {
                    name = maleNames[random.nextInt(maleNames.length)];
                } while (usedNames.contains(name));
                break;
            case female:
                do {
                    name = femaleNames[random.nextInt(femaleNames.length)];
                } while (usedNames.contains(name));
                break;
        }
        return name;
    }

    /**
     * Same retry scheme as the names, over the 9 avatars of the given gender. The loop never ends
     * once all 9 are in usedIDs.
     */
    public int getRandomAvatar(Gender gender, ArrayList<Integer> usedIDs) {
        int resID = 0;

        switch (gender) {
            case male:
                do {
                    resID = maleRes[random.nextInt(maleRes.length)];
                } while (usedIDs.contains(resID));
                break;
            case female:
                do {
                    resID = femaleRes[random.nextInt(femaleRes.length)];
                } while (usedIDs.contains(resID));
                break;
        }

        return resID;
    }

    public enum Gender {
        male,
        female
    }
}
