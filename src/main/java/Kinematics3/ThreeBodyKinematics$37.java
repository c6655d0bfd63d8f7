/*
 * Grouped checkbox that, when selected, sets E_State to 3 and rewrites the val_E field with o.Elab
 * divided by o.M[0].
 */
package Kinematics3;

import additional.CommonFun;
import additional.TCheckbox;

import java.awt.CheckboxGroup;

class ThreeBodyKinematics$37 extends TCheckbox {
	ThreeBodyKinematics kinematics;

	 @Override
	public void doIfSelectedJob() {
		kinematics.E_State = 3;
		// The quotient is computed before formatting. For example, an Elab of 100 and an M[0] of 4
		// give 25, which is then passed through StringFormatDefine with 0.01.
		ThreeBodyKinematics._access$val_E(kinematics).setText(
				CommonFun.StringFormatDefine(kinematics.o.Elab
						/ kinematics.o.M[0], 0.01));
	}

	ThreeBodyKinematics$37(ThreeBodyKinematics threebodykinematics, String s,
			CheckboxGroup checkboxgroup, boolean flag, int i, int j) {

		super(s, checkboxgroup, flag, i, j);
		kinematics = threebodykinematics;
	}
}
