/*
 * Passes the text of the val_dE field, the bounds 0.0 and 10.0 and the current o.dE_detector to
 * doubleValueChanged, and stores the returned value in o.dE_detector.
 */
package Kinematics3;

import additional.TEdit;

import java.awt.Button;
import java.awt.Color;

// Edit field for the detector energy resolution
class DEValueField extends TEdit {
	ThreeBodyKinematics kinematics;

	public void doJob() {
	  kinematics.o.dE_detector = kinematics.doubleValueChanged(kinematics.val_dE.getText(), 0.0, 10.0, kinematics.o.dE_detector, kinematics.val_dE);
	}
	
	DEValueField(ThreeBodyKinematics kinematics, int w, int h, Color color, Button bt) {
      super(w, h, color, bt);
      // doJob reads kinematics, so the reference passed here must not be null.
      this.kinematics = kinematics;
    }
}
