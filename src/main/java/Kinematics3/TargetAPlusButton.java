/*
 * Button action that calls val_TargChanged with both flags true; the TargetAMinusButton to
 * TargetZMinusButton buttons cover the other three flag pairs.
 */
package Kinematics3;

import additional.TButton;

import java.awt.Color;
import java.awt.Font;

class TargetAPlusButton extends TButton {
	ThreeBodyKinematics kinematics;

	 @Override
	public void doJob() {
		kinematics.val_TargChanged(true, true);
	}

	TargetAPlusButton(ThreeBodyKinematics kinematics, String label, int w, int h,
			Font font, Color color) {

		super(label, w, h, font, color);
		this.kinematics = kinematics;
	}
}
