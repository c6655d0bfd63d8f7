/*
 * Button action that passes the shared o object to the relative-energy filter dialog and then
 * makes that dialog visible.
 */
package Kinematics3;

import additional.TButton;

import java.awt.Color;
import java.awt.Font;

class ThreeBodyKinematics$14 extends TButton {
	ThreeBodyKinematics kinematics;

	 @Override
	public void doJob() {
		// The dialog is given its parameters first and shown only afterwards.
		kinematics.mf.setRelEnergyDialogParameters(kinematics.o);
		kinematics.mf.RelEnergyFilterDialog.setVisible(true);
	}

	ThreeBodyKinematics$14(ThreeBodyKinematics threebodykinematics, String s, int i, int j,
			Font basicfont, Color col_bg_main) {

		super(s, i, j, basicfont, col_bg_main);
		kinematics = threebodykinematics;
	}
}
