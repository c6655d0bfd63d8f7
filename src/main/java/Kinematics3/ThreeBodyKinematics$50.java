package Kinematics3;

import additional.TEdit;

import java.awt.Button;
import java.awt.Color;

// Edit field for the detector polar-angle resolution
class ThreeBodyKinematics$50 extends TEdit {
	ThreeBodyKinematics kinematics;

	public void doJob() {
          kinematics.o.dth_detector = kinematics.doubleValueChanged(ThreeBodyKinematics._access$val_dth(kinematics).getText(), 0.0, 180.0, kinematics.o.dth_detector, ThreeBodyKinematics._access$val_dth(kinematics));
	}
	
	ThreeBodyKinematics$50(ThreeBodyKinematics kinematics, int x, int y, Color color, Button b) {
      super(x, y, color, b);
      this.kinematics = kinematics;
    }
}
