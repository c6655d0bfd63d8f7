/*
 * Hands val_dth's text, the bounds 0.0 and 180.0 and o.dth_detector to doubleValueChanged, and
 * stores its result back in o.dth_detector.
 */
package Kinematics3;

import additional.TEdit;

import java.awt.Button;
import java.awt.Color;

// Edit field for the detector polar-angle resolution
class DthValueField extends TEdit {
	ThreeBodyKinematics kinematics;

	public void doJob() {
          kinematics.o.dth_detector = kinematics.doubleValueChanged(kinematics.val_dth.getText(), 0.0, 180.0, kinematics.o.dth_detector, kinematics.val_dth);
	}
	
	DthValueField(ThreeBodyKinematics kinematics, int w, int h, Color color, Button bt) {
      super(w, h, color, bt);
      // doJob reads this reference, so it must not be null.
      this.kinematics = kinematics;
    }
}
