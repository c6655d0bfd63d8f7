/*
 * Hands val_dfi's text, the bounds 0.0 and 180.0 and o.dfi_detector to doubleValueChanged, and
 * stores its result back in o.dfi_detector.
 */
package Kinematics3;

import additional.TEdit;

import java.awt.Button;
import java.awt.Color;

// Edit field for the detector azimuthal-angle resolution
class DfiValueField extends TEdit {
	ThreeBodyKinematics kinematics;

	public void doJob() {
	  kinematics.o.dfi_detector = kinematics.doubleValueChanged(kinematics.val_dfi.getText(), 0.0, 180.0, kinematics.o.dfi_detector, kinematics.val_dfi);
	}
	
	DfiValueField(ThreeBodyKinematics kinematics, int w, int h, Color color, Button bt) {
      super(w, h, color, bt);
      // doJob reads this reference, so it must not be null.
      this.kinematics = kinematics;
    }
}
