/*
 * Button action that passes the shared o object to the relative-energy filter dialog and then
 * makes that dialog visible.
 */
package Kinematics3;

import additional.TButton;

import java.awt.Color;
import java.awt.Font;

class ErelFilterButton extends TButton {
	ThreeBodyKinematics kinematics;

	 @Override
	public void doJob() {
		// The dialog is given its parameters first and shown only afterwards.
		kinematics.mf.setRelEnergyDialogParameters(kinematics.o);
		kinematics.mf.RelEnergyFilterDialog.setVisible(true);
	}

	ErelFilterButton(ThreeBodyKinematics kinematics, String label, int w, int h,
			Font font, Color color) {

		super(label, w, h, font, color);
		this.kinematics = kinematics;
	}
}
