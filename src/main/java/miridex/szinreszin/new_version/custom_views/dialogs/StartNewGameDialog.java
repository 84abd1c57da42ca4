/*
 * Asks for confirmation with a fixed, centred message and two buttons. The first button only hides
 * the dialog. The second hides it and then calls the listener's onNewGameButtonClicked.
 */
package miridex.szinreszin.new_version.custom_views.dialogs;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import miridex.szinreszin.extra.SimpleTextView;
import miridex.szinreszin.new_version.custom_views.CustomButton;

public class StartNewGameDialog extends CustomDialog {

	public interface NewGameDialogListener {
		public void onNewGameButtonClicked();
	}
	
	TextView mainView;

	CustomButton cancelButton;
	CustomButton newGameButton;
	NewGameDialogListener listener;

	public StartNewGameDialog(DialogFrame multiDialog, NewGameDialogListener listener) {
		super(multiDialog);
		this.listener = listener;
	}

	@Override
	protected void initCustomDialog() {
		// The message view is a SimpleTextView built in code rather than inflated, styled at 16sp
		// black with centred text.
		cancelButton = createWhiteButton("M\u00c9GSE", 100, 22, true);
		newGameButton = createButton("\u00daJ J\u00c1T\u00c9K", 100, 22, true);
		mainView = new SimpleTextView(getContext());
		mainView.setText("Figyelem: van egy korábbi, mentett játékod ezzel a beállítással. Valóban új játékot szeretnél kezdeni?");
		mainView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		mainView.setTextColor(Color.BLACK);
		mainView.setGravity(Gravity.CENTER);
	}

	@Override
	protected String getTitle() {
		return "MENTETT J\u00c1T\u00c9K";
	}
	
	@Override
	protected View getMainView() {
		return mainView;
	}
	
	/**
	 * Only delegates to the base class. No state is reset here, because the message is fixed.
	 */
	@Override
	public void show() {
		super.show();
	}
 
	@Override
	public void onClick(View view) {
		if (view == cancelButton) {
			hide();
		} else if (view == newGameButton) {
			// The dialog hides before the listener runs, so any work the listener starts comes
			// after the dialog is gone.
			hide();
			listener.onNewGameButtonClicked();
		}
	}
	
	@Override
	protected CustomButton[] getButtons() {
		return new CustomButton[] { cancelButton, newGameButton };
	}
}
