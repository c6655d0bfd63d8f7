/*
 * Button action that calls val_ProjChanged with false then true; the ProjectileAPlusButton,
 * ProjectileAMinusButton and ProjectileZMinusButton buttons cover the other flag pairs.
 */
package Kinematics3;

import additional.TButton;

import java.awt.Color;
import java.awt.Font;

class ProjectileZPlusButton extends TButton {
	ThreeBodyKinematics kinematics;

	 @Override
	public void doJob() {
		kinematics.val_ProjChanged(false, true);
	}

	ProjectileZPlusButton(ThreeBodyKinematics kinematics, String label, int w, int h,
			Font font, Color color) {

		super(label, w, h, font, color);
		this.kinematics = kinematics;
	}
}
