/*
 * Owns one card view inside a ConstraintLayout and reuses it for whichever CustomDialog is
 * current. When a dialog is shown, setCurrentDialog makes the dialog call the setters here (title,
 * font, size, images, main view, buttons). show() then makes the card visible and registers this
 * object as the click listener on the card and/or the background, following the dialog's flags.
 * Buttons created with addToFrame also report here, and onClick forwards to the current dialog
 * only while the frame is visible. hide() removes those listeners, clears the current dialog and
 * hides the card.
 */
package miridex.szinreszin.new_version.custom_views.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import miridex.szinreszin.R;
import miridex.szinreszin.new_version.custom_views.CustomButton;
import miridex.szinreszin.new_version.helpers.TypeFaces;
import miridex.tools.helpers.ConvertHelper;

public class DialogFrame implements View.OnClickListener
{

    //region DEFINITIONS

    protected CardView view;
    protected LinearLayout buttonsLayout;
    protected TextView title;
    protected ImageView leftImage;
    protected ImageView rightImage;
    protected FrameLayout mainLayoutFrame;
    /**
     * The card's parent. setSize edits its constraint set, and it serves as the background click
     * target and the tinted backdrop.
     */
    ConstraintLayout parent;
    ConstraintLayout dialogMainLayout;

    /**
     * Set by show and cleared by hide; it gates hide and onClick.
     */
    protected volatile boolean isVisible = false;

    /**
     * 300dp in pixels, the NORMAL width and the base for SMALL.
     */
    int normalDialogWidth;
    CustomDialog currentDialog;
    /**
     * Path of the typeface last applied to the title. It starts as "button_font.ttf", so asking
     * for that path leaves the title's typeface unchanged.
     */
    String currentTypefacePath;

    /**
     * Both param objects are created once and reused by every setSize call.
     */
    FrameLayout.LayoutParams matchParams;
    FrameLayout.LayoutParams wrapParams;

    Context context;
    /**
     * When true, show tints the parent with the black_bg color and hide makes it transparent
     * again.
     */
    boolean setBgColor;
    int bgColor;

    int buttonMargin;

    //endregion

    //region INITIALIZATION

    public DialogFrame(AppCompatActivity activity, CardView dialogLayout, boolean setBackgroundColor)
    {
        view = dialogLayout;
        context = activity;
        setBgColor = setBackgroundColor;
        bgColor = activity.getResources().getColor(R.color.black_bg);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // The card's parent must be a ConstraintLayout, or the cast fails.
        parent = (ConstraintLayout)dialogLayout.getParent();

        initCustomDialog();
    }


    public Context getContext()
    {
        return context;
    }

    //endregion

    private void initCustomDialog()
    {
        mainLayoutFrame = (FrameLayout) view.findViewById(R.id.dialogLayout);
        dialogMainLayout = (ConstraintLayout) view.findViewById(R.id.customDialogMainLayout);
        title = (TextView) view.findViewById(R.id.dialogTitle);
        buttonsLayout = (LinearLayout) view.findViewById(R.id.dialogButtonLine);

        leftImage = (ImageView) view.findViewById(R.id.dialogTitleLeftImage);
        rightImage = (ImageView) view.findViewById(R.id.dialogTitleRightImage);

        // 8dp in pixels, the side margin for each button.
        buttonMargin = (int)ConvertHelper.convertDpToPixel(8, getContext());

        normalDialogWidth = (int)ConvertHelper.convertDpToPixel(300, getContext());

        currentTypefacePath = "button_font.ttf";

        wrapParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        matchParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }


    //region ATTRIBUTE SETTER

