/*
 * Grouped checkbox that, when selected, sets E_State to 1 and rewrites the val_E field with
 * o.Elab.
 */
package Kinematics3;

import additional.CommonFun;
import additional.TCheckbox;

import java.awt.CheckboxGroup;

class ElabCheckbox extends TCheckbox {
	ThreeBodyKinematics kinematics;

	 @Override
	public void doIfSelectedJob() {
		kinematics.E_State = 1;
		// The value goes through CommonFun.StringFormatDefine with 0.01, so the field shows Elab
		// as reformatted text rather than the raw number.
		kinematics.val_E.setText(
				CommonFun.StringFormatDefine(kinematics.o.Elab, 0.01));
	}

	ElabCheckbox(ThreeBodyKinematics kinematics, String label,
			CheckboxGroup group, boolean state, int w, int h) {

		super(label, group, state, w, h);
		this.kinematics = kinematics;
	}
}
