/*
 * Button action that calls val_ProjChanged with both flags true; the ProjectileAMinusButton to
 * ProjectileZMinusButton buttons cover the other three flag pairs.
 */
package Kinematics3;

import additional.TButton;

import java.awt.Color;
import java.awt.Font;

class ProjectileAPlusButton extends TButton {
	ThreeBodyKinematics kinematics;

	 @Override
	public void doJob() {
		kinematics.val_ProjChanged(true, true);
	}

	ProjectileAPlusButton(ThreeBodyKinematics kinematics, String label, int w, int h,
			Font font, Color color) {

		super(label, w, h, font, color);
		this.kinematics = kinematics;
	}
}
