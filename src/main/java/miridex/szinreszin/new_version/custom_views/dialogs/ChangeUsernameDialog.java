/*
 * Lets the user edit a username inside the shared dialog frame. show(String) fills the text field
 * with the old name, shows the frame and then asks for the soft keyboard. OK hides the keyboard
 * and the dialog, strips newlines from the text and passes the result to the listener only if it
 * is not empty; cancel only hides. The views are built in initCustomDialog, which the base
 * constructor calls before this constructor assigns listener, so listener is still null while the
 * views are created.
 */
package miridex.szinreszin.new_version.custom_views.dialogs;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import miridex.szinreszin.R;
import miridex.szinreszin.new_version.custom_views.CustomButton;
import miridex.szinreszin.new_version.helpers.TypeFaces;
import miridex.szinreszin.new_version.helpers.Utils;

public class ChangeUsernameDialog extends CustomDialog
{

    EditText newUsername;

    View view;

    CustomButton cancelButton;
    CustomButton okButton;

    UserNameChangeListener listener;


    public ChangeUsernameDialog(DialogFrame dialogFrame, UserNameChangeListener listener)
    {
        super(dialogFrame);
        this.listener = listener;
    }

    @Override
    protected void initCustomDialog()
    {
        // Inflated with no parent; DialogFrame.setMainView attaches it later, each time the dialog
        // is shown.
        view = LayoutInflater.from(getContext()).inflate(R.layout.change_username_dialog, null);

        // Passing true makes the frame the click listener, and the frame forwards clicks to
        // onClick here only while this dialog is current and visible.
        okButton = createButton("OK", 120, DEFAULT, true);
        cancelButton = createButton("MÉGSE", 120, DEFAULT, true);

        newUsername = (EditText)view.findViewById(R.id.newUsernameTextView);
        Typeface typeFace = TypeFaces.getTypeFace(getContext(), "tv_simple_bold.ttf");
        newUsername.setTypeface(typeFace);
    }

    @Override
    protected View getMainView()
    {
        return view;
    }

    public interface UserNameChangeListener
    {
        void onUsernameChanged(String newUsername);
    }

    public void show(String oldUsername)
    {
        newUsername.setText(oldUsername);
        super.show();
        Utils.showSoftKeyboard(getContext());
    }

    @Override
    public void onClick(View view)
    {
        if(view == okButton)
        {
            Utils.hideSoftKeyboard(newUsername);

            hide();

            // Only newlines are removed, not spaces: "Anna\n" becomes "Anna", while "\n" alone
            // becomes "" and the listener is not called.
            String username = newUsername.getText().toString().replaceAll("\n", "");

            if(!username.equals("")) listener.onUsernameChanged(username);
        }
        else if(view == cancelButton)
        {
            Utils.hideSoftKeyboard(newUsername);
            hide();
        }
    }

    @Override
    protected CustomButton[] getButtons()
    {
        // The order sets the left-to-right order in the frame's button row, so cancel appears
        // before OK.
        return new CustomButton[] {cancelButton, okButton};
    }

    @Override
    protected String getTitle()
    {
        return "FELHASZNÁLÓNÉV MÓDOSÍTÁSA";
    }

    @Override
    protected float getVerticalBias() {
        return 0.1f;
    }
}
