package miridex.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;

/**
 * This class is an adapter that
 * converts the Techniques enum to display effect items in the list
 */
public class EffectAdapter extends BaseAdapter
{
    private Context mContext;


    public EffectAdapter(Context ctx)
    {
        mContext = ctx;
    }

    @Override
    public int getCount() {
        return Techniques.values().length;
    }

    @Override
    public Object getItem(int i) {
        return Techniques.values()[i].getAnimator();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        // A new row is inflated on every call, and the recycled view is not reused.
        view = LayoutInflater.from(mContext).inflate(R.layout.item,null,false);
        // finding the TextView in the layout
        TextView t = (TextView) view.findViewById(R.id.list_item_text);

        Object chosen = getItem(i);
        // the name of the animator class will be displayed
        int classNameIndex = chosen.getClass().getName().lastIndexOf(".")+1;
        t.setText(chosen.getClass().getName().substring(classNameIndex));
        // The Techniques value can be read back from the row view.
        view.setTag(Techniques.values()[i]); // tagging with the technique value
        return view;
    }
}
