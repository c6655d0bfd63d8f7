/*
 * Edit field action that passes the current text of val_E to val_EChanged, then redraws the table
 * image and the table.
 */
package Kinematics3;

import additional.TEdit;

import java.awt.Button;
import java.awt.Color;

class ThreeBodyKinematics$44 extends TEdit {
	ThreeBodyKinematics kinematics;

	 @Override
	public void doJob() {
		// The value is applied first, so drawTable and redrawTable work from the updated state.
		kinematics.val_EChanged(ThreeBodyKinematics._access$val_E(kinematics).getText());
		kinematics.drawTable(kinematics.image_Table);
		kinematics.redrawTable();
	}

	ThreeBodyKinematics$44(ThreeBodyKinematics threebodykinematics, int i, int j, Color color,
			Button button) {

		super(i, j, color, button);
		kinematics = threebodykinematics;
	}
}
