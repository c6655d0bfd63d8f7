/*
 * Passes the text of the val_dEbeam field, the bounds 0.0 and 10.0 and the current o.dEbeam to
 * doubleValueChanged, and stores the returned value in o.dEbeam.
 */
package Kinematics3;

import additional.TEdit;

import java.awt.Button;
import java.awt.Color;

// Edit field for the beam-energy width
class DEbeamValueField extends TEdit {
	ThreeBodyKinematics kinematics;

	public void doJob() {
      kinematics.o.dEbeam = kinematics.doubleValueChanged(kinematics.val_dEbeam.getText(), 0.0, 10.0, kinematics.o.dEbeam, kinematics.val_dEbeam);
	}
	
	DEbeamValueField(ThreeBodyKinematics kinematics, int w, int h, Color color, Button bt) {
      super(w, h, color, bt);
      // doJob reads kinematics, so the reference passed here must not be null.
      this.kinematics = kinematics;
    }
}
