/*
 * Holds one high-score entry with a date, a name and points, inflates a list row showing them, and
 * orders entries by points alone. Dates go through one shared day-level format, both for parsing
 * stored strings and for display and equality.
 */
package miridex.tools.hungarian_card_game.game_actions;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import miridex.tools.R;

public class TopListItem implements Comparable<TopListItem> {

    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd.",Locale.getDefault());

    private Date date;
    private String name;
    private int points;

    public TopListItem(Date date, String name, int points) {
        this.date = date;
        this.name = name;
        this.points = points;
    }

    /**
     * A null dateStr gives the current time; a string that fails to parse is logged and leaves
     * date null, which getDateStr handles.
     */
    public TopListItem(String dateStr, String name, int points) {
        try {
            if(null != dateStr)
                this.date = dateFormat.parse(dateStr);
            else
                this.date = new Date();
        } catch (Exception e) {Log.e("Error", e.getMessage());}
        this.name = name;
        this.points = points;
    }

    /**
     * Returns null when ctx is null or inflation yields nothing; the row is inflated without a
     * parent, so the caller attaches it.
     */
    public View getView(Context ctx){
        if(ctx != null){
            View v = LayoutInflater.from(ctx).inflate(R.layout.top_list_item, null);
            if(null != v){
                ((TextView)v.findViewById(R.id.playerNameListItem)).setText(name);
                ((TextView)v.findViewById(R.id.pointsListItem)).setText(String.valueOf(points));
                ((TextView)v.findViewById(R.id.dateListItem)).setText(getDateStr());

                return v;
            }
            else
                return null;
        }
        else
            return null;
}

    public Date getDate() {
        return date;
    }

    public String getDateStr() {
        if(null!=date)
            return dateFormat.format(date);
        else
            return "";
    }

    public String getName() {
        return name;
    }

    public int getPoints() {
        return points;
    }

    /**
     * Ascending by points only, e.g. 120 sorts before 300; entries with equal points compare as 0
     * whatever their names, and a best-first list has to reverse this order.
     */
    @Override
    public int compareTo(TopListItem another) {
        return Integer.valueOf(points).compareTo(another.points);
    }

    /**
     * Dates are compared as formatted strings, so two times on the same day match; name must be
     * non-null on this object.
     */
    @Override
    public boolean equals(Object o) {
    if(null != o && o instanceof TopListItem){
        TopListItem other = (TopListItem)o;
        return name.equals(other.getName()) && this.getDateStr().equals(other.getDateStr()) && this.points == other.getPoints();
    }
        else
        return false;
    }
}
