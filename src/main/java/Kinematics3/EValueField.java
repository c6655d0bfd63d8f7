/*
 * Edit field action that passes the current text of val_E to val_EChanged, then redraws the table
 * image and the table.
 */
package Kinematics3;

import additional.TEdit;

import java.awt.Button;
import java.awt.Color;

class EValueField extends TEdit {
	ThreeBodyKinematics kinematics;

	 @Override
	public void doJob() {
		// The value is applied first, so drawTable and redrawTable work from the updated state.
		kinematics.val_EChanged(kinematics.val_E.getText());
		kinematics.drawTable(kinematics.image_Table);
		kinematics.redrawTable();
	}

	EValueField(ThreeBodyKinematics kinematics, int w, int h, Color color,
			Button bt) {

		super(w, h, color, bt);
		this.kinematics = kinematics;
	}
}
