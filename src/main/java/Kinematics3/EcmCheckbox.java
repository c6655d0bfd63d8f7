/*
 * Grouped checkbox that, when selected, sets E_State to 2 and rewrites the val_E field with o.Ecm.
 */
package Kinematics3;

import additional.CommonFun;
import additional.TCheckbox;

import java.awt.CheckboxGroup;

class EcmCheckbox extends TCheckbox {
	ThreeBodyKinematics kinematics;

	 @Override
	public void doIfSelectedJob() {
		kinematics.E_State = 2;
		// The value goes through CommonFun.StringFormatDefine with 0.01, so the field shows Ecm as
		// reformatted text rather than the raw number.
		kinematics.val_E.setText(
				CommonFun.StringFormatDefine(kinematics.o.Ecm, 0.01));
	}

	EcmCheckbox(ThreeBodyKinematics kinematics, String label,
			CheckboxGroup group, boolean state, int w, int h) {

		super(label, group, state, w, h);
		this.kinematics = kinematics;
	}
}
