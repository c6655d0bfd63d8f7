package Kinematics3;

import additional.TEdit;

import java.awt.Button;
import java.awt.Color;

// Edit field for the detector azimuthal-angle resolution
class ThreeBodyKinematics$51 extends TEdit {
	ThreeBodyKinematics kinematics;

	public void doJob() {
	  kinematics.o.dfi_detector = kinematics.doubleValueChanged(ThreeBodyKinematics._access$val_dfi(kinematics).getText(), 0.0, 180.0, kinematics.o.dfi_detector, ThreeBodyKinematics._access$val_dfi(kinematics));
	}
	
	ThreeBodyKinematics$51(ThreeBodyKinematics kinematics, int x, int y, Color color, Button b) {
      super(x, y, color, b);
      this.kinematics = kinematics;
    }
}
