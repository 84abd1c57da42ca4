/*
 * Edits the game's settings through radio groups and check boxes in an inflated layout, moving
 * values between those widgets and a SettingsBundle. The widgets are looked up in
 * initCustomDialog, so it must run before show(SettingsBundle). That method checks each group's
 * button by using a setting value as an index into a static ID array, then opens the dialog. The
 * OK button reverses this: it reads each group's checked child position into a fresh bundle and
 * hands the bundle to the listener. The index arrays therefore have to list their buttons in the
 * same order as the layout's groups list their children.
 */
package miridex.szinreszin.new_version.custom_views.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import miridex.szinreszin.R;
import miridex.szinreszin.new_version.custom_views.CustomButton;
import miridex.szinreszin.new_version.settings.GameSettings;

public class SettingsDialog extends CustomDialog {

	/**
	 * Defaults apply whenever a group has nothing checked. speed and startingMoney hold button
	 * positions rather than real amounts, and opponentCount counts from 1.
	 */
	public static class SettingsBundle {
		public int speed = 1;
		public int startingMoney = 2;
		public GameSettings.GameType gameType = GameSettings.GameType.FOUR_ROUNDS;
		public int opponentCount = 3;
		public boolean doublePack = false;
		public boolean winIfOutOfCards = false;
		public boolean sendWithSameColor = true;
		public boolean showAvatars = true;
	}

	public interface OnSettingsChangedListener {
		public void onSettingsChanged(SettingsBundle bundle);
	}

	View mainView;
	RadioGroup roundCountGroup;
	RadioGroup opponentCountGroup;
	RadioGroup startingPointsGroup;
	RadioGroup speedGroup;
	RadioGroup sendWithSameColorGroup;
	RadioGroup winIfOutOfCardsGroup;
	CheckBox doublePackCheckBox;
	CheckBox showAvatarsCheckBox;

	CustomButton cancelButton;
	CustomButton okButton;

	/**
	 * Each array maps a setting value to a button ID by position, so speed 2 checks speed_2.
	 * Reading back uses the child position within the group, so the order here must match the
	 * layout.
	 */
	static final int[] SPEED_BUTTON_IDS = { R.id.speed_0, R.id.speed_1,
			R.id.speed_2, R.id.speed_3 };
	/**
	 * Indexed by GameType.ordinal(), so the enum's declaration order must line up with these four
	 * buttons.
	 */
	static final int[] ROUND_COUNT_BUTTON_IDS = { R.id.round_count_1,
			R.id.round_count_4, R.id.round_count_8, R.id.round_count_infinite };
	/**
	 * startingMoney is a position 0–3 in this array, so the default of 2 selects
	 * starting_points_100.
	 */
	static final int[] STARTING_POINTS_BUTTON_IDS = { R.id.starting_points_25,
			R.id.starting_points_50, R.id.starting_points_100,
			R.id.starting_points_250 };
	static final int[] OPPONENT_COUNT_IDS = { R.id.one_opponent,
			R.id.two_opponents, R.id.three_opponents };
	/**
	 * In both two-button arrays, position 0 stands for true and position 1 stands for false.
	 */
	static final int[] SEND_WITH_SAME_COLOR_IDS = { R.id.can_send_with_same_color, R.id.cannot_send_with_same_color };
	static final int[] WIN_IF_OUT_OF_CARDS_IDS = { R.id.win_if_out_of_cards, R.id.not_win_if_out_of_cards };
	OnSettingsChangedListener listener;

	public SettingsDialog(DialogFrame frame, OnSettingsChangedListener listener) {
		super(frame);
		this.listener = listener;
	}

	@Override
	protected void initCustomDialog() {
		mainView = LayoutInflater.from(getContext()).inflate(R.layout.settings_dialog, null);
		okButton = createButton("OK", 90, DEFAULT, true);
		cancelButton = createWhiteButton("M\u00c9GSE", 90, DEFAULT, true);
		opponentCountGroup = (RadioGroup) mainView.findViewById(R.id.opponentCountGroup);
		speedGroup = (RadioGroup) mainView.findViewById(R.id.speedGroup);
		roundCountGroup = (RadioGroup) mainView.findViewById(R.id.roundCountGroup);
		sendWithSameColorGroup = (RadioGroup) mainView.findViewById(R.id.sendSameColorGroup);
		winIfOutOfCardsGroup = (RadioGroup) mainView.findViewById(R.id.winIfOutOfCardsGroup);
		startingPointsGroup = (RadioGroup) mainView.findViewById(R.id.startingPointsGroup);
		doublePackCheckBox = (CheckBox) mainView.findViewById(R.id.doublePackCheckBox);
		showAvatarsCheckBox = (CheckBox) mainView.findViewById(R.id.playerAvatarCheckBox);
	}

