/*
 * Button action that calls val_TargChanged with true then false; the TargetAPlusButton,
 * TargetZPlusButton and TargetZMinusButton buttons cover the other flag pairs.
 */
package Kinematics3;

import additional.TButton;

import java.awt.Color;
import java.awt.Font;

class TargetAMinusButton extends TButton {
	ThreeBodyKinematics kinematics;

	 @Override
	public void doJob() {
		kinematics.val_TargChanged(true, false);
	}

	TargetAMinusButton(ThreeBodyKinematics kinematics, String label, int w, int h,
			Font font, Color color) {

		super(label, w, h, font, color);
		this.kinematics = kinematics;
	}
}
