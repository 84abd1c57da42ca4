/*
 * Provides a full-screen overlay with a centred panel holding a title, description, image, custom
 * views and a row of buttons, which subclasses fill in initialize(). Button listeners are kept in
 * a map and attached only after the show animation ends, then detached when dismiss starts, so
 * taps during either animation do nothing. show adds the dialog to a parent layout, or just raises
 * it when it is already attached; dismiss animates it out and removes it from that parent.
 */
package miridex.szinreszin.extra;

import android.animation.Animator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import miridex.szinreszin.R;
import miridex.tools.CardGameActivityFragment;
import com.daimajia.androidanimations.library.Techniques;
import miridex.tools.effect.piece_effects.FromCuteCollectionEffect;
import miridex.tools.hungarian_card_game.game_actions.WaitingEvent;

public abstract class CommonDialog extends RelativeLayout {

    CardGameActivityFragment fragment;
    ArrayList<MyButton> buttons = new ArrayList<>();
    RelativeLayout parentLayout;
    HashMap<MyButton, OnClickListener> listeners = new HashMap<>();

    /**
     * Set true by show and false as soon as dismiss starts, before the hide animation ends.
     */
    boolean active;

    public CommonDialog(Context context, CardGameActivityFragment fragment) {
        super(context);
        this.fragment = fragment;
        // initialize() runs inside the base constructor, so subclass field initializers have not
        // yet run when it is called.
        initView();
    }

    protected void initView(){

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view = layoutInflater.inflate(R.layout.common_dialog, null);
        //setting width to 80% of the window width
        int windowWidth = fragment.getWindowWidth();
        // Divides before multiplying, so 1081 px gives 216 * 4 = 864 px.
        int viewWidth = windowWidth / 5 * 4;
        TextView description = (TextView) view.findViewById(R.id.descTv);
        description.setMaxWidth(viewWidth);

        addView(view, params );

        // Runs after the layout is added, because the setters find their views with findViewById
        // on this layout.
        initialize();
    }

    public abstract void initialize();

    public void setTitle(String title){
        TextView titleTv = (TextView) findViewById(R.id.titleTv);
        titleTv.setText(title);
    }

    public void setDescription(String description){
        TextView descTv = (TextView) findViewById(R.id.descTv);
        descTv.setText(description);
    }

    public void setImage(int imageRes){
        ImageView dialogImage = (ImageView) findViewById(R.id.dialogImage);
        dialogImage.setImageDrawable(getResources().getDrawable(imageRes));
    }

    public void addCustomView(View customView){
        LinearLayout customViewContainer = (LinearLayout) findViewById(R.id.customViewContainer);
        customViewContainer.addView(customView);
    }

    public void addButton(String text, OnClickListener listener, int sp){
        MyButton button = new MyButton(getContext());
        button.setText(text);
        button.setSize(MyButton.Size.MEDIUM);
        button.setTextSize(sp);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout buttonContainer = (LinearLayout) findViewById(R.id.button_container_dialog);
        buttonContainer.addView(button, buttonParams);
        buttons.add(button);

        // Kept aside rather than set on the button, so the button does nothing until
        // setButtonListeners runs.
        listeners.put(button, listener);
    }

    public void show(RelativeLayout parentLayout){

        // Already attached: it is only raised and its listeners reattached, with no second
        // animation and parentLayout unchanged.
        if(getParent() != null) {
            bringToFront();
            setButtonListeners();
            return;
        }

        active = true;

        this.parentLayout = parentLayout;

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Setting a click listener, even null, makes the overlay clickable, so touches on it are
        // consumed instead of reaching views beneath.
        setOnClickListener(null);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.parentLayout.addView(this, layoutParams);
        final FromCuteCollectionEffect showEffect = new FromCuteCollectionEffect();
        showEffect.setTechnique(Techniques.ZoomInDown).setDuration(750)
                .applyToView(this, new WaitingEvent() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Listeners are attached only after the 750 ms zoom-in, then the onLoaded
                        // hook runs.
                        setButtonListeners();
                        onLoaded();
                    }
                });

    }

    public void onLoaded(){ }

    public void setButtonOrientation(int orientation){
        LinearLayout buttonContainer = (LinearLayout) findViewById(R.id.button_container_dialog);
        buttonContainer.setOrientation(orientation);
    }

    public void setButtonListeners(){
        for(MyButton button : buttons){
            button.setOnClickListener(listeners.get(button));
        }
    }

    public void removeButtonListeners(){
        for(MyButton button : buttons){
            button.setOnClickListener(null);
        }
    }

    /**
     * Relies on parentLayout from an earlier show; the given event, if any, runs after the view is
     * removed.
     */
    public void dismiss(final WaitingEvent event) {

        FromCuteCollectionEffect hideEffect = new FromCuteCollectionEffect();

        active = false;
        hideEffect.setTechnique(Techniques.ZoomOutUp).setDuration(500)
                .applyToView(this, new WaitingEvent() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        // Dropped at the start so the buttons cannot be pressed again while the
                        // dialog zooms out.
                        removeButtonListeners();
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        parentLayout.removeView(CommonDialog.this);
                        if(event != null) event.onAnimationEnd(animator);
                    }
                });
    }

    public boolean isActive(){
        return active;
    }
}