    public void setTitle(String titleText, int titleSizeSp) {
        title.setText(titleText);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSizeSp);
    }



    public void setTitleFontType(String assetsPath)
    {
        // Loading the typeface is skipped when the path matches the last one applied.
        if(!assetsPath.equals(currentTypefacePath))
        {
            currentTypefacePath = assetsPath;
            Typeface typeface = TypeFaces.getTypeFace(getContext(), assetsPath);
            title.setTypeface(typeface);
        }
    }

    public void setMainView(View mainView)
    {
        // A reused main view is still a child of this frame from its last showing, so it is
        // removed before being added again.
        mainLayoutFrame.removeAllViews();
        mainLayoutFrame.addView(mainView);
    }

    public void setSize(CustomDialog.WidthType dialogWidth, int dialogHeight, float horizontalBias, float verticalBias) {
        ConstraintSet set = new ConstraintSet();
        // Cloning keeps the parent's existing constraints, so only the bias and size of
        // dialogFrame change.
        set.clone(parent);

        int dW = 0;
        // PARENT_SIZE has no case, so dW stays 0, which ConstraintSet treats as match-constraint:
        // the width fills the space between the card's constraints.
        switch (dialogWidth)
        {
            case NORMAL:
                dW = normalDialogWidth; break;
            case SMALL:
                // The division runs first on integers: with 600px for 300dp, 600 / 6 * 5 = 500px.
                dW = normalDialogWidth / 6 * 5; break;
            case CONTENT_SIZE:
                // HEIGHT_WRAP_CONTENT is -2, the same value as ConstraintSet.WRAP_CONTENT, so the
                // card wraps its content.
                dW = CustomDialog.HEIGHT_WRAP_CONTENT; break;
        }

        FrameLayout.LayoutParams params;

        // The inner layout wraps its width only for CONTENT_SIZE; otherwise it matches the card's
        // width.
        if(dialogWidth == CustomDialog.WidthType.CONTENT_SIZE)
        {
            params = wrapParams;
        }
        else
        {
            params = matchParams;
        }

        dialogMainLayout.setLayoutParams(params);

        // The sentinel heights become wrap content and match-constraint, which fills the parent
        // between its top and bottom constraints. Any other value is passed on as a height in
        // pixels.
        switch (dialogHeight)
        {
            case CustomDialog.HEIGHT_WRAP_CONTENT:
                dialogHeight = ConstraintSet.WRAP_CONTENT;
                break;
            case CustomDialog.HEIGHT_MATCH_PARENT:
                dialogHeight = ConstraintSet.MATCH_CONSTRAINT;
                break;
            default:
                break;
        }

        // Bias places the card between its constraints: 0.5 centers it, and 0.1 puts it near the
        // top.
        set.setHorizontalBias(R.id.dialogFrame, horizontalBias);
        set.setVerticalBias(R.id.dialogFrame, verticalBias);

        set.constrainWidth(R.id.dialogFrame, dW);
        set.constrainHeight(R.id.dialogFrame, dialogHeight);

        // Nothing takes effect until the edited set is applied to the parent.
        set.applyTo(parent);
    }

    public void setImages(int leftImageRes, int rightImageRes)
    {
        if(leftImageRes == CustomDialog.NO_IMAGE)
        {
            leftImage.setVisibility(View.GONE);
        }
        else
        {
            leftImage.setImageResource(leftImageRes);
            leftImage.setVisibility(View.VISIBLE);
        }
        if(rightImageRes == CustomDialog.NO_IMAGE)
        {
            rightImage.setVisibility(View.GONE);
        }
        else
        {
            rightImage.setImageResource(rightImageRes);
            rightImage.setVisibility(View.VISIBLE);
        }

        // The title is left-aligned only when the left image is shown without a right image; any
        // other combination centers it.
        if(leftImageRes != CustomDialog.NO_IMAGE && rightImageRes == CustomDialog.NO_IMAGE)
        {
            title.setGravity(Gravity.LEFT);
        }
        else
        {
            title.setGravity(Gravity.CENTER);
        }
    }

    public boolean isDialogOpen()
    {
        return isVisible;
    }

    @Nullable
    public CustomDialog getCurrentDialog()
    {
        return currentDialog;
    }

    public void setCurrentDialog(CustomDialog dialog)
    {
        currentDialog = dialog;
        // Runs addToFrame so all content is in place before show makes the card visible.
        currentDialog.addToFrame();
    }

    public void setButtons(CustomButton[] buttons)
    {
        // An empty array hides the whole button row.
        if(buttons.length == 0)
        {
            buttonsLayout.removeAllViews();
            buttonsLayout.setVisibility(View.GONE);
        }
        else
        {
            buttonsLayout.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ConstraintSet.WRAP_CONTENT, ConstraintSet.WRAP_CONTENT);

            // With more than two buttons, each side margin is halved: 8dp gives 4dp per side for
            // three buttons, and 8dp per side for one or two.
            buttonParams.rightMargin = buttons.length > 2 ? buttonMargin / 2 : buttonMargin;
            buttonParams.leftMargin = buttons.length > 2 ? buttonMargin / 2 : buttonMargin;

            // The same button objects are reused across shows, so the old ones are removed before
            // adding.
            buttonsLayout.removeAllViews();

            for (CustomButton customButton : buttons)
            {
                buttonsLayout.addView(customButton, buttonParams);
            }
        }
    }

    //endregion

    //region LISTENER MANAGEMENT

    protected void show()
    {
        // A second show while visible sets the listeners again, for the dialog now current.
        isVisible = true;

        view.setClickable(true);

        // This needs a current dialog, so setCurrentDialog must come first or this throws.
        view.setOnClickListener(currentDialog.setListenerOnDialog() ? this : null);

        parent.setOnClickListener(currentDialog.setListenerOnBackground() ? this : null);
        parent.setClickable(currentDialog.setListenerOnBackground());

        if(setBgColor) parent.setBackgroundColor(bgColor);

        view.setVisibility(View.VISIBLE);
    }

    public void hide()
    {
        // The early return keeps a second hide from reading the current dialog after it is set to
        // null.
        if(!isVisible) return;
        isVisible = false;

        // Only the listeners that show set for this dialog are removed.
        if(currentDialog.setListenerOnDialog()) view.setOnClickListener(null);

        if(currentDialog.setListenerOnBackground())
            parent.setOnClickListener(null);

        view.setClickable(false);
        parent.setClickable(false);
        // After hide, getCurrentDialog returns null until the next dialog is shown.
        currentDialog = null;

        if(setBgColor) parent.setBackgroundColor(Color.TRANSPARENT);

        // INVISIBLE, unlike GONE, keeps the card's space in the layout.
        view.setVisibility(View.INVISIBLE);
    }

    //endregion


    @Override
    public void onClick(View v)
    {
        // Clicks that arrive after hide are ignored.
        if(!isVisible) return;

        if(currentDialog != null)
            currentDialog.onClick(v);
    }

}
