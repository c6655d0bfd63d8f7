/*
 * Button action that loads the change dialog with the shared o object and index 2, then makes the
 * dialog visible.
 */
package Kinematics3;

import additional.TButton;

import java.awt.Color;
import java.awt.Font;

class ChangeFragment3Button extends TButton {
	ThreeBodyKinematics kinematics;

	 @Override
	public void doJob() {
		// Parameters are set before setVisible, so the dialog is prepared before it appears.
		kinematics.mf.setChangeDialogParameters(kinematics.o, 2);
		kinematics.mf.ChangeDialog.setVisible(true);
	}

	ChangeFragment3Button(ThreeBodyKinematics kinematics, String label, int w, int h,
			Font font, Color color) {

		super(label, w, h, font, color);
		this.kinematics = kinematics;
	}
}
