/*
 * Sets map_fragment to 1 and then opens mapframe at y 250, aligned with the x of ProjRect.
 */
package Kinematics3;

import additional.TButton;

import java.awt.Color;
import java.awt.Font;

class ThreeBodyKinematics$7 extends TButton {
	ThreeBodyKinematics kinematics;

	// Show the map for the projectile
	public void doJob() {
      // The code is set before setVisible, so it is already in place when the frame appears.
      kinematics.map_fragment = 1;
      kinematics.mapframe.setLocation(kinematics.ProjRect.x, 250);
      kinematics.mapframe.setVisible(true);
	}
	
	ThreeBodyKinematics$7(ThreeBodyKinematics kinematics, String title, int x, int y, Font font, Color color) {
      super(title, x, y, font, color);
      this.kinematics = kinematics;
    }
}
