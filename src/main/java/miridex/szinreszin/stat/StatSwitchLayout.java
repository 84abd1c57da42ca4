/*
 * Shows a collapsible section: a header row with an arrow image and a title, followed by one
 * StatLayout that starts gone. Tapping the header reads the arrow's rotation to decide open or
 * close (0 means closed), turns the arrow to 90 or back to 0 over 250 ms, and pulses the title for
 * 200 ms. When the pulse ends, the sub layout fades in downward or out upward over one second.
 * Opening makes it visible when the fade starts, while closing hides it only when the fade ends,
 * so the content stays visible while it fades out. The header reacts to taps only after
 * addSubLayout installs its click listener.
 */
package miridex.szinreszin.stat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import miridex.tools.effect.piece_effects.FromCuteCollectionEffect;
import miridex.szinreszin.R;
import miridex.tools.hungarian_card_game.game_actions.WaitingEvent;

public class StatSwitchLayout extends LinearLayout {

    private ImageView switchImg;
    private TextView titleText;
    /**
     * Only stored here; the click listener uses the parameter captured by addSubLayout.
     */
    private StatLayout subLayout;
    private View mainView;

    public StatSwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StatSwitchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public StatSwitchLayout(Context context) {
        super(context);
        initView();
    }

    public void changeTitle(String text){
        titleText.setText(text);
    }

    /**
     * Each call adds another child and replaces the header's listener, which then toggles only the
     * newest sub layout.
     */
    public void addSubLayout(final StatLayout subLayout){
        this.subLayout = subLayout;
        subLayout.setVisibility(GONE);
        addView(subLayout);

        mainView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at tap time, so a tap during the 250 ms rotation sees a non-zero angle and
                // is treated as a close.
                final boolean show = switchImg.getRotation() == 0;
                if(show){
                    switchImg.animate().rotation(90).setDuration(250).start();
                }
                else{
                    switchImg.animate().rotation(0).setDuration(250).start();
                }

                // The sub layout animation is chained to the end of the title pulse, so content
                // moves only after that 200 ms.
                new FromCuteCollectionEffect().setTechnique(Techniques.Pulse).setDuration(200).applyToView(titleText, new WaitingEvent(){

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if(show){
                            new FromCuteCollectionEffect().setTechnique(Techniques.FadeInDown).setDuration(1000).applyToView(subLayout, new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    // Made visible at the start so the fade-in can be seen; GONE
                                    // views are not drawn.
                                    subLayout.setVisibility(VISIBLE);
                                }
                            });

                        }
                        else{
                            new FromCuteCollectionEffect().setTechnique(Techniques.FadeOutUp).setDuration(1000).applyToView(subLayout, new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // Hidden only after the fade-out completes, which also frees
                                    // its space in the vertical layout.
                                    subLayout.setVisibility(GONE);
                                }
                            });
                        }
                    }

                });


            }
        });
    }

    private void initView(){
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Inflated with no root and added first, so any sub layout appears below the header in
        // vertical order.
        mainView = inflater.inflate(R.layout.closed_stat_layout, null);

        switchImg = (ImageView) mainView.findViewById(R.id.statSwitchImg);
        titleText = (TextView) mainView.findViewById(R.id.statSwitchText);

        addView(mainView);
    }
}