	/**
	 * Every widget is reset from the bundle, so edits left by an earlier cancel are discarded. An
	 * out-of-range value throws, for example opponentCount 0 gives index -1.
	 */
	public void show(SettingsBundle settings) {
		speedGroup.check(SPEED_BUTTON_IDS[settings.speed]);
		roundCountGroup.check(ROUND_COUNT_BUTTON_IDS[settings.gameType.ordinal()]);
		startingPointsGroup.check(STARTING_POINTS_BUTTON_IDS[settings.startingMoney]);
		doublePackCheckBox.setChecked(settings.doublePack);
		showAvatarsCheckBox.setChecked(settings.showAvatars);
		sendWithSameColorGroup.check(SEND_WITH_SAME_COLOR_IDS[settings.sendWithSameColor ? 0 : 1]);
		// opponentCount runs from 1 to 3, so subtracting 1 gives positions 0–2.
		opponentCountGroup.check(OPPONENT_COUNT_IDS[settings.opponentCount - 1]);
		winIfOutOfCardsGroup.check(WIN_IF_OUT_OF_CARDS_IDS[settings.winIfOutOfCards ? 0 : 1]);
		super.show();
	}

	@Override
	protected String getTitle() {
		return "BE\u00c1LL\u00cdT\u00c1SOK";
	}

	@Override
	protected WidthType getWidth() {
		return WidthType.PARENT_SIZE;
	}

	@Override
	protected View getMainView() {
		return mainView;
	}

	@Override
	public void onClick(View view) {
		// Cancel only hides the dialog, and the listener is not told.
		if (view == cancelButton) {
			hide();
		} else if (view == okButton){
			// The bundle starts from defaults. A group is read only when its checked ID is not -1,
			// which means nothing is selected, so an empty group keeps the default.
			SettingsBundle settings = new SettingsBundle();
			if (speedGroup.getCheckedRadioButtonId() != -1) {
				settings.speed = getCheckedButtonIndex(speedGroup);
			 }
			 if (startingPointsGroup.getCheckedRadioButtonId() != -1) {
				 settings.startingMoney = getCheckedButtonIndex(startingPointsGroup);
			 }
			 if (roundCountGroup.getCheckedRadioButtonId() != -1) {
				 // The child position picks the enum constant in declaration order, so the third
				 // button gives values()[2].
				 settings.gameType = GameSettings.GameType.values()[getCheckedButtonIndex(roundCountGroup)];
			 }
			 if (opponentCountGroup.getCheckedRadioButtonId() != -1) {
				 // Adding 1 reverses the offset used in show, so position 0 becomes one opponent.
				 settings.opponentCount = getCheckedButtonIndex(opponentCountGroup) + 1;
			 }
			 if (sendWithSameColorGroup.getCheckedRadioButtonId() != -1) {
				 settings.sendWithSameColor = getCheckedButtonIndex(sendWithSameColorGroup) == 0;
			 }
			 if (winIfOutOfCardsGroup.getCheckedRadioButtonId() != -1) {
				 settings.winIfOutOfCards = getCheckedButtonIndex(winIfOutOfCardsGroup) == 0;
			 }
			 settings.doublePack = doublePackCheckBox.isChecked();
			 settings.showAvatars = showAvatarsCheckBox.isChecked();
			 // The listener gets a new bundle on every OK, before the dialog hides.
			 listener.onSettingsChanged(settings);
			 hide();
		}
	}

	/**
	 * Finds the checked button by ID and returns its position among the group's direct children.
	 * For example, the third child gives 2.
	 */
	private int getCheckedButtonIndex(RadioGroup group) {
		return group.indexOfChild(mainView.findViewById(group.getCheckedRadioButtonId()));
	}

	@Override
	protected CustomButton[] getButtons() {
		return new CustomButton[] { cancelButton, okButton };
	}

	@Override
	protected int getLeftImageRes() {
		return R.drawable.settings_new;
	}
}
