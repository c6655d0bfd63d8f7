/*
 * Button action that calls val_ProjChanged with both flags false; the ProjectileAPlusButton to
 * ProjectileZPlusButton buttons cover the other three flag pairs.
 */
package Kinematics3;

import additional.TButton;

import java.awt.Color;
import java.awt.Font;

class ProjectileZMinusButton extends TButton {
	ThreeBodyKinematics kinematics;

	 @Override
	public void doJob() {
		kinematics.val_ProjChanged(false, false);
	}

	ProjectileZMinusButton(ThreeBodyKinematics kinematics, String label, int w, int h,
			Font font, Color color) {

		super(label, w, h, font, color);
		this.kinematics = kinematics;
	}
}
