/*
 * Shows a fixed help layout at full width with a single back button that hides it. Only a left
 * title image is set, so the frame left-aligns the title.
 */
package miridex.szinreszin.new_version.custom_views.dialogs;

import android.view.LayoutInflater;
import android.view.View;

import miridex.szinreszin.R;
import miridex.szinreszin.new_version.custom_views.CustomButton;

public class HelpDialog extends CustomDialog
{

    View mainView;
    CustomButton closeButton;

    @Override
    public void show()
    {
        super.show();
    }

    public HelpDialog(DialogFrame dialogFrame)
    {
        super(dialogFrame);
    }

    @Override
    protected void initCustomDialog()
    {
        mainView = LayoutInflater.from(getContext()).inflate(R.layout.help_dialog, null);

        // Minimum width 90dp. "VISSZA" has 6 characters, so its default text size is 20sp.
        closeButton = createButton("VISSZA", 90, DEFAULT, true);
    }

    @Override
    protected WidthType getWidth()
    {
        // PARENT_SIZE leaves the width at match-constraint in DialogFrame.setSize.
        return WidthType.PARENT_SIZE;
    }

    @Override
    protected View getMainView()
    {
        return mainView;
    }

    @Override
    public void onClick(View v)
    {
        if(v == closeButton)
        {
            hide();
        }
    }

    @Override
    protected CustomButton[] getButtons()
    {
        return new CustomButton[] {closeButton};
    }

    @Override
    protected int getLeftImageRes()
    {
        return R.drawable.help_icon;
    }

    @Override
    protected String getTitle()
    {
        return "TUDNIVALÓK";
    }
}
