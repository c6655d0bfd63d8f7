/*
 * Grouped checkbox that, when selected, sets E_State to 3 and rewrites the val_E field with o.Elab
 * divided by o.M[0].
 */
package Kinematics3;

import additional.CommonFun;
import additional.TCheckbox;

import java.awt.CheckboxGroup;

class EACheckbox extends TCheckbox {
	ThreeBodyKinematics kinematics;

	 @Override
	public void doIfSelectedJob() {
		kinematics.E_State = 3;
		// The quotient is computed before formatting. For example, an Elab of 100 and an M[0] of 4
		// give 25, which is then passed through StringFormatDefine with 0.01.
		kinematics.val_E.setText(
				CommonFun.StringFormatDefine(kinematics.o.Elab
						/ kinematics.o.M[0], 0.01));
	}

	EACheckbox(ThreeBodyKinematics kinematics, String label,
			CheckboxGroup group, boolean state, int w, int h) {

		super(label, group, state, w, h);
		this.kinematics = kinematics;
	}
}
