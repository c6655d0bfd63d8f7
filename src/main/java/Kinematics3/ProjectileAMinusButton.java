/*
 * Button action that calls val_ProjChanged with true then false; the ProjectileAPlusButton,
 * ProjectileZPlusButton and ProjectileZMinusButton buttons cover the other flag pairs.
 */
package Kinematics3;

import additional.TButton;

import java.awt.Color;
import java.awt.Font;

class ProjectileAMinusButton extends TButton {
	ThreeBodyKinematics kinematics;

	 @Override
	public void doJob() {
		kinematics.val_ProjChanged(true, false);
	}

	ProjectileAMinusButton(ThreeBodyKinematics kinematics, String label, int w, int h,
			Font font, Color color) {

		super(label, w, h, font, color);
		this.kinematics = kinematics;
	}
}
