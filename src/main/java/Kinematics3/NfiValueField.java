/*
 * Passes the text of the val_Nfi field, the bounds 1 and 10000 and the current o.Nfi to
 * intValueChanged, and stores the returned value in o.Nfi.
 */
package Kinematics3;

import additional.TEdit;

import java.awt.Button;
import java.awt.Color;

// Edit field for the number of azimuthal-angle steps
class NfiValueField extends TEdit {
	ThreeBodyKinematics kinematics;

	public void doJob() {
	  // Unlike the Ne and Nth fields, N_MonteCarlo is not recomputed here, because that total is
	  // only Ne*Nth.
	  kinematics.o.Nfi = kinematics.intValueChanged(kinematics.val_Nfi.getText(), 1, 10000, kinematics.o.Nfi, kinematics.val_Nfi);
	}
	
	NfiValueField(ThreeBodyKinematics kinematics, int w, int h, Color color, Button bt) {
      super(w, h, color, bt);
      this.kinematics = kinematics;
    }
}
