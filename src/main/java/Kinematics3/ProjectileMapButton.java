/*
 * Sets map_fragment to 1 and then opens mapframe at y 250, aligned with the x of ProjRect.
 */
package Kinematics3;

import additional.TButton;

import java.awt.Color;
import java.awt.Font;

class ProjectileMapButton extends TButton {
	ThreeBodyKinematics kinematics;

	// Show the map for the projectile
	public void doJob() {
      // The code is set before setVisible, so it is already in place when the frame appears.
      kinematics.map_fragment = 1;
      kinematics.mapframe.setLocation(kinematics.ProjRect.x, 250);
      kinematics.mapframe.setVisible(true);
	}
	
	ProjectileMapButton(ThreeBodyKinematics kinematics, String label, int w, int h, Font font, Color color) {
      super(label, w, h, font, color);
      this.kinematics = kinematics;
    }
}
