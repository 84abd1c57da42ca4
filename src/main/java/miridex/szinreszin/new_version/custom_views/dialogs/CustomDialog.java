/*
 * Base class for dialogs that share one DialogFrame. The constructor stores the frame and then
 * calls initCustomDialog, so a subclass builds its views before its own constructor body runs.
 * show() makes this dialog the frame's current one, which calls addToFrame to push title, font,
 * size, images, main view and buttons into the frame, and then shows the frame. Subclasses supply
 * content through the abstract getters and change the layout through the protected hooks. Clicks
 * on buttons made with addToFrame reach onClick through the frame.
 */
package miridex.szinreszin.new_version.custom_views.dialogs;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import miridex.szinreszin.new_version.custom_views.CustomButton;
import miridex.szinreszin.new_version.custom_views.CustomWhiteButton;
import miridex.tools.helpers.ConvertHelper;

public abstract class CustomDialog
{
    protected DialogFrame dialogFrame;

    public static final int NO_IMAGE = -1;
    /**
     * DEFAULT shares the value -1 with NO_IMAGE and HEIGHT_MATCH_PARENT; each is only compared
     * within its own parameter.
     */
    public static final int DEFAULT = -1;
    public static final int HEIGHT_WRAP_CONTENT = -2;
    public static final int HEIGHT_MATCH_PARENT = -1;

    public enum WidthType
    {
        NORMAL,
        PARENT_SIZE,
        SMALL,
        CONTENT_SIZE
    }

    public CustomDialog(DialogFrame dialogFrame)
    {
        this.dialogFrame = dialogFrame;
        // Runs before subclass field initializers, so any subclass field set here must have no
        // initializer, or the initializer would overwrite it. getContext already works here
        // because dialogFrame is set first.
        initCustomDialog();
    }

    protected abstract void initCustomDialog();
    protected abstract View getMainView();
    protected abstract CustomButton[] getButtons();
    protected abstract String getTitle();
    public abstract void onClick(View view);

    public void addToFrame()
    {
        String title = getTitle();

        int tS;

        // Automatic title size: more than 20 characters gives 20sp, fewer than 11 gives 24sp, and
        // anything else gives 22sp. For example, a 25-character title gets 20sp and a 10-character
        // one gets 24sp.
        if(getTitleSize() == DEFAULT)
        {
            if(title.length() > 20)
            {
                tS = 20;
            }
            else if (title.length() < 11)
            {
                tS = 24;
            }
            else
            {
                tS = 22;
            }

        }
        else
        {
            tS = getTitleSize();
        }

        dialogFrame.setTitle(title, tS);
        dialogFrame.setTitleFontType(getTitleFontType());
        dialogFrame.setSize(getWidth(), getHeight(), getHorizontalBias(), getVerticalBias());
        dialogFrame.setImages(getLeftImageRes(), getRightImageRes());
        dialogFrame.setMainView(getMainView());
        // The getters are read on every show, so a subclass can return different titles or buttons
        // each time.
        dialogFrame.setButtons(getButtons());
    }

    protected void hide()
    {
        dialogFrame.hide();
    }

    protected void show()
    {
        // Setting the dialog first runs addToFrame, and it must come before dialogFrame.show
        // because show reads the current dialog's listener flags.
        dialogFrame.setCurrentDialog(this);
        dialogFrame.show();
    }

    protected Context getContext()
    {
        return dialogFrame.getContext();
    }

    protected CustomButton createButton(String text, int minWidth, int textSizeSp, boolean addToFrame)
    {
        CustomButton customButton = new CustomButton(getContext());

        customButton.setText(text);
        // minWidth is given in dp and converted to pixels.
        if (minWidth != DEFAULT) customButton.setMinimumWidth((int)ConvertHelper.convertDpToPixel(minWidth, getContext()));

        if (textSizeSp != DEFAULT)
        {
            customButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        }
        else
        {
            // Default text size: more than 5 characters gives 20sp, so "MÉGSE" (5) gets 22sp and
            // "VISSZA" (6) gets 20sp.
            customButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, text.length() > 5 ? 20 : 22);
        }

        // The listener is the frame, not this dialog; the frame routes the click back to the
        // current dialog.
        if(addToFrame) customButton.setOnClickListener(dialogFrame);

        return customButton;
    }

    protected CustomWhiteButton createWhiteButton(String text, int minWidth, int textSizeSp, boolean addToFrame)
    {
        // Same steps as createButton, but it builds a CustomWhiteButton, which subclasses store
        // and return as CustomButton.
        CustomWhiteButton customButton = new CustomWhiteButton(getContext());

        customButton.setText(text);
        if (minWidth != DEFAULT) customButton.setMinimumWidth((int)ConvertHelper.convertDpToPixel(minWidth, getContext()));

        if (textSizeSp != DEFAULT)
        {
            customButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        }
        else
        {
            customButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, text.length() > 5 ? 20 : 22);
        }

        if(addToFrame) customButton.setOnClickListener(dialogFrame);

        return customButton;
    }

    protected WidthType getWidth()
    {
        return WidthType.NORMAL;
    }
    protected String getTitleFontType()
    {
        return "button_font_new.ttf";
    }
    protected int getLeftImageRes()
    {
        return NO_IMAGE;
    }
    protected int getRightImageRes()
    {
        return NO_IMAGE;
    }
    protected int getHeight()
    {
        return HEIGHT_WRAP_CONTENT;
    }
    protected float getHorizontalBias() {
        return 0.5f;
    }
    protected float getVerticalBias() {
        return 0.5f;
    }
    protected int getTitleSize()
    {
        return DEFAULT;
    }
    /**
     * Read by DialogFrame.show and hide. When true, the background layout becomes clickable and
     * its clicks go to onClick.
     */
    protected boolean setListenerOnBackground()
    {
        return true;
    }
    /**
     * When true, clicks on the dialog card itself are routed to onClick.
     */
    protected boolean setListenerOnDialog()
    {
        return false;
    }
}
