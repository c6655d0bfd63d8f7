/*
 * Grouped checkbox that, when selected, sets E_State to 2 and rewrites the val_E field with o.Ecm.
 */
package Kinematics3;

import additional.CommonFun;
import additional.TCheckbox;

import java.awt.CheckboxGroup;

class ThreeBodyKinematics$36 extends TCheckbox {
	ThreeBodyKinematics kinematics;

	 @Override
	public void doIfSelectedJob() {
		kinematics.E_State = 2;
		// The value goes through CommonFun.StringFormatDefine with 0.01, so the field shows Ecm as
		// reformatted text rather than the raw number.
		ThreeBodyKinematics._access$val_E(kinematics).setText(
				CommonFun.StringFormatDefine(kinematics.o.Ecm, 0.01));
	}

	ThreeBodyKinematics$36(ThreeBodyKinematics threebodykinematics, String s,
			CheckboxGroup checkboxgroup, boolean flag, int i, int j) {

		super(s, checkboxgroup, flag, i, j);
		kinematics = threebodykinematics;
	}
}
