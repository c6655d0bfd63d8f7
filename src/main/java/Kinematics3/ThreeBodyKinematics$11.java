/*
 * Button action that loads the change dialog with the shared o object and index 0, then makes the
 * dialog visible.
 */
package Kinematics3;

import additional.TButton;

import java.awt.Color;
import java.awt.Font;

class ThreeBodyKinematics$11 extends TButton {
	ThreeBodyKinematics kinematics;

	 @Override
	public void doJob() {
		// Parameters are set before setVisible, so the dialog is prepared before it appears.
		kinematics.mf.setChangeDialogParameters(kinematics.o, 0);
		kinematics.mf.ChangeDialog.setVisible(true);
	}

	ThreeBodyKinematics$11(ThreeBodyKinematics threebodykinematics, String s, int i, int j,
			Font basicfont, Color col_bg_main) {

		super(s, i, j, basicfont, col_bg_main);
		kinematics = threebodykinematics;
	}
}
