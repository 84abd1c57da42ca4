/*
 * Keeps a top-ten score list stored as a JSON array string under the "records" key of the default
 * shared preferences, with one shared instance holding an in-memory copy. getItems fills that copy
 * through loadItems on first use. loadItems parses every stored entry, drops entries equal to an
 * earlier one and reverses TopListItem's natural order. isNewRecord and writePrefs read the copy,
 * and writePrefs keeps it in step with each write once it has been loaded.
 */
package miridex.tools.hungarian_card_game;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;

import miridex.tools.hungarian_card_game.game_actions.TopListItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopListHandler {
    private static TopListHandler instance;
    /**
     * Null until loadItems runs; getItems hands out this list object itself, not a copy.
     */
    private ArrayList<TopListItem> items;


    private TopListHandler() {


    }

    public static TopListHandler getInstance() {
        if (instance == null)
            instance = new TopListHandler();
        return instance;
    }

    public ArrayList<TopListItem> getItems(Context context) {
        if (items != null)
            return items;
        return loadItems(context);
    }

    public ArrayList<TopListItem> loadItems(Context context) {
        // A fresh list replaces the cache, so lists handed out earlier no longer track later
        // writes.
        items = new ArrayList<>();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        JSONArray array = readPrefs(prefs);

        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);

                // Each object needs date, name and points; a missing key throws JSONException,
                // which stops the loop and leaves the entries read so far unsorted.
                TopListItem item = new TopListItem(obj.getString("date"), obj.getString("name"), obj.getInt("points"));
                boolean contains = false;
                for (TopListItem tmp : items) {
                    // Duplicates are judged by TopListItem.equals, and the first occurrence is
                    // kept.
                    if (tmp.equals(item))
                        contains = true;
                }
                if (!contains) {
                    items.add(item);
                }

            }
            Collections.sort(items);
            // Sorting then reversing yields the reverse of TopListItem's natural order.
            Collections.reverse(items);
        } catch (JSONException e) {
            Log.e("JSON error", e.getMessage());

        }
        return items;
    }

    public boolean isNewRecord(Context context, int points){
        if (items==null)
            loadItems(context);
        // Fewer than ten cached entries always counts as a record; otherwise the points must
        // strictly beat at least one entry, e.g. with a lowest score of 40, 40 returns false and
        // 41 true.
        if (items.size()<10)
            return true;
        else{
           for (TopListItem item : items){
               if (item.getPoints()<points)
                   return true;
           }
           return false;
        }
    }

    /**
     * Does nothing if an equal item is already cached. While fewer than ten are stored, the record
     * is appended; otherwise the stored entry with the lowest points is overwritten in place. The
     * cache follows each write.
     */
    public void writePrefs(Context context, TopListItem item) {
        // The duplicate check only runs against a loaded cache.
        if (items != null) {
            for (TopListItem tmpItem : items) {
                if (tmpItem.equals(item))
                    return;
            }
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        JSONArray array = readPrefs(prefs);


        JSONObject obj = new JSONObject();
        try {
            obj.put("date", item.getDateStr());
            obj.put("name", item.getName());
            obj.put("points", item.getPoints());

            // Below ten stored entries the new one is appended and mirrored into the cache.
            if (array.length() < 10) {
                array.put(obj);
                if (items != null) items.add(item);

            } else {
                //search for the smallest points
                int smallest = array.getJSONObject(0).getInt("points");
                int index = 0;
                // Scans the ten stored entries; strict < keeps the first index holding the
                // minimum, e.g. points 50, 30, 30 picks index 1.
                for (int i = 0; i < 10; i++) {
                    int points = array.getJSONObject(i).getInt("points");
                    if (points < smallest) {
                        smallest = points;
                        index = i;
                    }
                }

                //drop the lowest cached entry when the list is full, then add the new one
                if (items != null) {
                    // The cache removes the first item whose points equal the stored minimum,
                    // which under ties can differ from the entry overwritten at index.
                    if (items.size() == 10) {
                        TopListItem toBeDeleted = null;
                        for (TopListItem tmpItem : items) {
                            if (tmpItem.getPoints() == smallest) {
                                toBeDeleted = tmpItem;
                                break;
                            }
                        }
                        if (toBeDeleted != null) {
                            items.remove(toBeDeleted);
                        }
                    }
                    items.add(item);
                    Collections.sort(items);
                    Collections.reverse(items);
                }
                // Overwriting in place keeps the stored array at ten entries in insertion order,
                // not sorted.
                array.put(index, obj);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        // The array is saved whether or not the block above completed.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("records", array.toString());
        editor.apply();
    }

    public JSONArray readPrefs (SharedPreferences prefs){
        JSONArray array;
        try {
            // A missing key parses as an empty array; malformed JSON yields null.
            array = new JSONArray(prefs.getString("records", "[]"));

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return array;
    }
}
